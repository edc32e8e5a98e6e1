/*
 * Holds typed references to the views of the login_screen layout, so callers reach them as fields
 * instead of repeating lookups. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated tree to bind. Both inflate paths end in bind, which looks
 * up each child by id and only then calls the private constructor. The result is all-or-nothing:
 * the first absent id stops the lookups and becomes a NullPointerException naming that resource,
 * so no instance is ever built with a missing view.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galnodor.R;

/**
 * Instances come only from bind, so every public field refers to a view found under the root
 * passed to bind; all fields are final and never reassigned.
 */
public final class LoginScreenBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot hands it out, and the root field
   * refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnContinueTitle;

  @NonNull
  public final AppCompatImageButton buttonBackPress;

  @NonNull
  public final AppCompatTextView buttonCpfLogin;

  @NonNull
  public final AppCompatButton buttonCreateAccount;

  @NonNull
  public final LinearLayoutCompat buttonFacebook;

  @NonNull
  public final AppCompatTextView buttonForgetPassword;

  @NonNull
  public final AppCompatTextView buttonGetHelp;

  @NonNull
  public final AppCompatButton buttonLogin;

  @NonNull
  public final AppCompatButton buttonSignIn;

  @NonNull
  public final MaterialCardView cardPhoneCode;

  @NonNull
  public final AppCompatTextView countrySelected;

  /**
   * Typed only as View, so any widget class carrying this id satisfies bind, and callers must cast
   * to use widget-specific methods.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayoutCompat loginContainer;

  @NonNull
  public final LinearLayoutCompat phoneCodeContainer;

  @NonNull
  public final LinearLayoutCompat phoneContainer;

  @NonNull
  public final AppCompatImageView primaryImage;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * Not a separate child: bind assigns the cast root view here, so this field and getRoot() return
   * the same view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayoutCompat startContainer;

  @NonNull
  public final AppCompatTextView textOtherSocialMedias;

  @NonNull
  public final AppCompatTextView textSubTitle;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final TextInputEditText txtCpfInput;

  @NonNull
  public final TextInputLayout txtCpfLayout;

  @NonNull
  public final TextInputEditText txtPasswordInput;

  @NonNull
  public final TextInputLayout txtPasswordLayout;

  @NonNull
  public final TextInputEditText txtPhoneInput;

  @NonNull
  public final TextInputLayout txtPhoneLayout;

  /**
   * Private and unchecked: it stores the views exactly as bind found them, so the non-null
   * guarantee of the fields rests entirely on bind.
   */
  private LoginScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnContinueTitle, @NonNull AppCompatImageButton buttonBackPress,
      @NonNull AppCompatTextView buttonCpfLogin, @NonNull AppCompatButton buttonCreateAccount,
      @NonNull LinearLayoutCompat buttonFacebook, @NonNull AppCompatTextView buttonForgetPassword,
      @NonNull AppCompatTextView buttonGetHelp, @NonNull AppCompatButton buttonLogin,
      @NonNull AppCompatButton buttonSignIn, @NonNull MaterialCardView cardPhoneCode,
      @NonNull AppCompatTextView countrySelected, @NonNull View line,
      @NonNull LinearLayoutCompat loginContainer,
      @NonNull LinearLayoutCompat phoneCodeContainer, @NonNull LinearLayoutCompat phoneContainer,
      @NonNull AppCompatImageView primaryImage, @NonNull RelativeLayout relativeLayout2,
      @NonNull ConstraintLayout root, @NonNull LinearLayoutCompat startContainer,
      @NonNull AppCompatTextView textOtherSocialMedias, @NonNull AppCompatTextView textSubTitle,
      @NonNull AppCompatTextView textTitle, @NonNull TextInputEditText txtCpfInput,
      @NonNull TextInputLayout txtCpfLayout, @NonNull TextInputEditText txtPasswordInput,
      @NonNull TextInputLayout txtPasswordLayout, @NonNull TextInputEditText txtPhoneInput,
      @NonNull TextInputLayout txtPhoneLayout) {
    this.rootView = rootView;
    this.btnContinueTitle = btnContinueTitle;
    this.buttonBackPress = buttonBackPress;
    this.buttonCpfLogin = buttonCpfLogin;
    this.buttonCreateAccount = buttonCreateAccount;
    this.buttonFacebook = buttonFacebook;
    this.buttonForgetPassword = buttonForgetPassword;
    this.buttonGetHelp = buttonGetHelp;
    this.buttonLogin = buttonLogin;
    this.buttonSignIn = buttonSignIn;
    this.cardPhoneCode = cardPhoneCode;
    this.countrySelected = countrySelected;
    this.line = line;
    this.loginContainer = loginContainer;
    this.phoneCodeContainer = phoneCodeContainer;
    this.phoneContainer = phoneContainer;
    this.primaryImage = primaryImage;
    this.relativeLayout2 = relativeLayout2;
    this.root = root;
    this.startContainer = startContainer;
    this.textOtherSocialMedias = textOtherSocialMedias;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
    this.txtCpfInput = txtCpfInput;
    this.txtCpfLayout = txtCpfLayout;
    this.txtPasswordInput = txtPasswordInput;
    this.txtPasswordLayout = txtPasswordLayout;
    this.txtPhoneInput = txtPhoneInput;
    this.txtPhoneLayout = txtPhoneLayout;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must place getRoot() into a window or view itself.
   */
  @NonNull
  public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * inflated view.
   */
  @NonNull
  public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the layout's own root
    // rather than parent, while parent, if given, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.login_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the addView above, so if a view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Also usable for a tree inflated elsewhere; the root must be a ConstraintLayout and must
   * contain every id looked up below, otherwise an exception is thrown instead of returning.
   */
  @NonNull
  public static LoginScreenBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so when several views are absent
      // only the earliest is reported; if both buttonLogin and txtPhoneLayout are missing, the
      // message names buttonLogin.
      id = R.id.btnContinueTitle;
      // findChildViewById searches the children below rootView and yields null when none has the
      // id; its generic result is cast on assignment, so a view of another class with this id
      // fails here with ClassCastException rather than null.
      AppCompatTextView btnContinueTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueTitle == null) {
        break missingId;
      }

      id = R.id.buttonBackPress;
      AppCompatImageButton buttonBackPress = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackPress == null) {
        break missingId;
      }

      id = R.id.buttonCpfLogin;
      AppCompatTextView buttonCpfLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonCpfLogin == null) {
        break missingId;
      }

      id = R.id.buttonCreateAccount;
      AppCompatButton buttonCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateAccount == null) {
        break missingId;
      }

      id = R.id.buttonFacebook;
      LinearLayoutCompat buttonFacebook = ViewBindings.findChildViewById(rootView, id);
      if (buttonFacebook == null) {
        break missingId;
      }

      id = R.id.buttonForgetPassword;
      AppCompatTextView buttonForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonForgetPassword == null) {
        break missingId;
      }

      id = R.id.buttonGetHelp;
      AppCompatTextView buttonGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetHelp == null) {
        break missingId;
      }

      id = R.id.buttonLogin;
      AppCompatButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.buttonSignIn;
      AppCompatButton buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      // The resource id is card_phone_code while the field is cardPhoneCode, so a rename in the
      // layout must match the R.id name used here, not the field name.
      id = R.id.card_phone_code;
      MaterialCardView cardPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (cardPhoneCode == null) {
        break missingId;
      }

      id = R.id.countrySelected;
      AppCompatTextView countrySelected = ViewBindings.findChildViewById(rootView, id);
      if (countrySelected == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      LinearLayoutCompat loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.phoneCodeContainer;
      LinearLayoutCompat phoneCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeContainer == null) {
        break missingId;
      }

      id = R.id.phoneContainer;
      LinearLayoutCompat phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.primaryImage;
      AppCompatImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryImage == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      // No lookup is needed because root is rootView itself; the cast runs only after the lookups
      // above succeed, so a root that is not a ConstraintLayout but has those children fails here
      // with ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.startContainer;
      LinearLayoutCompat startContainer = ViewBindings.findChildViewById(rootView, id);
      if (startContainer == null) {
        break missingId;
      }

      id = R.id.textOtherSocialMedias;
      AppCompatTextView textOtherSocialMedias = ViewBindings.findChildViewById(rootView, id);
      if (textOtherSocialMedias == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      AppCompatTextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.txtCpfInput;
      TextInputEditText txtCpfInput = ViewBindings.findChildViewById(rootView, id);
      if (txtCpfInput == null) {
        break missingId;
      }

      id = R.id.txtCpfLayout;
      TextInputLayout txtCpfLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtCpfLayout == null) {
        break missingId;
      }

      id = R.id.txtPasswordInput;
      TextInputEditText txtPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordInput == null) {
        break missingId;
      }

      id = R.id.txtPasswordLayout;
      TextInputLayout txtPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordLayout == null) {
        break missingId;
      }

      id = R.id.txtPhoneInput;
      TextInputEditText txtPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneInput == null) {
        break missingId;
      }

      id = R.id.txtPhoneLayout;
      TextInputLayout txtPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so all constructor arguments are non-null;
      // rootView is cast again for the rootView field, giving the same object as root.
      return new LoginScreenBinding((ConstraintLayout) rootView, btnContinueTitle, buttonBackPress,
          buttonCpfLogin, buttonCreateAccount, buttonFacebook, buttonForgetPassword, buttonGetHelp,
          buttonLogin, buttonSignIn, cardPhoneCode, countrySelected, line, loginContainer,
          phoneCodeContainer, phoneContainer, primaryImage, relativeLayout2, root, startContainer,
          textOtherSocialMedias, textSubTitle, textTitle, txtCpfInput, txtCpfLayout,
          txtPasswordInput, txtPasswordLayout, txtPhoneInput, txtPhoneLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the absent view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException rather than a checked exception, so callers
    // that want to recover must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
