/*
 * Fills in a camera preview page from CameraPreviewActivity with its layout, permissions and
 * picture hooks. EventBus registration lasts from onStart to onStop, so band presses only take
 * pictures while the page is visible. Each taken picture is written to MediaStore as a JPEG, and
 * processPicture hands it on only when that write succeeded.
 */
package com.brisaren.isport.activity;

import android.Manifest;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.eventbus.MessageEvent;
import com.brisaren.isport.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.OutputStream;

/**
 * The band's remote shutter. BleDeviceService opens this page on the band's camera command and,
 * while it is on top, posts a MessageEvent for each further press: each one takes a picture,
 * which is saved to the gallery. The button on the page takes one too.
 */
public class ActivityGetCamerByPerssiom extends CameraPreviewActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_camera;
    }

    @Override
    protected String[] getPermissions() {
        // Before Android 10 writing to the gallery needs the storage permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // From Android 10 on the gallery insert needs no storage permission, so the base list is
        // used.
        return super.getPermissions();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keep the pair balanced, since
        // EventBus refuses a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread, where takePicture is also called by the page button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Logger.d(LTAG, "band shutter : " + event.getMessage());
        takePicture();
    }

    @Override
    protected Bitmap processPicture(Bitmap picture) {
        return saveToGallery(picture) ? picture : null;
    }

    @Override
    protected void onPictureReady(Bitmap saved) {
        showToast(R.string.camera_picture_saved);
        restartPreview();
    }

    private boolean saveToGallery(Bitmap picture) {
        if (picture == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        // The name comes from the current time in milliseconds, as "IMG_" followed by that number,
        // and the file gets ".jpg".
        String name = "IMG_" + System.currentTimeMillis();
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        Uri uri = null;
        try {
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = getContentResolver().openOutputStream(uri);
            // JPEG at quality 90 into the stream MediaStore opened for the new entry.
            boolean saved = picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (!saved) {
                // A failed compress removes the inserted entry so no empty image stays in the
                // gallery.
                getContentResolver().delete(uri, null, null);
            }
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the entry is removed only if the insert had created one.
            if (uri != null) {
                getContentResolver().delete(uri, null, null);
            }
            return false;
        }
    }
}
