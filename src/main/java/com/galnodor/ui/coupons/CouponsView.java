package com.galnodor.ui.coupons;

import annotations.NonNull2;
import annotations.Nullable2;

import com.galnodor.models.Promotion;
import com.galnodor.utils.dialogs.AppDialog;

import java.util.List;

import kotlin.reflect.KClass;

/**
 * Coupons screen callbacks; the coupon list and code may both be null.
 */
public interface CouponsView
{
    void showLoading();
    void hideLoading();
    void showMessage(int message);
    void showCoupons(@Nullable2 List<Promotion> couponsList, @Nullable2 String code);
    void setRefreshing(boolean refreshing);
    /**
     * The dialog class is passed as a Kotlin KClass bounded by AppDialog.
     */
    void showDialog(int description, int dialog, @NonNull2 KClass<? extends AppDialog> dialogClass);
    void showCouponDetails(@NonNull2 Promotion couponPromo, @NonNull2 String dialogCode);
}
