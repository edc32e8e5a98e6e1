/*
 * Inflates the search layout without a parent and keeps its LinearLayout root and children as
 * final fields for the search screen. The stops follow one pattern: a TextInputLayout field and a
 * TextInputEditText field each for origin and for first, second and last destiny, alongside four
 * circle images and three dotted-line views. The private constructor looks each child up once, and
 * the address list, its empty-result text and the attribution text complete the set.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galnodor.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SearchBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final Button backButton;
  @NonNull public final Button routeButton;
  @NonNull public final Button searchButton;
  @NonNull public final Button searchAddressButton;
  /**
   * Four circles against three dotted lines: there are first, second and last lines, with no third
   * one.
   */
  @NonNull public final AppCompatImageView firstCircle;
  @NonNull public final AppCompatImageView secondCircle;
  @NonNull public final AppCompatImageView thirdCircle;
  @NonNull public final AppCompatImageView lastCircle;
  @NonNull public final View firstDottedLine;
  @NonNull public final View secondDottedLine;
  @NonNull public final View lastDottedLine;
  @NonNull public final TextInputLayout originLayout;
  @NonNull public final TextInputLayout txtFirstDestinyLayout;
  @NonNull public final TextInputLayout txtSecondDestinyLayout;
  @NonNull public final TextInputLayout txtLastDestinyLayout;
  @NonNull public final TextInputEditText txtOriginInput;
  @NonNull public final TextInputEditText txtFirstDestinyInput;
  @NonNull public final TextInputEditText txtSecondDestinyInput;
  @NonNull public final TextInputEditText txtLastDestinyInput;
  @NonNull public final TextView poweredByGoogle;
  @NonNull public final TextView favoriteLabel;
  @NonNull public final RecyclerView listAddress;
  @NonNull public final TextView emptyResultsContainer;

  private SearchBinding(@NonNull View root) {
    // Any root type other than LinearLayout throws ClassCastException here, before the lookups.
    rootView = (LinearLayout) root;
    // Lookups are unchecked: a child missing from the layout leaves only that field null.
    backButton = root.findViewById(R.id.backButton);
    routeButton = root.findViewById(R.id.routeButton);
    searchButton = root.findViewById(R.id.searchButton);
    searchAddressButton = root.findViewById(R.id.searchAddressButton);
    firstCircle = root.findViewById(R.id.firstCircle);
    secondCircle = root.findViewById(R.id.secondCircle);
    thirdCircle = root.findViewById(R.id.thirdCircle);
    lastCircle = root.findViewById(R.id.lastCircle);
    firstDottedLine = root.findViewById(R.id.firstDottedLine);
    secondDottedLine = root.findViewById(R.id.secondDottedLine);
    lastDottedLine = root.findViewById(R.id.lastDottedLine);
    originLayout = root.findViewById(R.id.originLayout);
    txtFirstDestinyLayout = root.findViewById(R.id.txtFirstDestinyLayout);
    txtSecondDestinyLayout = root.findViewById(R.id.txtSecondDestinyLayout);
    txtLastDestinyLayout = root.findViewById(R.id.txtLastDestinyLayout);
    txtOriginInput = root.findViewById(R.id.txtOriginInput);
    txtFirstDestinyInput = root.findViewById(R.id.txtFirstDestinyInput);
    txtSecondDestinyInput = root.findViewById(R.id.txtSecondDestinyInput);
    txtLastDestinyInput = root.findViewById(R.id.txtLastDestinyInput);
    poweredByGoogle = root.findViewById(R.id.poweredByGoogle);
    favoriteLabel = root.findViewById(R.id.favoriteLabel);
    listAddress = root.findViewById(R.id.listAddress);
    emptyResultsContainer = root.findViewById(R.id.emptyResultsContainer);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller places getRoot() itself.
    return new SearchBinding(inflater.inflate(R.layout.search, null, false));
  }
}
