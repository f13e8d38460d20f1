package com.brisaren.isport.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Parcelable;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;

import java.io.InputStream;

/**
 * Picture helpers of the camera and picture-choosing screens: decode within a size, turn, and cut
 * the centre to an aspect.
 */
final class PictureCrop {
    /**
     * Longest side a decoded picture keeps, so a camera picture fits in memory.
     */
    private static final int MAX_SIDE = 2048;

    private PictureCrop() {
    }

    static Bitmap decode(byte[] jpeg) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
    }

    /**
     * A picture the user chose (e.g. from the gallery), or null when it cannot be read.
     */
    static Bitmap decode(ContentResolver resolver, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        while (Math.max(width, height) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The largest centred part with the aspect aspectWidth:aspectHeight, scaled down to at most
     * maxPixels pixels (a Bitmap handed back in an Intent has to stay small).
     */
    static Bitmap cropCenter(Bitmap bitmap, int aspectWidth, int aspectHeight, int maxPixels) {
        if (bitmap == null) {
            return null;
        }
        if (aspectWidth <= 0 || aspectHeight <= 0) {
            aspectWidth = 1;
            aspectHeight = 1;
        }
        int width = bitmap.getWidth();
        int height = width * aspectHeight / aspectWidth;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = Math.max(1, height * aspectWidth / aspectHeight);
        }
        height = Math.max(1, height);
        double scale = Math.min(1.0, Math.sqrt((double) maxPixels / ((double) width * height)));
        Matrix matrix = new Matrix();
        matrix.postScale((float) scale, (float) scale);
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height, matrix, true);
    }

    /**
     * Asks for a picture that squareResult then reads: a square one from the camera screen, or
     * one from the gallery.
     */
    static void pickSquare(Activity screen, boolean camera, int requestCode) {
        Intent intent;
        if (camera) {
            intent = new Intent(screen, ActivityGetCamera.class);
            intent.putExtra("camera_width", 1);
            intent.putExtra("camera_height", 1);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
        }
        screen.startActivityForResult(intent, requestCode);
    }

    /**
     * The square picture that came back to a screen from the camera screen (result 28) or the
     * gallery, at most side x side; null when none came. A gallery picture that can't be read is
     * told to the user.
     */
    static Bitmap squareResult(BaseActivity screen, int requestCode, int resultCode, Intent data,
            int cameraRequest, int galleryRequest, int side) {
        if (data == null) {
            return null;
        }
        if (requestCode == cameraRequest && resultCode == 28) {
            Parcelable picture = data.getParcelableExtra("get_bitmap_tag");
            return picture instanceof Bitmap ? cropCenter((Bitmap) picture, 1, 1, side * side) : null;
        }
        if (requestCode == galleryRequest && resultCode == Activity.RESULT_OK && data.getData() != null) {
            Bitmap square = cropCenter(decode(screen.getContentResolver(), data.getData()), 1, 1, side * side);
            if (square == null) {
                screen.showToast(R.string.camera_picture_failed);
            }
            return square;
        }
        return null;
    }
}
