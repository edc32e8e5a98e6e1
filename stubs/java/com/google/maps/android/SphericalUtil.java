// Stand-in for android-maps-utils: great-circle geometry on a sphere of the Earth's mean radius (6371009 m).
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.min;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public final class SphericalUtil {
    static final double EARTH_RADIUS = 6371009.0;

    private SphericalUtil() {
    }

    /** Angular distance in radians (haversine). */
    static double angleBetween(LatLng a, LatLng b) {
        double dLat = toRadians(b.latitude - a.latitude);
        double dLng = toRadians(b.longitude - a.longitude);
        double h = sin(dLat / 2) * sin(dLat / 2)
                + cos(toRadians(a.latitude)) * cos(toRadians(b.latitude)) * sin(dLng / 2) * sin(dLng / 2);
        return 2 * asin(min(1.0, sqrt(h)));
    }

    /** Metres along the great circle. */
    public static double computeDistanceBetween(LatLng from, LatLng to) {
        return angleBetween(from, to) * EARTH_RADIUS;
    }

    /** Initial bearing from {@code from} to {@code to}, degrees clockwise from north in [-180, 180). */
    public static double computeHeading(LatLng from, LatLng to) {
        double lat1 = toRadians(from.latitude);
        double lat2 = toRadians(to.latitude);
        double dLng = toRadians(to.longitude - from.longitude);
        double heading = toDegrees(atan2(sin(dLng) * cos(lat2), cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLng)));
        return heading >= 180.0 ? heading - 360.0 : heading;
    }

    /** The point {@code distance} metres from {@code from} along the great circle leaving it at {@code heading} degrees. */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        double d = distance / EARTH_RADIUS;
        double theta = toRadians(heading);
        double lat1 = toRadians(from.latitude);
        double lng1 = toRadians(from.longitude);
        double lat2 = asin(sin(lat1) * cos(d) + cos(lat1) * sin(d) * cos(theta));
        double lng2 = lng1 + atan2(sin(theta) * sin(d) * cos(lat1), cos(d) - sin(lat1) * sin(lat2));
        return new LatLng(toDegrees(lat2), toDegrees(lng2));
    }
}
