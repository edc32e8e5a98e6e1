/*
 * Callbacks a sign-up screen implements to toggle loading, report general and per-field errors,
 * fill birth date, address and city, offer city suggestions, open photo, country and date pickers,
 * and finish or leave the flow.
 */
package com.galnodor.ui.account.singup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.List;

public interface SignUpView
{
    void showLoading();
    void hideLoading();
    void showErrorMessage(int message);
    void showFieldError(@NonNull String field, int error);
    void setBirthDate(@Nullable Date date, @Nullable String birthDate);
    void showEmailError(@NonNull String email);
    void showAddress(@NonNull String neighborhood, @NonNull String address);
    void setCity(@Nullable String city);
    void showCities(@NonNull List<String> cities);
    void showPhotoPicker();
    void showCountryPicker();
    void showDatePicker();
    void hideKeyboard();
    void onSignUpSuccess();
    void navigateBack();
    void showNameError(@NonNull String name);
}
