package com.galnodor.ui.retrospective;

import annotations.NonNull2;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Retrospective screen callbacks showing photos as Uris or a video by URL.
 */
public interface RetrospectiveView
{
    void hideLoading();
    void showMessage(@NonNull2 String message, @NonNull2 String text);
    void showEmptyState();
    void showPhotos(@NonNull2 ArrayList<Uri> photos);
    void showVideo(@NonNull2 String url);
}
