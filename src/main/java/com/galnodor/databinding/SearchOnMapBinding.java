/*
 * Inflates the search-on-map overlay without a parent and holds its FrameLayout root with the back
 * and continue buttons, the address text and a circular progress indicator. The private
 * constructor casts the root and runs each lookup once, unchecked, so a missing id leaves its
 * field null.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galnodor.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class SearchOnMapBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final Button backButton;
  @NonNull public final Button continueButton;
  @NonNull public final TextView addressText;
  @NonNull public final CircularProgressIndicator loadingView;

  private SearchOnMapBinding(@NonNull View root) {
    rootView = (FrameLayout) root;
    backButton = root.findViewById(R.id.backButton);
    continueButton = root.findViewById(R.id.continueButton);
    addressText = root.findViewById(R.id.addressText);
    loadingView = root.findViewById(R.id.loadingView);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached; the caller adds getRoot() where needed.
    return new SearchOnMapBinding(inflater.inflate(R.layout.search_on_map, null, false));
  }
}
