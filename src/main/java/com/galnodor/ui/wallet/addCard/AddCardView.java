/*
 * Opens a web page from a session token and client id, reports load errors, or leaves.
 */
package com.galnodor.ui.wallet.addCard;

import androidx.annotation.NonNull;

/**
 * Card registration page callbacks.
 */
public interface AddCardView
{
    void showWebView(@NonNull String sessionToken, @NonNull String clientId);
    void showLoadError();
    void onBack();
}
