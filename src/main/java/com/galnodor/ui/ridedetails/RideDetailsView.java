package com.galnodor.ui.ridedetails;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnodor.core.mvp.ValueCallback;
import com.galnodor.models.Driver;
import com.galnodor.models.ReportReason;
import com.galnodor.models.Ride;
import com.galnodor.ui.ridehelp.web.RideHelpPresenter;
import com.parse.ParseGeoPoint;

/**
 * Ride details callbacks: the ride, its route and markers, and the help, rating and block actions.
 */
public interface RideDetailsView extends ValueCallback
{
    void bindRide(@NonNull Ride ride, @Nullable Driver driver, boolean isDriverBlackListEnabled);
    void showRidePolyline(@NonNull String polyline);
    void showRideMarkers(@Nullable ParseGeoPoint pickup, @Nullable ParseGeoPoint dropoff,
                         @Nullable String pickupTitle, @Nullable String dropoffTitle);
    void showRatingScreen();
    void openRideHelpCenter(@NonNull RideHelpPresenter.RideInfo rideInfo);
    void openRideHelpWeb(@NonNull RideHelpPresenter.RideInfo rideInfo, @NonNull ReportReason help);
    void showDriverBlockedText();
    void showBlockDriverSuccess();
    void showMessageLoadError();
    void hideLoading();
}
