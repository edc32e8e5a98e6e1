package com.galnodor.ui.main;

import annotations.NonNull2;
import annotations.Nullable2;

import android.location.Address;

import com.galnodor.models.MenuConfig;
import com.galnodor.models.Place2;
import com.galnodor.models.Promotion;
import com.galnodor.models.UserProfile;

import java.util.ArrayList;

/**
 * Main trip screen callbacks covering map, driver, fare, progress, chat and coupon display.
 */
public interface MainView
{
    void showRetry();
    void dismissDialogs();
    void showAlert(@NonNull2 String message, @NonNull2 String title);
    void showNoDrivers();
    void showPrice(double price);
    void showStatus(@NonNull2 String status);
    void showDriverName(@NonNull2 String name);
    void showEta(@NonNull2 String eta);
    void showMenu(@Nullable2 ArrayList<MainPresenter.DriverMarker> driverMarkers);
    void showFare(@NonNull2 String amount, @Nullable2 String icon);
    void hideRating();
    void showTitle(@NonNull2 String title);
    void showProgress();
    void setMapVisible(boolean visible);
    void showToast(@NonNull2 String message);
    /**
     * Coordinates and city may be null, but the Address must be non-null.
     */
    void showLocation(@Nullable2 Double latitude, @Nullable2 Double longitude, @Nullable2 String cityName, @NonNull2 Address address);
    void hideLoading();
    void showLoading();
    void showDestination(@Nullable2 Place2 place);
    void setupConfigView(boolean showLocation, boolean showPrice, boolean showDriverInfo);
    void clearMap();
    void clearRoute();
    void setMapEnabled(boolean enabled);
    /**
     * Minutes and total seconds are passed as separate ints.
     */
    void setProgress(int minutes, int totalSeconds);
    void hideCancel();
    void showNotice(@NonNull2 String text, @Nullable2 String title);
    void showCurrentLocation();
    void showTripSummary(@Nullable2 UserProfile profile, @NonNull2 MenuConfig menu);
    void showBadgeCount(int messageCount);

    void showChat();
    void hideChat();

    //region { coupon }
    void showCouponApplied(@NonNull2 Promotion promo, @NonNull2 String couponCode);
    //endregion

    void onMapReady2();

    //region {default}

     final class MainViewDefaults{
         /**
          * Applies default arguments from a bitmask; a non-null handler always throws.
          */
         public static void setupConfigView(MainView mainView, boolean showLocation, boolean showPrice, boolean showDriverInfo, int defaultsMask, Object handler) {
             if (handler != null) {
                 throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setupConfigView");
             }
             // showLocation has no default. Mask bit 2 forces showPrice to false and bit 4 forces
             // showDriverInfo to false, so a mask of 6 keeps only showLocation as given.
             mainView.setupConfigView(showLocation, (defaultsMask & 2) != 0 ? false : showPrice, (defaultsMask & 4) != 0 ? false : showDriverInfo);
         }
     }
    //endregion
}
