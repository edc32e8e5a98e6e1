// Stand-in for the Places SDK: a place's details; the stand-in knows only locations.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    private final LatLng latLng;

    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public enum Field {
        LOCATION
    }

    public enum Type {
        ESTABLISHMENT,
        GEOCODE
    }
}
