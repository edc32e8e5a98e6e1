package com.galnodor.ui.account.singup;

import annotations.NonNull2;
import annotations.Nullable2;

import java.util.Date;
import java.util.List;

/**
 * Sign-up screen callbacks; both birth date arguments and the city may be null.
 */
public interface SignUpView
{
    void showLoading();
    void hideLoading();
    void showErrorMessage(int message);
    /**
     * Marks the named field with an int error value.
     */
    void showFieldError(@NonNull2 String field, int error);
    void setBirthDate(@Nullable2 Date date, @Nullable2 String birthDate);
    void showEmailError(@NonNull2 String email);
    void showAddress(@NonNull2 String neighborhood, @NonNull2 String address);
    void setCity(@Nullable2 String city);
    void showCities(@NonNull2 List<String> cities);
    void showPhotoPicker();
    void showCountryPicker();
    void showDatePicker();
    void hideKeyboard();
    void onSignUpSuccess();
    void navigateBack();
    void showNameError(@NonNull2 String name);
}
