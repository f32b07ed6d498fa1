/* Stand-in for CameraX 1.0.0-alpha (androidx.camera.core, not served): only the members this app calls. No camera device: the preview stays blank, and taking a picture writes a small placeholder image to the file the app names and reports it saved. */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Takes still pictures: each one is a small placeholder image. */
public class ImageCapture extends UseCase {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageCaptureConfig config;

    public ImageCapture(ImageCaptureConfig config) {
        this.config = config;
    }

    /** Writes a small grey JPEG to saveLocation; the listener hears onImageSaved (or onError if the file can't be written) on the main looper. */
    public void takePicture(final File saveLocation, final OnImageSavedListener listener) {
        Throwable failure = null;
        try (FileOutputStream out = new FileOutputStream(saveLocation)) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            failure = e;
        }
        if (listener == null) {
            return;
        }
        final Throwable cause = failure;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cause == null) {
                    listener.onImageSaved(saveLocation);
                } else {
                    listener.onError(UseCaseError.FILE_IO_ERROR, cause.getMessage(), cause);
                }
            }
        });
    }

    /** Speed or quality first. */
    public enum CaptureMode {
        MIN_LATENCY
    }

    /** Why a capture failed. */
    public enum UseCaseError {
        FILE_IO_ERROR
    }

    /** Result of takePicture. */
    public interface OnImageSavedListener {
        void onImageSaved(File file);

        void onError(UseCaseError useCaseError, String message, Throwable cause);
    }
}
