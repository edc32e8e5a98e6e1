package com.galnodor.ui.ride.rating;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galnodor.models.Achievement;
import com.galnodor.models.Driver;
import com.galnodor.models.Ride;

import java.util.List;

/**
 * Rating screen callbacks: the ride and its achievements, the outcome of the rating.
 */
public interface RatingView
{
    void showRideDetails(@NonNull Ride ride, @NonNull Driver driver);
    void showAchievements(@NonNull List<Achievement> achievements);
    void showCashback(double cashback);
    void openPixPayment(double ridePrice, @NonNull String pixKey);
    void showBlockedDriverInfo(@Nullable @StringRes Integer messageRes);
    void showMessage(@StringRes int messageRes);
    void showRetryDialog();
    void requestReview();
    void closeRating();
}
