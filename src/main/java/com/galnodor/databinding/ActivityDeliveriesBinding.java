/*
 * Holds the views of the delivery form once it is inflated: the constructor looks up each one by
 * its layout id and keeps it in a final field, so a field is null when the layout lacks that id
 * despite @NonNull. Resource ids are written as com.galnodor.R throughout because the field named
 * R would hide a bare R inside this class, and R.id would then be read off a View.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Views of the delivery form; the fields keep the short names the screen reads them by, while the
 * layout's ids name them in full.
 */
public final class ActivityDeliveriesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton Q;

  /**
   * Typed View rather than a button, so a caller that needs button methods must cast.
   */
  @NonNull
  public final View R;

  @NonNull
  public final MaterialCardView S;

  @NonNull
  public final MaterialCardView T;

  @NonNull
  public final ImageView X;

  @NonNull
  public final ImageView Y;

  /**
   * These four rows are typed View, so only View methods reach them without a cast.
   */
  @NonNull
  public final View b0;

  @NonNull
  public final View c0;

  @NonNull
  public final View e0;

  @NonNull
  public final View f0;

  @NonNull
  public final TextView g0;

  @NonNull
  public final TextView h0;

  @NonNull
  public final TextView i0;

  @NonNull
  public final TextView j0;

  @NonNull
  public final TextView k0;

  @NonNull
  public final TextView l0;

  @NonNull
  public final TextView m0;

  @NonNull
  public final TextView n0;

  @NonNull
  public final TextView o0;

  @NonNull
  public final TextView p0;

  @NonNull
  public final TextView q0;

  @NonNull
  public final TextView r0;

  /**
   * Sender-side ids go to S, X, e0, k0, o0 and p0, and receiver-side ids to T, Y, b0, i0, j0 and
   * q0; the pairing is set by id, not by field order.
   */
  private ActivityDeliveriesBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.Q = rootView.findViewById(com.galnodor.R.id.backButton);
    this.R = rootView.findViewById(com.galnodor.R.id.confirmButton);
    this.S = rootView.findViewById(com.galnodor.R.id.senderCard);
    this.T = rootView.findViewById(com.galnodor.R.id.receiverCard);
    this.X = rootView.findViewById(com.galnodor.R.id.senderIcon);
    this.Y = rootView.findViewById(com.galnodor.R.id.receiverIcon);
    this.b0 = rootView.findViewById(com.galnodor.R.id.receiverContactRow);
    this.c0 = rootView.findViewById(com.galnodor.R.id.whatToLeaveRow);
    this.e0 = rootView.findViewById(com.galnodor.R.id.senderContactRow);
    this.f0 = rootView.findViewById(com.galnodor.R.id.whatToGetRow);
    this.g0 = rootView.findViewById(com.galnodor.R.id.destinationText);
    this.h0 = rootView.findViewById(com.galnodor.R.id.whatToLeaveText);
    this.i0 = rootView.findViewById(com.galnodor.R.id.receiverNameText);
    this.j0 = rootView.findViewById(com.galnodor.R.id.receiverPhoneText);
    this.k0 = rootView.findViewById(com.galnodor.R.id.senderLabel);
    this.l0 = rootView.findViewById(com.galnodor.R.id.cardTitle);
    this.m0 = rootView.findViewById(com.galnodor.R.id.originText);
    this.n0 = rootView.findViewById(com.galnodor.R.id.whatToGetText);
    this.o0 = rootView.findViewById(com.galnodor.R.id.senderNameText);
    this.p0 = rootView.findViewById(com.galnodor.R.id.senderPhoneText);
    this.q0 = rootView.findViewById(com.galnodor.R.id.receiverLabel);
    this.r0 = rootView.findViewById(com.galnodor.R.id.confirmLabel);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeliveriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent drops the layout params of the layout's root element, and nothing
    // is attached; a caller that adds the root to a container supplies its own.
    return new ActivityDeliveriesBinding(inflater.inflate(com.galnodor.R.layout.activity_deliveries, null, false));
  }
}
