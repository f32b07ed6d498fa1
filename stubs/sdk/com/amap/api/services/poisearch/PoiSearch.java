/* Stand-in for the AMap search SDK (com.amap.api.services, not served): only the members this app calls. Search and geocoding run over the small place data file places.txt (see core.Places). */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/** Searches points of interest. */
public class PoiSearch {
    /** Search code of success. */
    private static final int CODE_SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Searches the place data by the query's keyword and city and the bound, if set; the listener
     * gets the asked page of the places found, nearest first, with code 1000 on the main looper.
     */
    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult();
        // The search runs here on the calling thread and ignores the query's category, unlike
        // AMap, which searches in the background and filters by category.
        List<PoiItem> found = Places.search(query.query, query.city, bound == null ? null : bound.center,
                bound == null ? 0 : bound.radiusInMeters);
        int from = (query.pageNum - 1) * query.pageSize;
        for (int i = Math.max(from, 0); i < Math.min(from + query.pageSize, found.size()); i++) {
            result.getPois().add(found.get(i));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    /** Keyword, category and city of a search, with paging. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle to search in: centre and radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    /** Receives search results. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
