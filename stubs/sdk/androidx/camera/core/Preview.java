/* Stand-in for CameraX 1.0.0-alpha (androidx.camera.core, not served): only the members this app calls. No camera device: the preview stays blank, and taking a picture writes a small placeholder image to the file the app names and reports it saved. */
package androidx.camera.core;

import android.graphics.SurfaceTexture;

/** The camera preview stream. Never bound to a camera here, so the listener is never called and the preview stays blank. */
public class Preview extends UseCase {
    private final PreviewConfig config;
    private OnPreviewOutputUpdateListener listener;

    public Preview(PreviewConfig config) {
        this.config = config;
    }

    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener listener) {
        this.listener = listener;
    }

    /** Told when the preview has a new surface to show. */
    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    /** Where preview frames arrive. */
    public abstract static class PreviewOutput {
        public abstract SurfaceTexture getSurfaceTexture();
    }
}
