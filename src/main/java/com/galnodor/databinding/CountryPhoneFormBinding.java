/*
 * Gives typed access to the views of a form laid out in a card: a title, name and phone inputs
 * with their layouts and titles, a phone code card with a country icon and selected-country text,
 * and a positive button. Callers either inflate the layout through inflate, which passes the new
 * view to bind, or hand an existing view straight to bind. bind looks up each child view by id in
 * a fixed order and builds the binding through the private constructor, or throws naming the first
 * id it cannot find.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galnodor.R;

public final class CountryPhoneFormBinding implements ViewBinding {
  /**
   * The top-level card of the layout; container refers to the same object, because bind takes both
   * from rootView.
   */
  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final AppCompatButton buttonPositive;

  @NonNull
  public final MaterialCardView cardPhoneCode;

  /**
   * Not looked up by id: bind casts rootView itself, so this is the root card rather than a child
   * inside it.
   */
  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final AppCompatImageView countryIcon;

  @NonNull
  public final AppCompatTextView countrySelected;

  @NonNull
  public final AppCompatTextView nameTitle;

  @NonNull
  public final LinearLayoutCompat phoneCodeContainer;

  @NonNull
  public final LinearLayoutCompat phoneContainer;

  @NonNull
  public final AppCompatTextView phoneTitle;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Comes from the view with id txt_name_input; the other three input fields likewise drop the txt
   * prefix of their ids.
   */
  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputLayout phoneLayout;

  /**
   * Only bind calls this, after all lookups succeed, so no argument is null and the final fields
   * stay fixed for the binding's life.
   */
  private CountryPhoneFormBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatButton buttonPositive, @NonNull MaterialCardView cardPhoneCode,
      @NonNull MaterialCardView container, @NonNull AppCompatImageView countryIcon,
      @NonNull AppCompatTextView countrySelected, @NonNull AppCompatTextView nameTitle,
      @NonNull LinearLayoutCompat phoneCodeContainer, @NonNull LinearLayoutCompat phoneContainer,
      @NonNull AppCompatTextView phoneTitle, @NonNull AppCompatTextView textTitle,
      @NonNull TextInputEditText txtNameInput, @NonNull TextInputLayout txtNameLayout,
      @NonNull TextInputEditText txtPhoneInput, @NonNull TextInputLayout txtPhoneLayout) {
    this.root = rootView;
    this.buttonPositive = buttonPositive;
    this.cardPhoneCode = cardPhoneCode;
    this.container = container;
    this.countryIcon = countryIcon;
    this.countrySelected = countrySelected;
    this.nameTitle = nameTitle;
    this.phoneCodeContainer = phoneCodeContainer;
    this.phoneContainer = phoneContainer;
    this.phoneTitle = phoneTitle;
    this.textTitle = textTitle;
    this.nameInput = txtNameInput;
    this.nameLayout = txtNameLayout;
    this.phoneInput = txtPhoneInput;
    this.phoneLayout = txtPhoneLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  /**
   * No parent is given, so the root gets no layout params from one and is returned detached.
   */
  @NonNull
  public static CountryPhoneFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or addView throws NullPointerException;
   * otherwise it may be null.
   */
  @NonNull
  public static CountryPhoneFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params and the
    // call returns the inflated view; with true it would return parent, and bind would then run on
    // the wrong view.
    View root = inflater.inflate(2131624048, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere; rootView must be a MaterialCardView, which the cast
   * in the middle of the lookups enforces.
   */
  @NonNull
  public static CountryPhoneFormBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed check breaks out of this labelled block with id still set, so one error path
    // below serves every lookup; success leaves by the return inside.
    missingId: {
      id = R.id.button_positive;
      AppCompatButton buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.card_phone_code;
      MaterialCardView cardPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (cardPhoneCode == null) {
        break missingId;
      }

      // A root of another type fails here with ClassCastException, after button_positive and
      // card_phone_code were found but before the later ids are checked.
      MaterialCardView container = (MaterialCardView) rootView;

      id = R.id.country_icon;
      AppCompatImageView countryIcon = ViewBindings.findChildViewById(rootView, id);
      if (countryIcon == null) {
        break missingId;
      }

      id = R.id.country_selected;
      AppCompatTextView countrySelected = ViewBindings.findChildViewById(rootView, id);
      if (countrySelected == null) {
        break missingId;
      }

      id = R.id.name_title;
      AppCompatTextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.phone_code_container;
      LinearLayoutCompat phoneCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeContainer == null) {
        break missingId;
      }

      id = R.id.phone_container;
      LinearLayoutCompat phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.phone_title;
      AppCompatTextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.txt_name_input;
      TextInputEditText txtNameInput = ViewBindings.findChildViewById(rootView, id);
      if (txtNameInput == null) {
        break missingId;
      }

      id = R.id.txt_name_layout;
      TextInputLayout txtNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtNameLayout == null) {
        break missingId;
      }

      id = R.id.txt_phone_input;
      TextInputEditText txtPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneInput == null) {
        break missingId;
      }

      id = R.id.txt_phone_layout;
      TextInputLayout txtPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneLayout == null) {
        break missingId;
      }

      return new CountryPhoneFormBinding((MaterialCardView) rootView, buttonPositive, cardPhoneCode,
          container, countryIcon, countrySelected, nameTitle, phoneCodeContainer, phoneContainer,
          phoneTitle, textTitle, txtNameInput, txtNameLayout, txtPhoneInput, txtPhoneLayout);
    }
    // Reached only by break. If txt_phone_layout is the first view missing, id is
    // R.id.txt_phone_layout and the message carries its full resource name; views missing later in
    // the order go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
