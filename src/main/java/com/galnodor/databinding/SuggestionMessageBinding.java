/*
 * Binds a one-child layout: a MaterialCardView root holding a single AppCompatTextView,
 * suggestionMessageTextView. inflate creates the tree, attaching it to the parent only when asked.
 * bind returns a binding once that text view is found, or throws naming its ID.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class SuggestionMessageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView suggestionMessageTextView;

  private SuggestionMessageBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView suggestionMessageTextView) {
    this.rootView = rootView;
    this.suggestionMessageTextView = suggestionMessageTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so attachToParent is false and no addView happens.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the card root itself; parent only supplies layout parameters.
    View root = inflater.inflate(2131624019, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionMessageBinding bind(@NonNull View rootView) {
    // Looks up the required child view and breaks out if it is missing.
    int id;
    missingId: {
      id = R.id.suggestionMessageTextView;
      AppCompatTextView suggestionMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionMessageTextView == null) {
        break missingId;
      }

      // The root must be a MaterialCardView for this cast; the text view is searched only below
      // it.
      return new SuggestionMessageBinding((MaterialCardView) rootView, suggestionMessageTextView);
    }
    // With one lookup, id here is always R.id.suggestionMessageTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
