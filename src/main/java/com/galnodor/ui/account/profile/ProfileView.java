package com.galnodor.ui.account.profile;

import annotations.NonNull2;

/**
 * Profile screen callbacks, including loading state, per-field errors, photo, avatar, address and
 * document display.
 */
public interface ProfileView
{
    void showLoading();
    void hideLoading();
    void showMessage(int message);
    void showNameError(@NonNull2 String error);
    void showEmailError(@NonNull2 String error);
    void showPhoto(@NonNull2 String photo);
    /**
     * Takes the avatar URL together with an int placeholder for the same call.
     */
    void showAvatarUrl(@NonNull2 String url, int placeholder);
    void showAddress(@NonNull2 ProfilePresenter.ConfigProfileView configProfileView);
    void showDocument(@NonNull2 ProfilePresenter.User document);
    void onSaveSuccess();
}
