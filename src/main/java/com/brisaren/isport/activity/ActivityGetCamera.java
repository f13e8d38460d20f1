package com.brisaren.isport.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.brisaren.isport.R;

/**
 * Takes one picture and hands back its centre cut to the aspect "camera_width":"camera_height"
 * (e.g. 2:1 for a PK cover): result code 28 with the Bitmap under "get_bitmap_tag".
 */
public class ActivityGetCamera extends CameraPreviewActivity {
    /**
     * About 500 KB as ARGB, well within what an Intent can carry.
     */
    private static final int MAX_PIXELS = 120000;
    private int aspectWidth;
    private int aspectHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aspectWidth = getIntent().getIntExtra("camera_width", 1);
        aspectHeight = getIntent().getIntExtra("camera_height", 1);
    }

    @Override
    protected Bitmap processPicture(Bitmap picture) {
        return PictureCrop.cropCenter(picture, aspectWidth, aspectHeight, MAX_PIXELS);
    }

    @Override
    protected void onPictureReady(Bitmap cut) {
        Intent data = new Intent();
        data.putExtra("get_bitmap_tag", cut);
        setResult(28, data);
        finish();
    }
}
