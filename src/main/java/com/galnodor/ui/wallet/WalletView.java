/*
 * Callbacks of the wallet screen. They cover the card list, the payment method choice and its fee
 * and coupon labels, the credit balance, errors, loading and dialogs, and a final close that
 * reports whether anything changed.
 */
package com.galnodor.ui.wallet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnodor.models.PaymentCard;
import com.parse.ParseObject;

import java.util.List;

/**
 * Wallet screen callbacks.
 */
public interface WalletView
{
    void finishWithResult(boolean changed);
    void showCards(@NonNull List<PaymentCard> cards);
    void updatePaymentLabels(@NonNull List<ParseObject> fees, @Nullable String remainingCoupon);
    void selectPaymentMethod(@NonNull String method);
    void showError(int message);
    void showPaymentCredits(boolean checked);
    void showBalance(double balance, double minCredits);
    void onCardSaveError();
    void hideLoading();
    void showBalanceToast(double balance);
    void onPaymentMethodChanged(@NonNull String methodCurrent, boolean disabled);
    void showAlertDialog(int title, int body, int param);
    void showInfoDialog();
}
