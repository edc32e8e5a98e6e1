/*
 * Gives typed access to the views of a screen rooted at a RelativeLayout: a driver block with
 * photo, name, rating, and model-and-plate text, a four-digit PIN shown one digit per text view
 * with a message, an in-drive form with a title and the goodProposal and badProposal buttons, a
 * skip text, and a positive button. inflate creates the view and passes it to bind, which looks up
 * each view by id in turn and hands them all to the private constructor, or throws naming the
 * first id it cannot find. The fields are final, so a binding stays tied to the view it was built
 * from.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class DriverTripPinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppCompatButton badProposal;

  @NonNull
  public final AppCompatButton buttonPositive;

  @NonNull
  public final AppCompatTextView driverDetailsTitle;

  @NonNull
  public final LinearLayoutCompat driverInfoContainer;

  @NonNull
  public final LinearLayoutCompat form;

  @NonNull
  public final AppCompatButton goodProposal;

  @NonNull
  public final LinearLayoutCompat inDriveFormButtons;

  @NonNull
  public final AppCompatTextView inDriveFormTitle;

  @NonNull
  public final LinearLayoutCompat pinCodeContainer;

  @NonNull
  public final AppCompatTextView pinCodeMessage;

  @NonNull
  public final AppCompatImageView primaryPhoto;

  /**
   * Typed as a text view, not a button, so it is handled like any other view for clicks.
   */
  @NonNull
  public final AppCompatTextView skipButton;

  @NonNull
  public final AppCompatTextView textDriverModelAndPlate;

  @NonNull
  public final AppCompatTextView textDriverName;

  @NonNull
  public final AppCompatTextView textDriverRating;

  /**
   * The four PIN digit views are separate fields declared in alphabetical order of name (first,
   * fourth, second, third), not in digit order; callers must pick them by name.
   */
  @NonNull
  public final AppCompatTextView textPinFirstDigit;

  @NonNull
  public final AppCompatTextView textPinFourthDigit;

  @NonNull
  public final AppCompatTextView textPinSecondDigit;

  @NonNull
  public final AppCompatTextView textPinThirdDigit;

  @NonNull
  public final AppCompatTextView textSubtitle;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Parameters follow the same alphabetical order as the lookups in bind; many share
   * AppCompatTextView, so swapping two arguments would still compile yet put a view in the wrong
   * field.
   */
  private DriverTripPinBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton badProposal, @NonNull AppCompatButton buttonPositive,
      @NonNull AppCompatTextView driverDetailsTitle,
      @NonNull LinearLayoutCompat driverInfoContainer, @NonNull LinearLayoutCompat form,
      @NonNull AppCompatButton goodProposal, @NonNull LinearLayoutCompat inDriveFormButtons,
      @NonNull AppCompatTextView inDriveFormTitle, @NonNull LinearLayoutCompat pinCodeContainer,
      @NonNull AppCompatTextView pinCodeMessage, @NonNull AppCompatImageView primaryPhoto,
      @NonNull AppCompatTextView skipButton, @NonNull AppCompatTextView textDriverModelAndPlate,
      @NonNull AppCompatTextView textDriverName, @NonNull AppCompatTextView textDriverRating,
      @NonNull AppCompatTextView textPinFirstDigit, @NonNull AppCompatTextView textPinFourthDigit,
      @NonNull AppCompatTextView textPinSecondDigit, @NonNull AppCompatTextView textPinThirdDigit,
      @NonNull AppCompatTextView textSubtitle, @NonNull AppCompatTextView textTitle) {
    this.root = rootView;
    this.badProposal = badProposal;
    this.buttonPositive = buttonPositive;
    this.driverDetailsTitle = driverDetailsTitle;
    this.driverInfoContainer = driverInfoContainer;
    this.form = form;
    this.goodProposal = goodProposal;
    this.inDriveFormButtons = inDriveFormButtons;
    this.inDriveFormTitle = inDriveFormTitle;
    this.pinCodeContainer = pinCodeContainer;
    this.pinCodeMessage = pinCodeMessage;
    this.primaryPhoto = primaryPhoto;
    this.skipButton = skipButton;
    this.textDriverModelAndPlate = textDriverModelAndPlate;
    this.textDriverName = textDriverName;
    this.textDriverRating = textDriverRating;
    this.textPinFirstDigit = textPinFirstDigit;
    this.textPinFourthDigit = textPinFourthDigit;
    this.textPinSecondDigit = textPinSecondDigit;
    this.textPinThirdDigit = textPinThirdDigit;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  /**
   * Returned as RelativeLayout, the type bind casts rootView to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Parentless shortcut: the root gets no parent layout params and is not attached anywhere.
   */
  @NonNull
  public static DriverTripPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling with attachToParent true and a null parent fails at addView with NullPointerException.
   */
  @NonNull
  public static DriverTripPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while the call
    // returns the new view, which bind needs; true would return parent instead.
    View root = inflater.inflate(2131624049, parent, false);
    if (attachToParent) {
      // Attached by hand after inflation, so root still names the inflated view rather than
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must hold all twenty-one child views by id and itself be a RelativeLayout; the cast
   * happens only at the end, after every lookup has passed.
   */
  @NonNull
  public static DriverTripPinBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each null lookup breaks out of this block with id still naming that view, sending all
    // failures to the single throw after it.
    missingId: {
      // Lookups run in id name order, so the failure reported is the first missing id in this
      // order, even if later ones are also absent.
      id = R.id.bad_proposal;
      AppCompatButton badProposal = ViewBindings.findChildViewById(rootView, id);
      if (badProposal == null) {
        break missingId;
      }

      id = R.id.button_positive;
      AppCompatButton buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.driver_details_title;
      AppCompatTextView driverDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (driverDetailsTitle == null) {
        break missingId;
      }

      id = R.id.driver_info_container;
      LinearLayoutCompat driverInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (driverInfoContainer == null) {
        break missingId;
      }

      id = R.id.form;
      LinearLayoutCompat form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }

      id = R.id.good_proposal;
      AppCompatButton goodProposal = ViewBindings.findChildViewById(rootView, id);
      if (goodProposal == null) {
        break missingId;
      }

      id = R.id.in_drive_form_buttons;
      LinearLayoutCompat inDriveFormButtons = ViewBindings.findChildViewById(rootView, id);
      if (inDriveFormButtons == null) {
        break missingId;
      }

      id = R.id.in_drive_form_title;
      AppCompatTextView inDriveFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (inDriveFormTitle == null) {
        break missingId;
      }

      id = R.id.pin_code_container;
      LinearLayoutCompat pinCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeContainer == null) {
        break missingId;
      }

      id = R.id.pin_code_message;
      AppCompatTextView pinCodeMessage = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeMessage == null) {
        break missingId;
      }

      id = R.id.primary_photo;
      AppCompatImageView primaryPhoto = ViewBindings.findChildViewById(rootView, id);
      if (primaryPhoto == null) {
        break missingId;
      }

      id = R.id.skip_button;
      AppCompatTextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.text_driver_model_and_plate;
      AppCompatTextView textDriverModelAndPlate = ViewBindings.findChildViewById(rootView, id);
      if (textDriverModelAndPlate == null) {
        break missingId;
      }

      id = R.id.text_driver_name;
      AppCompatTextView textDriverName = ViewBindings.findChildViewById(rootView, id);
      if (textDriverName == null) {
        break missingId;
      }

      id = R.id.text_driver_rating;
      AppCompatTextView textDriverRating = ViewBindings.findChildViewById(rootView, id);
      if (textDriverRating == null) {
        break missingId;
      }

      // The digit views are fetched in the same first, fourth, second, third order as their
      // fields, so a missing fourth digit is reported even when the second is also gone.
      id = R.id.text_pin_first_digit;
      AppCompatTextView textPinFirstDigit = ViewBindings.findChildViewById(rootView, id);
      if (textPinFirstDigit == null) {
        break missingId;
      }

      id = R.id.text_pin_fourth_digit;
      AppCompatTextView textPinFourthDigit = ViewBindings.findChildViewById(rootView, id);
      if (textPinFourthDigit == null) {
        break missingId;
      }

      id = R.id.text_pin_second_digit;
      AppCompatTextView textPinSecondDigit = ViewBindings.findChildViewById(rootView, id);
      if (textPinSecondDigit == null) {
        break missingId;
      }

      id = R.id.text_pin_third_digit;
      AppCompatTextView textPinThirdDigit = ViewBindings.findChildViewById(rootView, id);
      if (textPinThirdDigit == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      AppCompatTextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes last, so a root of another type throws ClassCastException
      // only after all twenty-one children were found.
      return new DriverTripPinBinding((RelativeLayout) rootView, badProposal, buttonPositive,
          driverDetailsTitle, driverInfoContainer, form, goodProposal, inDriveFormButtons,
          inDriveFormTitle, pinCodeContainer, pinCodeMessage, primaryPhoto, skipButton,
          textDriverModelAndPlate, textDriverName, textDriverRating, textPinFirstDigit,
          textPinFourthDigit, textPinSecondDigit, textPinThirdDigit, textSubtitle, textTitle);
    }
    // Only reached by break. With pin_code_message and skip_button both absent, pin_code_message
    // is checked first, so id holds it and getResourceName turns it into the full resource name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null so the @NonNull results of bind and inflate hold.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
