// Stand-in for play-services-location: the location requests whose settings are to be checked (the stand-in
// settings always satisfy them, so they are not kept).
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
