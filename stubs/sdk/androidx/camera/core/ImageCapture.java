/* Stand-in for CameraX 1.0.0-alpha (androidx.camera.core, not served): only the members this app calls. No camera device: previews never start and every capture fails. */
package androidx.camera.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/** Takes still pictures. With no camera, every picture fails. */
public class ImageCapture extends UseCase {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageCaptureConfig config;

    public ImageCapture(ImageCaptureConfig config) {
        this.config = config;
    }

    /** No camera to shoot with: the listener gets onError(UNKNOWN_ERROR, ..) on the main looper; no file is written. */
    public void takePicture(File saveLocation, final OnImageSavedListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(UseCaseError.UNKNOWN_ERROR, "No camera available", null);
            }
        });
    }

    /** Speed or quality first. */
    public enum CaptureMode {
        MIN_LATENCY
    }

    /** Why a capture failed. */
    public enum UseCaseError {
        UNKNOWN_ERROR
    }

    /** Result of takePicture. */
    public interface OnImageSavedListener {
        void onImageSaved(File file);

        void onError(UseCaseError useCaseError, String message, Throwable cause);
    }
}
