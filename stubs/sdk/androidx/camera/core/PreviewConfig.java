/* Stand-in for CameraX 1.0.0-alpha (androidx.camera.core, not served): only the members this app calls. No camera device: the preview stays blank, and taking a picture writes a small placeholder image to the file the app names and reports it saved. */
package androidx.camera.core;

import android.util.Rational;

/** Settings of a Preview. */
public final class PreviewConfig {
    private final Rational targetAspectRatio;
    private final CameraIdFilter cameraIdFilter;

    private PreviewConfig(Rational targetAspectRatio, CameraIdFilter cameraIdFilter) {
        this.targetAspectRatio = targetAspectRatio;
        this.cameraIdFilter = cameraIdFilter;
    }

    /** Builds a PreviewConfig. */
    public static final class Builder {
        private Rational targetAspectRatio;
        private CameraIdFilter cameraIdFilter;

        public Builder setTargetAspectRatio(Rational aspectRatio) {
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setCameraIdFilter(CameraIdFilter filter) {
            this.cameraIdFilter = filter;
            return this;
        }

        public PreviewConfig build() {
            return new PreviewConfig(targetAspectRatio, cameraIdFilter);
        }
    }
}
