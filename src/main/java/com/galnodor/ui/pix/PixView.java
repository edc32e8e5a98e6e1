package com.galnodor.ui.pix;

import annotations.NonNull2;

/**
 * Pix payment screen callbacks.
 */
public interface PixView
{
    void showSuccess();
    void showPaymentAmount(@NonNull2 String id, double amount);
    void onValue(int value);
    void hideLoading();
    void showPixKeyRegistered();
}
