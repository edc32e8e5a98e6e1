/*
 * Wraps an inflated one-time-code screen whose root is a ScrollView and exposes seven of its child
 * views, including a custom OtpCodeInputView, as typed, non-null fields. Both inflate overloads
 * end in bind, which can also be called directly on an existing view. bind finds each child by id,
 * stops at the first one missing and throws, and otherwise passes them all to the private
 * constructor, so a returned binding is always complete.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;
import com.galnodor.ui.customviews.OtpCodeInputView;

public final class OtpScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton sendButton;

  @NonNull
  public final AppCompatTextView needHelpText;

  /**
   * Typed as the app's own OtpCodeInputView; if the view under otp_input is of another type, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final OtpCodeInputView otpInput;

  @NonNull
  public final AppCompatImageView primaryImage;

  @NonNull
  public final AppCompatTextView sendToText;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final AppCompatTextView titleText;

  private OtpScreenBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton sendButton,
      @NonNull AppCompatTextView needHelpText, @NonNull OtpCodeInputView otpInput,
      @NonNull AppCompatImageView primaryImage, @NonNull AppCompatTextView sendToText,
      @NonNull AppCompatTextView hintText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.sendButton = sendButton;
    this.needHelpText = needHelpText;
    this.otpInput = otpInput;
    this.primaryImage = primaryImage;
    this.sendToText = sendToText;
    this.hintText = hintText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtpScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the inflated view rather than
    // the parent, while a non-null parent still provides layout params; attaching is done
    // separately below.
    View root = inflater.inflate(2131624001, parent, false);
    // Requires a non-null parent when true, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The first null lookup in this order breaks out with id set to that view's id. If both
    // hint_text and send_button were missing, send_button would be reported, because it is checked
    // first.
    missingId: {
      id = R.id.send_button;
      AppCompatButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.need_help_text;
      AppCompatTextView needHelpText = ViewBindings.findChildViewById(rootView, id);
      if (needHelpText == null) {
        break missingId;
      }

      id = R.id.otp_input;
      OtpCodeInputView otpInput = ViewBindings.findChildViewById(rootView, id);
      if (otpInput == null) {
        break missingId;
      }

      id = R.id.primary_image;
      AppCompatImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryImage == null) {
        break missingId;
      }

      id = R.id.send_to_text;
      AppCompatTextView sendToText = ViewBindings.findChildViewById(rootView, id);
      if (sendToText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // titleText is bound to the view with id textView6, so the layout must keep that id for this
      // lookup to succeed, whatever the field is called.
      id = R.id.textView6;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the given view is not a ScrollView.
      return new OtpScreenBinding((ScrollView) rootView, sendButton, needHelpText, otpInput,
          primaryImage, sendToText, hintText, titleText);
    }
    // Turns the integer id into its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
