// Stand-in for the Places SDK: a search rectangle between two corners.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class RectangularBounds {
    private final LatLng southwest;
    private final LatLng northeast;

    private RectangularBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        return new RectangularBounds(southwest, northeast);
    }

    public LatLng getSouthwest() {
        return southwest;
    }

    public LatLng getNortheast() {
        return northeast;
    }

    public boolean contains(LatLng point) {
        boolean inLat = southwest.latitude <= point.latitude && point.latitude <= northeast.latitude;
        boolean wraps = southwest.longitude > northeast.longitude;
        boolean inLng = wraps ? point.longitude >= southwest.longitude || point.longitude <= northeast.longitude
                : southwest.longitude <= point.longitude && point.longitude <= northeast.longitude;
        return inLat && inLng;
    }
}
