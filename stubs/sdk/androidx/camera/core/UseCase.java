/* Stand-in for CameraX 1.0.0-alpha (androidx.camera.core, not served): only the members this app calls. No camera device: previews never start and every capture fails. */
package androidx.camera.core;

/** Something a camera is used for (preview, capture). */
public abstract class UseCase {
}
