// Stand-in for play-services-maps: a marker on the stand-in map, kept as state (position, rotation, info window).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Object> map;
    /**
     * Fixed at creation; the library's Marker also lets the title be read and changed.
     */
    private final String title;
    private LatLng position;
    private float rotation;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Collection<Object> map) {
        this.map = map;
        title = options.title;
        position = options.position;
        rotation = options.rotation;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setAnchor(float u, float v) {
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    /** As on a real map, a marker without a title has no info window. */
    public void showInfoWindow() {
        infoWindowShown = title != null && map.contains(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown && map.contains(this);
    }

    public void remove() {
        map.remove(this);
    }
}
