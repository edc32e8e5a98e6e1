/*
 * Holds typed references to the sign-up form's views so callers can reach each widget without
 * doing their own ID lookups. A caller can inflate the sign_up layout through either inflate
 * method, or pass an already inflated tree to bind. Both routes end in bind, which finds all 54
 * child views by ID and passes them, with the root, to the private constructor. The resulting
 * object never changes: every reference is final and set once, and getRoot returns the
 * RelativeLayout that was bound. If any one ID cannot be found, no object is built and bind throws
 * a NullPointerException naming the missing resource.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galnodor.R;

/**
 * Implements ViewBinding so code that only knows the interface can still ask for the root through
 * getRoot. The constructor is private, so instances come only from bind, and every instance
 * therefore has all 54 view references filled in.
 */
public final class SignUpBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed through getRoot. bind casts the root it
   * receives to RelativeLayout, so a root of any other type fails there with a ClassCastException
   * before this is ever set.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This and every public field below are final and annotated non-null. bind calls the constructor
   * only after every lookup has returned a non-null view, so callers may use these fields without
   * null checks for the life of the object.
   */
  @NonNull
  public final ProgressBar loadingBarSignUp;

  @NonNull
  public final MaterialAutoCompleteTextView autoCompleteCountry;

  @NonNull
  public final AppCompatTextView backPhotoButton;

  @NonNull
  public final AppCompatImageButton backPress;

  @NonNull
  public final LinearLayoutCompat btnSend;

  @NonNull
  public final LinearLayoutCompat btnTakePhoto;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final AppCompatCheckBox checkBoxTerms;

  /**
   * Spelled to match the resource ID container_loading_sing_up used in bind. The field, the
   * constructor parameter and that ID have to be kept in step if any of them is renamed.
   */
  @NonNull
  public final RelativeLayout containerLoadingSingUp;

  @NonNull
  public final AppCompatImageView dropDownCountry;

  @NonNull
  public final TextView errorPhoneText;

  @NonNull
  public final AppCompatTextView labelBirthdate;

  @NonNull
  public final AppCompatTextView labelCities;

  @NonNull
  public final AppCompatTextView labelConfirmPassword;

  @NonNull
  public final AppCompatTextView labelCpf;

  @NonNull
  public final AppCompatTextView labelEmail;

  @NonNull
  public final AppCompatTextView labelGenders;

  @NonNull
  public final AppCompatTextView labelMotherName;

  @NonNull
  public final AppCompatTextView labelName;

  @NonNull
  public final AppCompatTextView labelPassword;

  @NonNull
  public final AppCompatTextView labelPhone;

  @NonNull
  public final AppCompatTextView labelReferrer;

  @NonNull
  public final LinearLayoutCompat linearFormSignIn;

  @NonNull
  public final LinearLayoutCompat pageToolbar;

  @NonNull
  public final LinearLayoutCompat phoneCodeContainer;

  @NonNull
  public final MaterialCardView phoneCodeContainerCard;

  @NonNull
  public final AppCompatTextView photoDescription;

  @NonNull
  public final AppCompatImageView photoImage;

  @NonNull
  public final RelativeLayout photoMessageLayout;

  @NonNull
  public final AppCompatTextView photoTitle;

  @NonNull
  public final AppCompatTextView termsText;

  /**
   * Fields typed TextInputLayout hold the Material wrappers that display hints and errors. Fields
   * typed TextInputEditText or MaterialAutoCompleteTextView hold the views that take typed or
   * picked text. bind finds each of them by its own ID, not through its container.
   */
  @NonNull
  public final TextInputLayout txtConfirmPassword;

  @NonNull
  public final TextInputLayout txtCpf;

  @NonNull
  public final TextInputEditText txtCpfInput;

  @NonNull
  public final TextInputLayout txtDate;

  @NonNull
  public final TextInputEditText txtDateInput;

  @NonNull
  public final TextInputLayout txtEmail;

  @NonNull
  public final TextInputEditText txtEmailInput;

  @NonNull
  public final MaterialAutoCompleteTextView txtInputCity;

  @NonNull
  public final TextInputEditText txtInputConfirmPassword;

  @NonNull
  public final MaterialAutoCompleteTextView txtInputGenders;

  @NonNull
  public final TextInputLayout txtInputReferrer;

  @NonNull
  public final TextInputLayout txtLayoutCity;

  @NonNull
  public final TextInputLayout txtLayoutGenders;

  @NonNull
  public final TextInputLayout txtMotherName;

  @NonNull
  public final TextInputEditText txtMotherNameInput;

  @NonNull
  public final TextInputLayout txtName;

  @NonNull
  public final TextInputEditText txtNameInput;

  @NonNull
  public final TextInputLayout txtPassword;

  @NonNull
  public final TextInputEditText txtPasswordInput;

  @NonNull
  public final TextInputLayout txtPhone;

  @NonNull
  public final TextInputEditText txtPhoneInput;

  @NonNull
  public final AppCompatTextView txtReferrer;

  @NonNull
  public final TextInputEditText txtReferrerInput;

  /**
   * Takes the root plus one argument per field, in the same order as the field declarations, and
   * bind passes them in that order. Many parameters share a type, so swapping two of the same type
   * would still compile and would quietly store the wrong view in a field.
   */
  private SignUpBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar loadingBarSignUp,
      @NonNull MaterialAutoCompleteTextView autoCompleteCountry,
      @NonNull AppCompatTextView backPhotoButton, @NonNull AppCompatImageButton backPress,
      @NonNull LinearLayoutCompat btnSend, @NonNull LinearLayoutCompat btnTakePhoto,
      @NonNull TextView cancelButton, @NonNull AppCompatCheckBox checkBoxTerms,
      @NonNull RelativeLayout containerLoadingSingUp,
      @NonNull AppCompatImageView dropDownCountry, @NonNull TextView errorPhoneText,
      @NonNull AppCompatTextView labelBirthdate, @NonNull AppCompatTextView labelCities,
      @NonNull AppCompatTextView labelConfirmPassword, @NonNull AppCompatTextView labelCpf,
      @NonNull AppCompatTextView labelEmail, @NonNull AppCompatTextView labelGenders,
      @NonNull AppCompatTextView labelMotherName, @NonNull AppCompatTextView labelName,
      @NonNull AppCompatTextView labelPassword, @NonNull AppCompatTextView labelPhone,
      @NonNull AppCompatTextView labelReferrer, @NonNull LinearLayoutCompat linearFormSignIn,
      @NonNull LinearLayoutCompat pageToolbar, @NonNull LinearLayoutCompat phoneCodeContainer,
      @NonNull MaterialCardView phoneCodeContainerCard,
      @NonNull AppCompatTextView photoDescription, @NonNull AppCompatImageView photoImage,
      @NonNull RelativeLayout photoMessageLayout, @NonNull AppCompatTextView photoTitle,
      @NonNull AppCompatTextView termsText, @NonNull TextInputLayout txtConfirmPassword,
      @NonNull TextInputLayout txtCpf, @NonNull TextInputEditText txtCpfInput,
      @NonNull TextInputLayout txtDate, @NonNull TextInputEditText txtDateInput,
      @NonNull TextInputLayout txtEmail, @NonNull TextInputEditText txtEmailInput,
      @NonNull MaterialAutoCompleteTextView txtInputCity,
      @NonNull TextInputEditText txtInputConfirmPassword,
      @NonNull MaterialAutoCompleteTextView txtInputGenders,
      @NonNull TextInputLayout txtInputReferrer, @NonNull TextInputLayout txtLayoutCity,
      @NonNull TextInputLayout txtLayoutGenders, @NonNull TextInputLayout txtMotherName,
      @NonNull TextInputEditText txtMotherNameInput, @NonNull TextInputLayout txtName,
      @NonNull TextInputEditText txtNameInput, @NonNull TextInputLayout txtPassword,
      @NonNull TextInputEditText txtPasswordInput, @NonNull TextInputLayout txtPhone,
      @NonNull TextInputEditText txtPhoneInput, @NonNull AppCompatTextView txtReferrer,
      @NonNull TextInputEditText txtReferrerInput) {
    // These are plain assignments with no checks. The non-null guarantee comes from bind, which
    // never reaches this constructor with a null view.
    this.rootView = rootView;
    this.loadingBarSignUp = loadingBarSignUp;
    this.autoCompleteCountry = autoCompleteCountry;
    this.backPhotoButton = backPhotoButton;
    this.backPress = backPress;
    this.btnSend = btnSend;
    this.btnTakePhoto = btnTakePhoto;
    this.cancelButton = cancelButton;
    this.checkBoxTerms = checkBoxTerms;
    this.containerLoadingSingUp = containerLoadingSingUp;
    this.dropDownCountry = dropDownCountry;
    this.errorPhoneText = errorPhoneText;
    this.labelBirthdate = labelBirthdate;
    this.labelCities = labelCities;
    this.labelConfirmPassword = labelConfirmPassword;
    this.labelCpf = labelCpf;
    this.labelEmail = labelEmail;
    this.labelGenders = labelGenders;
    this.labelMotherName = labelMotherName;
    this.labelName = labelName;
    this.labelPassword = labelPassword;
    this.labelPhone = labelPhone;
    this.labelReferrer = labelReferrer;
    this.linearFormSignIn = linearFormSignIn;
    this.pageToolbar = pageToolbar;
    this.phoneCodeContainer = phoneCodeContainer;
    this.phoneCodeContainerCard = phoneCodeContainerCard;
    this.photoDescription = photoDescription;
    this.photoImage = photoImage;
    this.photoMessageLayout = photoMessageLayout;
    this.photoTitle = photoTitle;
    this.termsText = termsText;
    this.txtConfirmPassword = txtConfirmPassword;
    this.txtCpf = txtCpf;
    this.txtCpfInput = txtCpfInput;
    this.txtDate = txtDate;
    this.txtDateInput = txtDateInput;
    this.txtEmail = txtEmail;
    this.txtEmailInput = txtEmailInput;
    this.txtInputCity = txtInputCity;
    this.txtInputConfirmPassword = txtInputConfirmPassword;
    this.txtInputGenders = txtInputGenders;
    this.txtInputReferrer = txtInputReferrer;
    this.txtLayoutCity = txtLayoutCity;
    this.txtLayoutGenders = txtLayoutGenders;
    this.txtMotherName = txtMotherName;
    this.txtMotherNameInput = txtMotherNameInput;
    this.txtName = txtName;
    this.txtNameInput = txtNameInput;
    this.txtPassword = txtPassword;
    this.txtPasswordInput = txtPasswordInput;
    this.txtPhone = txtPhone;
    this.txtPhoneInput = txtPhoneInput;
    this.txtReferrer = txtReferrer;
    this.txtReferrerInput = txtReferrerInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received. It is typed more narrowly than the View
    // the interface asks for, so callers can use RelativeLayout methods without a cast. After
    // inflate with attachToParent false, this view has no parent yet, and the caller must add it
    // to a hierarchy.
    return rootView;
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). With no parent, the root gets no layout parameters
    // from a container and is not attached, so the caller has to place it.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates sign_up and binds the result, optionally attaching it to parent first. parent may be
   * null only when attachToParent is false.
   */
  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes parent but forces attachToRoot to false. The inflater then uses parent to build the
    // root's layout parameters without adding the root to it. Attaching is left to the explicit
    // addView below, so the view handed to bind is always the layout's own root and never parent.
    View root = inflater.inflate(R.layout.sign_up, parent, false);
    // With attachToParent true, parent.addView is called directly on parent, so that combination
    // requires a non-null parent.
    if (attachToParent) {
      // addView appends the root as the last child of parent, keeping the layout parameters set
      // during inflation.
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing any expected ID fails with the same
    // exception that bind throws.
    return bind(root);
  }

  /**
   * Looks up every expected child under rootView and builds the binding, or throws if any child is
   * absent. rootView must be a RelativeLayout because of the cast at the end.
   */
  @NonNull
  public static SignUpBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // The labeled block gives all 54 checks a single exit. Any null result breaks straight to the
    // error code after the block, while success returns from inside it. The code after the block
    // therefore runs only on failure.
    missingId: {
      // Each step sets id before its lookup, so a break reports exactly this ID. The lookups run
      // in a fixed order and stop at the first absent view, so when several views are missing only
      // the earliest in this order is named.
      id = R.id.loading_bar_sign_up;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when nothing matches. If the tree holds duplicate IDs, the first match found
      // is used. The result is cast to the variable's declared type, so a view of an incompatible
      // class throws ClassCastException on this line.
      ProgressBar loadingBarSignUp = ViewBindings.findChildViewById(rootView, id);
      if (loadingBarSignUp == null) {
        break missingId;
      }

      id = R.id.auto_complete_country;
      MaterialAutoCompleteTextView autoCompleteCountry = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteCountry == null) {
        break missingId;
      }

      id = R.id.back_photo_button;
      AppCompatTextView backPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (backPhotoButton == null) {
        break missingId;
      }

      id = R.id.back_press;
      AppCompatImageButton backPress = ViewBindings.findChildViewById(rootView, id);
      if (backPress == null) {
        break missingId;
      }

      id = R.id.btn_send;
      LinearLayoutCompat btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_take_photo;
      LinearLayoutCompat btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkBoxTerms;
      AppCompatCheckBox checkBoxTerms = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxTerms == null) {
        break missingId;
      }

      id = R.id.container_loading_sing_up;
      RelativeLayout containerLoadingSingUp = ViewBindings.findChildViewById(rootView, id);
      if (containerLoadingSingUp == null) {
        break missingId;
      }

      id = R.id.drop_down_country;
      AppCompatImageView dropDownCountry = ViewBindings.findChildViewById(rootView, id);
      if (dropDownCountry == null) {
        break missingId;
      }

      // errorPhoneText, like cancel_button, is a plain TextView. The declared type here is the
      // type the found view must have. Changing a widget's class in the layout therefore means
      // changing it here, in the field and in the constructor together.
      id = R.id.error_phone_text;
      TextView errorPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (errorPhoneText == null) {
        break missingId;
      }

      id = R.id.label_birthdate;
      AppCompatTextView labelBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (labelBirthdate == null) {
        break missingId;
      }

      id = R.id.label_cities;
      AppCompatTextView labelCities = ViewBindings.findChildViewById(rootView, id);
      if (labelCities == null) {
        break missingId;
      }

      id = R.id.label_confirm_password;
      AppCompatTextView labelConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (labelConfirmPassword == null) {
        break missingId;
      }

      id = R.id.label_cpf;
      AppCompatTextView labelCpf = ViewBindings.findChildViewById(rootView, id);
      if (labelCpf == null) {
        break missingId;
      }

      id = R.id.label_email;
      AppCompatTextView labelEmail = ViewBindings.findChildViewById(rootView, id);
      if (labelEmail == null) {
        break missingId;
      }

      id = R.id.label_genders;
      AppCompatTextView labelGenders = ViewBindings.findChildViewById(rootView, id);
      if (labelGenders == null) {
        break missingId;
      }

      id = R.id.label_mother_name;
      AppCompatTextView labelMotherName = ViewBindings.findChildViewById(rootView, id);
      if (labelMotherName == null) {
        break missingId;
      }

      id = R.id.label_name;
      AppCompatTextView labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.label_password;
      AppCompatTextView labelPassword = ViewBindings.findChildViewById(rootView, id);
      if (labelPassword == null) {
        break missingId;
      }

      id = R.id.label_phone;
      AppCompatTextView labelPhone = ViewBindings.findChildViewById(rootView, id);
      if (labelPhone == null) {
        break missingId;
      }

      id = R.id.label_referrer;
      AppCompatTextView labelReferrer = ViewBindings.findChildViewById(rootView, id);
      if (labelReferrer == null) {
        break missingId;
      }

      id = R.id.linear_form_sign_in;
      LinearLayoutCompat linearFormSignIn = ViewBindings.findChildViewById(rootView, id);
      if (linearFormSignIn == null) {
        break missingId;
      }

      id = R.id.page_toolbar;
      LinearLayoutCompat pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      // phoneCodeContainer and phone_code_container_card below are separate IDs written in
      // different naming styles. Each R constant must match the layout's spelling exactly, and
      // both views must exist.
      id = R.id.phoneCodeContainer;
      LinearLayoutCompat phoneCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeContainer == null) {
        break missingId;
      }

      id = R.id.phone_code_container_card;
      MaterialCardView phoneCodeContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeContainerCard == null) {
        break missingId;
      }

      id = R.id.photo_description;
      AppCompatTextView photoDescription = ViewBindings.findChildViewById(rootView, id);
      if (photoDescription == null) {
        break missingId;
      }

      id = R.id.photo_image;
      AppCompatImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.photo_message_layout;
      RelativeLayout photoMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoMessageLayout == null) {
        break missingId;
      }

      id = R.id.photo_title;
      AppCompatTextView photoTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoTitle == null) {
        break missingId;
      }

      id = R.id.termsText;
      AppCompatTextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.txt_confirm_password;
      TextInputLayout txtConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmPassword == null) {
        break missingId;
      }

      id = R.id.txt_cpf;
      TextInputLayout txtCpf = ViewBindings.findChildViewById(rootView, id);
      if (txtCpf == null) {
        break missingId;
      }

      id = R.id.txt_cpf_input;
      TextInputEditText txtCpfInput = ViewBindings.findChildViewById(rootView, id);
      if (txtCpfInput == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextInputLayout txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_date_input;
      TextInputEditText txtDateInput = ViewBindings.findChildViewById(rootView, id);
      if (txtDateInput == null) {
        break missingId;
      }

      id = R.id.txt_email;
      TextInputLayout txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_email_input;
      TextInputEditText txtEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailInput == null) {
        break missingId;
      }

      id = R.id.txt_input_city;
      MaterialAutoCompleteTextView txtInputCity = ViewBindings.findChildViewById(rootView, id);
      if (txtInputCity == null) {
        break missingId;
      }

      id = R.id.txt_input_confirm_password;
      TextInputEditText txtInputConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtInputConfirmPassword == null) {
        break missingId;
      }

      id = R.id.txt_input_genders;
      MaterialAutoCompleteTextView txtInputGenders = ViewBindings.findChildViewById(rootView, id);
      if (txtInputGenders == null) {
        break missingId;
      }

      // Despite Input in its name, this ID is looked up as a TextInputLayout. The editable
      // referrer view is found further down as txt_referrer_input.
      id = R.id.txt_input_referrer;
      TextInputLayout txtInputReferrer = ViewBindings.findChildViewById(rootView, id);
      if (txtInputReferrer == null) {
        break missingId;
      }

      id = R.id.txt_layout_city;
      TextInputLayout txtLayoutCity = ViewBindings.findChildViewById(rootView, id);
      if (txtLayoutCity == null) {
        break missingId;
      }

      id = R.id.txt_layout_genders;
      TextInputLayout txtLayoutGenders = ViewBindings.findChildViewById(rootView, id);
      if (txtLayoutGenders == null) {
        break missingId;
      }

      id = R.id.txt_mother_name;
      TextInputLayout txtMotherName = ViewBindings.findChildViewById(rootView, id);
      if (txtMotherName == null) {
        break missingId;
      }

      id = R.id.txt_mother_name_input;
      TextInputEditText txtMotherNameInput = ViewBindings.findChildViewById(rootView, id);
      if (txtMotherNameInput == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextInputLayout txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_name_input;
      TextInputEditText txtNameInput = ViewBindings.findChildViewById(rootView, id);
      if (txtNameInput == null) {
        break missingId;
      }

      id = R.id.txt_password;
      TextInputLayout txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txt_password_input;
      TextInputEditText txtPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordInput == null) {
        break missingId;
      }

      id = R.id.txt_phone;
      TextInputLayout txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txt_phone_input;
      TextInputEditText txtPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneInput == null) {
        break missingId;
      }

      // Typed as AppCompatTextView, not as an input layout. The referrer entry views are
      // txt_input_referrer and txt_referrer_input.
      id = R.id.txt_referrer;
      AppCompatTextView txtReferrer = ViewBindings.findChildViewById(rootView, id);
      if (txtReferrer == null) {
        break missingId;
      }

      id = R.id.txt_referrer_input;
      TextInputEditText txtReferrerInput = ViewBindings.findChildViewById(rootView, id);
      if (txtReferrerInput == null) {
        break missingId;
      }

      // Reached only when all 54 lookups succeeded. The cast to RelativeLayout throws
      // ClassCastException for a root of any other type, and the arguments follow the
      // constructor's parameter order exactly.
      return new SignUpBinding((RelativeLayout) rootView, loadingBarSignUp, autoCompleteCountry,
          backPhotoButton, backPress, btnSend, btnTakePhoto, cancelButton, checkBoxTerms,
          containerLoadingSingUp, dropDownCountry, errorPhoneText, labelBirthdate, labelCities,
          labelConfirmPassword, labelCpf, labelEmail, labelGenders, labelMotherName, labelName,
          labelPassword, labelPhone, labelReferrer, linearFormSignIn, pageToolbar,
          phoneCodeContainer, phoneCodeContainerCard, photoDescription, photoImage,
          photoMessageLayout, photoTitle, termsText, txtConfirmPassword, txtCpf, txtCpfInput,
          txtDate, txtDateInput, txtEmail, txtEmailInput, txtInputCity, txtInputConfirmPassword,
          txtInputGenders, txtInputReferrer, txtLayoutCity, txtLayoutGenders, txtMotherName,
          txtMotherNameInput, txtName, txtNameInput, txtPassword, txtPasswordInput, txtPhone,
          txtPhoneInput, txtReferrer, txtReferrerInput);
    }
    // Turns the numeric ID held in id into its full resource name, in the form package:id/entry.
    // For example, a missing error_phone_text is reported by that entry name rather than as a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind and so also from both inflate methods. Nothing is partly built, because the
    // constructor is never called on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
