/*
 * Inflates the password recovery layout and keeps each named view in a final field, looked up by
 * the id of the same name. The root is cast to ScrollView, and getRoot returns it with that type,
 * so callers can use it as a ScrollView without a cast.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galnodor.R;
import com.galnodor.ui.customviews.OtpCodeInputView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Views of the password recovery screen. */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * Holds the inflated root; the constructor's cast makes a layout whose root is not a ScrollView
   * fail with ClassCastException.
   */
  @NonNull private final ScrollView rootView;
  @NonNull public final ImageButton buttonBackPress;
  @NonNull public final ImageView primaryImage;
  @NonNull public final TextView textTitle;
  @NonNull public final TextView textSubTitle;
  @NonNull public final LinearLayout form;
  @NonNull public final LinearLayout emailOptionsContainer;
  @NonNull public final Button buttonEmailOption;
  @NonNull public final Button buttonPhoneOption;
  @NonNull public final LinearLayout inputContainer;
  /**
   * Each Material text field comes as two fields, the TextInputLayout and the TextInputEditText,
   * bound by separate ids.
   */
  @NonNull public final TextInputLayout inputLayout;
  @NonNull public final TextInputEditText inputEditText;
  @NonNull public final Button buttonSendCode;
  @NonNull public final LinearLayout codeContainer;
  /**
   * The app's own OtpCodeInputView from ui.customviews, so its API is not a platform one.
   */
  @NonNull public final OtpCodeInputView codeInputView;
  @NonNull public final Button buttonValidateCode;
  @NonNull public final Button buttonResendCode;
  @NonNull public final LinearLayout passwordContainer;
  @NonNull public final TextInputLayout passwordLayout;
  @NonNull public final TextInputEditText passwordEditText;
  /**
   * Unlike passwordEditText, the confirmation field has no TextInputLayout field here, so the
   * binding exposes no layout for it.
   */
  @NonNull public final TextInputEditText confirmPasswordEditText;
  @NonNull public final Button buttonSavePassword;
  @NonNull public final Button buttonCancel;
  @NonNull public final LinearLayout successView;
  @NonNull public final Button buttonUpdatePassword;

  private ActivityForgotPasswordBinding(@NonNull View root) {
    rootView = (ScrollView) root;
    buttonBackPress = root.findViewById(R.id.buttonBackPress);
    primaryImage = root.findViewById(R.id.primaryImage);
    textTitle = root.findViewById(R.id.textTitle);
    textSubTitle = root.findViewById(R.id.textSubTitle);
    form = root.findViewById(R.id.form);
    emailOptionsContainer = root.findViewById(R.id.emailOptionsContainer);
    buttonEmailOption = root.findViewById(R.id.buttonEmailOption);
    buttonPhoneOption = root.findViewById(R.id.buttonPhoneOption);
    inputContainer = root.findViewById(R.id.inputContainer);
    inputLayout = root.findViewById(R.id.inputLayout);
    inputEditText = root.findViewById(R.id.inputEditText);
    buttonSendCode = root.findViewById(R.id.buttonSendCode);
    codeContainer = root.findViewById(R.id.codeContainer);
    codeInputView = root.findViewById(R.id.codeInputView);
    buttonValidateCode = root.findViewById(R.id.buttonValidateCode);
    buttonResendCode = root.findViewById(R.id.buttonResendCode);
    passwordContainer = root.findViewById(R.id.passwordContainer);
    passwordLayout = root.findViewById(R.id.passwordLayout);
    passwordEditText = root.findViewById(R.id.passwordEditText);
    confirmPasswordEditText = root.findViewById(R.id.confirmPasswordEditText);
    buttonSavePassword = root.findViewById(R.id.buttonSavePassword);
    buttonCancel = root.findViewById(R.id.buttonCancel);
    successView = root.findViewById(R.id.successView);
    buttonUpdatePassword = root.findViewById(R.id.buttonUpdatePassword);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout params are ignored and nothing is attached.
    return new ActivityForgotPasswordBinding(inflater.inflate(R.layout.activity_forgot_password, null, false));
  }
}
