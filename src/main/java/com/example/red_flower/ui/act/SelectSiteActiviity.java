/*
 * Lets the user pick an activity location from a square map and a list of nearby points of
 * interest below it, then returns the chosen one. The shared fields keyword, cityName and location
 * are changed by the search box, the recenter button, the geocoder and camera moves, and each
 * change is followed by a call to searchPois. That call runs an asynchronous search around
 * location and rebuilds the adapter's list, always with a placeholder row first and checked. The
 * map and adapter are created lazily on first access, and the map lookup needs the content view to
 * be in place. Tapping the right title text sends the checked item back as the "poi" extra with
 * RESULT_OK and closes the screen.
 */
package com.example.red_flower.ui.act;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.red_flower.R;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.ui.act.view.IconCenterEditText;

import app.recharge.BaseActivity2;
import app.base.BaseRecyclerAdapter;
import app.act.list2.PoiAdapter;
import com.example.red_flower.utils.KeyboardUtil;
import com.example.red_flower.utils.StatusBarUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SelectSiteActiviity extends BaseActivity2 {

    /**
     * Holds two property references built in the static block: index 0 for the adapter and index 1
     * for the map, which the getters read by those indices.
     */
    public static final KProperty[] delegatedProperties;
    /**
     * Stays empty until the user submits the search box, and is then reused by every later search,
     * including the ones started by camera moves.
     */
    public String keyword = "";
    /**
     * Set from the "cityName" intent extra, and replaced by the device's locating text when the
     * user recenters; it is sent as the search city and decides whether initMap has to geocode.
     */
    public String cityName = "";
    /**
     * Null until a geocode result, a recenter or a finished camera move sets it; while it is null,
     * searchPois searches around the device's stored coordinates.
     */
    public LatLng location;

    public final Lazy adapterLazy = LazyKt.lazy(AdapterFactory.INSTANCE);
    /**
     * Resolved by AMapProvider on the first getAMap call, so it must not be read before the layout
     * holding map_view is set.
     */
    public final Lazy map;
    /**
     * Maps view ids to views and is created on the first lookup.
     */
    public HashMap viewCache;

    public SelectSiteActiviity() {
        final class AMapProvider extends Lambda<AMap> implements Function0<AMap> {
            @Override
            public final AMap invoke() {
                // The non-null check below throws if the layout has no map_view or is not set yet.
                MapView mapView = (MapView) SelectSiteActiviity.this.findCachedView(R.id.map_view);
                Intrinsics.checkNotNullExpressionValue(mapView, "map_view");
                return mapView.getMap();
            }

            public AMapProvider() {
                super(0);
            }
        }
        map = LazyKt.lazy(new AMapProvider());
    }

    @Override
    public void initData() {
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_site);
    }

    @Override
    public void initView() {
        // The right title text acts as the confirm button; its click handler is attached further
        // down.
        setTitle("请选择活动具体地址");
        String stringExtra = getIntent().getStringExtra("cityName");
        // The screen requires a "cityName" extra; if it is missing, this check throws before the
        // screen is built.
        Intrinsics.checkNotNullExpressionValue(stringExtra, "intent.getStringExtra(\"cityName\")");
        this.cityName = stringExtra;
        TextView textView = this.tv_Right;
        Intrinsics.checkNotNullExpressionValue(textView, "tv_Right");
        textView.setText("确定");
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recy_site);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recy_site");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView siteList = (RecyclerView) findCachedView(R.id.recy_site);
        Intrinsics.checkNotNullExpressionValue(siteList, "recy_site");
        // The adapter is attached before initMap, because initMap starts a search whose results
        // are written into this adapter.
        siteList.setAdapter(getAdapter());
        initMap();
        this.tv_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent();
                // searchPois resets the checked position to 0, which is the placeholder row, so
                // unless the user taps a row, that position is the one checked when this runs.
                intent.putExtra("poi", getAdapter().getCheckedItem());
                SelectSiteActiviity.this.setResult(RESULT_OK, intent);
                SelectSiteActiviity.this.finish();
            }
        });
        getAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View view, int position) {
                // Marks the tapped row as checked and redraws the list; the confirm button reads
                // this choice.
                getAdapter().setCheckedPosition(position);
                getAdapter().refresh();
            }
        });
        ((IconCenterEditText) findCachedView(R.id.et_keywords)).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                Intrinsics.checkNotNullExpressionValue(keyEvent, "event");
                // Only the release of the Enter key starts a search. Every path returns false, so
                // the key event is never consumed and default handling continues.
                if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                // An empty box shows a prompt and starts no search, so the previous keyword stays
                // in effect.
                if (TextUtils.isEmpty(((IconCenterEditText) SelectSiteActiviity.this.findCachedView(R.id.et_keywords)).getText())) {
                    SelectSiteActiviity.this.showToast("请输入关键字");
                    return false;
                }
                KeyboardUtil.getInstance().hideKeyboard(SelectSiteActiviity.this.findCachedView(R.id.et_keywords));
                IconCenterEditText iconCenterEditText = (IconCenterEditText) SelectSiteActiviity.this.findCachedView(R.id.et_keywords);
                Intrinsics.checkNotNullExpressionValue(iconCenterEditText, "et_keywords");
                // The text is stored in the field rather than passed as an argument, because
                // searchPois reads its query terms from the fields.
                SelectSiteActiviity.this.keyword = String.valueOf(iconCenterEditText.getText());
                searchPois();
                return false;
            }
        });
        ((ImageView) findCachedView(R.id.iv_move_center)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Recentering moves the camera to the device's stored position, then points
                // location and cityName at it before searching again.
                getAMap().animateCamera(CameraUpdateFactory.newLatLng(new LatLng(MyApplication.latitude, MyApplication.longitude)));
                SelectSiteActiviity.this.location = new LatLng(MyApplication.latitude, MyApplication.longitude);
                String str = MyApplication.locatingText;
                Intrinsics.checkNotNullExpressionValue(str, "MyApplication.locatingText");
                SelectSiteActiviity.this.cityName = str;
                searchPois();
            }
        });
        RelativeLayout relativeLayout = (RelativeLayout) findCachedView(R.id.mapContainer);
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "mapContainer");
        Resources resources = getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // The map container is made as tall as the screen is wide, which makes it square. For
        // example, on a 1080×2340 screen the map is 1080 px tall.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, resources.getDisplayMetrics().widthPixels);
        relativeLayout.setLayoutParams(layoutParams);
        Resources heightResources = getResources();
        Intrinsics.checkNotNullExpressionValue(heightResources, "resources");
        int screenHeight = heightResources.getDisplayMetrics().heightPixels;
        Resources widthResources = getResources();
        Intrinsics.checkNotNullExpressionValue(widthResources, "resources");
        // The list gets the remaining height and sits at the bottom. On a 1080×2340 screen that is
        // 2340 − 1080 = 1260 px, directly under the map.
        FrameLayout.LayoutParams listLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenHeight - widthResources.getDisplayMetrics().widthPixels);
        listLayoutParams.gravity = Gravity.BOTTOM;
        NestedScrollView nestedScrollView = (NestedScrollView) findCachedView(R.id.scrollItems);
        Intrinsics.checkNotNullExpressionValue(nestedScrollView, "scrollItems");
        nestedScrollView.setLayoutParams(listLayoutParams);
    }

    /**
     * Returns the same map on every call; only the first call looks it up from map_view.
     */
    public final AMap getAMap() {
        Lazy lazy = this.map;
        KProperty kProperty = delegatedProperties[1];
        return (AMap) lazy.getValue();
    }

    /**
     * Returns one adapter for the activity's whole lifetime, created through AdapterFactory on the
     * first call.
     */
    public final PoiAdapter getAdapter() {
        Lazy lazy = this.adapterLazy;
        KProperty kProperty = delegatedProperties[0];
        return (PoiAdapter) lazy.getValue();
    }

    static {
        // The order of the entries must match the indices the getters use: 0 for the adapter and 1
        // for the map.
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl adapterProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectSiteActiviity.class), "mAdapter", "getMAdapter()Lcom/example/red_flower/ui/act/adapter/SelectSiteAdapter;");
        Reflection.property1(adapterProperty);
        properties[0] = adapterProperty;
        PropertyReference1Impl mapProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectSiteActiviity.class), "aMap", "getAMap()Lcom/amap/api/maps/AMap;");
        Reflection.property1(mapProperty);
        properties[1] = mapProperty;
        delegatedProperties = properties;
    }

    /**
     * Looks a view up once and then serves it from the cache. A lookup that returns null is cached
     * as null, but because get then returns null again, the view is searched for afresh on the
     * next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (null == view) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // map_view is looked up only after super.onCreate, because findViewById returns null until
        // a content view has been set.
        super.onCreate(bundle);
        ((MapView) findCachedView(R.id.map_view)).onCreate(bundle);
        StatusBarUtil.setStatusBar(this);
    }

    @Override
    protected void onResume() {
        // MapView needs the activity's lifecycle callbacks forwarded to it; the same applies in
        // onPause and onDestroy.
        super.onResume();
        ((MapView) findCachedView(R.id.map_view)).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((MapView) findCachedView(R.id.map_view)).onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((MapView) findCachedView(R.id.map_view)).onDestroy();
    }

    public final void initMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        AMap aMap = getAMap();
        Intrinsics.checkNotNullExpressionValue(aMap, "aMap");
        aMap.setMyLocationStyle(myLocationStyle);
        AMap aMap2 = getAMap();
        Intrinsics.checkNotNullExpressionValue(aMap2, "aMap");
        UiSettings uiSettings = aMap2.getUiSettings();
        Intrinsics.checkNotNullExpressionValue(uiSettings, "aMap.uiSettings");
        uiSettings.setZoomControlsEnabled(false);
        AMap aMap3 = getAMap();
        Intrinsics.checkNotNullExpressionValue(aMap3, "aMap");
        UiSettings uiSettings2 = aMap3.getUiSettings();
        Intrinsics.checkNotNullExpressionValue(uiSettings2, "aMap.uiSettings");
        uiSettings2.setMyLocationButtonEnabled(true);
        AMap aMap4 = getAMap();
        Intrinsics.checkNotNullExpressionValue(aMap4, "aMap");
        aMap4.setMyLocationEnabled(false);
        // The zoom is set immediately, and the position is then set by one of the two branches
        // below.
        getAMap().moveCamera(CameraUpdateFactory.zoomTo(14.0f));
        // If the city is the one the device is in, the map centres on the stored coordinates
        // straight away. Otherwise, the city name is geocoded first and the map centres on the
        // result.
        if (Intrinsics.areEqual(this.cityName, MyApplication.locatingText)) {
            getAMap().animateCamera(CameraUpdateFactory.newLatLng(new LatLng(MyApplication.latitude, MyApplication.longitude)));
        } else {
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(this.cityName, ""));
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                    // A null or empty geocode result is ignored, so location and the camera are
                    // left unchanged.
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Only the first matching address is used. A missing coordinate point
                        // throws instead of being skipped.
                        GeocodeAddress geocodeAddress = (GeocodeAddress) geocodeResult.getGeocodeAddressList().get(0);
                        LatLonPoint latLonPoint = geocodeAddress != null ? geocodeAddress.getLatLonPoint() : null;
                        if (latLonPoint == null) {
                            Intrinsics.throwNpe();
                        }
                        double latitude = latLonPoint.getLatitude();
                        GeocodeAddress longitudeAddress = (GeocodeAddress) geocodeResult.getGeocodeAddressList().get(0);
                        LatLonPoint longitudePoint = longitudeAddress != null ? longitudeAddress.getLatLonPoint() : null;
                        if (longitudePoint == null) {
                            Intrinsics.throwNpe();
                        }
                        double longitude = longitudePoint.getLongitude();
                        SelectSiteActiviity.this.location = new LatLng(latitude, longitude);
                        // location is set before searchPois runs, so this search is centred on the
                        // geocoded city.
                        searchPois();
                        getAMap().animateCamera(CameraUpdateFactory.newLatLng(SelectSiteActiviity.this.location));
                    }
                }
            });
        }
        getAMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Each finished camera move, including one the code started, re-centres the search
                // on the new target. A null position clears location, which makes the search fall
                // back to the device's coordinates.
                SelectSiteActiviity.this.location = cameraPosition != null ? cameraPosition.target : null;
                searchPois();
            }
        });
        // This search runs right away with whatever location holds at this point, before any
        // asynchronous geocode result arrives.
        searchPois();
    }

    public final void searchPois() {
        // Each search asks for the first page of 20 results for the current keyword and city, with
        // an empty type filter.
        PoiSearch.Query query = new PoiSearch.Query(this.keyword, "", this.cityName);
        query.setPageSize(20);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(this, query);
        LatLng latLng = this.location;
        LatLonPoint latLonPoint;
        // Without a chosen location, search around the device's position
        if (latLng == null) {
            latLonPoint = new LatLonPoint(MyApplication.latitude, MyApplication.longitude);
        } else {
            latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        }
        // Results are limited to a 30000-metre radius around the chosen centre.
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 30000));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                List arrayList;
                List pois;
                // If there is no result or no POI list, arrayList stays null, and the list then
                // shows only the placeholder row.
                if (poiResult == null || (pois = poiResult.getPois()) == null) {
                    arrayList = null;
                } else {
                    arrayList = new ArrayList();
                    for (Object next : pois) {
                        PoiItem poiItem = (PoiItem) next;
                        Intrinsics.checkNotNullExpressionValue(poiItem, "it");
                        // Items without coordinates are dropped.
                        if (poiItem.getLatLonPoint() != null) {
                            arrayList.add(next);
                        }
                    }
                }
                // The first entry is an empty placeholder item
                getAdapter().getData().clear();
                // The placeholder has empty strings and coordinates of (0, 0), and it is added
                // before the real results, so it always sits at position 0.
                getAdapter().getData().add(new PoiItem("", new LatLonPoint(0.0d, 0.0d), "", ""));
                if (arrayList != null) {
                    getAdapter().getData().addAll(arrayList);
                }
                // Every new result set resets the selection to the placeholder row, discarding any
                // earlier tap.
                getAdapter().setCheckedPosition(0);
                getAdapter().refresh();
            }
        });
        // The search is asynchronous, and the listener above fills the adapter when results
        // arrive.
        poiSearch.searchPOIAsyn();
    }
}
