// Stand-in for play-services-maps: a gap of the given length in a stroke pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    /**
     * The length is not kept, unlike the library's Gap.
     */
    public Gap(float length) {
    }
}
