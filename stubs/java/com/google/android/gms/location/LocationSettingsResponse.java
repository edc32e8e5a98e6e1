// Stand-in for play-services-location: the answer to a settings check that passed.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
