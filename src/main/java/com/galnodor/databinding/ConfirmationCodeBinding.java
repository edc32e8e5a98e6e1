/*
 * Binds the confirmation_code layout: a RelativeLayout root holding a back image button,
 * description text, image, a switch inside a row container, an ok container, a content area and a
 * toolbar. Inflation and binding follow one path: inflate builds the tree, optionally attaches it
 * to a parent, then bind looks up all eight children and either returns a fully populated instance
 * or throws naming the first missing id. Instances are immutable once built.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galnodor.R;

public final class ConfirmationCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton backPress;

  @NonNull
  public final AppCompatTextView confirmationCodeDescription;

  @NonNull
  public final AppCompatImageView confirmationCodeImage;

  @NonNull
  public final LinearLayoutCompat confirmationCodeSwitchField;

  /**
   * A Material switch; its checked state lives on the view itself, and this class does not read or
   * store it.
   */
  @NonNull
  public final SwitchMaterial enableConfirmationCodeRide;

  /**
   * Typed as a LinearLayoutCompat, so click handling must be set on the container view.
   */
  @NonNull
  public final LinearLayoutCompat okPress;

  @NonNull
  public final RelativeLayout pageContent;

  @NonNull
  public final LinearLayoutCompat pageToolbar;

  /**
   * Private, so bind is the only way to construct one, which guarantees each field passed the null
   * checks there.
   */
  private ConfirmationCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton backPress,
      @NonNull AppCompatTextView confirmationCodeDescription,
      @NonNull AppCompatImageView confirmationCodeImage,
      @NonNull LinearLayoutCompat confirmationCodeSwitchField,
      @NonNull SwitchMaterial enableConfirmationCodeRide, @NonNull LinearLayoutCompat okPress,
      @NonNull RelativeLayout pageContent, @NonNull LinearLayoutCompat pageToolbar) {
    this.rootView = rootView;
    this.backPress = backPress;
    this.confirmationCodeDescription = confirmationCodeDescription;
    this.confirmationCodeImage = confirmationCodeImage;
    this.confirmationCodeSwitchField = confirmationCodeSwitchField;
    this.enableConfirmationCodeRide = enableConfirmationCodeRide;
    this.okPress = okPress;
    this.pageContent = pageContent;
    this.pageToolbar = pageToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding manually keeps the returned view equal to the layout root,
    // which bind then casts to RelativeLayout.
    View root = inflater.inflate(R.layout.confirmation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationCodeBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups in a fixed order; if back_press and page_toolbar were both missing, only
    // back_press would be reported, because the first break ends the block.
    missingId: {
      id = R.id.back_press;
      // findChildViewById searches below rootView, so the root's own id is never matched, and a
      // child that is hidden still counts as present.
      AppCompatImageButton backPress = ViewBindings.findChildViewById(rootView, id);
      if (backPress == null) {
        break missingId;
      }

      id = R.id.confirmation_code_description;
      AppCompatTextView confirmationCodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodeDescription == null) {
        break missingId;
      }

      id = R.id.confirmation_code_image;
      AppCompatImageView confirmationCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodeImage == null) {
        break missingId;
      }

      id = R.id.confirmation_code_switch_field;
      LinearLayoutCompat confirmationCodeSwitchField = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodeSwitchField == null) {
        break missingId;
      }

      id = R.id.enable_confirmation_code_ride;
      // Assigning to SwitchMaterial casts the result, so a plain switch class under this id throws
      // ClassCastException.
      SwitchMaterial enableConfirmationCodeRide = ViewBindings.findChildViewById(rootView, id);
      if (enableConfirmationCodeRide == null) {
        break missingId;
      }

      id = R.id.ok_press;
      LinearLayoutCompat okPress = ViewBindings.findChildViewById(rootView, id);
      if (okPress == null) {
        break missingId;
      }

      id = R.id.page_content;
      RelativeLayout pageContent = ViewBindings.findChildViewById(rootView, id);
      if (pageContent == null) {
        break missingId;
      }

      id = R.id.page_toolbar;
      // Also cast on assignment: a page_toolbar declared as any class other than
      // LinearLayoutCompat fails here.
      LinearLayoutCompat pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      // The root cast requires the bound view to be a RelativeLayout.
      return new ConfirmationCodeBinding((RelativeLayout) rootView, backPress,
          confirmationCodeDescription, confirmationCodeImage, confirmationCodeSwitchField,
          enableConfirmationCodeRide, okPress, pageContent, pageToolbar);
    }
    // Shared exit for all eight breaks, using the id recorded just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
