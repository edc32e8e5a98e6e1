/*
 * Gives typed access to the views of a service item card. These include add and remove price
 * buttons, discount, price and other-value texts, and their containers. The inflate overloads
 * build the layout and then call bind, which checks twelve child views in a fixed order before
 * accepting the root. On the first absent child it stops and throws with that child's resource
 * name, so a returned binding has every field set. The root card is exposed twice: through getRoot
 * and as serviceRootCard.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class ServiceItemBinding implements ViewBinding {
  /**
   * Refers to the same object as serviceRootCard; both come from the single root view passed to
   * bind.
   */
  @NonNull
  private final MaterialCardView rootCard;

  @NonNull
  public final AppCompatImageButton addPriceButton;

  @NonNull
  public final LinearLayoutCompat discountContainer;

  @NonNull
  public final AppCompatTextView discountText;

  @NonNull
  public final AppCompatImageView iconService;

  @NonNull
  public final ConstraintLayout inDrivePriceContainer;

  @NonNull
  public final AppCompatTextView inDriverPrice;

  @NonNull
  public final AppCompatTextView labelService;

  @NonNull
  public final LinearLayoutCompat normalPriceContainer;

  @NonNull
  public final AppCompatTextView otherValueText;

  @NonNull
  public final RelativeLayout priceContainer;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatImageButton removePriceButton;

  /**
   * Not a separate child: bind assigns it the root view itself, so changes made through either
   * this field or getRoot affect the same card.
   */
  @NonNull
  public final MaterialCardView serviceRootCard;

  /**
   * Several parameter names differ from their fields; for example, otherValue fills
   * otherValueText, priceService fills priceText and removePrice fills removePriceButton. Many
   * arguments share a type, so a wrong order here or in bind would still compile.
   */
  private ServiceItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton addPriceButton, @NonNull LinearLayoutCompat discountContainer,
      @NonNull AppCompatTextView discountText, @NonNull AppCompatImageView iconService,
      @NonNull ConstraintLayout inDrivePriceContainer, @NonNull AppCompatTextView inDriverPrice,
      @NonNull AppCompatTextView labelService, @NonNull LinearLayoutCompat normalPriceContainer,
      @NonNull AppCompatTextView otherValue, @NonNull RelativeLayout priceContainer,
      @NonNull AppCompatTextView priceService, @NonNull AppCompatImageButton removePrice,
      @NonNull MaterialCardView serviceRootLayout) {
    this.rootCard = rootView;
    this.addPriceButton = addPriceButton;
    this.discountContainer = discountContainer;
    this.discountText = discountText;
    this.iconService = iconService;
    this.inDrivePriceContainer = inDrivePriceContainer;
    this.inDriverPrice = inDriverPrice;
    this.labelService = labelService;
    this.normalPriceContainer = normalPriceContainer;
    this.otherValueText = otherValue;
    this.priceContainer = priceContainer;
    this.priceText = priceService;
    this.removePriceButton = removePrice;
    this.serviceRootCard = serviceRootLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static ServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation and is attached by hand below,
    // so it must be non-null when attachToParent is true.
    View root = inflater.inflate(2131624091, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after any break it names the view that was missing.
    // For example, a layout without discount_text breaks on the third check with id equal to
    // R.id.discount_text, and the remaining nine lookups are skipped.
    missingId: {
      id = R.id.add_price_button;
      AppCompatImageButton addPriceButton = ViewBindings.findChildViewById(rootView, id);
      if (addPriceButton == null) {
        break missingId;
      }

      id = R.id.discount_container;
      LinearLayoutCompat discountContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountContainer == null) {
        break missingId;
      }

      id = R.id.discount_text;
      AppCompatTextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      // Numeric and named IDs follow the same pattern; only the resource value stored in id
      // differs.
      id = 2131427946;
      AppCompatImageView iconService = ViewBindings.findChildViewById(rootView, id);
      if (iconService == null) {
        break missingId;
      }

      id = R.id.in_drive_price_container;
      ConstraintLayout inDrivePriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (inDrivePriceContainer == null) {
        break missingId;
      }

      id = R.id.in_driver_price;
      AppCompatTextView inDriverPrice = ViewBindings.findChildViewById(rootView, id);
      if (inDriverPrice == null) {
        break missingId;
      }

      id = R.id.label_service;
      AppCompatTextView labelService = ViewBindings.findChildViewById(rootView, id);
      if (labelService == null) {
        break missingId;
      }

      id = R.id.normal_price_container;
      LinearLayoutCompat normalPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (normalPriceContainer == null) {
        break missingId;
      }

      id = 2131428270;
      AppCompatTextView otherValueText = ViewBindings.findChildViewById(rootView, id);
      if (otherValueText == null) {
        break missingId;
      }

      // Only the first missing view is reported; if several are absent, each one surfaces in turn
      // as the earlier ones are added to the layout.
      id = R.id.price_container;
      RelativeLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = 2131428415;
      AppCompatTextView priceService = ViewBindings.findChildViewById(rootView, id);
      if (priceService == null) {
        break missingId;
      }

      id = 2131428480;
      AppCompatImageButton removePriceButton = ViewBindings.findChildViewById(rootView, id);
      if (removePriceButton == null) {
        break missingId;
      }

      // No lookup is needed here because the root itself is cast. A root that is not a
      // MaterialCardView throws ClassCastException rather than the missing-view exception.
      MaterialCardView serviceRootCard = (MaterialCardView) rootView;

      // The root is passed twice, as rootView and again as serviceRootCard, which is why both
      // fields hold the same card.
      return new ServiceItemBinding((MaterialCardView) rootView, addPriceButton, discountContainer,
          discountText, iconService, inDrivePriceContainer, inDriverPrice, labelService,
          normalPriceContainer, otherValueText, priceContainer, priceService, removePriceButton,
          serviceRootCard);
    }
    // Reached only after a break; getResourceName turns the stored ID into its readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
