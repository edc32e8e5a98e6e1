/*
 * Holds direct references to the views of one card layout so callers avoid repeated lookups. Both
 * inflate overloads lead into bind, which looks up each child by ID and either returns a fully
 * filled instance or throws. The card view at the root is also exposed as couponCard.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class AddressCardBinding implements ViewBinding {
  /**
   * Root of the inflated layout; the same object is also held in couponCard.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView address;

  @NonNull
  public final MaterialCardView couponCard;

  @NonNull
  public final AppCompatImageView icPlace;

  private AddressCardBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatTextView address,
      @NonNull MaterialCardView couponCard, @NonNull AppCompatImageView icPlace) {
    this.rootView = rootView;
    this.address = address;
    this.couponCard = couponCard;
    this.icPlace = icPlace;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can take layout params from it. Attaching happens
    // below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(2131624079, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // A break out of this block skips the return and reaches the exception, with id still holding
    // the ID whose lookup failed.
    missingId: {
      id = 2131427430;
      AppCompatTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      // The root itself is the card, so there is no lookup or null check here.
      MaterialCardView couponCard = (MaterialCardView) rootView;

      id = 2131427937;
      AppCompatImageView icPlace = ViewBindings.findChildViewById(rootView, id);
      if (icPlace == null) {
        break missingId;
      }

      return new AddressCardBinding((MaterialCardView) rootView, address, couponCard, icPlace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
