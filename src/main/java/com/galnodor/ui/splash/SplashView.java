package com.galnodor.ui.splash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.parse.ParseObject;

/** Splash callbacks: the session check's outcome, the config's Facebook keys and the load failure. */
public interface SplashView
{
    void onUpdateRequired();
    void onLoginRequired();
    /**
     * Null session is allowed; onLoginRequired and onUpdateRequired are the other outcomes.
     */
    void onSessionChecked(@Nullable ParseObject session);
    void logOutFacebook();
    void storeApiKeys(@NonNull String apiKey, @NonNull String clientToken);
}
