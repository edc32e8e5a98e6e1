package com.galnodor.ui.ridehelp.web;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * Web help form callbacks: the form opened with the session and ride data, or a message.
 */
public interface RideHelpWebView
{
    void showMessage(@StringRes int message);
    void hideProgress();
    void sendRideInfo(@NonNull String token, @NonNull String rideId, @NonNull RideHelpPresenter.RideInfo info);
}
