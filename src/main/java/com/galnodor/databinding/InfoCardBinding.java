/*
 * Binds the info_card layout, whose root is a MaterialCardView, to six typed child views: a
 * button, an image, a Lottie animation view and three text views. inflate builds the tree and
 * calls bind. bind looks each id up in turn, throws with the resource name of the first one
 * missing, and otherwise constructs the binding. The fields are fixed once built, so a holder of
 * the binding can reuse the views without further lookups.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class InfoCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final AppCompatButton btnSee;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView imageClose;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private InfoCardBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatButton btnSee,
      @NonNull AppCompatTextView description, @NonNull AppCompatImageView imageClose,
      @NonNull LottieAnimationView lottieAnimation, @NonNull AppCompatTextView subTitle,
      @NonNull AppCompatTextView title) {
    this.root = rootView;
    this.btnSee = btnSee;
    this.description = description;
    this.imageClose = imageClose;
    this.lottieAnimation = lottieAnimation;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static InfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching is done by hand below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.info_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first null lookup ends this block with id still set to that view's id; views after it
    // are not searched.
    missingId: {
      id = R.id.btnSee;
      AppCompatButton btnSee = ViewBindings.findChildViewById(rootView, id);
      if (btnSee == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image_close;
      AppCompatImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.lottie_animation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.sub_title;
      AppCompatTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting rootView to MaterialCardView throws ClassCastException if bind is given a root of
      // another type.
      return new InfoCardBinding((MaterialCardView) rootView, btnSee, description, imageClose,
          lottieAnimation, subTitle, title);
    }
    // The message carries the resource entry name, so a missing image_close is reported by that
    // name instead of its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
