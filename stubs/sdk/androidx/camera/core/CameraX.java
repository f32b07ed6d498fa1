/* Stand-in for CameraX 1.0.0-alpha (androidx.camera.core, not served): only the members this app calls. No camera device: the preview stays blank, and taking a picture writes a small placeholder image to the file the app names and reports it saved. */
package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

/** Binds use cases to a camera for a lifecycle. */
public final class CameraX {

    private CameraX() {
    }

    /** There is no camera to bind: the use cases stay unbound, so the preview stays blank. */
    public static void bindToLifecycle(LifecycleOwner lifecycleOwner, UseCase... useCases) {
    }

    /** Which way the camera faces. */
    public enum LensFacing {
        FRONT
    }
}
