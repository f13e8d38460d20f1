package com.brisaren.isport.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要: passwords are sent to the server as the MD5 of their text.
 */
public class Md5 {

    /** Lower-case hex MD5 of the UTF-8 bytes of the text, e.g. "abc" gives "900150983cd24fb0d6963f7d28e17f72". */
    public static String getVal_UTF8(String val) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(val.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}
