/*
 * Inflates the receipt dialog layout and binds five required children, with every lookup checked.
 * Both inflate overloads end in bind, which also works on a tree inflated elsewhere; it needs all
 * five ids present and a LinearLayoutCompat root, so a binding never holds a null view.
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

import com.galnodor.R;

public final class ReceiptDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView amount;

  @NonNull
  public final AppCompatTextView cardDetails;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView qrCode;

  @NonNull
  public final AppCompatTextView title;

  private ReceiptDialogBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView amount,
      @NonNull AppCompatTextView cardDetails, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatImageView qrCode, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.cardDetails = cardDetails;
    this.closeButton = closeButton;
    this.qrCode = qrCode;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; the root is added below only when
    // asked, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.receipt_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptDialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the view that was not found.
    int id;
    // The first missing view leaves the labelled block early and falls through to the throw; full
    // success returns inside it. Lookups run amount, card_details, close_button, qr_code, title,
    // so with qr_code and title both absent the message names qr_code.
    missingId: {
      id = R.id.amount;
      // findChildViewById searches the root's descendants, not the root itself.
      AppCompatTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.card_details;
      AppCompatTextView cardDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardDetails == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.qr_code;
      AppCompatImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast is reached only after every child is found, so a wrong root type surfaces as
      // ClassCastException rather than the missing-id error.
      return new ReceiptDialogBinding((LinearLayoutCompat) rootView, amount, cardDetails, closeButton,
          qrCode, title);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
