package com.brisaren.isport.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音 for the A-Z list: each Chinese character becomes the initial letter of its pinyin,
 * found from its GB2312 code. The 3755 first-level GB2312 characters are stored in pinyin order,
 * so the letter is the code range the character falls in. Other characters (letters, digits,
 * rarer hanzi) are kept as they are.
 */
public class CharacterParser {

    /** First GB2312 code of each initial's range; the last entry closes the range of Z. */
    private static final int[] RANGE_START = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
            0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    /** The initials of those ranges (no pinyin syllable starts with i, u or v). */
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

    private static final Charset GB2312 = Charset.forName("GB2312");
    private static volatile CharacterParser instance;

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        if (instance == null) {
            synchronized (CharacterParser.class) {
                if (instance == null) {
                    instance = new CharacterParser();
                }
            }
        }
        return instance;
    }

    /** The text with every first-level Chinese character replaced by its pinyin initial: "张三" gives "zs". */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            sb.append(initialOf(chs.charAt(i)));
        }
        return sb.toString();
    }

    private char initialOf(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return c;
        }
        int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length(); i++) {
            if (code >= RANGE_START[i] && code < RANGE_START[i + 1]) {
                return LETTERS.charAt(i);
            }
        }
        return c;
    }
}
