/* Stand-in for CameraX 1.0.0-alpha (androidx.camera.core, not served): only the members this app calls. No camera device: the preview stays blank, and taking a picture writes a small placeholder image to the file the app names and reports it saved. */
package androidx.camera.core;

/** Settings of an ImageCapture. */
public final class ImageCaptureConfig {
    private final CameraX.LensFacing lensFacing;
    private final ImageCapture.CaptureMode captureMode;

    private ImageCaptureConfig(CameraX.LensFacing lensFacing, ImageCapture.CaptureMode captureMode) {
        this.lensFacing = lensFacing;
        this.captureMode = captureMode;
    }

    /** Builds an ImageCaptureConfig. */
    public static final class Builder {
        private CameraX.LensFacing lensFacing;
        private ImageCapture.CaptureMode captureMode;

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder setCaptureMode(ImageCapture.CaptureMode captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCaptureConfig build() {
            return new ImageCaptureConfig(lensFacing, captureMode);
        }
    }
}
