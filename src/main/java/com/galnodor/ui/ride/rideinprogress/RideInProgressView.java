package com.galnodor.ui.ride.rideinprogress;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnodor.models.Waypoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Ride-in-progress screen callbacks: the driver's position and route, the boarding countdown and
 * the cancel hand-off.
 */
public interface RideInProgressView
{
    void showPolyline(boolean draw, @Nullable ArrayList<LatLng> routes, @Nullable String distanceText,
                      @Nullable String durationText, @Nullable Integer distanceToDestination,
                      @Nullable Integer secondsToDestination);
    void showWaypoints(@NonNull List<Waypoint> waypoints);
    void onDriverLocationUpdate(double driverLat, double driverLng, double driverRotation);
    void startMarkerAnimation();
    void stopMarkerAnimation();
    void showBoardingCountdown(long timeTolerance);
    void showBoardingTimeLimit();
    void playAlertSound();
    void navigateToCancelRide(@NonNull String rideId);
    void onErrorShown();
    void stopRideService();
}
