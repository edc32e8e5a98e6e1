/*
 * Binds the ride history screen, which has a toolbar, a card for the last ride with a skeleton
 * placeholder, a map fragment container, a date and hour row, a list of previous rides, alert
 * texts and a connection error area. inflate builds the layout from its resource and passes the
 * root to bind. bind looks up nineteen children by id in a fixed order and uses the root itself as
 * the container view. It wraps them all in one binding, or throws a NullPointerException naming
 * the first id that was not found.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

/**
 * The twenty public view fields are final and set only by the private constructor, so views never
 * change after bind.
 */
public final class RideHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton backPress;

  @NonNull
  public final LottieAnimationView connectionErrorAnimation;

  @NonNull
  public final LinearLayoutCompat connectionErrorContainer;

  /**
   * The same object as the root; bind casts the root to fill it instead of looking it up.
   */
  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final LinearLayoutCompat dateLayout;

  @NonNull
  public final AppCompatTextView hour;

  @NonNull
  public final MaterialCardView lastRideCardView;

  @NonNull
  public final SkeletonLayout lastRideSkeleton;

  @NonNull
  public final FrameLayout mapLayout;

  @NonNull
  public final AppCompatTextView noPreviousRaceAlert;

  @NonNull
  public final AppCompatTextView noRaceAlert;

  @NonNull
  public final LinearLayoutCompat pageToolbar;

  @NonNull
  public final AppCompatTextView previousRidesText;

  /**
   * Only the container view is held here; the map fragment inside it must be found through a
   * fragment manager.
   */
  @NonNull
  public final FragmentContainerView raceMap;

  @NonNull
  public final RecyclerView rideRecyclerView;

  @NonNull
  public final AppCompatTextView rideStatus;

  @NonNull
  public final AppCompatTextView serviceText;

  @NonNull
  public final AppCompatTextView textAddress;

  /**
   * ViewFlipper shows one child at a time.
   */
  @NonNull
  public final ViewFlipper viewStatus;

  private RideHistoryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton backPress,
      @NonNull LottieAnimationView connectionErrorAnimation,
      @NonNull LinearLayoutCompat connectionErrorContainer,
      @NonNull LinearLayoutCompat container, @NonNull AppCompatTextView date,
      @NonNull LinearLayoutCompat dateLayout, @NonNull AppCompatTextView hour,
      @NonNull MaterialCardView lastRideCardView, @NonNull SkeletonLayout lastRideSkeleton,
      @NonNull FrameLayout mapLayout, @NonNull AppCompatTextView noPreviousRaceAlert,
      @NonNull AppCompatTextView noRaceAlert, @NonNull LinearLayoutCompat pageToolbar,
      @NonNull AppCompatTextView previousRidesText, @NonNull FragmentContainerView raceMap,
      @NonNull RecyclerView rideRecyclerView, @NonNull AppCompatTextView rideStatus,
      @NonNull AppCompatTextView serviceText, @NonNull AppCompatTextView textAddress,
      @NonNull ViewFlipper viewStatus) {
    this.rootView = rootView;
    this.backPress = backPress;
    this.connectionErrorAnimation = connectionErrorAnimation;
    this.connectionErrorContainer = connectionErrorContainer;
    this.container = container;
    this.date = date;
    this.dateLayout = dateLayout;
    this.hour = hour;
    this.lastRideCardView = lastRideCardView;
    this.lastRideSkeleton = lastRideSkeleton;
    this.mapLayout = mapLayout;
    this.noPreviousRaceAlert = noPreviousRaceAlert;
    this.noRaceAlert = noRaceAlert;
    this.pageToolbar = pageToolbar;
    this.previousRidesText = previousRidesText;
    this.raceMap = raceMap;
    this.rideRecyclerView = rideRecyclerView;
    this.rideStatus = rideStatus;
    this.serviceText = serviceText;
    this.textAddress = textAddress;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RideHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root its layout params, and attaching is done by hand below. parent
    // must not be null when attachToParent is true.
    View root = inflater.inflate(2131623994, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideHistoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The first failed lookup breaks here with id still set to that view, so only the earliest
    // missing view in this order is reported.
    missingId: {
      id = R.id.backPress;
      AppCompatImageButton backPress = ViewBindings.findChildViewById(rootView, id);
      if (backPress == null) {
        break missingId;
      }

      id = R.id.connectionErrorAnimation;
      LottieAnimationView connectionErrorAnimation = ViewBindings.findChildViewById(rootView, id);
      if (connectionErrorAnimation == null) {
        break missingId;
      }

      id = R.id.connectionErrorContainer;
      LinearLayoutCompat connectionErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectionErrorContainer == null) {
        break missingId;
      }

      // The container is not looked up, so it can never trigger the missing-id path. A root that
      // is not a LinearLayoutCompat throws ClassCastException here instead.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;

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

      id = R.id.lastRideCardView;
      MaterialCardView lastRideCardView = ViewBindings.findChildViewById(rootView, id);
      if (lastRideCardView == null) {
        break missingId;
      }

      id = R.id.lastRideSkeleton;
      SkeletonLayout lastRideSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (lastRideSkeleton == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      FrameLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.noPreviousRaceAlert;
      AppCompatTextView noPreviousRaceAlert = ViewBindings.findChildViewById(rootView, id);
      if (noPreviousRaceAlert == null) {
        break missingId;
      }

      id = R.id.noRaceAlert;
      AppCompatTextView noRaceAlert = ViewBindings.findChildViewById(rootView, id);
      if (noRaceAlert == null) {
        break missingId;
      }

      id = R.id.pageToolbar;
      LinearLayoutCompat pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      id = R.id.previousRidesText;
      AppCompatTextView previousRidesText = ViewBindings.findChildViewById(rootView, id);
      if (previousRidesText == null) {
        break missingId;
      }

      id = R.id.raceMap;
      FragmentContainerView raceMap = ViewBindings.findChildViewById(rootView, id);
      if (raceMap == null) {
        break missingId;
      }

      id = R.id.rideRecyclerView;
      RecyclerView rideRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rideRecyclerView == null) {
        break missingId;
      }

      id = R.id.rideStatus;
      AppCompatTextView rideStatus = ViewBindings.findChildViewById(rootView, id);
      if (rideStatus == null) {
        break missingId;
      }

      id = R.id.serviceText;
      AppCompatTextView serviceText = ViewBindings.findChildViewById(rootView, id);
      if (serviceText == null) {
        break missingId;
      }

      id = R.id.textAddress;
      AppCompatTextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.viewStatus;
      ViewFlipper viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as container.
      return new RideHistoryBinding((LinearLayoutCompat) rootView, backPress,
          connectionErrorAnimation, connectionErrorContainer, container, date, dateLayout, hour,
          lastRideCardView, lastRideSkeleton, mapLayout, noPreviousRaceAlert, noRaceAlert,
          pageToolbar, previousRidesText, raceMap, rideRecyclerView, rideStatus, serviceText,
          textAddress, viewStatus);
    }
    // Turns the failing id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
