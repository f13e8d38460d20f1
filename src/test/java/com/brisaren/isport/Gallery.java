package com.brisaren.isport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The host's part for the phone's gallery: pictures lie in the camera folder of the external
 * storage, and this stands in for the system's media provider, which lists them (newest first)
 * to the apps that query MediaStore images.
 */
public final class Gallery extends ContentProvider {

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    }

    /** A picture taken with the phone's camera earlier; returns its path. */
    public static String save(byte[] picture) throws IOException {
        File dir = folder();
        dir.mkdirs();
        File f = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
        Files.write(f.toPath(), picture);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return f.getPath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        File[] files = folder().listFiles();
        if (files != null) {
            Arrays.sort(files, Comparator.comparing(File::getName).reversed());
            for (File f : files) {
                c.addRow(new Object[] {f.getPath()});
            }
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
