/*
 * Binds a ride summary layout to typed fields: a RelativeLayout root, two LinearLayoutCompat
 * containers, four text views, a service image and a MaterialCardView. Both inflate overloads
 * create the tree and call bind, which resolves the eight children by ID. Because
 * findChildViewById searches the whole subtree below the root, nested views are found as well as
 * the containers. The first ID not found stops the search and is named in the thrown
 * NullPointerException.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class RideSummaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Containers are exposed as fields too, and each must be present for bind to succeed.
   */
  @NonNull
  public final LinearLayoutCompat containerInfos;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final LinearLayoutCompat dateLayout;

  @NonNull
  public final AppCompatTextView hour;

  @NonNull
  public final AppCompatTextView rideStatus;

  @NonNull
  public final AppCompatImageView serviceImage;

  @NonNull
  public final MaterialCardView serviceImageCardView;

  @NonNull
  public final AppCompatTextView textAddress;

  private RideSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat containerInfos, @NonNull AppCompatTextView date,
      @NonNull LinearLayoutCompat dateLayout, @NonNull AppCompatTextView hour,
      @NonNull AppCompatTextView rideStatus, @NonNull AppCompatImageView serviceImage,
      @NonNull MaterialCardView serviceImageCardView, @NonNull AppCompatTextView textAddress) {
    this.rootView = rootView;
    this.containerInfos = containerInfos;
    this.date = date;
    this.dateLayout = dateLayout;
    this.hour = hour;
    this.rideStatus = rideStatus;
    this.serviceImage = serviceImage;
    this.serviceImageCardView = serviceImageCardView;
    this.textAddress = textAddress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated RelativeLayout root rather than the parent because attachToRoot is
    // false; parent contributes layout parameters only.
    View root = inflater.inflate(2131624212, parent, false);
    // attachToParent true with a null parent fails inside addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required child view and breaks out on the first missing one.
    int id;
    missingId: {
      // Checked first, so if every child is absent, containerInfos is the ID reported.
      id = R.id.containerInfos;
      LinearLayoutCompat containerInfos = ViewBindings.findChildViewById(rootView, id);
      if (containerInfos == null) {
        break missingId;
      }

      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      LinearLayoutCompat dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.hour;
      AppCompatTextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.rideStatus;
      AppCompatTextView rideStatus = ViewBindings.findChildViewById(rootView, id);
      if (rideStatus == null) {
        break missingId;
      }

      id = R.id.serviceImage;
      AppCompatImageView serviceImage = ViewBindings.findChildViewById(rootView, id);
      if (serviceImage == null) {
        break missingId;
      }

      id = R.id.serviceImageCardView;
      // Looked up as a child like the rest, unlike CardInfoBinding, where the card is the root
      // itself.
      MaterialCardView serviceImageCardView = ViewBindings.findChildViewById(rootView, id);
      if (serviceImageCardView == null) {
        break missingId;
      }

      id = R.id.textAddress;
      AppCompatTextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      // The cast to RelativeLayout fails with ClassCastException if the root is any other view
      // type.
      return new RideSummaryBinding((RelativeLayout) rootView, containerInfos, date, dateLayout,
          hour, rideStatus, serviceImage, serviceImageCardView, textAddress);
    }
    // e.g. if date was found but dateLayout was not, id is R.id.dateLayout and its full resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
