package com.galnodor.ui.account.signin;

import annotations.NonNull2;
import annotations.Nullable2;

import androidx.annotation.StringRes;

import com.galnodor.models.CountryConfig;

/**
 * Sign-in screen callbacks; the message methods take string resource ids, as marked by StringRes.
 */
public interface SignInView
{
    void showLoading();
    void hideLoading();
    void showError();
    void showCodeError(int errorCode);
    void showEmailError(@NonNull2 String email);
    void showPasswordError();
    void showForgotPassword();
    void hideKeyboard();
    void showWarningMessage(@StringRes int message);
    void showInfoMessage(@StringRes int message);
    void showErrorMessage(@StringRes int message);
    void navigateHome();
    void onSignInSuccess(@NonNull2 CountryConfig countryConfig);
    void openSignUpView(@Nullable2 String name, @Nullable2 String email);
     /**
      * Static helper that applies default arguments to openSignUpView from a bitmask.
      */
     final class SignInViewDefaults{
         /**
          * A non-null handler always throws, so callers must pass null.
          */
         public static void openSignUpView(SignInView signInView, String name, String email, int defaultsMask, Object handler) {
             if (handler != null) {
                 throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openSignUpView");
             }
             // Mask bit 1 replaces name with null and bit 2 replaces email with null, so a mask of
             // 3 opens sign-up with both null.
             signInView.openSignUpView((defaultsMask & 1) != 0 ? null : name, (defaultsMask & 2) != 0 ? null : email);
         }
     }
}
