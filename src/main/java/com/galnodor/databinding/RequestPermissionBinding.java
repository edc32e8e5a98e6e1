/*
 * Gives typed access to the five views of the request_permission layout: an AppCompatButton, an
 * image, a LinearLayoutCompat and two text views under a ConstraintLayout root. inflate builds the
 * layout and passes its root to bind. bind checks the five IDs in order and throws
 * NullPointerException naming the first one absent; otherwise it returns an instance holding all
 * of them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class RequestPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Four fields are renamed from their layout IDs: btnRequestPermission, linearLayout4, message
   * and title feed requestPermissionButton, contentLayout, messageText and titleText.
   */
  @NonNull
  public final AppCompatButton requestPermissionButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView titleText;

  private RequestPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRequestPermission, @NonNull AppCompatImageView image,
      @NonNull LinearLayoutCompat linearLayout4, @NonNull AppCompatTextView message,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.requestPermissionButton = btnRequestPermission;
    this.image = image;
    this.contentLayout = linearLayout4;
    this.messageText = message;
    this.titleText = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is added at most once, by the branch below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.request_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestPermissionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    // Example: with btnRequestPermission and image present but linearLayout4 absent, the third
    // check breaks out with id as R.id.linearLayout4, and message and title are never searched.
    missingId: {
      id = R.id.btnRequestPermission;
      AppCompatButton btnRequestPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestPermission == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayoutCompat linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise, even
      // after all five lookups pass.
      return new RequestPermissionBinding((ConstraintLayout) rootView, btnRequestPermission, image,
          linearLayout4, messageText, titleText);
    }
    // getResourceName gives the full package:type/entry name of the failed ID. The local variable
    // shares the label's name, which Java keeps in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
