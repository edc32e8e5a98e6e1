/*
 * Gives typed access to the thirteen child views of the payment method card layout, rooted at a
 * MaterialCardView. Callers inflate the layout, with or without a parent, or call bind on a root
 * they already hold. Bind looks up each child by id in a fixed order, stopping at the first absent
 * one and throwing an exception that names it. Only when all thirteen are found does it build the
 * binding through the private constructor. The constructor stores the views as final public
 * fields, and getRoot returns the card itself.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class PaymentMethodBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RelativeLayout addCardButton;

  @NonNull
  public final AppCompatTextView cancelPaymentButton;

  /**
   * Found by id among the root's descendants, and the lookup skips the root itself. This is
   * therefore a card nested inside the root card, not the card getRoot returns.
   */
  @NonNull
  public final MaterialCardView cardContainer;

  @NonNull
  public final LinearLayout containerGroup;

  @NonNull
  public final TextView debitMessageText;

  @NonNull
  public final ImageView iconArrowRight;

  @NonNull
  public final ImageView iconArrowRightCard;

  @NonNull
  public final ImageView iconCard;

  @NonNull
  public final TextView labelCardFinalNumber;

  @NonNull
  public final TextView labelPrefix;

  @NonNull
  public final TextView noCard;

  @NonNull
  public final LinearLayout noCardContainer;

  @NonNull
  public final AppCompatButton paymentButton;

  private PaymentMethodBinding(@NonNull MaterialCardView rootView,
      @NonNull RelativeLayout addCardButton, @NonNull AppCompatTextView cancelPaymentButton,
      @NonNull MaterialCardView cardContainer, @NonNull LinearLayout containerGroup,
      @NonNull TextView debitMessageText, @NonNull ImageView iconArrowRight,
      @NonNull ImageView iconArrowRightCard, @NonNull ImageView iconCard,
      @NonNull TextView labelCardFinalNumber, @NonNull TextView labelPrefix,
      @NonNull TextView noCard, @NonNull LinearLayout noCardContainer,
      @NonNull AppCompatButton paymentButton) {
    this.rootView = rootView;
    this.addCardButton = addCardButton;
    this.cancelPaymentButton = cancelPaymentButton;
    this.cardContainer = cardContainer;
    this.containerGroup = containerGroup;
    this.debitMessageText = debitMessageText;
    this.iconArrowRight = iconArrowRight;
    this.iconArrowRightCard = iconArrowRightCard;
    this.iconCard = iconCard;
    this.labelCardFinalNumber = labelCardFinalNumber;
    this.labelPrefix = labelPrefix;
    this.noCard = noCard;
    this.noCardContainer = noCardContainer;
    this.paymentButton = paymentButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no parent layout params are applied and the card stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent, when given, only supplies layout params. Attaching
    // is left to the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is set before each lookup, so a break here leaves the id of the first missing view.
    // For example, if add_card_button and cancel_payment_button exist but card_container does not,
    // id holds card_container and later views are never searched.
    missingId: {
      id = R.id.add_card_button;
      RelativeLayout addCardButton = ViewBindings.findChildViewById(rootView, id);
      if (addCardButton == null) {
        break missingId;
      }

      id = R.id.cancel_payment_button;
      AppCompatTextView cancelPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelPaymentButton == null) {
        break missingId;
      }

      id = R.id.card_container;
      MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.container_group;
      LinearLayout containerGroup = ViewBindings.findChildViewById(rootView, id);
      if (containerGroup == null) {
        break missingId;
      }

      id = R.id.debit_message_text;
      TextView debitMessageText = ViewBindings.findChildViewById(rootView, id);
      if (debitMessageText == null) {
        break missingId;
      }

      id = R.id.icon_arrow_right;
      ImageView iconArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (iconArrowRight == null) {
        break missingId;
      }

      id = R.id.icon_arrow_right_card;
      ImageView iconArrowRightCard = ViewBindings.findChildViewById(rootView, id);
      if (iconArrowRightCard == null) {
        break missingId;
      }

      id = R.id.icon_card;
      ImageView iconCard = ViewBindings.findChildViewById(rootView, id);
      if (iconCard == null) {
        break missingId;
      }

      id = R.id.label_card_final_number;
      TextView labelCardFinalNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelCardFinalNumber == null) {
        break missingId;
      }

      id = R.id.label_prefix;
      TextView labelPrefix = ViewBindings.findChildViewById(rootView, id);
      if (labelPrefix == null) {
        break missingId;
      }

      id = R.id.no_card;
      TextView noCard = ViewBindings.findChildViewById(rootView, id);
      if (noCard == null) {
        break missingId;
      }

      id = R.id.no_card_container;
      LinearLayout noCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (noCardContainer == null) {
        break missingId;
      }

      id = R.id.payment_button;
      AppCompatButton paymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a MaterialCardView. Any other root type throws
      // ClassCastException even if all thirteen children were found.
      return new PaymentMethodBinding((MaterialCardView) rootView, addCardButton,
          cancelPaymentButton, cardContainer, containerGroup, debitMessageText, iconArrowRight,
          iconArrowRightCard, iconCard, labelCardFinalNumber, labelPrefix, noCard, noCardContainer,
          paymentButton);
    }
    // Converts the failing id into its package:type/name resource string, so the exception message
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
