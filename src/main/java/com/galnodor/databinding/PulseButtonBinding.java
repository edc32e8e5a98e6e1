/*
 * Binds a layout whose ConstraintLayout root holds an image button and two image views,
 * pulseBackgroundOne and pulseBackgroundTwo. inflate builds the tree, and bind checks the three
 * child IDs in order. bind returns a binding only when all three are present and otherwise throws
 * with the name of the first missing ID.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class PulseButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton button;

  /**
   * The two background image views are separate fields; both must exist in the layout, as bind
   * fails on either.
   */
  @NonNull
  public final AppCompatImageView pulseBackgroundOne;

  @NonNull
  public final AppCompatImageView pulseBackgroundTwo;

  private PulseButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton button, @NonNull AppCompatImageView pulseBackgroundOne,
      @NonNull AppCompatImageView pulseBackgroundTwo) {
    this.rootView = rootView;
    this.button = button;
    this.pulseBackgroundOne = pulseBackgroundOne;
    this.pulseBackgroundTwo = pulseBackgroundTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PulseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PulseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; parent, if given, is used only for layout parameters until
    // the addView below.
    View root = inflater.inflate(2131624211, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PulseButtonBinding bind(@NonNull View rootView) {
    // Looks up each required child view and breaks out on the first missing one.
    int id;
    missingId: {
      id = R.id.button;
      AppCompatImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.pulseBackgroundOne;
      AppCompatImageView pulseBackgroundOne = ViewBindings.findChildViewById(rootView, id);
      if (pulseBackgroundOne == null) {
        break missingId;
      }

      id = R.id.pulseBackgroundTwo;
      AppCompatImageView pulseBackgroundTwo = ViewBindings.findChildViewById(rootView, id);
      if (pulseBackgroundTwo == null) {
        break missingId;
      }

      // Only reached when all three lookups returned views; the cast needs the root to be a
      // ConstraintLayout.
      return new PulseButtonBinding((ConstraintLayout) rootView, button, pulseBackgroundOne,
          pulseBackgroundTwo);
    }
    // Reached only through break, with id left at the failed lookup, e.g. R.id.pulseBackgroundTwo
    // when the button and first background were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
