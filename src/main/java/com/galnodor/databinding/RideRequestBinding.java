/*
 * Binds a ride request layout to ten typed fields: accept and decline image buttons, a divider,
 * three image views, and the text views tvDate, tvDestinyAddress, tvOriginAddress and tvValue.
 * Both inflate overloads create the view tree detached and pass it to bind, attaching it to the
 * parent afterward only when asked. bind looks the children up by ID in field order and builds the
 * binding only after all ten are found. The first absent one ends the search with a
 * NullPointerException naming that ID.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class RideRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAccept;

  @NonNull
  public final ImageButton btnDecline;

  /**
   * Typed as plain View, so any view class with ID divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivDottedLine;

  @NonNull
  public final ImageView ivPlace;

  @NonNull
  public final ImageView ivTarget;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDestinyAddress;

  @NonNull
  public final TextView tvOriginAddress;

  @NonNull
  public final TextView tvValue;

  private RideRequestBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnAccept,
      @NonNull ImageButton btnDecline, @NonNull View divider, @NonNull ImageView ivDottedLine,
      @NonNull ImageView ivPlace, @NonNull ImageView ivTarget, @NonNull TextView tvDate,
      @NonNull TextView tvDestinyAddress, @NonNull TextView tvOriginAddress,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.divider = divider;
    this.ivDottedLine = ivDottedLine;
    this.ivPlace = ivPlace;
    this.ivTarget = ivTarget;
    this.tvDate = tvDate;
    this.tvDestinyAddress = tvDestinyAddress;
    this.tvOriginAddress = tvOriginAddress;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attaching, so the root gets no layout parameters
   * from a container.
   */
  @NonNull
  public static RideRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so inflate returns the new ConstraintLayout root rather than the parent;
    // attaching is a separate step below.
    View root = inflater.inflate(2131624214, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideRequestBinding bind(@NonNull View rootView) {
    // Looks up each required child view and breaks out on the first missing one.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are absent only the first of them,
      // starting with btnAccept, is reported.
      id = R.id.btnAccept;
      ImageButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      ImageButton btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivDottedLine;
      ImageView ivDottedLine = ViewBindings.findChildViewById(rootView, id);
      if (ivDottedLine == null) {
        break missingId;
      }

      id = R.id.ivPlace;
      ImageView ivPlace = ViewBindings.findChildViewById(rootView, id);
      if (ivPlace == null) {
        break missingId;
      }

      id = R.id.ivTarget;
      ImageView ivTarget = ViewBindings.findChildViewById(rootView, id);
      if (ivTarget == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDestinyAddress;
      TextView tvDestinyAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDestinyAddress == null) {
        break missingId;
      }

      id = R.id.tvOriginAddress;
      TextView tvOriginAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginAddress == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a root of another type throws
      // ClassCastException after all ten lookups succeed.
      return new RideRequestBinding((ConstraintLayout) rootView, btnAccept, btnDecline, divider,
          ivDottedLine, ivPlace, ivTarget, tvDate, tvDestinyAddress, tvOriginAddress, tvValue);
    }
    // id holds the failing lookup, e.g. R.id.tvOriginAddress when the first seven views were
    // found; getResourceName turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
