/* Stand-in for CameraX 1.0.0-alpha (androidx.camera.core, not served): only the members this app calls. No camera device: previews never start and every capture fails. */
package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

/** Binds use cases to a camera for a lifecycle. */
public final class CameraX {

    private CameraX() {
    }

    /** There is no camera to bind: the use cases stay unbound, so no preview frame ever comes. */
    public static void bindToLifecycle(LifecycleOwner lifecycleOwner, UseCase... useCases) {
    }

    /** Which way the camera faces. */
    public enum LensFacing {
        FRONT
    }
}
