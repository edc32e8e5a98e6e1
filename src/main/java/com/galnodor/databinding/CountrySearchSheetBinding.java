/*
 * Gives typed access to the views of the country search sheet layout so callers can reach them
 * without repeated lookups. Callers either inflate the layout, optionally attaching it to a
 * parent, or pass an already inflated root to bind. Both paths end in bind, which looks up each
 * required child in a fixed order and throws if one is absent. When every lookup succeeds, bind
 * hands the views to the private constructor. The root also serves as the bottom sheet container,
 * so that field and getRoot return the same object.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galnodor.R;

public final class CountrySearchSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final ConstraintLayout bottomSheetContainer;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final RecyclerView countriesList;

  @NonNull
  public final LottieAnimationView loadingContainer;

  @NonNull
  public final TextInputLayout searchCountryContainer;

  @NonNull
  public final TextInputEditText searchCountryInput;

  private CountrySearchSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull ConstraintLayout bottomSheetContainer,
      @NonNull AppCompatImageButton closeButton, @NonNull RecyclerView countriesList,
      @NonNull LottieAnimationView loadingContainer,
      @NonNull TextInputLayout searchCountryContainer,
      @NonNull TextInputEditText searchCountryInput) {
    this.rootView = rootView;
    this.headerText = appCompatTextView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.closeButton = closeButton;
    this.countriesList = countriesList;
    this.loadingContainer = loadingContainer;
    this.searchCountryContainer = searchCountryContainer;
    this.searchCountryInput = searchCountryInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountrySearchSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no parent layout params and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountrySearchSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but attach set to false lets the parent supply layout params while
    // this method does the attach itself. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.country_search_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountrySearchSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so breaking out leaves id naming the first missing
    // view in check order. For example, a layout with header_text but no close_button fails on
    // close_button.
    missingId: {
      id = R.id.header_text;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // This comes from a cast rather than a lookup because findChildViewById searches only below
      // the root. A root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout bottomSheetContainer = (ConstraintLayout) rootView;

      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.countries_list;
      RecyclerView countriesList = ViewBindings.findChildViewById(rootView, id);
      if (countriesList == null) {
        break missingId;
      }

      id = R.id.loading_container;
      LottieAnimationView loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.search_country_container;
      TextInputLayout searchCountryContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchCountryContainer == null) {
        break missingId;
      }

      id = R.id.search_country_input;
      TextInputEditText searchCountryInput = ViewBindings.findChildViewById(rootView, id);
      if (searchCountryInput == null) {
        break missingId;
      }

      return new CountrySearchSheetBinding((ConstraintLayout) rootView, headerText,
          bottomSheetContainer, closeButton, countriesList, loadingContainer,
          searchCountryContainer, searchCountryInput);
    }
    // getResourceName turns the numeric id left by the failed step into a readable
    // package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
