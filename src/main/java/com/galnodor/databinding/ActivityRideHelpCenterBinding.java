/*
 * Holds direct references to the views of one inflated screen layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind, or a caller passes an existing tree straight to bind. bind resolves every required child
 * by resource id and only then calls the private constructor, so a constructed instance always has
 * the root and all eighteen child fields set. If any child is absent, bind throws instead of
 * returning a partial binding.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; every field is final,
 * so the references never change after construction.
 */
public final class ActivityRideHelpCenterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addressCircle;

  @NonNull
  public final AppCompatTextView appCompatTextView5;

  @NonNull
  public final AppCompatImageButton backPress;

  @NonNull
  public final AppCompatImageView destinationCircle;

  @NonNull
  public final AppCompatTextView destinyAddressText;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View dividerAddress;

  @NonNull
  public final ConstraintLayout fastButtonContainer;

  @NonNull
  public final LinearLayoutCompat involvedInAnAccidentButton;

  @NonNull
  public final LinearLayoutCompat lostItemsButton;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final AppCompatTextView moreHelpLabel;

  @NonNull
  public final AppCompatTextView originAddressText;

  /**
   * Nothing here sets an adapter or layout manager, so the owning screen must supply both before
   * any rows appear.
   */
  @NonNull
  public final RecyclerView questionsList;

  @NonNull
  public final LinearLayoutCompat revisionOfValuesOrRatesButton;

  @NonNull
  public final AppCompatTextView rideDate;

  @NonNull
  public final LinearLayoutCompat rideInfoLayout;

  @NonNull
  public final AppCompatTextView rideStatusInfo;

  @NonNull
  public final LinearLayoutCompat somethingDifferentHappenedButton;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null; the references are stored as given.
   */
  private ActivityRideHelpCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addressCircle, @NonNull AppCompatTextView appCompatTextView5,
      @NonNull AppCompatImageButton backPress, @NonNull AppCompatImageView destinationCircle,
      @NonNull AppCompatTextView destinyAddressText, @NonNull View dividerAddress,
      @NonNull ConstraintLayout fastButtonContainer,
      @NonNull LinearLayoutCompat involvedInAnAccidentButton,
      @NonNull LinearLayoutCompat lostItemsButton, @NonNull MaterialCardView materialCardView,
      @NonNull AppCompatTextView moreHelpLabel, @NonNull AppCompatTextView originAddressText,
      @NonNull RecyclerView questionsList,
      @NonNull LinearLayoutCompat revisionOfValuesOrRatesButton,
      @NonNull AppCompatTextView rideDate, @NonNull LinearLayoutCompat rideInfoLayout,
      @NonNull AppCompatTextView rideStatusInfo,
      @NonNull LinearLayoutCompat somethingDifferentHappenedButton) {
    this.rootView = rootView;
    this.addressCircle = addressCircle;
    this.appCompatTextView5 = appCompatTextView5;
    this.backPress = backPress;
    this.destinationCircle = destinationCircle;
    this.destinyAddressText = destinyAddressText;
    this.dividerAddress = dividerAddress;
    this.fastButtonContainer = fastButtonContainer;
    this.involvedInAnAccidentButton = involvedInAnAccidentButton;
    this.lostItemsButton = lostItemsButton;
    this.materialCardView = materialCardView;
    this.moreHelpLabel = moreHelpLabel;
    this.originAddressText = originAddressText;
    this.questionsList = questionsList;
    this.revisionOfValuesOrRatesButton = revisionOfValuesOrRatesButton;
    this.rideDate = rideDate;
    this.rideInfoLayout = rideInfoLayout;
    this.rideStatusInfo = rideStatusInfo;
    this.somethingDifferentHappenedButton = somethingDifferentHappenedButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRideHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the returned root has no parent and LayoutInflater creates no
    // layout params for it from a parent; the caller must attach it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRideHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the inflater returns the new root itself
    // rather than parent, while parent, if given, still supplies layout params; attaching is done
    // by hand below, so bind always receives the layout's own root.
    View root = inflater.inflate(2131623992, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRideHelpCenterBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the view that was not found.
    int id;
    // Each break skips the constructor call and falls through to the throw after the block, so
    // only a complete set of views reaches the return.
    missingId: {
      id = R.id.address_circle;
      // findChildViewById searches the views below rootView, not rootView itself; the result is
      // cast to the declared type on assignment, so a view of another class under this id throws
      // ClassCastException here rather than taking the missing-view path.
      AppCompatImageView addressCircle = ViewBindings.findChildViewById(rootView, id);
      if (addressCircle == null) {
        break missingId;
      }

      id = R.id.appCompatTextView5;
      AppCompatTextView appCompatTextView5 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView5 == null) {
        break missingId;
      }

      id = R.id.back_press;
      AppCompatImageButton backPress = ViewBindings.findChildViewById(rootView, id);
      if (backPress == null) {
        break missingId;
      }

      id = R.id.destination_circle;
      AppCompatImageView destinationCircle = ViewBindings.findChildViewById(rootView, id);
      if (destinationCircle == null) {
        break missingId;
      }

      id = R.id.destiny_address_text;
      AppCompatTextView destinyAddressText = ViewBindings.findChildViewById(rootView, id);
      if (destinyAddressText == null) {
        break missingId;
      }

      id = R.id.divider_address;
      View dividerAddress = ViewBindings.findChildViewById(rootView, id);
      if (dividerAddress == null) {
        break missingId;
      }

      id = R.id.fast_button_container;
      ConstraintLayout fastButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (fastButtonContainer == null) {
        break missingId;
      }

      id = R.id.involved_in_an_accident_button;
      LinearLayoutCompat involvedInAnAccidentButton = ViewBindings.findChildViewById(rootView, id);
      if (involvedInAnAccidentButton == null) {
        break missingId;
      }

      id = R.id.lost_items_button;
      LinearLayoutCompat lostItemsButton = ViewBindings.findChildViewById(rootView, id);
      if (lostItemsButton == null) {
        break missingId;
      }

      id = R.id.material_card_view;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.more_help_label;
      AppCompatTextView moreHelpLabel = ViewBindings.findChildViewById(rootView, id);
      if (moreHelpLabel == null) {
        break missingId;
      }

      id = R.id.origin_address_text;
      AppCompatTextView originAddressText = ViewBindings.findChildViewById(rootView, id);
      if (originAddressText == null) {
        break missingId;
      }

      id = R.id.questions_list;
      RecyclerView questionsList = ViewBindings.findChildViewById(rootView, id);
      if (questionsList == null) {
        break missingId;
      }

      id = R.id.revision_of_values_or_rates_button;
      LinearLayoutCompat revisionOfValuesOrRatesButton = ViewBindings.findChildViewById(rootView, id);
      if (revisionOfValuesOrRatesButton == null) {
        break missingId;
      }

      id = R.id.ride_date;
      AppCompatTextView rideDate = ViewBindings.findChildViewById(rootView, id);
      if (rideDate == null) {
        break missingId;
      }

      id = R.id.ride_info_layout;
      LinearLayoutCompat rideInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (rideInfoLayout == null) {
        break missingId;
      }

      id = R.id.ride_status_info;
      AppCompatTextView rideStatusInfo = ViewBindings.findChildViewById(rootView, id);
      if (rideStatusInfo == null) {
        break missingId;
      }

      id = R.id.something_different_happened_button;
      LinearLayoutCompat somethingDifferentHappenedButton = ViewBindings.findChildViewById(rootView, id);
      if (somethingDifferentHappenedButton == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new ActivityRideHelpCenterBinding((ConstraintLayout) rootView, addressCircle,
          appCompatTextView5, backPress, destinationCircle, destinyAddressText, dividerAddress,
          fastButtonContainer, involvedInAnAccidentButton, lostItemsButton, materialCardView,
          moreHelpLabel, originAddressText, questionsList, revisionOfValuesOrRatesButton, rideDate,
          rideInfoLayout, rideStatusInfo, somethingDifferentHappenedButton);
    }
    // Reached only after a break, with id still holding the first missing view in lookup order;
    // for example, if address_circle is found but appCompatTextView5 is not, the message names
    // appCompatTextView5 and none of the sixteen later ids are checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, keeping the @NonNull return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
