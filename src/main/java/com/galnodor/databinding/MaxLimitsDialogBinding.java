/*
 * Gives typed access to the views of a dialog rooted at a RelativeLayout: a title and description,
 * four limits (height, value, weight, width) each shown in a text view inside its own card, a
 * close image, and a positive button. inflate creates the view and passes it to bind, which finds
 * each view by id in name order and calls the private constructor, or throws naming the first id
 * it cannot find.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class MaxLimitsDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Typed as an image view, not a button.
   */
  @NonNull
  public final AppCompatImageView buttonClose;

  @NonNull
  public final AppCompatButton buttonPositive;

  @NonNull
  public final AppCompatTextView description;

  /**
   * Each limit comes as a pair, this text view and its card in maxHeightContainer; the same holds
   * for value, weight and width.
   */
  @NonNull
  public final AppCompatTextView maxHeight;

  @NonNull
  public final MaterialCardView maxHeightContainer;

  @NonNull
  public final AppCompatTextView maxValue;

  @NonNull
  public final MaterialCardView maxValueContainer;

  @NonNull
  public final AppCompatTextView maxWeight;

  @NonNull
  public final MaterialCardView maxWeightContainer;

  @NonNull
  public final AppCompatTextView maxWidth;

  @NonNull
  public final MaterialCardView maxWidthContainer;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The four limit text views share their type with description and title, so the argument order
   * here must match the call in bind or values land in the wrong field.
   */
  private MaxLimitsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView buttonClose, @NonNull AppCompatButton buttonPositive,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView maxHeight,
      @NonNull MaterialCardView maxHeightContainer, @NonNull AppCompatTextView maxValue,
      @NonNull MaterialCardView maxValueContainer, @NonNull AppCompatTextView maxWeight,
      @NonNull MaterialCardView maxWeightContainer, @NonNull AppCompatTextView maxWidth,
      @NonNull MaterialCardView maxWidthContainer, @NonNull AppCompatTextView title) {
    this.root = rootView;
    this.buttonClose = buttonClose;
    this.buttonPositive = buttonPositive;
    this.description = description;
    this.maxHeight = maxHeight;
    this.maxHeightContainer = maxHeightContainer;
    this.maxValue = maxValue;
    this.maxValueContainer = maxValueContainer;
    this.maxWeight = maxWeight;
    this.maxWeightContainer = maxWeightContainer;
    this.maxWidth = maxWidth;
    this.maxWidthContainer = maxWidthContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * No parent: the root keeps no parent layout params and is returned detached.
   */
  @NonNull
  public static MaxLimitsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaxLimitsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated view for bind; the parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(2131624047, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since attachToParent true with no parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaxLimitsDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup leaves this block by break with id set, so all twelve checks share the throw
    // below.
    missingId: {
      id = R.id.button_close;
      AppCompatImageView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_positive;
      AppCompatButton buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.max_height;
      AppCompatTextView maxHeight = ViewBindings.findChildViewById(rootView, id);
      if (maxHeight == null) {
        break missingId;
      }

      id = R.id.max_height_container;
      MaterialCardView maxHeightContainer = ViewBindings.findChildViewById(rootView, id);
      if (maxHeightContainer == null) {
        break missingId;
      }

      id = R.id.max_value;
      AppCompatTextView maxValue = ViewBindings.findChildViewById(rootView, id);
      if (maxValue == null) {
        break missingId;
      }

      id = R.id.max_value_container;
      MaterialCardView maxValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (maxValueContainer == null) {
        break missingId;
      }

      id = R.id.max_weight;
      AppCompatTextView maxWeight = ViewBindings.findChildViewById(rootView, id);
      if (maxWeight == null) {
        break missingId;
      }

      id = R.id.max_weight_container;
      MaterialCardView maxWeightContainer = ViewBindings.findChildViewById(rootView, id);
      if (maxWeightContainer == null) {
        break missingId;
      }

      id = R.id.max_width;
      AppCompatTextView maxWidth = ViewBindings.findChildViewById(rootView, id);
      if (maxWidth == null) {
        break missingId;
      }

      id = R.id.max_width_container;
      MaterialCardView maxWidthContainer = ViewBindings.findChildViewById(rootView, id);
      if (maxWidthContainer == null) {
        break missingId;
      }

      // title is checked last, so a root missing only the title runs the eleven earlier lookups
      // before failing.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only now; a root of another type throws
      // ClassCastException after every lookup has passed.
      return new MaxLimitsDialogBinding((RelativeLayout) rootView, buttonClose, buttonPositive,
          description, maxHeight, maxHeightContainer, maxValue, maxValueContainer, maxWeight,
          maxWeightContainer, maxWidth, maxWidthContainer, title);
    }
    // If max_weight_container and title are both absent, id holds R.id.max_weight_container, the
    // one checked earlier, and only its full resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
