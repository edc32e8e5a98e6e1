/*
 * Binds the ride_request layout, whose CoordinatorLayout root holds many typed child views that
 * are exposed here as final fields. Both inflate overloads end in bind. bind looks up each child
 * by its R.id constant in a fixed order and casts the root itself for requestRideContainer. It
 * then either builds the binding with every view present or throws an exception naming the first
 * id it could not find. The fields are set once in the private constructor, so a caller gets a
 * complete binding or an exception, never a partly filled one.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galnodor.R;

public final class RideRequestBinding2 implements ViewBinding {
  /**
   * Returned by getRoot; bind stores this same object in requestRideContainer as well.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Filled from the id ServicesLayout, whose capital first letter differs from this field's name;
   * the layout must keep that exact id for the lookup to succeed.
   */
  @NonNull
  public final LinearLayout servicesLayout;

  /**
   * Typed as plain View, like the three divider fields, so bind accepts any view class under this
   * id and the check can fail only when the id is absent.
   */
  @NonNull
  public final View addressDivider;

  /**
   * The layout's id here is appCompatImageView itself, so the field carries a class-like name;
   * linearLayoutCompat below is bound the same way.
   */
  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final FloatingActionButton backButton;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final TextView btnContinueTitle;

  @NonNull
  public final AppCompatImageButton btnSchedule;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final MaterialCardView cardCurrentLocationInfo;

  @NonNull
  public final LinearLayout cardServices;

  @NonNull
  public final AppCompatImageButton changePassenger;

  @NonNull
  public final LinearLayoutCompat continueButton;

  @NonNull
  public final LinearLayout continueLayout;

  @NonNull
  public final LinearLayoutCompat couponButton;

  @NonNull
  public final AppCompatTextView destinyAddress;

  @NonNull
  public final TextView distanceAndTimeText;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final TextView higherPrices;

  @NonNull
  public final SwitchMaterial inDriveAutoAccept;

  /**
   * Nothing in this binding sets an adapter on this list or on serviceList; whoever uses the
   * binding attaches one.
   */
  @NonNull
  public final RecyclerView inDriveProposals;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final ViewFlipper noticeBoard;

  @NonNull
  public final LinearLayoutCompat optionsContainer;

  @NonNull
  public final AppCompatTextView originAddress;

  @NonNull
  public final AppCompatImageView originMaker;

  @NonNull
  public final AppCompatTextView paymentInfo;

  @NonNull
  public final LinearLayout paymentInfoContainer;

  @NonNull
  public final AppCompatTextView paymentMethod;

  @NonNull
  public final ConstraintLayout paymentMethodContainer;

  @NonNull
  public final AppCompatImageView paymentMethodIcon;

  @NonNull
  public final AppCompatTextView paymentMethodLabel;

  @NonNull
  public final TextView priceMayChangeAlert;

  @NonNull
  public final LottieAnimationView requestLoading;

  @NonNull
  public final AppCompatButton requestRideButton;

  /**
   * The same object as rootView, obtained in bind by casting the root rather than by a child
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout requestRideContainer;

  @NonNull
  public final AppCompatTextView rideRequestCancel;

  @NonNull
  public final AppCompatButton rideScheduleButton;

  @NonNull
  public final AppCompatTextView rideScheduleCancelButton;

  @NonNull
  public final LinearLayout scheduleLayout;

  @NonNull
  public final LinearLayout searchInProgress;

  @NonNull
  public final AppCompatTextView searchingDriverInfo;

  @NonNull
  public final TextView selectDate;

  @NonNull
  public final TextView selectTime;

  @NonNull
  public final AppCompatImageView serviceIcon;

  @NonNull
  public final AppCompatTextView serviceLabel;

  @NonNull
  public final RecyclerView serviceList;

  @NonNull
  public final TextView textCurrentLocation;

  @NonNull
  public final AppCompatTextView txtAddress;

  /**
   * The edit text and its TextInputLayout are found by separate ids and both are required; bind
   * does not derive one from the other.
   */
  @NonNull
  public final TextInputEditText txtComplementInput;

  @NonNull
  public final TextInputLayout txtComplementLayout;

  /**
   * Private, so instances come only from bind; it stores references without checking them, relying
   * on bind having rejected nulls. Many parameters share a type, so a swapped argument in bind
   * would still compile and silently bind the wrong view.
   */
  private RideRequestBinding2(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout servicesLayout, @NonNull View addressDivider,
      @NonNull AppCompatImageView appCompatImageView, @NonNull FloatingActionButton backButton,
      @NonNull FrameLayout bottomSheet, @NonNull TextView btnContinueTitle,
      @NonNull AppCompatImageButton btnSchedule, @NonNull AppCompatButton cancelButton,
      @NonNull MaterialCardView cardCurrentLocationInfo, @NonNull LinearLayout cardServices,
      @NonNull AppCompatImageButton changePassenger,
      @NonNull LinearLayoutCompat continueButton, @NonNull LinearLayout continueLayout,
      @NonNull LinearLayoutCompat couponButton, @NonNull AppCompatTextView destinyAddress,
      @NonNull TextView distanceAndTimeText, @NonNull View dividerFour,
      @NonNull View dividerThree, @NonNull View dividerTwo, @NonNull TextView higherPrices,
      @NonNull SwitchMaterial inDriveAutoAccept, @NonNull RecyclerView inDriveProposals,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull ViewFlipper noticeBoard,
      @NonNull LinearLayoutCompat optionsContainer, @NonNull AppCompatTextView originAddress,
      @NonNull AppCompatImageView originMaker, @NonNull AppCompatTextView paymentInfo,
      @NonNull LinearLayout paymentInfoContainer, @NonNull AppCompatTextView paymentMethod,
      @NonNull ConstraintLayout paymentMethodContainer,
      @NonNull AppCompatImageView paymentMethodIcon,
      @NonNull AppCompatTextView paymentMethodLabel, @NonNull TextView priceMayChangeAlert,
      @NonNull LottieAnimationView requestLoading, @NonNull AppCompatButton requestRideButton,
      @NonNull CoordinatorLayout requestRideContainer,
      @NonNull AppCompatTextView rideRequestCancel, @NonNull AppCompatButton rideScheduleButton,
      @NonNull AppCompatTextView rideScheduleCancelButton, @NonNull LinearLayout scheduleLayout,
      @NonNull LinearLayout searchInProgress, @NonNull AppCompatTextView searchingDriverInfo,
      @NonNull TextView selectDate, @NonNull TextView selectTime,
      @NonNull AppCompatImageView serviceIcon, @NonNull AppCompatTextView serviceLabel,
      @NonNull RecyclerView serviceList, @NonNull TextView textCurrentLocation,
      @NonNull AppCompatTextView txtAddress, @NonNull TextInputEditText txtComplementInput,
      @NonNull TextInputLayout txtComplementLayout) {
    this.rootView = rootView;
    this.servicesLayout = servicesLayout;
    this.addressDivider = addressDivider;
    this.appCompatImageView = appCompatImageView;
    this.backButton = backButton;
    this.bottomSheet = bottomSheet;
    this.btnContinueTitle = btnContinueTitle;
    this.btnSchedule = btnSchedule;
    this.cancelButton = cancelButton;
    this.cardCurrentLocationInfo = cardCurrentLocationInfo;
    this.cardServices = cardServices;
    this.changePassenger = changePassenger;
    this.continueButton = continueButton;
    this.continueLayout = continueLayout;
    this.couponButton = couponButton;
    this.destinyAddress = destinyAddress;
    this.distanceAndTimeText = distanceAndTimeText;
    this.dividerFour = dividerFour;
    this.dividerThree = dividerThree;
    this.dividerTwo = dividerTwo;
    this.higherPrices = higherPrices;
    this.inDriveAutoAccept = inDriveAutoAccept;
    this.inDriveProposals = inDriveProposals;
    this.linearLayoutCompat = linearLayoutCompat;
    this.noticeBoard = noticeBoard;
    this.optionsContainer = optionsContainer;
    this.originAddress = originAddress;
    this.originMaker = originMaker;
    this.paymentInfo = paymentInfo;
    this.paymentInfoContainer = paymentInfoContainer;
    this.paymentMethod = paymentMethod;
    this.paymentMethodContainer = paymentMethodContainer;
    this.paymentMethodIcon = paymentMethodIcon;
    this.paymentMethodLabel = paymentMethodLabel;
    this.priceMayChangeAlert = priceMayChangeAlert;
    this.requestLoading = requestLoading;
    this.requestRideButton = requestRideButton;
    this.requestRideContainer = requestRideContainer;
    this.rideRequestCancel = rideRequestCancel;
    this.rideScheduleButton = rideScheduleButton;
    this.rideScheduleCancelButton = rideScheduleCancelButton;
    this.scheduleLayout = scheduleLayout;
    this.searchInProgress = searchInProgress;
    this.searchingDriverInfo = searchingDriverInfo;
    this.selectDate = selectDate;
    this.selectTime = selectTime;
    this.serviceIcon = serviceIcon;
    this.serviceLabel = serviceLabel;
    this.serviceList = serviceList;
    this.textCurrentLocation = textCurrentLocation;
    this.txtAddress = txtAddress;
    this.txtComplementInput = txtComplementInput;
    this.txtComplementLayout = txtComplementLayout;
  }

  /**
   * The covariant CoordinatorLayout return type lets callers use the container without casting the
   * View that ViewBinding declares.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes yield no layout params; they are assigned when a
   * caller adds getRoot() to a container.
   */
  @NonNull
  public static RideRequestBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideRequestBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false gives the root layout params from the parent
    // while returning the root rather than the parent. attachToParent true needs a non-null
    // parent, since addView is called on it. Attaching happens before bind, so if bind throws, the
    // root is already inside the parent.
    View root = inflater.inflate(R.layout.ride_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideRequestBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // The labeled block gives every failed lookup one exit: a break jumps to the throw below,
    // while success returns from inside the block, so the throw is reached only after some lookup
    // gave null.
    missingId: {
      id = R.id.ServicesLayout;
      // findChildViewById returns its generic type, so the compiler casts at this assignment; a
      // view with this id but a class other than LinearLayout raises ClassCastException here
      // rather than a null.
      LinearLayout servicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (servicesLayout == null) {
        break missingId;
      }

      id = R.id.address_divider;
      View addressDivider = ViewBindings.findChildViewById(rootView, id);
      if (addressDivider == null) {
        break missingId;
      }

      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.back_button;
      FloatingActionButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.btn_continue_title;
      TextView btnContinueTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueTitle == null) {
        break missingId;
      }

      id = R.id.btn_schedule;
      AppCompatImageButton btnSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnSchedule == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.card_current_location_info;
      MaterialCardView cardCurrentLocationInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardCurrentLocationInfo == null) {
        break missingId;
      }

      id = R.id.card_services;
      LinearLayout cardServices = ViewBindings.findChildViewById(rootView, id);
      if (cardServices == null) {
        break missingId;
      }

      id = R.id.change_passenger;
      AppCompatImageButton changePassenger = ViewBindings.findChildViewById(rootView, id);
      if (changePassenger == null) {
        break missingId;
      }

      id = R.id.continue_button;
      LinearLayoutCompat continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continue_layout;
      LinearLayout continueLayout = ViewBindings.findChildViewById(rootView, id);
      if (continueLayout == null) {
        break missingId;
      }

      // Lookups run in this order and stop at the first null: if both coupon_button and
      // notice_board were absent, only coupon_button would be reported, because its check comes
      // first.
      id = R.id.coupon_button;
      LinearLayoutCompat couponButton = ViewBindings.findChildViewById(rootView, id);
      if (couponButton == null) {
        break missingId;
      }

      id = R.id.destiny_address;
      AppCompatTextView destinyAddress = ViewBindings.findChildViewById(rootView, id);
      if (destinyAddress == null) {
        break missingId;
      }

      id = R.id.distance_and_time_text;
      TextView distanceAndTimeText = ViewBindings.findChildViewById(rootView, id);
      if (distanceAndTimeText == null) {
        break missingId;
      }

      id = R.id.divider_four;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.divider_three;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.divider_two;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.higher_prices;
      TextView higherPrices = ViewBindings.findChildViewById(rootView, id);
      if (higherPrices == null) {
        break missingId;
      }

      // Only the switch's presence and class are checked; bind neither reads nor sets its checked
      // state.
      id = R.id.in_drive_auto_accept;
      SwitchMaterial inDriveAutoAccept = ViewBindings.findChildViewById(rootView, id);
      if (inDriveAutoAccept == null) {
        break missingId;
      }

      id = R.id.in_drive_proposals;
      RecyclerView inDriveProposals = ViewBindings.findChildViewById(rootView, id);
      if (inDriveProposals == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      // Only the flipper itself must exist; its children are not checked by bind.
      id = R.id.notice_board;
      ViewFlipper noticeBoard = ViewBindings.findChildViewById(rootView, id);
      if (noticeBoard == null) {
        break missingId;
      }

      id = R.id.options_container;
      LinearLayoutCompat optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.originAddress;
      AppCompatTextView originAddress = ViewBindings.findChildViewById(rootView, id);
      if (originAddress == null) {
        break missingId;
      }

      id = R.id.originMaker;
      AppCompatImageView originMaker = ViewBindings.findChildViewById(rootView, id);
      if (originMaker == null) {
        break missingId;
      }

      id = R.id.payment_info;
      AppCompatTextView paymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfo == null) {
        break missingId;
      }

      id = R.id.payment_info_container;
      LinearLayout paymentInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoContainer == null) {
        break missingId;
      }

      id = R.id.payment_method;
      AppCompatTextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.payment_method_container;
      ConstraintLayout paymentMethodContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodContainer == null) {
        break missingId;
      }

      id = R.id.payment_method_icon;
      AppCompatImageView paymentMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodIcon == null) {
        break missingId;
      }

      id = R.id.payment_method_label;
      AppCompatTextView paymentMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.price_may_change_alert;
      TextView priceMayChangeAlert = ViewBindings.findChildViewById(rootView, id);
      if (priceMayChangeAlert == null) {
        break missingId;
      }

      // Found like any other child; bind neither starts nor stops its animation.
      id = R.id.request_loading;
      LottieAnimationView requestLoading = ViewBindings.findChildViewById(rootView, id);
      if (requestLoading == null) {
        break missingId;
      }

      id = R.id.request_ride_button;
      AppCompatButton requestRideButton = ViewBindings.findChildViewById(rootView, id);
      if (requestRideButton == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than searched for; a root that is
      // not a CoordinatorLayout fails here with ClassCastException, and only after every earlier
      // lookup has passed.
      CoordinatorLayout requestRideContainer = (CoordinatorLayout) rootView;

      id = R.id.ride_request_cancel;
      AppCompatTextView rideRequestCancel = ViewBindings.findChildViewById(rootView, id);
      if (rideRequestCancel == null) {
        break missingId;
      }

      id = R.id.ride_schedule_button;
      AppCompatButton rideScheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (rideScheduleButton == null) {
        break missingId;
      }

      // Bound as a text view rather than a button, so changing this view's class in the layout
      // requires changing the declared type here and in the field as well.
      id = R.id.ride_schedule_cancel_button;
      AppCompatTextView rideScheduleCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (rideScheduleCancelButton == null) {
        break missingId;
      }

      id = R.id.schedule_layout;
      LinearLayout scheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLayout == null) {
        break missingId;
      }

      id = R.id.search_in_progress;
      LinearLayout searchInProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchInProgress == null) {
        break missingId;
      }

      id = R.id.searching_driver_info;
      AppCompatTextView searchingDriverInfo = ViewBindings.findChildViewById(rootView, id);
      if (searchingDriverInfo == null) {
        break missingId;
      }

      id = R.id.select_date;
      TextView selectDate = ViewBindings.findChildViewById(rootView, id);
      if (selectDate == null) {
        break missingId;
      }

      id = R.id.select_time;
      TextView selectTime = ViewBindings.findChildViewById(rootView, id);
      if (selectTime == null) {
        break missingId;
      }

      id = R.id.service_icon;
      AppCompatImageView serviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (serviceIcon == null) {
        break missingId;
      }

      id = R.id.service_label;
      AppCompatTextView serviceLabel = ViewBindings.findChildViewById(rootView, id);
      if (serviceLabel == null) {
        break missingId;
      }

      id = R.id.service_list;
      RecyclerView serviceList = ViewBindings.findChildViewById(rootView, id);
      if (serviceList == null) {
        break missingId;
      }

      id = R.id.text_current_location;
      TextView textCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentLocation == null) {
        break missingId;
      }

      // Field names follow the ids: snake_case ids such as back_button become camelCase fields,
      // while camelCase ids such as this one are used as they stand.
      id = R.id.txtAddress;
      AppCompatTextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtComplementInput;
      TextInputEditText txtComplementInput = ViewBindings.findChildViewById(rootView, id);
      if (txtComplementInput == null) {
        break missingId;
      }

      // Last check; once it passes, every local is non-null and the constructor call can run.
      id = R.id.txtComplementLayout;
      TextInputLayout txtComplementLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtComplementLayout == null) {
        break missingId;
      }

      // The root reaches the constructor twice, as the cast root and as requestRideContainer; the
      // argument order follows the constructor's parameter list exactly.
      return new RideRequestBinding2((CoordinatorLayout) rootView, servicesLayout, addressDivider,
          appCompatImageView, backButton, bottomSheet, btnContinueTitle, btnSchedule, cancelButton,
          cardCurrentLocationInfo, cardServices, changePassenger, continueButton, continueLayout,
          couponButton, destinyAddress, distanceAndTimeText, dividerFour, dividerThree,
          dividerTwo, higherPrices, inDriveAutoAccept, inDriveProposals, linearLayoutCompat,
          noticeBoard, optionsContainer, originAddress, originMaker, paymentInfo,
          paymentInfoContainer, paymentMethod, paymentMethodContainer, paymentMethodIcon,
          paymentMethodLabel, priceMayChangeAlert, requestLoading, requestRideButton,
          requestRideContainer, rideRequestCancel, rideScheduleButton, rideScheduleCancelButton,
          scheduleLayout, searchInProgress, searchingDriverInfo, selectDate, selectTime,
          serviceIcon, serviceLabel, serviceList, textCurrentLocation, txtAddress,
          txtComplementInput, txtComplementLayout);
    }
    // id still holds the constant of the failed lookup; getResourceName turns it into a
    // package:type/entry name, so the message ends in something like id/back_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so no instance built from partial lookups is ever seen by
    // a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
