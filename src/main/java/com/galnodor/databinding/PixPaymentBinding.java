/*
 * Binds the views of the pix_payment layout to typed final fields. Both inflate methods end in
 * bind, which finds each required child by id in a fixed order and throws a NullPointerException
 * naming the first absent one. Only a complete set of views reaches the private constructor, and
 * getRoot returns the RelativeLayout that bind was given.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

/**
 * Every public field is set once by the constructor from views bind has already found, so none is
 * null once an instance exists.
 */
public final class PixPaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aboutPixPayment;

  @NonNull
  public final MaterialCardView btShare;

  @NonNull
  public final MaterialCardView cardView3;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView inputPixKey;

  @NonNull
  public final LinearLayout pageToolbar;

  @NonNull
  public final TextView paymentOk;

  @NonNull
  public final TextView ridePriceText;

  /**
   * Held as a ViewFlipper, so callers switch which child is shown through its flipper methods;
   * bind checks only that the view exists.
   */
  @NonNull
  public final ViewFlipper viewStatus;

  private PixPaymentBinding(@NonNull RelativeLayout rootView, @NonNull TextView aboutPixPayment,
      @NonNull MaterialCardView btShare, @NonNull MaterialCardView cardView3,
      @NonNull TextView copyButton, @NonNull TextView inputPixKey,
      @NonNull LinearLayout pageToolbar, @NonNull TextView paymentOk,
      @NonNull TextView ridePriceText, @NonNull ViewFlipper viewStatus) {
    this.rootView = rootView;
    this.aboutPixPayment = aboutPixPayment;
    this.btShare = btShare;
    this.cardView3 = cardView3;
    this.copyButton = copyButton;
    this.inputPixKey = inputPixKey;
    this.pageToolbar = pageToolbar;
    this.paymentOk = paymentOk;
    this.ridePriceText = ridePriceText;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PixPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since it is dereferenced to add the view;
   * if bind then throws, the view is already attached.
   */
  @NonNull
  public static PixPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; parent only contributes
    // layout params here.
    View root = inflater.inflate(R.layout.pix_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, but its cast runs only in the return statement, after all
   * lookups, so a missing id is reported before a wrong root type is detected.
   */
  @NonNull
  public static PixPaymentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Order matters for the error: with both copyButton and viewStatus absent, the search stops
      // at copyButton and the message names it.
      id = R.id.aboutPixPayment;
      TextView aboutPixPayment = ViewBindings.findChildViewById(rootView, id);
      if (aboutPixPayment == null) {
        break missingId;
      }

      id = R.id.btShare;
      MaterialCardView btShare = ViewBindings.findChildViewById(rootView, id);
      if (btShare == null) {
        break missingId;
      }

      id = R.id.cardView3;
      MaterialCardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.copyButton;
      TextView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.inputPixKey;
      TextView inputPixKey = ViewBindings.findChildViewById(rootView, id);
      if (inputPixKey == null) {
        break missingId;
      }

      id = R.id.pageToolbar;
      LinearLayout pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      id = R.id.paymentOk;
      TextView paymentOk = ViewBindings.findChildViewById(rootView, id);
      if (paymentOk == null) {
        break missingId;
      }

      id = R.id.ridePriceText;
      TextView ridePriceText = ViewBindings.findChildViewById(rootView, id);
      if (ridePriceText == null) {
        break missingId;
      }

      id = R.id.viewStatus;
      ViewFlipper viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new PixPaymentBinding((RelativeLayout) rootView, aboutPixPayment, btShare, cardView3,
          copyButton, inputPixKey, pageToolbar, paymentOk, ridePriceText, viewStatus);
    }
    // id still holds the last lookup attempted, which is the absent one, and getResourceName turns
    // it into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
