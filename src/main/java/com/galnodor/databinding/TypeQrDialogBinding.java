/*
 * Gives typed access to the six child views of the type QR dialog layout, rooted at a
 * LinearLayoutCompat. Both inflate overloads end in bind. Bind finds each child by id in a fixed
 * order and throws on the first one that is absent. Otherwise it passes all six to the private
 * constructor, which stores them as final public fields. getRoot returns the layout root for the
 * caller to place in a dialog or parent.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galnodor.R;

public final class TypeQrDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView buttonNegative;

  @NonNull
  public final AppCompatButton buttonPositive;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextInputLayout typeQrDialogText;

  @NonNull
  public final TextInputEditText typeQrDialogTextInput;

  private TypeQrDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView buttonNegative, @NonNull AppCompatButton buttonPositive,
      @NonNull AppCompatTextView message, @NonNull AppCompatTextView title,
      @NonNull TextInputLayout typeQrDialogText,
      @NonNull TextInputEditText typeQrDialogTextInput) {
    this.rootView = rootView;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.message = message;
    this.title = title;
    this.typeQrDialogText = typeQrDialogText;
    this.typeQrDialogTextInput = typeQrDialogTextInput;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TypeQrDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and attaching is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TypeQrDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only provides layout params. The actual attach happens in the addView
    // below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.type_qr_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TypeQrDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is assigned before each search, breaking out of this block leaves the id of the
    // first missing child. For example, a layout lacking title but having button_negative,
    // button_positive and message fails on title.
    missingId: {
      id = R.id.button_negative;
      AppCompatTextView buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_positive;
      AppCompatButton buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type_qr_dialog_text;
      TextInputLayout typeQrDialogText = ViewBindings.findChildViewById(rootView, id);
      if (typeQrDialogText == null) {
        break missingId;
      }

      id = R.id.type_qr_dialog_text_input;
      TextInputEditText typeQrDialogTextInput = ViewBindings.findChildViewById(rootView, id);
      if (typeQrDialogTextInput == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException here.
      return new TypeQrDialogBinding((LinearLayoutCompat) rootView, buttonNegative, buttonPositive,
          message, title, typeQrDialogText, typeQrDialogTextInput);
    }
    // Maps the leftover id to its resource name so the message identifies which required view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
