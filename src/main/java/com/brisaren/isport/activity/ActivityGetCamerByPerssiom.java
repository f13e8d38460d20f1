package com.brisaren.isport.activity;

import android.Manifest;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.eventbus.MessageEvent;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.ThreadPoolUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.OutputStream;

/**
 * The band's remote shutter. BleDeviceService opens this page on the band's camera command and,
 * while it is on top, posts a MessageEvent for each further press: each one takes a picture,
 * which is saved to the gallery. The button on the page takes one too.
 */
public class ActivityGetCamerByPerssiom extends CameraPreviewActivity implements View.OnClickListener {
    private boolean taking;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_camera;
    }

    @Override
    protected SurfaceView getSurfaceView() {
        return (SurfaceView) findViewById(R.id.sv_camera_preview);
    }

    @Override
    protected String[] getPermissions() {
        // Before Android 10 writing to the gallery needs the storage permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return super.getPermissions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_take_picture)).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Logger.d(LTAG, "band shutter : " + event.getMessage());
        takePicture();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_take_picture:
                takePicture();
                break;
        }
    }

    private void takePicture() {
        if (camera == null || taking) {
            return;
        }
        taking = true;
        final int rotation = displayOrientation;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                camera.startPreview();
                ThreadPoolUtils.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        final boolean saved = saveToGallery(PictureCrop.rotate(PictureCrop.decode(data), rotation));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                taking = false;
                                showToast(saved ? R.string.camera_picture_saved : R.string.camera_picture_failed);
                            }
                        });
                    }
                });
            }
        });
    }

    private boolean saveToGallery(Bitmap picture) {
        if (picture == null) {
            return false;
        }
        ContentValues values = new ContentValues();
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
            boolean saved = picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (!saved) {
                getContentResolver().delete(uri, null, null);
            }
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            if (uri != null) {
                getContentResolver().delete(uri, null, null);
            }
            return false;
        }
    }
}
