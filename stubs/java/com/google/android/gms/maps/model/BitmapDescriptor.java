// Stand-in for play-services-maps: a marker image. Nothing is drawn, so it keeps no pixels.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
