/*
 * Wraps an inflated dialog layout whose root is a MaterialCardView and exposes seven of its child
 * views as typed, non-null fields. Both inflate overloads end in bind, and callers holding an
 * already inflated view can call bind directly. bind looks up every child by id and builds the
 * instance through the private constructor. The fields never change afterwards, and a missing
 * child makes bind throw instead of returning a partly filled binding.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class InfoDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView negativeButton;

  @NonNull
  public final TextView primaryButtonText;

  @NonNull
  public final TextView secondaryButtonText;

  @NonNull
  public final AppCompatImageView positiveButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private InfoDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView negativeButton, @NonNull TextView primaryButtonText,
      @NonNull TextView secondaryButtonText, @NonNull AppCompatImageView positiveButton,
      @NonNull TextView descriptionText, @NonNull LottieAnimationView lottieAnimation,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.primaryButtonText = primaryButtonText;
    this.secondaryButtonText = secondaryButtonText;
    this.positiveButton = positiveButton;
    this.descriptionText = descriptionText;
    this.lottieAnimation = lottieAnimation;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent still supplies layout params,
    // but LayoutInflater then returns the inflated view itself instead of the parent, and bind
    // needs that view.
    View root = inflater.inflate(2131624094, parent, false);
    // A true flag requires a non-null parent; with a null parent the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order, and the first null breaks out with id still holding that
    // view's id. For example, if only primary_button_text is absent, the break happens at the
    // second check and the exception names that id, never a later one.
    missingId: {
      id = R.id.negative_button;
      AppCompatImageView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.primary_button_text;
      TextView primaryButtonText = ViewBindings.findChildViewById(rootView, id);
      if (primaryButtonText == null) {
        break missingId;
      }

      id = R.id.secondary_button_text;
      TextView secondaryButtonText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButtonText == null) {
        break missingId;
      }

      id = R.id.positive_button;
      AppCompatImageView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.lottie_animation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a MaterialCardView, even
      // when every child was found.
      return new InfoDialogBinding((MaterialCardView) rootView, negativeButton, primaryButtonText,
          secondaryButtonText, positiveButton, descriptionText, lottieAnimation, titleText);
    }
    // getResourceName yields a name of the form package:id/entry, so the message shows a readable
    // resource name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
