/*
 * Callbacks a password recovery screen implements: show the email, loading, invalid-email and
 * int-coded errors, clear fields, success, a resend option, a seconds timer, and going back.
 */
package com.galnodor.ui.passwordrecovery;

import androidx.annotation.NonNull;

public interface PasswordRecoveryView
{
    void showEmail(@NonNull String email);
    void showLoading();
    void hideLoading();
    void showInvalidEmail();
    void showErrorMessage(int errorMessage);
    void showError(int errorMessage);
    void showCodeError(int errorMessage);
    void clearFields();
    void showSuccess();
    void showResendCode();
    void showTimer(int seconds);
    void onBack();
}
