/*
 * Inflates the profile layout without a parent and keeps its RelativeLayout root and the children
 * the profile screen works with as final fields. inflate is the only way to get an instance: it
 * hands the inflated tree to the private constructor, which looks every child up once, so each
 * field refers to the same view for as long as the binding lives. Several inputs are held twice
 * over, as a TextInputLayout field and a separate field for the editable view, each found by its
 * own id.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galnodor.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Views of the profile screen. */
public final class ProfileBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because the constructor casts the inflated root to it, and getRoot
   * returns it with that type.
   */
  @NonNull private final RelativeLayout rootView;
  @NonNull public final View toolbarSpacer;
  @NonNull public final LinearLayout headerLayout;
  @NonNull public final Button backButton;
  @NonNull public final TextView firstNameText;
  @NonNull public final ImageView profileImage;
  @NonNull public final ImageView takePhotoIcon;
  @NonNull public final TextView ratingText;
  @NonNull public final TextView racesList;
  @NonNull public final TextView timeText;
  @NonNull public final LinearLayout editButtonsLayout;
  @NonNull public final Button editDataButton;
  @NonNull public final LinearLayout saveOrCancelLayout;
  @NonNull public final Button saveButton;
  @NonNull public final Button confirmButton;
  @NonNull public final TextInputLayout txtNameLayout;
  @NonNull public final TextInputEditText nameInput;
  @NonNull public final MaterialCardView phoneCard;
  @NonNull public final LinearLayout countryButton;
  @NonNull public final TextView countryName;
  @NonNull public final TextInputLayout txtNumberLayout;
  @NonNull public final TextInputEditText phoneInput;
  @NonNull public final TextView errorPhoneText;
  @NonNull public final TextView emailLabel;
  @NonNull public final TextInputLayout txtEmailLayout;
  @NonNull public final TextInputEditText emailInput;
  @NonNull public final TextView genderLabel;
  @NonNull public final TextInputLayout txtGenderLayout;
  @NonNull public final MaterialAutoCompleteTextView genderDropdown;
  @NonNull public final TextView birthdateLabel;
  @NonNull public final TextInputLayout txtBirthdateLayout;
  @NonNull public final TextInputEditText birthdateInput;
  @NonNull public final TextInputLayout txtPhoneVisibilityLayout;
  @NonNull public final MaterialAutoCompleteTextView phoneVisibilityDropdown;
  @NonNull public final TextView referrerLabel;
  @NonNull public final TextInputLayout txtReferrerLayout;
  @NonNull public final TextInputEditText referrerInput;
  @NonNull public final TextView versionText;

  private ProfileBinding(@NonNull View root) {
    // The cast throws ClassCastException if the layout's top element is not a RelativeLayout,
    // before any child is looked up.
    rootView = (RelativeLayout) root;
    // Children are found with plain findViewById and nothing is checked, so an id removed from the
    // layout leaves only its own field null while the others still bind.
    toolbarSpacer = root.findViewById(R.id.toolbarSpacer);
    headerLayout = root.findViewById(R.id.headerLayout);
    backButton = root.findViewById(R.id.backButton);
    firstNameText = root.findViewById(R.id.firstNameText);
    profileImage = root.findViewById(R.id.profileImage);
    takePhotoIcon = root.findViewById(R.id.takePhotoIcon);
    ratingText = root.findViewById(R.id.ratingText);
    racesList = root.findViewById(R.id.racesList);
    timeText = root.findViewById(R.id.timeText);
    editButtonsLayout = root.findViewById(R.id.editButtonsLayout);
    editDataButton = root.findViewById(R.id.editDataButton);
    saveOrCancelLayout = root.findViewById(R.id.saveOrCancelLayout);
    saveButton = root.findViewById(R.id.saveButton);
    confirmButton = root.findViewById(R.id.confirmButton);
    txtNameLayout = root.findViewById(R.id.txtNameLayout);
    nameInput = root.findViewById(R.id.nameInput);
    phoneCard = root.findViewById(R.id.phoneCard);
    countryButton = root.findViewById(R.id.countryButton);
    countryName = root.findViewById(R.id.countryName);
    txtNumberLayout = root.findViewById(R.id.txtNumberLayout);
    phoneInput = root.findViewById(R.id.phoneInput);
    errorPhoneText = root.findViewById(R.id.errorPhoneText);
    emailLabel = root.findViewById(R.id.emailLabel);
    txtEmailLayout = root.findViewById(R.id.txtEmailLayout);
    emailInput = root.findViewById(R.id.emailInput);
    genderLabel = root.findViewById(R.id.genderLabel);
    txtGenderLayout = root.findViewById(R.id.txtGenderLayout);
    genderDropdown = root.findViewById(R.id.genderDropdown);
    birthdateLabel = root.findViewById(R.id.birthdateLabel);
    txtBirthdateLayout = root.findViewById(R.id.txtBirthdateLayout);
    birthdateInput = root.findViewById(R.id.birthdateInput);
    txtPhoneVisibilityLayout = root.findViewById(R.id.txtPhoneVisibilityLayout);
    phoneVisibilityDropdown = root.findViewById(R.id.phoneVisibilityDropdown);
    referrerLabel = root.findViewById(R.id.referrerLabel);
    txtReferrerLayout = root.findViewById(R.id.txtReferrerLayout);
    referrerInput = root.findViewById(R.id.referrerInput);
    versionText = root.findViewById(R.id.versionText);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false returns a detached tree whose root has no layout params from
    // a container; the caller must attach getRoot() itself.
    return new ProfileBinding(inflater.inflate(R.layout.profile, null, false));
  }
}
