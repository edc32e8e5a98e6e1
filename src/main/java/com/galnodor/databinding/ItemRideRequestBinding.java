/*
 * Holds references to the twelve child views of a card layout whose root is a MaterialCardView.
 * The inflate overloads build the tree and pass its root to bind; bind looks up each child by id
 * in a fixed order and builds an instance only when all are present, otherwise it throws with the
 * first missing id. Each inflate or bind call creates a separate instance, so every inflated card
 * gets its own binding.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.galnodor.R;

/**
 * All fields are final and public, so callers read the views directly; only the root goes through
 * getRoot.
 */
public final class ItemRideRequestBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatButton acceptButton;

  @NonNull
  public final AppCompatImageView circle;

  @NonNull
  public final AppCompatTextView distanceAndDistance;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatImageView photo;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final AppCompatTextView rating;

  @NonNull
  public final AppCompatButton refuseButton;

  @NonNull
  public final AppCompatTextView rideCounter;

  @NonNull
  public final LinearProgressIndicator timer;

  @NonNull
  public final AppCompatTextView vehicleModel;

  @NonNull
  public final AppCompatTextView vehiclePlate;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ItemRideRequestBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatButton acceptButton, @NonNull AppCompatImageView circle,
      @NonNull AppCompatTextView distanceAndDistance, @NonNull AppCompatTextView name,
      @NonNull AppCompatImageView photo, @NonNull AppCompatTextView price,
      @NonNull AppCompatTextView rating, @NonNull AppCompatButton refuseButton,
      @NonNull AppCompatTextView rideCounter, @NonNull LinearProgressIndicator timer,
      @NonNull AppCompatTextView vehicleModel, @NonNull AppCompatTextView vehiclePlate) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.circle = circle;
    this.distanceAndDistance = distanceAndDistance;
    this.name = name;
    this.photo = photo;
    this.price = price;
    this.rating = rating;
    this.refuseButton = refuseButton;
    this.rideCounter = rideCounter;
    this.timer = timer;
    this.vehicleModel = vehicleModel;
    this.vehiclePlate = vehiclePlate;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRideRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not create layout params for the card from the layout
    // file, so the caller's container decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRideRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the returned root is the card itself; parent,
    // if given, only supplies layout params. When attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(2131624081, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRideRequestBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the view that was not found.
    int id;
    // Each break skips the constructor and falls through to the throw after the block.
    missingId: {
      id = R.id.accept_button;
      AppCompatButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.circle;
      AppCompatImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.distance_and_distance;
      AppCompatTextView distanceAndDistance = ViewBindings.findChildViewById(rootView, id);
      if (distanceAndDistance == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.photo;
      AppCompatImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatTextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.refuse_button;
      AppCompatButton refuseButton = ViewBindings.findChildViewById(rootView, id);
      if (refuseButton == null) {
        break missingId;
      }

      id = R.id.ride_counter;
      AppCompatTextView rideCounter = ViewBindings.findChildViewById(rootView, id);
      if (rideCounter == null) {
        break missingId;
      }

      id = R.id.timer;
      // If the view under this id is not a LinearProgressIndicator, the assignment throws
      // ClassCastException instead of reaching the missing-view path.
      LinearProgressIndicator timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.vehicle_model;
      AppCompatTextView vehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleModel == null) {
        break missingId;
      }

      id = R.id.vehicle_plate;
      AppCompatTextView vehiclePlate = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePlate == null) {
        break missingId;
      }

      // The cast requires the root to be a MaterialCardView; a different root type throws
      // ClassCastException.
      return new ItemRideRequestBinding((MaterialCardView) rootView, acceptButton, circle,
          distanceAndDistance, name, photo, price, rating, refuseButton, rideCounter, timer,
          vehicleModel, vehiclePlate);
    }
    // For example, if only refuse_button is missing, the seven ids before it are found, id is left
    // at R.id.refuse_button, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
