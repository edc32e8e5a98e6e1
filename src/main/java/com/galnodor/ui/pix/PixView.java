/*
 * Callbacks for a Pix screen: success, an identified payment amount, an int value, loading, and
 * key registration.
 */
package com.galnodor.ui.pix;

import androidx.annotation.NonNull;

public interface PixView
{
    void showSuccess();
    void showPaymentAmount(@NonNull String id, double amount);
    void onValue(int value);
    void showLoading();
    void showPixKeyRegistered();
}
