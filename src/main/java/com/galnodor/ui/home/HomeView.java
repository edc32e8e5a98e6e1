package com.galnodor.ui.home;

import annotations.NonNull2;
import annotations.Nullable2;

import com.galnodor.models.Ad;
import com.galnodor.models.RecentPlace;
import com.galnodor.models.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen callbacks covering current trip, recent places, offers, chat badge, address, price
 * range and ride status.
 */
public interface HomeView
{
    void showCurrentTrip(@Nullable2 UserProfile userProfile);
    void showLoading();
    void hideProgress();
    void showRides(@NonNull2 List<RecentPlace> recentPlaces);
    //region {Banner Cursel}
    void showOffer(@NonNull2 Ad ad);
    /**
     * Takes an ArrayList of ads, unlike the single-ad showOffer.
     */
    void showOffers(@NonNull2 ArrayList<Ad> ads);
    void hideOffers();
    void clearOffers();
    //endregion

    //region{ chat }
    void showBadge(int messages);
    //endregion

    void showAddress(@Nullable2 String result, @Nullable2 String locality);
    void showPriceRange(@NonNull2 String firstPrice, @NonNull2 String secondPrice);
    /**
     * The first argument is text and the second an int drawable; the title and subtitle follow.
     */
    void showRideStatus(
            @NonNull2 String addDestination,
            int progressDrawable,
            @NonNull2 String title,
            @NonNull2 String subtitle);
    void showLocationUnavailable();
}
