package com.brisaren.isport.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.util.ThreadPoolUtils;

import java.util.List;

/**
 * Back-camera preview on the layout's SurfaceView sv_camera_preview, shared by the camera screens
 * (QR scan, picture for a crop, the band's remote shutter), with their back button and, where the
 * layout has one, the take-picture button. Asks for the camera permission when it is missing and
 * closes the screen when it is refused.
 */
abstract class CameraPreviewActivity extends BaseActivity implements SurfaceHolder.Callback,
        View.OnClickListener {
    private static final int REQUEST_CAMERA = 61;
    protected Camera camera;
    /**
     * Degrees the camera image turns clockwise to stand upright on the screen; pictures are turned
     * by the same amount.
     */
    protected int displayOrientation;
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;
    private boolean taking;
    /**
     * The take-picture button, null where the layout has none; disabled while a picture is taken.
     */
    private View takeButton;

    /**
     * The content view, which holds the SurfaceView sv_camera_preview.
     */
    protected abstract int getLayoutId();

    /**
     * Runs once the preview is on screen.
     */
    protected void onCameraReady() {
    }

    /**
     * Permissions asked for together; the preview needs only the camera.
     */
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        surfaceHolder = ((SurfaceView) findViewById(R.id.sv_camera_preview)).getHolder();
        surfaceHolder.addCallback(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        takeButton = findViewById(R.id.tv_take_picture);
        if (takeButton != null) {
            takeButton.setOnClickListener(this);
        }
        for (String permission : getPermissions()) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, getPermissions(), REQUEST_CAMERA);
                break;
            }
        }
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

    /**
     * Takes one picture: upright, it goes through processPicture on a worker thread; a null
     * result is told to the user and the preview goes on, any other goes to onPictureReady.
     */
    protected void takePicture() {
        if (camera == null || taking) {
            return;
        }
        setTaking(true);
        final int rotation = displayOrientation;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                ThreadPoolUtils.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap result = processPicture(PictureCrop.rotate(PictureCrop.decode(data), rotation));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTaking(false);
                                if (result == null) {
                                    showToast(R.string.camera_picture_failed);
                                    restartPreview();
                                } else {
                                    onPictureReady(result);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void setTaking(boolean taking) {
        this.taking = taking;
        if (takeButton != null) {
            takeButton.setEnabled(!taking);
        }
    }

    /**
     * On a worker thread: what becomes of the upright picture (null when it can't be read), or
     * null when that fails.
     */
    protected Bitmap processPicture(Bitmap picture) {
        return picture;
    }

    protected void onPictureReady(Bitmap result) {
    }

    protected void restartPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    private boolean hasCameraPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (hasCameraPermission()) {
            openCamera();
        } else {
            showToast(R.string.camera_permission_denied);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the page: the surface is still there, only the camera was released.
        openCamera();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        releaseCamera();
    }

    private void openCamera() {
        if (camera != null || !hasSurface || !hasCameraPermission()) {
            return;
        }
        try {
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            Camera.getCameraInfo(cameraId, info);
            camera = Camera.open(cameraId);
            int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
            displayOrientation = (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            onCameraReady();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            showToast(R.string.camera_open_failed);
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            setTaking(false);
        }
    }
}
