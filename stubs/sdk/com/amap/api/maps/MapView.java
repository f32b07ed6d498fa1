/* Stand-in for the AMap 3D map SDK (com.amap.api.maps, not served): only the members this app calls. Nothing is drawn; the map only keeps its camera. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The map's view: an empty area that owns an AMap. */
public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    /** Nothing to restore: the map keeps no tiles or state beyond its camera. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Nothing to resume, pause or release: no render thread or native resources stand behind this map. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
