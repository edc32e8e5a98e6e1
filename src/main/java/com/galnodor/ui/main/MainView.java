/*
 * Callbacks the main map screen implements across the ride flow: dialogs, alerts and notices,
 * price, status, driver name, ETA and fare, map visibility, location, destination, route and
 * progress, trip summary, chat and badge, applied coupons, and no-city, invalid-user or
 * forced-update states. A nested helper emulates default arguments for setupConfigView.
 */
package com.galnodor.ui.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.location.Address;

import com.galnodor.models.MenuConfig;
import com.galnodor.models.Place2;
import com.galnodor.models.Promotion;
import com.galnodor.models.UserProfile;

import java.util.ArrayList;

public interface MainView
{
    void showRetry();
    void dismissDialogs();
    void showAlert(@NonNull String message, @NonNull String title);
    void showNoDrivers();
    void showPrice(double price);
    void showStatus(@NonNull String status);
    void showDriverName(@NonNull String name);
    void showEta(@NonNull String eta);
    void showMenu(@Nullable ArrayList<MainPresenter.DriverMarker> driverMarkers);
    void showFare(@NonNull String amount, @Nullable String icon);
    void hideRating();
    void showTitle(@NonNull String title);
    void showProgress();
    void setMapVisible(boolean visible);
    void showToast(@NonNull String message);
    void showLocation(@Nullable Double latitude, @Nullable Double longitude, @Nullable String cityName, @NonNull Address address);
    void hideLoading();
    void showLoading();
    void showDestination(@Nullable Place2 place);
    void setupConfigView(boolean showLocation, boolean showPrice, boolean showDriverInfo);
    void clearMap();
    void clearRoute();
    void setMapEnabled(boolean enabled);
    void setProgress(int minutes, int totalSeconds);
    void hideCancel();
    void showNotice(@NonNull String text, @Nullable String title);
    void showCurrentLocation();
    void showTripSummary(@Nullable UserProfile profile, @NonNull MenuConfig menu);
    void showBadgeCount(int messageCount);

    void showChat();
    void hideChat();

    //region { coupon }
    void showCouponApplied(@NonNull Promotion promo, @NonNull String couponCode);
    //endregion

    void onMapReady2();

    void showNoCityFound();
    void showInvalidUser();
    void showForceUpdate(@NonNull String packageName, @NonNull String force);

    //region {default}

     final class MainViewDefaults{
         /**
          * Emulates default arguments for setupConfigView; a non-null handler marks a super call
          * and is rejected with UnsupportedOperationException before delegating.
          */
         public static void setupConfigView(MainView mainView, boolean showLocation, boolean showPrice, boolean showDriverInfo, int defaultsMask, Object handler) {
             if (handler != null) {
                 throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setupConfigView");
             }
             // Bit 2 forces showPrice to false and bit 4 forces showDriverInfo to false, while
             // showLocation has no default and always passes through, so mask 6 with true, true,
             // true calls setupConfigView(true, false, false).
             mainView.setupConfigView(showLocation, (defaultsMask & 2) != 0 ? false : showPrice, (defaultsMask & 4) != 0 ? false : showDriverInfo);
         }
     }
    //endregion
}
