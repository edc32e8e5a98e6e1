/*
 * Binds a card layout with an icon and three text labels to typed fields. The MaterialCardView
 * root is exposed twice, through getRoot and through cardContainer, because bind assigns the root
 * itself to that field instead of searching for it. The other four children are looked up by ID in
 * order, and the first one missing ends in a NullPointerException that names it.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class CardInfoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, not a separate child view.
   */
  @NonNull
  public final MaterialCardView cardContainer;

  @NonNull
  public final AppCompatImageView iconCard;

  @NonNull
  public final AppCompatTextView labelCardFinalNumber;

  @NonNull
  public final AppCompatTextView labelCardType;

  @NonNull
  public final AppCompatTextView labelPrefix;

  private CardInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardContainer, @NonNull AppCompatImageView iconCard,
      @NonNull AppCompatTextView labelCardFinalNumber, @NonNull AppCompatTextView labelCardType,
      @NonNull AppCompatTextView labelPrefix) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.iconCard = iconCard;
    this.labelCardFinalNumber = labelCardFinalNumber;
    this.labelCardType = labelCardType;
    this.labelPrefix = labelPrefix;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the card itself; with attachToParent true the
    // parent must be non-null for the addView below.
    View root = inflater.inflate(2131624017, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child view and breaks out on the first missing one.
    MaterialCardView cardContainer = (MaterialCardView) rootView;

    int id;
    missingId: {
      id = R.id.iconCard;
      AppCompatImageView iconCard = ViewBindings.findChildViewById(rootView, id);
      if (iconCard == null) {
        break missingId;
      }

      id = R.id.labelCardFinalNumber;
      AppCompatTextView labelCardFinalNumber = ViewBindings.findChildViewById(rootView, id);
      if (labelCardFinalNumber == null) {
        break missingId;
      }

      id = R.id.labelCardType;
      AppCompatTextView labelCardType = ViewBindings.findChildViewById(rootView, id);
      if (labelCardType == null) {
        break missingId;
      }

      id = R.id.labelPrefix;
      AppCompatTextView labelPrefix = ViewBindings.findChildViewById(rootView, id);
      if (labelPrefix == null) {
        break missingId;
      }

      return new CardInfoBinding((MaterialCardView) rootView, cardContainer, iconCard,
          labelCardFinalNumber, labelCardType, labelPrefix);
    }
    // e.g. if the icon and final-number label exist but labelCardType does not, id is
    // R.id.labelCardType here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
