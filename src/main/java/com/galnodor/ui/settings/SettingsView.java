package com.galnodor.ui.settings;

import androidx.annotation.NonNull;

/** Settings screen callbacks: the optional rows, the legal links and the logout outcome. */
public interface SettingsView
{
    void hideConfirmationCode();
    void onLogoutDone();
    void showLogoutAlert();
    /**
     * Both links arrive together and neither may be null.
     */
    void showLegalLinks(@NonNull String privacy, @NonNull String terms);
}
