/*
 * Callbacks through which a profile screen shows loading, name and email errors, a photo or avatar
 * URL with placeholder, address and document data, and learns a save succeeded.
 */
package com.galnodor.ui.account.profile;

import androidx.annotation.NonNull;

public interface ProfileView
{
    void showLoading();
    void hideLoading();
    void showMessage(int message);
    void showNameError(@NonNull String error);
    void showEmailError(@NonNull String error);
    void showPhoto(@NonNull String photo);
    void showAvatarUrl(@NonNull String url, int placeholder);
    void showAddress(@NonNull ProfilePresenter.ConfigProfileView configProfileView);
    void showDocument(@NonNull ProfilePresenter.User document);
    void onSaveSuccess();
}
