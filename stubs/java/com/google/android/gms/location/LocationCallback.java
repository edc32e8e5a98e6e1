// Stand-in for play-services-location: receives the fixes of a location request.
package com.google.android.gms.location;

/**
 * No onLocationAvailability here, unlike the library.
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
