/*
 * Holds typed references to the views of a recent-place row: an icon inside a card, plus name and
 * address texts, under a LinearLayoutCompat root. Both inflate methods end in bind, which looks up
 * the four children in order. bind throws a NullPointerException naming the first missing child,
 * so a returned binding has every field set.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class RecentPlaceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialCardView iconContainer;

  @NonNull
  public final AppCompatImageView recentPlaceIcon;

  @NonNull
  public final AppCompatTextView addressText;

  @NonNull
  public final AppCompatTextView nameText;

  private RecentPlaceItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialCardView iconContainer, @NonNull AppCompatImageView iconRecentPlace,
      @NonNull AppCompatTextView placeAddress, @NonNull AppCompatTextView placeName) {
    this.rootView = rootView;
    this.iconContainer = iconContainer;
    this.recentPlaceIcon = iconRecentPlace;
    this.addressText = placeAddress;
    this.nameText = placeName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentPlaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container-supplied layout parameters and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentPlaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here and attached by hand below, so it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(2131624089, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentPlaceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_container;
      MaterialCardView iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      // Numeric IDs follow the same pattern as named ones: the value is stored in id before the
      // lookup so the failure message can still name it.
      id = 2131427954;
      AppCompatImageView recentPlaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (recentPlaceIcon == null) {
        break missingId;
      }

      // The view found here goes into the constructor's address slot and ends up as addressText,
      // while the next one becomes nameText. Both are AppCompatTextView, so swapping them in the
      // call would compile but swap the two texts.
      id = 2131428331;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131428353;
      AppCompatTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat fails this cast with ClassCastException rather
      // than the missing-view exception.
      return new RecentPlaceItemBinding((LinearLayoutCompat) rootView, iconContainer,
          recentPlaceIcon, textView2, textView6);
    }
    // Reached only after a break, with id still naming the failed lookup; getResourceName turns it
    // into the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
