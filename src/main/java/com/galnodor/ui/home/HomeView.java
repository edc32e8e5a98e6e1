/*
 * Callbacks a home screen implements: the current trip from a nullable profile, loading, recent
 * rides, an offer banner that shows one or many ads or is hidden or cleared, a chat badge count,
 * address, price range, ride status, and location-unavailable or empty states.
 */
package com.galnodor.ui.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnodor.models.Ad;
import com.galnodor.models.RecentPlace;
import com.galnodor.models.UserProfile;

import java.util.ArrayList;
import java.util.List;

public interface HomeView
{
    void showCurrentTrip(@Nullable UserProfile userProfile);
    void showLoading();
    void hideProgress();
    void showRides(@NonNull List<RecentPlace> recentPlaces);
    //region {Banner Cursel}
    void showOffer(@NonNull Ad ad);
    void showOffers(@NonNull ArrayList<Ad> ads);
    void hideOffers();
    void clearOffers();
    //endregion

    //region{ chat }
    void showBadge(int messages);
    //endregion

    void showAddress(@Nullable String result, @Nullable String locality);
    void showPriceRange(@NonNull String firstPrice, @NonNull String secondPrice);
    void showRideStatus(
            @NonNull String addDestination,
            int progressDrawable,
            @NonNull String title,
            @NonNull String subtitle);
    void showLocationUnavailable();
    void showEmptyState();
}
