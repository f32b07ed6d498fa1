/* Stand-in for CameraX 1.0.0-alpha (androidx.camera.core, not served): only the members this app calls. No camera device: previews never start and every capture fails. */
package androidx.camera.core;

import java.util.Set;

/** Narrows the cameras a use case may use. */
public interface CameraIdFilter {
    Set<String> filter(Set<String> cameraIds);
}
