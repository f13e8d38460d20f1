package com.brisaren.isport.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.util.ThreadPoolUtils;

/**
 * Takes one picture and hands back its centre cut to the aspect "camera_width":"camera_height"
 * (e.g. 2:1 for a PK cover): result code 28 with the Bitmap under "get_bitmap_tag".
 */
public class ActivityGetCamera extends CameraPreviewActivity implements View.OnClickListener {
    /**
     * About 500 KB as ARGB, well within what an Intent can carry.
     */
    private static final int MAX_PIXELS = 120000;
    private int aspectWidth;
    private int aspectHeight;
    private boolean taking;
    private TextView tvTakePicture;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_camera;
    }

    @Override
    protected SurfaceView getSurfaceView() {
        return (SurfaceView) findViewById(R.id.sv_camera_preview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aspectWidth = getIntent().getIntExtra("camera_width", 1);
        aspectHeight = getIntent().getIntExtra("camera_height", 1);
        tvTakePicture = (TextView) findViewById(R.id.tv_take_picture);
        initEvent();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        tvTakePicture.setOnClickListener(this);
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
        tvTakePicture.setEnabled(false);
        final int rotation = displayOrientation;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                ThreadPoolUtils.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap picture = PictureCrop.rotate(PictureCrop.decode(data), rotation);
                        final Bitmap cut = PictureCrop.cropCenter(picture, aspectWidth, aspectHeight, MAX_PIXELS);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPictureCut(cut);
                            }
                        });
                    }
                });
            }
        });
    }

    private void onPictureCut(Bitmap cut) {
        if (cut == null) {
            showToast(R.string.camera_picture_failed);
            taking = false;
            tvTakePicture.setEnabled(true);
            if (camera != null) {
                camera.startPreview();
            }
            return;
        }
        Intent data = new Intent();
        data.putExtra("get_bitmap_tag", cut);
        setResult(28, data);
        finish();
    }
}
