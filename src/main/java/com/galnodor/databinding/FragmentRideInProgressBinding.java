/*
 * Inflates the ride-in-progress layout without a parent and stores its root and children as public
 * fields for the screen code to read. The private constructor runs each lookup once, and getRoot
 * hands back the root for the caller to place. Three lookups feed two fields each through chained
 * assignments. The root must be a CoordinatorLayout, since the constructor casts it before
 * anything else.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.galnodor.R;
import com.galnodor.ui.ride.rideinprogress.RideInProgressHeader;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/** The ride-in-progress screen; a view read under two names is one view. */
public final class FragmentRideInProgressBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  public final RideInProgressHeader header;
  public final View bottomSheet, buttonSecurity, buttonCenterMap, buttonSecondRaceAlert, driverCard,
      footerLayout, pinCodeContainer, chatButton, buttonChat, callButton, rideStatusButton;
  public final ViewFlipper viewFlipper;
  public final TextView statusMessage, textEtaNoticeBoard, textRideMessage, textPinDigit1,
      textPinDigit2, textPinDigit3, textPinDigit4, textTimeBoardingCounter, timerView,
      driverNameText, vehicleText, plateText, ratingText, ridesText, paymentText, priceText,
      rideCodeText, notesLabel, notesText;
  public final ImageView driverPhoto, imageDriverPhoto, markerIconView;
  public final CircularProgressIndicator loadingView;

  private FragmentRideInProgressBinding(@NonNull View root) {
    // A layout whose top element is not a CoordinatorLayout fails here with ClassCastException,
    // before any child is looked up.
    rootView = (CoordinatorLayout) root;
    // None of these lookups is checked, so an id missing from the layout leaves its field null.
    header = root.findViewById(R.id.header);
    bottomSheet = root.findViewById(R.id.bottomSheet);
    buttonSecurity = root.findViewById(R.id.buttonSecurity);
    buttonCenterMap = root.findViewById(R.id.buttonCenterMap);
    buttonSecondRaceAlert = root.findViewById(R.id.buttonSecondRaceAlert);
    driverCard = root.findViewById(R.id.driverCard);
    footerLayout = root.findViewById(R.id.footerLayout);
    pinCodeContainer = root.findViewById(R.id.pinCodeContainer);
    // The chained assignment stores one lookup in both fields, so a listener set through either
    // name lands on the same button.
    chatButton = buttonChat = root.findViewById(R.id.chatButton);
    callButton = root.findViewById(R.id.callButton);
    rideStatusButton = root.findViewById(R.id.rideStatusButton);
    viewFlipper = root.findViewById(R.id.viewFlipper);
    statusMessage = root.findViewById(R.id.statusMessage);
    textEtaNoticeBoard = root.findViewById(R.id.textEtaNoticeBoard);
    textRideMessage = root.findViewById(R.id.textRideMessage);
    textPinDigit1 = root.findViewById(R.id.textPinDigit1);
    textPinDigit2 = root.findViewById(R.id.textPinDigit2);
    textPinDigit3 = root.findViewById(R.id.textPinDigit3);
    textPinDigit4 = root.findViewById(R.id.textPinDigit4);
    // textTimeBoardingCounter and timerView hold this one TextView; text written through one shows
    // through the other.
    textTimeBoardingCounter = timerView = root.findViewById(R.id.textTimeBoardingCounter);
    driverNameText = root.findViewById(R.id.driverNameText);
    vehicleText = root.findViewById(R.id.vehicleText);
    plateText = root.findViewById(R.id.plateText);
    ratingText = root.findViewById(R.id.ratingText);
    ridesText = root.findViewById(R.id.ridesText);
    paymentText = root.findViewById(R.id.paymentText);
    priceText = root.findViewById(R.id.priceText);
    rideCodeText = root.findViewById(R.id.rideCodeText);
    notesLabel = root.findViewById(R.id.notesLabel);
    notesText = root.findViewById(R.id.notesText);
    // driverPhoto and imageDriverPhoto hold the view found under R.id.driverPhoto; no separate id
    // is looked up for the second name.
    driverPhoto = imageDriverPhoto = root.findViewById(R.id.driverPhoto);
    markerIconView = root.findViewById(R.id.markerIconView);
    loadingView = root.findViewById(R.id.loadingView);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRideInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached; the
    // caller adds getRoot() where it belongs.
    return new FragmentRideInProgressBinding(inflater.inflate(R.layout.fragment_ride_in_progress, null, false));
  }
}
