package com.brisaren.isport.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具类: bitmaps to files, Base64 text (image uploads) and bytes (WeChat thumbnails).
 */
public class BitmapUtils {

    /** PNG bytes of the bitmap; recycles it afterwards when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Saves the bitmap to the file, PNG when the name ends in ".png" (any case), JPEG otherwise.
     */
    public static void saveBitmapFile(Bitmap bitmap, String path) throws IOException {
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = new FileOutputStream(prepare(path));
        try {
            bitmap.compress(format, 100, out);
        } finally {
            out.close();
        }
    }

    /**
     * Saves the bitmap as JPEG, lowering the quality in steps of 10 until the file holds at most
     * maxKb kilobytes (or the quality reaches 10).
     */
    public static void compressBitmap(Bitmap bitmap, String path, int maxKb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        OutputStream file = new FileOutputStream(prepare(path));
        try {
            out.writeTo(file);
        } finally {
            file.close();
        }
    }

    /** The file's bytes as Base64 text. */
    public static String encodeBase64File(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    /** Saves the bitmap to the file (see saveBitmapFile) and returns the file as Base64 text. */
    public static String getStringFromBitmap(Bitmap bitmap, String path) throws IOException {
        saveBitmapFile(bitmap, path);
        return encodeBase64File(path);
    }

    /** The picture the ImageView shows, as PNG in Base64 text; "" when it shows none. */
    public static String getImageViewStr(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return "";
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return Base64.encodeToString(bmpToByteArray(bitmap, false), Base64.NO_WRAP);
    }

    /** The file, its folder created when missing. */
    private static File prepare(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }
}
