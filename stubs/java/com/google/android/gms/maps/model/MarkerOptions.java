// Stand-in for play-services-maps: how a marker is made. Snippet, icon, anchor, flatness and dragging only
// affect drawing and touch, which the stand-in map has not, so they are not kept.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    /**
     * May stay null here; a real map requires a position.
     */
    LatLng position;
    String title;
    float rotation;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
