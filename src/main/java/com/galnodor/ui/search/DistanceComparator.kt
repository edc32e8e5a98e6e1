/*
 * Orders place predictions by ascending distanceMeters; compareValues puts predictions with a null
 * distance before all others.
 */
package com.galnodor.ui.search

import com.google.android.libraries.places.api.model.AutocompletePrediction

class DistanceComparator : Comparator<AutocompletePrediction> {
    override fun compare(p0: AutocompletePrediction, p1: AutocompletePrediction): Int {
        return compareValues(p0.distanceMeters, p1.distanceMeters)
    }
}
