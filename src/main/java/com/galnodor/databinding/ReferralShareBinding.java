/*
 * Declares typed view fields for a referral-sharing screen, built on the data binding library's
 * ViewDataBinding rather than a plain view binding. The fields are filled only through the
 * protected constructor, which a concrete subclass calls with views it has already located. The
 * static inflate and bind methods do not find views themselves; they pass one layout ID to
 * ViewDataBinding and cast the result. The overloads without a component supply DataBindingUtil's
 * default component and route to the deprecated overloads that take one explicitly.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class ReferralShareBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final LinearLayoutCompat shareButton;

  @NonNull
  public final MaterialCardView referralCard;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView clientIdText;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView referralMessageText;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The views are stored by position, and
   * several parameter names differ from their fields (backPress fills backButton, idClient fills
   * clientIdText), so subclasses must pass them in this order.
   */
  protected ReferralShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton backPress, LinearLayoutCompat btShare, MaterialCardView cardView3,
      TextView copyButton, TextView idClient, AppCompatImageView imageView3, LinearLayout pageToolbar,
      TextView shareText, TextView textReferralMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backPress;
    this.shareButton = btShare;
    this.referralCard = cardView3;
    this.copyButton = copyButton;
    this.clientIdText = idClient;
    this.imageView = imageView3;
    this.toolbar = pageToolbar;
    this.shareText = shareText;
    this.referralMessageText = textReferralMessage;
  }

  @NonNull
  public static ReferralShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, matching the four-argument inflate below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ReferralShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReferralShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaching to root is left to the library here, unlike the view-binding classes that call
    // addView themselves.
    return ViewDataBinding.<ReferralShareBinding>inflateInternal(inflater, 2131624000, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ReferralShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root is left detached.
    return ViewDataBinding.<ReferralShareBinding>inflateInternal(inflater, 2131624000, null, false, component);
  }

  public static ReferralShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReferralShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's generic bind result is cast to this type, and the same layout ID as the
    // inflate methods ties the view to this binding class.
    return (ReferralShareBinding)bind(component, view, 2131624000);
  }
}
