/*
 * Searches for online drivers around the destination marker, or around the last known device
 * location when there is no marker. If neither is available, no search runs.
 */
package com.galnodor.ui.main

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.galnodor.core.LocationManager2
import kotlinx.coroutines.CoroutineScope

internal class CurrentPositionLambda(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var latLng = activity.destinationMarker?.position
        if (latLng == null) {
            val location: Location? = LocationManager2.getLastKnownLocation()
            if (location != null) {
                latLng = LatLng(location.latitude, location.longitude)
            }
        }
        latLng?.let { activity.presenter.searchDriversOnline(it) }
    }
}
