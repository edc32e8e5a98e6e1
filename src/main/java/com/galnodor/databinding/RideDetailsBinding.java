/*
 * Holds typed references to the views of the ride_details layout, so callers reach them without
 * their own findViewById calls. Both inflate overloads inflate that layout and pass the new root
 * to bind. bind resolves each required child by its id. Only when every child is found does bind
 * call the private constructor, which stores them in public final fields. The root is kept twice,
 * as rootView for getRoot and as container, because bind casts it instead of searching for it. Any
 * missing view makes bind throw, so an existing binding never holds a null view.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

/**
 * Implements ViewBinding so code written against that interface can ask for the root. All state is
 * the set of view references fixed at construction: the fields never change after bind returns,
 * though the views they point to can be changed freely.
 */
public final class RideDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied view to RelativeLayout, so a root of another
   * class fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView addressCircle;

  @NonNull
  public final AppCompatTextView blockDriver;

  /**
   * One of three SkeletonLayout fields. Each is a distinct view found by its own id, so calls on
   * one do not reach the other two.
   */
  @NonNull
  public final SkeletonLayout bottomSkeletonLayout;

  @NonNull
  public final AppCompatImageButton btBack;

  @NonNull
  public final AppCompatImageView btCopyId;

  /**
   * The same object as rootView, not a separate child. bind assigns the cast root here instead of
   * searching for it, so changes made through either field affect one view.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView destinationCircle;

  @NonNull
  public final AppCompatTextView destinyText;

  /**
   * Declared as plain View, so only View methods are available. A view of any class with this id
   * satisfies bind.
   */
  @NonNull
  public final View dividerAddress;

  @NonNull
  public final View dividerHelp;

  @NonNull
  public final AppCompatTextView driverBlocked;

  @NonNull
  public final AppCompatTextView driverRides;

  @NonNull
  public final AppCompatButton evaluateDriver;

  @NonNull
  public final AppCompatImageView fotoTaxista;

  /**
   * Found by its own id, and fotoTaxista is looked up separately. bind does not check that the
   * image sits inside this card.
   */
  @NonNull
  public final MaterialCardView fotoTaxistaCard;

  @NonNull
  public final LinearLayoutCompat helpList;

  @NonNull
  public final LinearLayoutCompat idInfoContainer;

  @NonNull
  public final SkeletonLayout idSkeleton;

  @NonNull
  public final LinearLayoutCompat infoView;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat3;

  @NonNull
  public final LinearLayoutCompat misconduct;

  @NonNull
  public final AppCompatTextView misconductText;

  @NonNull
  public final AppCompatTextView originText;

  @NonNull
  public final LinearLayoutCompat pageToolbar;

  @NonNull
  public final AppCompatTextView paymentMethodLabel;

  @NonNull
  public final LinearLayoutCompat paymentMethodLayout;

  @NonNull
  public final AppCompatTextView paymentMethodText;

  @NonNull
  public final AppCompatTextView paymentMethodValue;

  @NonNull
  public final AppCompatTextView ratingDriver;

  /**
   * The only framework RatingBar among the fields. Callers use RatingBar's own API on it, not an
   * AppCompat variant.
   */
  @NonNull
  public final RatingBar ratingRace;

  @NonNull
  public final LinearLayoutCompat reportBias;

  @NonNull
  public final AppCompatTextView reportBiasText;

  @NonNull
  public final LinearLayoutCompat reportDriverLayout;

  @NonNull
  public final AppCompatTextView reportProblem;

  @NonNull
  public final AppCompatTextView rideIdText;

  @NonNull
  public final LinearLayoutCompat rideInfoLayout;

  @NonNull
  public final AppCompatImageView serviceImage;

  /**
   * Looked up independently of serviceImage, so the nesting of the two views in the layout is not
   * enforced here.
   */
  @NonNull
  public final MaterialCardView serviceImageCardView;

  @NonNull
  public final AppCompatTextView serviceText;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  @NonNull
  public final LinearLayoutCompat suggestions;

  @NonNull
  public final AppCompatTextView suggestionsText;

  @NonNull
  public final AppCompatTextView textNameDriver;

  @NonNull
  public final AppCompatTextView vehicleModel;

  @NonNull
  public final LinearLayoutCompat wrongDriverOrVehicle;

  @NonNull
  public final AppCompatTextView wrongDriverOrVehicleText;

  /**
   * Private, so instances come only from bind, which checks every argument for null first; the
   * constructor only stores them. The argument order must match the call in bind exactly: many
   * parameters share a type, so a swap would still compile but wire the wrong view to a field.
   */
  private RideDetailsBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView addressCircle,
      @NonNull AppCompatTextView blockDriver, @NonNull SkeletonLayout bottomSkeletonLayout,
      @NonNull AppCompatImageButton btBack, @NonNull AppCompatImageView btCopyId,
      @NonNull RelativeLayout container, @NonNull AppCompatTextView date,
      @NonNull AppCompatImageView destinationCircle, @NonNull AppCompatTextView destinyText,
      @NonNull View dividerAddress, @NonNull View dividerHelp,
      @NonNull AppCompatTextView driverBlocked, @NonNull AppCompatTextView driverRides,
      @NonNull AppCompatButton evaluateDriver, @NonNull AppCompatImageView fotoTaxista,
      @NonNull MaterialCardView fotoTaxistaCard, @NonNull LinearLayoutCompat helpList,
      @NonNull LinearLayoutCompat idInfoContainer, @NonNull SkeletonLayout idSkeleton,
      @NonNull LinearLayoutCompat infoView, @NonNull LinearLayoutCompat linearLayoutCompat3,
      @NonNull LinearLayoutCompat misconduct, @NonNull AppCompatTextView misconductText,
      @NonNull AppCompatTextView originText, @NonNull LinearLayoutCompat pageToolbar,
      @NonNull AppCompatTextView paymentMethodLabel,
      @NonNull LinearLayoutCompat paymentMethodLayout,
      @NonNull AppCompatTextView paymentMethodText, @NonNull AppCompatTextView paymentMethodValue,
      @NonNull AppCompatTextView ratingDriver, @NonNull RatingBar ratingRace,
      @NonNull LinearLayoutCompat reportBias, @NonNull AppCompatTextView reportBiasText,
      @NonNull LinearLayoutCompat reportDriverLayout, @NonNull AppCompatTextView reportProblem,
      @NonNull AppCompatTextView rideIdText, @NonNull LinearLayoutCompat rideInfoLayout,
      @NonNull AppCompatImageView serviceImage, @NonNull MaterialCardView serviceImageCardView,
      @NonNull AppCompatTextView serviceText, @NonNull SkeletonLayout skeletonLayout,
      @NonNull LinearLayoutCompat suggestions, @NonNull AppCompatTextView suggestionsText,
      @NonNull AppCompatTextView textNameDriver, @NonNull AppCompatTextView vehicleModel,
      @NonNull LinearLayoutCompat wrongDriverOrVehicle,
      @NonNull AppCompatTextView wrongDriverOrVehicleText) {
    // These are the only writes to the final fields. Each field is assigned from the parameter of
    // the same name.
    this.rootView = rootView;
    this.addressCircle = addressCircle;
    this.blockDriver = blockDriver;
    this.bottomSkeletonLayout = bottomSkeletonLayout;
    this.btBack = btBack;
    this.btCopyId = btCopyId;
    this.container = container;
    this.date = date;
    this.destinationCircle = destinationCircle;
    this.destinyText = destinyText;
    this.dividerAddress = dividerAddress;
    this.dividerHelp = dividerHelp;
    this.driverBlocked = driverBlocked;
    this.driverRides = driverRides;
    this.evaluateDriver = evaluateDriver;
    this.fotoTaxista = fotoTaxista;
    this.fotoTaxistaCard = fotoTaxistaCard;
    this.helpList = helpList;
    this.idInfoContainer = idInfoContainer;
    this.idSkeleton = idSkeleton;
    this.infoView = infoView;
    this.linearLayoutCompat3 = linearLayoutCompat3;
    this.misconduct = misconduct;
    this.misconductText = misconductText;
    this.originText = originText;
    this.pageToolbar = pageToolbar;
    this.paymentMethodLabel = paymentMethodLabel;
    this.paymentMethodLayout = paymentMethodLayout;
    this.paymentMethodText = paymentMethodText;
    this.paymentMethodValue = paymentMethodValue;
    this.ratingDriver = ratingDriver;
    this.ratingRace = ratingRace;
    this.reportBias = reportBias;
    this.reportBiasText = reportBiasText;
    this.reportDriverLayout = reportDriverLayout;
    this.reportProblem = reportProblem;
    this.rideIdText = rideIdText;
    this.rideInfoLayout = rideInfoLayout;
    this.serviceImage = serviceImage;
    this.serviceImageCardView = serviceImageCardView;
    this.serviceText = serviceText;
    this.skeletonLayout = skeletonLayout;
    this.suggestions = suggestions;
    this.suggestionsText = suggestionsText;
    this.textNameDriver = textNameDriver;
    this.vehicleModel = vehicleModel;
    this.wrongDriverOrVehicle = wrongDriverOrVehicle;
    this.wrongDriverOrVehicleText = wrongDriverOrVehicleText;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers get the layout type
   * without a cast. The result is the same object as container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater does not turn the layout_ attributes on the
   * layout's root element into LayoutParams. Whoever later adds the returned root to a parent has
   * to supply them.
   */
  @NonNull
  public static RideDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets LayoutInflater build LayoutParams that fit that parent even when the view
   * is not attached. A true attachToParent needs a non-null parent, because parent.addView would
   * otherwise throw NullPointerException.
   */
  @NonNull
  public static RideDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. With true, LayoutInflater would return parent, not
    // the layout root, and bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.ride_details, parent, false);
    if (attachToParent) {
      // Attaches with the parent's own addView, keeping the LayoutParams already built for this
      // parent during inflation.
      parent.addView(root);
    }
    // Runs after the optional attach. If a required view is missing, the exception comes only
    // after root has already been added to parent.
    return bind(root);
  }

  /**
   * Also accepts a root inflated elsewhere, as long as it is a RelativeLayout holding every
   * required id. It throws NullPointerException naming the first absent id in lookup order. It
   * throws ClassCastException if the root is not a RelativeLayout or a found view's class does not
   * fit its declared type.
   */
  @NonNull
  public static RideDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one breaks out to the error below.
    int id;
    // id is declared outside the labeled block so the error code after it can still read the last
    // id tried. A break skips the return and lands on that error code.
    missingId: {
      // Each step sets id before searching. When a lookup returns null, id therefore still names
      // the view that was not found.
      id = R.id.addressCircle;
      // findChildViewById searches below rootView. Its generic result is cast to the declared type
      // at this assignment, so a view under this id whose class does not fit throws
      // ClassCastException instead of breaking out.
      AppCompatImageView addressCircle = ViewBindings.findChildViewById(rootView, id);
      if (addressCircle == null) {
        break missingId;
      }

      id = R.id.blockDriver;
      AppCompatTextView blockDriver = ViewBindings.findChildViewById(rootView, id);
      if (blockDriver == null) {
        break missingId;
      }

      id = R.id.bottomSkeletonLayout;
      SkeletonLayout bottomSkeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSkeletonLayout == null) {
        break missingId;
      }

      id = R.id.btBack;
      AppCompatImageButton btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.btCopyId;
      AppCompatImageView btCopyId = ViewBindings.findChildViewById(rootView, id);
      if (btCopyId == null) {
        break missingId;
      }

      // Not searched, because the container is the root itself. The cast runs only after the first
      // five lookups succeed. A root that is not a RelativeLayout but has those five children
      // fails here with ClassCastException, while one lacking them reports the missing id first.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.destinationCircle;
      AppCompatImageView destinationCircle = ViewBindings.findChildViewById(rootView, id);
      if (destinationCircle == null) {
        break missingId;
      }

      id = R.id.destinyText;
      AppCompatTextView destinyText = ViewBindings.findChildViewById(rootView, id);
      if (destinyText == null) {
        break missingId;
      }

      // Only presence is checked here: since the local is typed View, any widget class with this
      // id passes.
      id = R.id.dividerAddress;
      View dividerAddress = ViewBindings.findChildViewById(rootView, id);
      if (dividerAddress == null) {
        break missingId;
      }

      id = R.id.dividerHelp;
      View dividerHelp = ViewBindings.findChildViewById(rootView, id);
      if (dividerHelp == null) {
        break missingId;
      }

      id = R.id.driverBlocked;
      AppCompatTextView driverBlocked = ViewBindings.findChildViewById(rootView, id);
      if (driverBlocked == null) {
        break missingId;
      }

      id = R.id.driverRides;
      AppCompatTextView driverRides = ViewBindings.findChildViewById(rootView, id);
      if (driverRides == null) {
        break missingId;
      }

      id = R.id.evaluateDriver;
      AppCompatButton evaluateDriver = ViewBindings.findChildViewById(rootView, id);
      if (evaluateDriver == null) {
        break missingId;
      }

      id = R.id.fotoTaxista;
      AppCompatImageView fotoTaxista = ViewBindings.findChildViewById(rootView, id);
      if (fotoTaxista == null) {
        break missingId;
      }

      id = R.id.fotoTaxistaCard;
      MaterialCardView fotoTaxistaCard = ViewBindings.findChildViewById(rootView, id);
      if (fotoTaxistaCard == null) {
        break missingId;
      }

      id = R.id.helpList;
      LinearLayoutCompat helpList = ViewBindings.findChildViewById(rootView, id);
      if (helpList == null) {
        break missingId;
      }

      id = R.id.idInfoContainer;
      LinearLayoutCompat idInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (idInfoContainer == null) {
        break missingId;
      }

      id = R.id.idSkeleton;
      SkeletonLayout idSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (idSkeleton == null) {
        break missingId;
      }

      id = R.id.infoView;
      LinearLayoutCompat infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat3;
      LinearLayoutCompat linearLayoutCompat3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat3 == null) {
        break missingId;
      }

      id = R.id.misconduct;
      LinearLayoutCompat misconduct = ViewBindings.findChildViewById(rootView, id);
      if (misconduct == null) {
        break missingId;
      }

      id = R.id.misconductText;
      AppCompatTextView misconductText = ViewBindings.findChildViewById(rootView, id);
      if (misconductText == null) {
        break missingId;
      }

      id = R.id.originText;
      AppCompatTextView originText = ViewBindings.findChildViewById(rootView, id);
      if (originText == null) {
        break missingId;
      }

      id = R.id.pageToolbar;
      LinearLayoutCompat pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      id = R.id.paymentMethodLabel;
      AppCompatTextView paymentMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.paymentMethodLayout;
      LinearLayoutCompat paymentMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLayout == null) {
        break missingId;
      }

      id = R.id.paymentMethodText;
      AppCompatTextView paymentMethodText = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodText == null) {
        break missingId;
      }

      id = R.id.paymentMethodValue;
      AppCompatTextView paymentMethodValue = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodValue == null) {
        break missingId;
      }

      id = R.id.ratingDriver;
      AppCompatTextView ratingDriver = ViewBindings.findChildViewById(rootView, id);
      if (ratingDriver == null) {
        break missingId;
      }

      id = R.id.ratingRace;
      RatingBar ratingRace = ViewBindings.findChildViewById(rootView, id);
      if (ratingRace == null) {
        break missingId;
      }

      id = R.id.reportBias;
      LinearLayoutCompat reportBias = ViewBindings.findChildViewById(rootView, id);
      if (reportBias == null) {
        break missingId;
      }

      id = R.id.reportBiasText;
      AppCompatTextView reportBiasText = ViewBindings.findChildViewById(rootView, id);
      if (reportBiasText == null) {
        break missingId;
      }

      id = R.id.reportDriverLayout;
      LinearLayoutCompat reportDriverLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportDriverLayout == null) {
        break missingId;
      }

      id = R.id.reportProblem;
      AppCompatTextView reportProblem = ViewBindings.findChildViewById(rootView, id);
      if (reportProblem == null) {
        break missingId;
      }

      id = R.id.rideIdText;
      AppCompatTextView rideIdText = ViewBindings.findChildViewById(rootView, id);
      if (rideIdText == null) {
        break missingId;
      }

      id = R.id.rideInfoLayout;
      LinearLayoutCompat rideInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (rideInfoLayout == null) {
        break missingId;
      }

      id = R.id.serviceImage;
      AppCompatImageView serviceImage = ViewBindings.findChildViewById(rootView, id);
      if (serviceImage == null) {
        break missingId;
      }

      id = R.id.serviceImageCardView;
      MaterialCardView serviceImageCardView = ViewBindings.findChildViewById(rootView, id);
      if (serviceImageCardView == null) {
        break missingId;
      }

      id = R.id.serviceText;
      AppCompatTextView serviceText = ViewBindings.findChildViewById(rootView, id);
      if (serviceText == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.suggestions;
      LinearLayoutCompat suggestions = ViewBindings.findChildViewById(rootView, id);
      if (suggestions == null) {
        break missingId;
      }

      id = R.id.suggestionsText;
      AppCompatTextView suggestionsText = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsText == null) {
        break missingId;
      }

      id = R.id.textNameDriver;
      AppCompatTextView textNameDriver = ViewBindings.findChildViewById(rootView, id);
      if (textNameDriver == null) {
        break missingId;
      }

      id = R.id.vehicleModel;
      AppCompatTextView vehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleModel == null) {
        break missingId;
      }

      id = R.id.wrongDriverOrVehicle;
      LinearLayoutCompat wrongDriverOrVehicle = ViewBindings.findChildViewById(rootView, id);
      if (wrongDriverOrVehicle == null) {
        break missingId;
      }

      // The final check. Getting past it means every required view was found and none of the
      // locals is null.
      id = R.id.wrongDriverOrVehicleText;
      AppCompatTextView wrongDriverOrVehicleText = ViewBindings.findChildViewById(rootView, id);
      if (wrongDriverOrVehicleText == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so the root and container fields end up
      // pointing at the same RelativeLayout.
      return new RideDetailsBinding((RelativeLayout) rootView, addressCircle, blockDriver,
          bottomSkeletonLayout, btBack, btCopyId, container, date, destinationCircle, destinyText,
          dividerAddress, dividerHelp, driverBlocked, driverRides, evaluateDriver, fotoTaxista,
          fotoTaxistaCard, helpList, idInfoContainer, idSkeleton, infoView, linearLayoutCompat3,
          misconduct, misconductText, originText, pageToolbar, paymentMethodLabel,
          paymentMethodLayout, paymentMethodText, paymentMethodValue, ratingDriver, ratingRace,
          reportBias, reportBiasText, reportDriverLayout, reportProblem, rideIdText, rideInfoLayout,
          serviceImage, serviceImageCardView, serviceText, skeletonLayout, suggestions,
          suggestionsText, textNameDriver, vehicleModel, wrongDriverOrVehicle,
          wrongDriverOrVehicleText);
    }
    // Reached only through a break. getResourceName turns the int into a readable name; for
    // example, if the date view is absent, id holds R.id.date and the result has the form
    // package:id/date. The message then points at the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's @NonNull promise. No caller ever
    // receives a binding with some views unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
