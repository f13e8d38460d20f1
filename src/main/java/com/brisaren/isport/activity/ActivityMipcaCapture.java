/*
 * Scans QR codes from the back-camera preview that CameraPreviewActivity opens. Once the preview
 * is on screen, one frame is requested through a one-shot callback. Each frame is decoded on a
 * ThreadPoolUtils worker, and the outcome comes back to the UI thread, which either shows the text
 * or requests the next frame. Apart from onCameraReady, a new frame is asked for only after the
 * previous decode has returned, and found ends the loop.
 */
package com.brisaren.isport.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.brisaren.isport.R;
import com.brisaren.isport.util.ThreadPoolUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code scanner opened from the square page. Preview frames are read one at a time in the
 * centre of the picture until a code is found; its text is shown.
 */
public class ActivityMipcaCapture extends CameraPreviewActivity implements Camera.PreviewCallback {
    /**
     * Shared by every decode and reset after each one, so nothing carries over from one frame to
     * the next.
     */
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Filled in onCreate: TRY_HARDER makes the reader search more thoroughly, and CHARACTER_SET
     * has it read the code's bytes as UTF-8.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private TextView tvScanHint;
    private TextView tvScanResult;
    /**
     * Set by the first result shown. From then on requestFrame asks for no more frames and
     * showResult ignores later texts.
     */
    private boolean found;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mipca_capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        tvScanHint = (TextView) findViewById(R.id.tv_scan_hint);
        tvScanResult = (TextView) findViewById(R.id.tv_scan_result);
    }

    @Override
    protected void onCameraReady() {
        super.onCameraReady();
        // Starts the frame loop; every later request comes from the outcome of a decode.
        requestFrame();
    }

    private void requestFrame() {
        // camera is null after releaseCamera, for example on pause, so the loop stops there;
        // onCameraReady starts it again after the camera reopens.
        if (camera != null && !found) {
            // A one-shot callback delivers a single frame, so frames do not pile up while one is
            // still being decoded.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // With no frame data, ask for another frame rather than end the loop.
        if (data == null) {
            requestFrame();
            return;
        }
        // The size is read here with the camera at hand and passed to the worker along with the
        // buffer.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // Decoding runs off the UI thread; only the handling of the result goes back through
        // runOnUiThread, where found and the views are used.
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            showResult(text);
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the centre square (70% of the shorter side) of an NV21 preview frame; null when no
     * code is found there. The reader finds codes at any rotation, so the frame is not turned.
     */
    private String decode(byte[] data, int width, int height) {
        // For example, a 1280x720 preview gives side 504, cut from x 388 and y 108.
        int side = Math.min(width, height) * 7 / 10;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    (width - side) / 2, (height - side) / 2, side, side, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            // Runs after a success and after a failure alike.
            reader.reset();
        }
    }

    private void showResult(String text) {
        if (found) {
            return;
        }
        found = true;
        tvScanHint.setVisibility(View.GONE);
        tvScanResult.setVisibility(View.VISIBLE);
        tvScanResult.setText(text);
    }
}
