/*
 * Scans codes from the camera preview. onCreate sets a cancelled result and starts a decode
 * thread, and surfaceCreated opens the camera and asks for a single preview frame. onPreviewFrame
 * decodes that frame on the decode thread, then on the main thread either finishes with the text
 * or asks for one more frame. Because only one frame is requested at a time, frames never pile up
 * behind a slow decode. The camera is released both when the surface goes away and when the
 * activity is destroyed.
 */
package com.pridavo.oa.widget.zxing.util.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pridavo.oa.R;

import java.io.IOException;
import java.util.List;

/**
 * 扫描二维码. Decodes the camera's preview frames with ZXing until one holds a code, then returns
 * RESULT_OK with the code's text in the "SCAN_RESULT" extra. Without a camera the screen says so
 * and the result is RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String EXTRA_RESULT = "SCAN_RESULT";

    private TextView hint;

    private Camera camera;

    private final MultiFormatReader reader = new MultiFormatReader();

    private HandlerThread decodeThread;

    private Handler decodeHandler;

    /**
     * This is created while the activity is built on the main thread, so whatever is posted
     * through it finishes the activity and touches the camera on that thread.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Opens the scanner; its result comes back to activity's onActivityResult with requestCode.
     */
    public static void show(FragmentActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        hint = (TextView) findViewById(R.id.capture_hint);
        // Set first so that leaving with back, or either early return, reports cancelled to the
        // caller.
        setResult(RESULT_CANCELED);
        if (Camera.getNumberOfCameras() == 0) {
            hint.setText(R.string.capture_no_camera);
            return;
        }
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Decoding runs on this thread's looper so ZXing work stays off the UI thread; the one
        // reader is used only from tasks posted here.
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
        // The camera is opened in surfaceCreated, once the preview surface exists, because
        // setPreviewDisplay needs a created holder.
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            // A failed open or display setup releases whatever was opened, so camera stays null
            // and no frames are requested.
            releaseCamera();
            hint.setText(R.string.capture_no_camera);
            return;
        }
        // This rotates only the on-screen preview; the bytes handed to onPreviewFrame keep the
        // camera's own orientation.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        camera.startPreview();
        // A one-shot callback delivers just the next frame; the following request is made only
        // after that frame has been decoded.
        camera.setOneShotPreviewCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Each frame is decoded off the main thread; a frame without a code asks for the next one.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        // The size is captured here so the decode task can describe the raw buffer; the whole
        // unrotated frame is used as the luminance area.
        final Camera.Size size = frameCamera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false);
                Result result = null;
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException e) {
                    // no code in this frame
                } finally {
                    // Resetting after every attempt, found or not, clears the state
                    // decodeWithState keeps between calls, so one frame cannot affect the next.
                    reader.reset();
                }
                final Result found = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // camera is null when releaseCamera ran while this frame was being
                        // decoded; returning here keeps the activity from finishing and from
                        // asking a released camera for another frame.
                        if (camera == null) {
                            return;
                        }
                        if (found != null) {
                            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, found.getText()));
                            finish();
                        } else {
                            camera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    private void releaseCamera() {
        if (camera != null) {
            // Frame delivery is cleared and the preview stopped before release, and the field is
            // nulled so later releases and pending decode results see no camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        if (decodeThread != null) {
            // Quitting stops the decode looper; decodeThread is null when no camera existed, since
            // onCreate returned before creating it.
            decodeThread.quit();
        }
    }
}
