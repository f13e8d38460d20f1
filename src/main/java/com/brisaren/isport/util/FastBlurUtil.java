package com.brisaren.isport.util;

import android.graphics.Bitmap;

/**
 * 图片模糊: a fast blur for header backgrounds. The picture is first scaled down, then three box
 * blur passes in each direction (close to a Gaussian blur) run over its pixels.
 */
public class FastBlurUtil {

    /** Blur radius in pixels of the scaled-down picture. */
    private static final int RADIUS = 8;

    /**
     * A blurred copy of the bitmap, scaleRatio times smaller than it (2 halves width and height);
     * the original is left as it is.
     */
    public static Bitmap toBlur(Bitmap origin, int scaleRatio) {
        int ratio = Math.max(scaleRatio, 1);
        int w = Math.max(origin.getWidth() / ratio, 1);
        int h = Math.max(origin.getHeight() / ratio, 1);
        Bitmap small = Bitmap.createScaledBitmap(origin, w, h, true);
        int[] pix = new int[w * h];
        small.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxPass(pix, h, w, w, 1);   // rows
            boxPass(pix, w, h, 1, w);   // columns
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pix, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * One box blur over each of lines lines of len pixels; line l starts at l * lineStep and its
     * pixels are step apart. Each pixel becomes the mean of the 2 * RADIUS + 1 pixels around it,
     * edge pixels repeated past the ends; a running sum keeps it one add and one remove per pixel.
     */
    private static void boxPass(int[] pix, int lines, int len, int lineStep, int step) {
        int div = 2 * RADIUS + 1;
        int[] out = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                int p = pix[base + clamp(i, len) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[i] = (sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | (sb / div);
                int add = pix[base + clamp(i + RADIUS + 1, len) * step];
                int rem = pix[base + clamp(i - RADIUS, len) * step];
                sa += (add >>> 24) - (rem >>> 24);
                sr += ((add >> 16) & 0xff) - ((rem >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((rem >> 8) & 0xff);
                sb += (add & 0xff) - (rem & 0xff);
            }
            for (int i = 0; i < len; i++) {
                pix[base + i * step] = out[i];
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
