/* Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served): only the members this app calls. Nothing is drawn; the map only keeps its camera. */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * The map of a MapView. It draws nothing but keeps its camera: each camera move takes effect
 * at once and is reported to the camera listener (onCameraChange, then onCameraChangeFinish) on
 * the main looper, as a finished animation would be.
 */
public final class AMap {
    private static final float DEFAULT_ZOOM = 10f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), DEFAULT_ZOOM, 0, 0);
    private OnCameraChangeListener cameraListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;

    AMap() {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Only records the flag: there is no device position to show. */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void animateCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = update.zoom != null ? update.zoom : camera.zoom;
        // Tilt and bearing become 0 on every move, unlike AMap, where newLatLng and zoomTo keep
        // them.
        camera = new CameraPosition(target, zoom, 0, 0);
        final CameraPosition moved = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = cameraListener;
                if (listener != null) {
                    listener.onCameraChange(moved);
                    listener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    /** Moves without animating; here every move takes effect at once anyway. */
    public void moveCamera(CameraUpdate update) {
        animateCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraListener = listener;
    }

    /** Told about camera moves. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
