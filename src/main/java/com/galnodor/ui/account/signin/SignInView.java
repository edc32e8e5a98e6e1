/*
 * Callbacks a sign-in screen implements for account, phone, password and CPF errors, toasts and
 * dialogs, country-config loading, and navigation after login or to sign-up. A nested helper fills
 * sign-up defaults from a bitmask.
 */
package com.galnodor.ui.account.signin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.annotation.StringRes;

import com.galnodor.models.CountryConfig;

public interface SignInView
{
    void showInvalidAccountDialog();
    void showNotRegistered();
    void showEmailLogin();
    void showToast(int errorCode);
    void showPhoneError(@NonNull String email);
    void onLoginSuccess();
    void reapplyCountryConfig();
    void showNewAccountPrompt();
    void showPasswordError(@StringRes int message);
    void showCpfError(@StringRes int message);
    void showPasswordFieldError(@StringRes int message);
    void showConnectionError();
    void onCountryConfigLoaded(@NonNull CountryConfig countryConfig);
    void onSignUpNavigate(@Nullable String name, @Nullable String email);
     /**
      * Static helper that applies default arguments to onSignUpNavigate from a bitmask.
      */
     final class SignInViewDefaults{
         /**
          * A non-null handler marks a super call, which this helper rejects by throwing
          * UnsupportedOperationException before any delegation.
          */
         public static void onSignUpNavigate(SignInView signInView, String name, String email, int defaultsMask, Object handler) {
             if (handler != null) {
                 throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSignUpNavigate");
             }
             // Bit 1 nulls name and bit 2 nulls email, so mask 3 calls onSignUpNavigate(null,
             // null) and mask 0 passes both through.
             signInView.onSignUpNavigate((defaultsMask & 1) != 0 ? null : name, (defaultsMask & 2) != 0 ? null : email);
         }
     }
}
