/*
 * Binds the safety_menu layout, whose root is a RelativeLayout, to typed fields for its dividers,
 * two menu rows, an info text, a title, a guideline and one further plain view. inflate produces
 * the tree and delegates to bind. bind casts the root, looks up eight children by id in a fixed
 * order and throws with the resource name of the first missing id. Unlike the children, container
 * is not looked up: it is the root itself, so container and getRoot() return the same object.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class SafetyMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Same reference as root; both come from casting rootView in bind.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * divider1, divider2 and view3 are typed as plain View, so a view of any class carrying those
   * ids satisfies bind.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final LinearLayoutCompat emergencyItem;

  @NonNull
  public final AppCompatTextView emergencyItemInfo;

  /**
   * The guideline is required like any other child, so bind fails unless a view with this id
   * exists under the root.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayoutCompat shareRideItem;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final View view3;

  private SafetyMenuBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull View divider1, @NonNull View divider2, @NonNull LinearLayoutCompat emergencyItem,
      @NonNull AppCompatTextView emergencyItemInfo, @NonNull Guideline guideline,
      @NonNull LinearLayoutCompat shareRideItem, @NonNull AppCompatTextView title,
      @NonNull View view3) {
    this.root = rootView;
    this.container = container;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.emergencyItem = emergencyItem;
    this.emergencyItemInfo = emergencyItemInfo;
    this.guideline = guideline;
    this.shareRideItem = shareRideItem;
    this.title = title;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SafetyMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no container layout params and is left for the caller to
    // attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafetyMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only informs layout params, and attaching is done
    // below.
    View root = inflater.inflate(R.layout.safety_menu, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafetyMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any missing-id check can happen.
      RelativeLayout container = (RelativeLayout) rootView;

      // From here each lookup stores its id first, so a break leaves id naming the first absent
      // child.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.emergency_item;
      LinearLayoutCompat emergencyItem = ViewBindings.findChildViewById(rootView, id);
      if (emergencyItem == null) {
        break missingId;
      }

      id = R.id.emergency_item_info;
      AppCompatTextView emergencyItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (emergencyItemInfo == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.share_ride_item;
      LinearLayoutCompat shareRideItem = ViewBindings.findChildViewById(rootView, id);
      if (shareRideItem == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the same object already held as
      // container.
      return new SafetyMenuBinding((RelativeLayout) rootView, container, divider1, divider2,
          emergencyItem, emergencyItemInfo, guideline, shareRideItem, title, view3);
    }
    // getResourceName maps the numeric id to its resource name so the exception identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
