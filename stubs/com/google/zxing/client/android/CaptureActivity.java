// Stand-in for com.google.zxing.client.android.CaptureActivity (the ZXing Android scanner screen, not served; its
// constant.HanderMessage lives in src/main/java): shows the subclass's layout over a camera preview, decodes
// the preview frames with the served ZXing core, and hands the first code found to handleDecode. Decoding then
// pauses until restartPreviewAfterDelay.
package com.google.zxing.client.android;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class CaptureActivity extends RxAppCompatActivity implements SurfaceHolder.Callback {

    private static final String TAG = "CaptureActivity";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceView preview;
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private boolean decoding;

    /** The layout shown over the camera preview. */
    protected abstract int setContentLayoutId();

    /** Called on the main thread with the code found in the preview. */
    public abstract void handleDecode(Result rawResult);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentLayoutId());
        preview = new SurfaceView(this);
        ViewGroup content = findViewById(android.R.id.content);
        content.addView(preview, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        try {
            // The camera opens with default parameters: there is no autofocus, torch or
            // preview-size choice such as the ZXing scanner's CameraManager configures.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.w(TAG, "no camera", e);
            camera = null;
        }
        Surface surface = preview.getHolder().getSurface();
        if (camera != null && surface != null && surface.isValid()) startPreview(preview.getHolder());
    }

    @Override
    protected void onPause() {
        decoding = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decodeThread != null) {
            decodeThread.quitSafely();
            decodeThread = null;
            decodeHandler = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) camera.stopPreview();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            decoding = true;
            requestFrame();
        } catch (Exception e) {
            Log.w(TAG, "can't start the preview", e);
        }
    }

    /** Decodes again after the given delay (ms), e.g. after a code that was not the one wanted. */
    public void restartPreviewAfterDelay(long delayMS) {
        mainHandler.postDelayed(() -> {
            if (camera == null) return;
            decoding = true;
            requestFrame();
        }, delayMS);
    }

    private void requestFrame() {
        if (camera == null || !decoding) return;
        camera.setOneShotPreviewCallback((data, cam) -> {
            Handler handler = decodeHandler;
            if (data == null || handler == null) return;
            Camera.Size size = cam.getParameters().getPreviewSize();
            handler.post(() -> decode(data, size.width, size.height));
        });
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The whole preview frame is decoded, while the ZXing scanner crops each frame to the
            // viewfinder's framing rectangle before decoding.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        final Result found = result;
        mainHandler.post(() -> {
            if (!decoding) return;
            if (found != null) {
                decoding = false;
                handleDecode(found);
            } else {
                requestFrame();
            }
        });
    }
}
