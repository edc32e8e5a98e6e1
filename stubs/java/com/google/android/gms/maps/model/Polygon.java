// Stand-in for play-services-maps: a polygon on the stand-in map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Polygon {
    private final Collection<Object> map;

    public Polygon(Collection<Object> map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
