/*
 * Callbacks a coupons screen implements for loading, empty and refresh states, messages, the
 * coupon list with an optional code, coupon details, and a dialog whose class is passed as a
 * Kotlin KClass.
 */
package com.galnodor.ui.coupons;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnodor.models.Promotion;
import com.galnodor.utils.dialogs.AppDialog;

import java.util.List;

import kotlin.reflect.KClass;

public interface CouponsView
{
    void showLoading();
    void hideLoading();
    void showEmptyState();
    void showMessage(int message);
    void showCoupons(@Nullable List<Promotion> couponsList, @Nullable String code);
    void setRefreshing(boolean refreshing);
    void showDialog(int description, int dialog, @NonNull KClass<? extends AppDialog> dialogClass);
    void showCouponDetails(@NonNull Promotion couponPromo, @NonNull String dialogCode);
}
