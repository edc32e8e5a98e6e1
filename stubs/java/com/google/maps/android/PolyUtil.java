// Stand-in for android-maps-utils: the encoded polyline format (coordinates in 1e-5 degrees, each delta
// zig-zag signed and written in 5-bit groups offset by 63) and nearness of a point to a path.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import static java.lang.Math.abs;
import static java.lang.Math.acos;
import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.toRadians;

public final class PolyUtil {
    private PolyUtil() {
    }

    public static List<LatLng> decode(String encoded) {
        List<LatLng> path = new ArrayList<>();
        int[] index = {0};
        long lat = 0;
        long lng = 0;
        while (index[0] < encoded.length()) {
            lat += readValue(encoded, index);
            lng += readValue(encoded, index);
            path.add(new LatLng(lat * 1e-5, lng * 1e-5));
        }
        return path;
    }

    private static long readValue(String encoded, int[] index) {
        long value = 0;
        int shift = 0;
        int chunk;
        do {
            chunk = encoded.charAt(index[0]++) - 63;
            value |= (long) (chunk & 0x1f) << shift;
            shift += 5;
        } while (chunk >= 0x20);
        return (value & 1) != 0 ? ~(value >> 1) : value >> 1;
    }

    public static String encode(List<LatLng> path) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (LatLng point : path) {
            long lat = Math.round(point.latitude * 1e5);
            long lng = Math.round(point.longitude * 1e5);
            writeValue(lat - lastLat, out);
            writeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void writeValue(long delta, StringBuilder out) {
        long value = delta < 0 ? ~(delta << 1) : delta << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    /** Whether {@code point} lies within {@code tolerance} metres of the path, its segments taken as great circles. */
    public static boolean isLocationOnPath(LatLng point, List<LatLng> polyline, boolean geodesic, double tolerance) {
        // The geodesic flag is ignored; the library treats false as straight Mercator segments,
        // while this stub always uses great circles.
        double maxAngle = tolerance / SphericalUtil.EARTH_RADIUS;
        for (int i = 0; i < polyline.size(); i++) {
            LatLng start = polyline.get(i);
            LatLng end = i + 1 < polyline.size() ? polyline.get(i + 1) : start;
            if (greatCircleAngle(point, start, end) <= maxAngle) return true;
        }
        return false;
    }

    private static double greatCircleAngle(LatLng p, LatLng start, LatLng end) {
        double toPoint = SphericalUtil.angleBetween(start, p);
        double length = SphericalUtil.angleBetween(start, end);
        if (length == 0) return toPoint;
        double turn = toRadians(SphericalUtil.computeHeading(start, p) - SphericalUtil.computeHeading(start, end));
        if (cos(turn) <= 0) return toPoint;
        double crossTrack = asin(sin(toPoint) * sin(turn));
        double alongTrack = acos(Math.max(-1.0, Math.min(1.0, cos(toPoint) / cos(crossTrack))));
        return alongTrack > length ? SphericalUtil.angleBetween(end, p) : abs(crossTrack);
    }
}
