/*
 * Callbacks for a retrospective screen: hide loading, a message with text, empty or load-failure
 * states, a list of photo URIs, and a video URL.
 */
package com.galnodor.ui.retrospective;

import androidx.annotation.NonNull;

import android.net.Uri;

import java.util.ArrayList;

public interface RetrospectiveView
{
    void hideLoading();
    void showMessage(@NonNull String message, @NonNull String text);
    void showEmptyState();
    void showLoadFailMessage();
    void showPhotos(@NonNull ArrayList<Uri> photos);
    void showVideo(@NonNull String url);
}
