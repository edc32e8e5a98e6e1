/*
 * Binds the coupon_card layout, whose MaterialCardView root holds an arrow image, two text views
 * and a linear container, all exposed as final fields. Both inflate overloads end in bind. bind
 * finds each child by id and throws if one is absent, so a returned binding always has every field
 * set.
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

public final class CouponCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView arrowRightCoupon;

  @NonNull
  public final MaterialCardView couponCard;

  @NonNull
  public final AppCompatTextView couponDiscountText;

  @NonNull
  public final AppCompatTextView couponValidText;

  @NonNull
  public final LinearLayoutCompat couponsLineOne;

  private CouponCardBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView arrowRightCoupon, @NonNull MaterialCardView couponCard,
      @NonNull AppCompatTextView couponDiscountText, @NonNull AppCompatTextView couponValidText,
      @NonNull LinearLayoutCompat couponsLineOne) {
    this.rootView = rootView;
    this.arrowRightCoupon = arrowRightCoupon;
    this.couponCard = couponCard;
    this.couponDiscountText = couponDiscountText;
    this.couponValidText = couponValidText;
    this.couponsLineOne = couponsLineOne;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no layout params; they are assigned when
    // a caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false gives the card layout params from the parent
    // while still returning the card rather than the parent; attachToParent true needs a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.coupon_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.arrowRightCoupon;
      AppCompatImageView arrowRightCoupon = ViewBindings.findChildViewById(rootView, id);
      if (arrowRightCoupon == null) {
        break missingId;
      }

      // The card is the root itself, so it is cast instead of searched for: couponCard and
      // getRoot() are the same object, and a root of another class fails here with
      // ClassCastException.
      MaterialCardView couponCard = (MaterialCardView) rootView;

      id = R.id.couponDiscountText;
      AppCompatTextView couponDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscountText == null) {
        break missingId;
      }

      id = R.id.couponValidText;
      AppCompatTextView couponValidText = ViewBindings.findChildViewById(rootView, id);
      if (couponValidText == null) {
        break missingId;
      }

      id = R.id.couponsLineOne;
      LinearLayoutCompat couponsLineOne = ViewBindings.findChildViewById(rootView, id);
      if (couponsLineOne == null) {
        break missingId;
      }

      return new CouponCardBinding((MaterialCardView) rootView, arrowRightCoupon, couponCard,
          couponDiscountText, couponValidText, couponsLineOne);
    }
    // Reached only through a break, with id still holding the failed lookup, so the message names
    // the first missing view in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
