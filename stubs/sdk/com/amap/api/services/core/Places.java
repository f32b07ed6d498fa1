/* Stand-in for the AMap search SDK (com.amap.api.services, not served): the small place data file (places.txt beside this package) that search and geocoding read. */
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The places of places.txt (name, address, city, latitude, longitude) as PoiItems; the city is kept apart. */
public final class Places {
    private static List<String[]> rows;

    private Places() {
    }

    /** Places whose name or address holds keyword (any when empty), in city (any when empty), within radius metres of center (any when center is null), nearest first. */
    public static List<PoiItem> search(String keyword, String city, final LatLonPoint center, int radius) {
        List<PoiItem> found = new ArrayList<>();
        for (String[] r : rows()) {
            LatLonPoint point = new LatLonPoint(Double.parseDouble(r[3]), Double.parseDouble(r[4]));
            if ((isEmpty(keyword) || r[0].contains(keyword) || r[1].contains(keyword))
                    && (isEmpty(city) || r[2].equals(city))
                    && (center == null || distance(center, point) <= radius)) {
                found.add(new PoiItem(r[2] + "-" + r[0], point, r[0], r[1]));
            }
        }
        if (center != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distance(center, a.getLatLonPoint()), distance(center, b.getLatLonPoint()));
                }
            });
        }
        return found;
    }

    /** The centre of a city: the mean position of its places; null for a city with none. */
    public static LatLonPoint cityCentre(String city) {
        double lat = 0, lon = 0;
        int n = 0;
        for (String[] r : rows()) {
            if (r[2].equals(city)) {
                lat += Double.parseDouble(r[3]);
                lon += Double.parseDouble(r[4]);
                n++;
            }
        }
        return n == 0 ? null : new LatLonPoint(lat / n, lon / n);
    }

    /** Great-circle distance in metres. */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static synchronized List<String[]> rows() {
        if (rows == null) {
            rows = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("/com/amap/api/services/places.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        rows.add(line.split("\\|"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return rows;
    }
}
