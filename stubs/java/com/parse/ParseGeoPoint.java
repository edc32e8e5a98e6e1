// Stand-in for com.parse.ParseGeoPoint: a latitude/longitude pair with great-circle distances.
package com.parse;

public class ParseGeoPoint {
    private final double latitude;
    private final double longitude;

    /**
     * No range check in this stub; Parse rejects latitudes outside -90..90 and longitudes outside
     * -180..180.
     */
    public ParseGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double distanceInKilometersTo(ParseGeoPoint point) {
        double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(point.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2), sinLng = Math.sin(Math.toRadians(point.longitude - longitude) / 2);
        double a = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        return 2 * Math.asin(Math.sqrt(Math.min(1.0, a))) * 6371.0;
    }
}
