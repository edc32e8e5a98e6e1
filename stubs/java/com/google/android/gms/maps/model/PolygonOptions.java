// Stand-in for play-services-maps: how a polygon is made. Its outline only affects drawing, which the stand-in
// map has not, so nothing is kept.
package com.google.android.gms.maps.model;

public final class PolygonOptions {
    public PolygonOptions add(LatLng point) {
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        return this;
    }
}
