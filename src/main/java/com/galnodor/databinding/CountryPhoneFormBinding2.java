/*
 * Binds a form layout rooted in a LinearLayoutCompat. It holds a country dropdown and its icon, a
 * phone code card and layout, name and phone input layouts with their edit fields, and back,
 * cancel, confirm and continue-title views. inflate builds the view tree and passes it to bind,
 * which looks up all twelve children by literal numeric IDs. bind builds the instance only when
 * none is missing and otherwise throws naming the first absent one. This class imports no R, so
 * every ID here is written as a number.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CountryPhoneFormBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialAutoCompleteTextView countryDropdown;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView cancelButton;

  /**
   * Typed as a LinearLayoutCompat rather than a button class, so callers get layout methods on the
   * confirm control, not button ones.
   */
  @NonNull
  public final LinearLayoutCompat confirmButton;

  @NonNull
  public final AppCompatTextView continueTitle;

  @NonNull
  public final AppCompatImageView countryDropDownIcon;

  @NonNull
  public final MaterialCardView phoneCodeCard;

  @NonNull
  public final LinearLayoutCompat phoneCodeLayout;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final TextInputEditText phoneInput;

  /**
   * Private; bind is the only caller and passes views in this exact parameter order. Several
   * parameters share a type, so an order mismatch would compile and silently swap views.
   */
  private CountryPhoneFormBinding2(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialAutoCompleteTextView countryDropdown, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatTextView cancelButton, @NonNull LinearLayoutCompat confirmButton,
      @NonNull AppCompatTextView continueTitle, @NonNull AppCompatImageView countryDropDownIcon,
      @NonNull MaterialCardView phoneCodeCard, @NonNull LinearLayoutCompat phoneCodeLayout,
      @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText nameInput,
      @NonNull TextInputLayout phoneLayout, @NonNull TextInputEditText phoneInput) {
    this.rootView = rootView;
    this.countryDropdown = countryDropdown;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.continueTitle = continueTitle;
    this.countryDropDownIcon = countryDropDownIcon;
    this.phoneCodeCard = phoneCodeCard;
    this.phoneCodeLayout = phoneCodeLayout;
    this.nameLayout = nameLayout;
    this.nameInput = nameInput;
    this.phoneLayout = phoneLayout;
    this.phoneInput = phoneInput;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryPhoneFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout params have no container to be built for, and nothing
    // is attached; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryPhoneFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off lets the inflater build the root's layout params and
    // still return the layout's own root, which bind expects.
    View root = inflater.inflate(2131623969, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryPhoneFormBinding2 bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A null result breaks out with id set to the number just tried, skipping the return. The
    // lookups run in ascending ID order, so a missing phoneCodeCard stops the search after six
    // successes and leaves later views unchecked.
    missingId: {
      id = 2131427475;
      MaterialAutoCompleteTextView countryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (countryDropdown == null) {
        break missingId;
      }

      id = 2131427497;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131427565;
      AppCompatTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131427566;
      LinearLayoutCompat confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131427567;
      AppCompatTextView continueTitle = ViewBindings.findChildViewById(rootView, id);
      if (continueTitle == null) {
        break missingId;
      }

      id = 2131427817;
      AppCompatImageView countryDropDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (countryDropDownIcon == null) {
        break missingId;
      }

      id = 2131428309;
      MaterialCardView phoneCodeCard = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeCard == null) {
        break missingId;
      }

      id = 2131428311;
      LinearLayoutCompat phoneCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeLayout == null) {
        break missingId;
      }

      // nameLayout and phoneLayout, like nameInput and phoneInput, share a type and differ only by
      // ID. Exchanging these numbers would still compile but bind each field to the other's view.
      id = 2131428834;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = 2131428835;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = 2131428841;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = 2131428842;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException even after
      // every child was found.
      return new CountryPhoneFormBinding2((LinearLayoutCompat) rootView, countryDropdown,
          backButton, cancelButton, confirmButton, continueTitle, countryDropDownIcon, phoneCodeCard,
          phoneCodeLayout, nameLayout, nameInput, phoneLayout, phoneInput);
    }
    // If the number left in id names no resource, getResourceName throws
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
