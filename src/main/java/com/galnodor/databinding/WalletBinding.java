/*
 * Wraps an inflated wallet screen whose root is a LinearLayoutCompat and exposes 22 of its child
 * views as typed, non-null fields. These include buttons, card and title pairs for each method,
 * skeleton layouts, a RecyclerView, and a switch. Both inflate overloads end in bind, which can
 * also be called directly on an existing view. bind looks up each child by id in alphabetical
 * order of the id names, throws on the first one missing, and otherwise passes all of them to the
 * private constructor. A returned binding therefore never holds a null field, and its fields never
 * change.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galnodor.R;

public final class WalletBinding implements ViewBinding {
  /**
   * Same object getRoot returns, cast to LinearLayoutCompat in bind.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialCardView addCardButton;

  @NonNull
  public final MaterialCardView addCouponButton;

  /**
   * One of three SkeletonLayout fields. Each is found by its own id, like any other child, and
   * none stands in for the root.
   */
  @NonNull
  public final SkeletonLayout addCouponSkeleton;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final RecyclerView cardList;

  @NonNull
  public final SkeletonLayout cardSkeleton;

  @NonNull
  public final MaterialCardView methodCreditCard;

  @NonNull
  public final AppCompatTextView methodCreditCardTitle;

  /**
   * The only method_* view typed as SwitchMaterial; the others are MaterialCardView cards, each
   * with a separate AppCompatTextView title field.
   */
  @NonNull
  public final SwitchMaterial methodCredits;

  @NonNull
  public final MaterialCardView methodDebitCard;

  @NonNull
  public final AppCompatTextView methodDebitCardTitle;

  @NonNull
  public final MaterialCardView methodMoney;

  @NonNull
  public final AppCompatTextView methodMoneyTitle;

  @NonNull
  public final MaterialCardView methodPix;

  @NonNull
  public final AppCompatTextView methodPixTitle;

  @NonNull
  public final MaterialCardView methodVoucher;

  @NonNull
  public final AppCompatTextView methodVoucherTitle;

  @NonNull
  public final AppCompatTextView minCreditsInfo;

  /**
   * Has the same type as the root but is a separate child found under page_toolbar, not the root
   * itself.
   */
  @NonNull
  public final LinearLayoutCompat pageToolbar;

  @NonNull
  public final AppCompatTextView walletBalance;

  @NonNull
  public final MaterialCardView walletDetails;

  @NonNull
  public final SkeletonLayout walletSkeleton;

  /**
   * Private, so every instance comes from bind after all 22 lookups have returned non-null views;
   * parameter order must match the call at the end of bind.
   */
  private WalletBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialCardView addCardButton, @NonNull MaterialCardView addCouponButton,
      @NonNull SkeletonLayout addCouponSkeleton, @NonNull AppCompatImageButton backButton,
      @NonNull RecyclerView cardList, @NonNull SkeletonLayout cardSkeleton,
      @NonNull MaterialCardView methodCreditCard,
      @NonNull AppCompatTextView methodCreditCardTitle, @NonNull SwitchMaterial methodCredits,
      @NonNull MaterialCardView methodDebitCard,
      @NonNull AppCompatTextView methodDebitCardTitle, @NonNull MaterialCardView methodMoney,
      @NonNull AppCompatTextView methodMoneyTitle, @NonNull MaterialCardView methodPix,
      @NonNull AppCompatTextView methodPixTitle, @NonNull MaterialCardView methodVoucher,
      @NonNull AppCompatTextView methodVoucherTitle, @NonNull AppCompatTextView minCreditsInfo,
      @NonNull LinearLayoutCompat pageToolbar, @NonNull AppCompatTextView walletBalance,
      @NonNull MaterialCardView walletDetails, @NonNull SkeletonLayout walletSkeleton) {
    this.rootView = rootView;
    this.addCardButton = addCardButton;
    this.addCouponButton = addCouponButton;
    this.addCouponSkeleton = addCouponSkeleton;
    this.backButton = backButton;
    this.cardList = cardList;
    this.cardSkeleton = cardSkeleton;
    this.methodCreditCard = methodCreditCard;
    this.methodCreditCardTitle = methodCreditCardTitle;
    this.methodCredits = methodCredits;
    this.methodDebitCard = methodDebitCard;
    this.methodDebitCardTitle = methodDebitCardTitle;
    this.methodMoney = methodMoney;
    this.methodMoneyTitle = methodMoneyTitle;
    this.methodPix = methodPix;
    this.methodPixTitle = methodPixTitle;
    this.methodVoucher = methodVoucher;
    this.methodVoucherTitle = methodVoucherTitle;
    this.minCreditsInfo = minCreditsInfo;
    this.pageToolbar = pageToolbar;
    this.walletBalance = walletBalance;
    this.walletDetails = walletDetails;
    this.walletSkeleton = walletSkeleton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the inflated view, which bind needs,
    // rather than the parent. A non-null parent still supplies layout params.
    View root = inflater.inflate(2131624002, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Because lookups follow alphabetical id order, the first missing id in that order is the one
    // reported. For example, if card_list (fifth) and wallet_balance (twentieth) are both absent,
    // the break happens at card_list and wallet_balance is never checked.
    missingId: {
      id = R.id.add_card_button;
      MaterialCardView addCardButton = ViewBindings.findChildViewById(rootView, id);
      if (addCardButton == null) {
        break missingId;
      }

      id = R.id.add_coupon_button;
      MaterialCardView addCouponButton = ViewBindings.findChildViewById(rootView, id);
      if (addCouponButton == null) {
        break missingId;
      }

      id = R.id.add_coupon_skeleton;
      SkeletonLayout addCouponSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (addCouponSkeleton == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.card_list;
      RecyclerView cardList = ViewBindings.findChildViewById(rootView, id);
      if (cardList == null) {
        break missingId;
      }

      id = R.id.card_skeleton;
      SkeletonLayout cardSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (cardSkeleton == null) {
        break missingId;
      }

      id = R.id.method_credit_card;
      MaterialCardView methodCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (methodCreditCard == null) {
        break missingId;
      }

      id = R.id.method_credit_card_title;
      AppCompatTextView methodCreditCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (methodCreditCardTitle == null) {
        break missingId;
      }

      id = R.id.method_credits;
      // findChildViewById returns an unchecked generic type, so a view with this id that is not a
      // SwitchMaterial throws ClassCastException at this assignment rather than breaking out.
      SwitchMaterial methodCredits = ViewBindings.findChildViewById(rootView, id);
      if (methodCredits == null) {
        break missingId;
      }

      id = R.id.method_debit_card;
      MaterialCardView methodDebitCard = ViewBindings.findChildViewById(rootView, id);
      if (methodDebitCard == null) {
        break missingId;
      }

      id = R.id.method_debit_card_title;
      AppCompatTextView methodDebitCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (methodDebitCardTitle == null) {
        break missingId;
      }

      id = R.id.method_money;
      MaterialCardView methodMoney = ViewBindings.findChildViewById(rootView, id);
      if (methodMoney == null) {
        break missingId;
      }

      id = R.id.method_money_title;
      AppCompatTextView methodMoneyTitle = ViewBindings.findChildViewById(rootView, id);
      if (methodMoneyTitle == null) {
        break missingId;
      }

      id = R.id.method_pix;
      MaterialCardView methodPix = ViewBindings.findChildViewById(rootView, id);
      if (methodPix == null) {
        break missingId;
      }

      id = R.id.method_pix_title;
      AppCompatTextView methodPixTitle = ViewBindings.findChildViewById(rootView, id);
      if (methodPixTitle == null) {
        break missingId;
      }

      id = R.id.method_voucher;
      MaterialCardView methodVoucher = ViewBindings.findChildViewById(rootView, id);
      if (methodVoucher == null) {
        break missingId;
      }

      id = R.id.method_voucher_title;
      AppCompatTextView methodVoucherTitle = ViewBindings.findChildViewById(rootView, id);
      if (methodVoucherTitle == null) {
        break missingId;
      }

      id = R.id.min_credits_info;
      AppCompatTextView minCreditsInfo = ViewBindings.findChildViewById(rootView, id);
      if (minCreditsInfo == null) {
        break missingId;
      }

      // Searches only the root's children, so an id on the root itself would not match here.
      id = R.id.page_toolbar;
      LinearLayoutCompat pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      id = R.id.wallet_balance;
      AppCompatTextView walletBalance = ViewBindings.findChildViewById(rootView, id);
      if (walletBalance == null) {
        break missingId;
      }

      id = R.id.wallet_details;
      MaterialCardView walletDetails = ViewBindings.findChildViewById(rootView, id);
      if (walletDetails == null) {
        break missingId;
      }

      // Last lookup; passing this check means all 22 children were found.
      id = R.id.wallet_skeleton;
      SkeletonLayout walletSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (walletSkeleton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a LinearLayoutCompat, even
      // when every child was found.
      return new WalletBinding((LinearLayoutCompat) rootView, addCardButton, addCouponButton,
          addCouponSkeleton, backButton, cardList, cardSkeleton, methodCreditCard,
          methodCreditCardTitle, methodCredits, methodDebitCard, methodDebitCardTitle, methodMoney,
          methodMoneyTitle, methodPix, methodPixTitle, methodVoucher, methodVoucherTitle,
          minCreditsInfo, pageToolbar, walletBalance, walletDetails, walletSkeleton);
    }
    // Turns the id of the first missing view into its package:id/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
