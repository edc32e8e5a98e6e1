// Stand-in for play-services-maps: a dash of the given length in a stroke pattern.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    /**
     * The length is not kept, unlike the library's Dash.
     */
    public Dash(float length) {
    }
}
