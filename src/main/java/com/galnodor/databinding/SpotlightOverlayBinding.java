/*
 * Wraps an inflated overlay layout whose root is a RelativeLayout and exposes four child views
 * plus the root again as the content field. Both inflate overloads end in bind, which can also be
 * called directly. bind looks up the two buttons and two texts by id, takes content from the root
 * without a lookup, and either returns a complete binding or throws naming the first missing id.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class SpotlightOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton closeSpotlightButton;

  @NonNull
  public final AppCompatButton closeTargetButton;

  /**
   * Always the same object as rootView. ViewBindings.findChildViewById searches only the root's
   * children, so bind takes the root directly instead of looking it up.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private SpotlightOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton closeSpotlightButton, @NonNull AppCompatButton closeTargetButton,
      @NonNull RelativeLayout content, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeSpotlightButton = closeSpotlightButton;
    this.closeTargetButton = closeTargetButton;
    this.content = content;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpotlightOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpotlightOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated view rather than the parent;
    // attaching, if asked for, happens on the next lines.
    View root = inflater.inflate(2131624092, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpotlightOverlayBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Checks run in order, and the first missing child ends the block with id still holding its
    // id, so only that one is reported.
    missingId: {
      id = R.id.close_spotlight_button;
      AppCompatButton closeSpotlightButton = ViewBindings.findChildViewById(rootView, id);
      if (closeSpotlightButton == null) {
        break missingId;
      }

      id = R.id.close_target_button;
      AppCompatButton closeTargetButton = ViewBindings.findChildViewById(rootView, id);
      if (closeTargetButton == null) {
        break missingId;
      }

      // The content container is the root view itself.
      RelativeLayout content = (RelativeLayout) rootView;

      // Taking content from the root cannot fail. The next failure possible is here, and id is set
      // to subtitle_text before it.
      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is cast twice, once for the root field and once through content; a root that is
      // not a RelativeLayout throws ClassCastException.
      return new SpotlightOverlayBinding((RelativeLayout) rootView, closeSpotlightButton,
          closeTargetButton, content, subtitleText, titleText);
    }
    // Resolves the stored id to its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
