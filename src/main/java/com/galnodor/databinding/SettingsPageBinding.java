/*
 * Binds a settings screen: a toolbar with a back button, five option cards and a logout card under
 * a RelativeLayout root. Callers either inflate through the two inflate overloads or pass an
 * existing root to bind, which looks up the eight children one after another. A returned binding
 * always has all eight fields set, because bind throws a NullPointerException naming the first
 * child it cannot find.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class SettingsPageBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot, typed as RelativeLayout so callers need no
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final MaterialCardView logoutButton;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final MaterialCardView confirmationCodeCard;

  @NonNull
  public final MaterialCardView optionsAppCard;

  @NonNull
  public final MaterialCardView privacyCard;

  @NonNull
  public final MaterialCardView profileCard;

  @NonNull
  public final MaterialCardView termsCard;

  /**
   * Arguments map by position: btnActionLogout fills logoutButton and settingsOptionsApp fills
   * optionsAppCard. Six of these parameters are MaterialCardView, so reordering them here without
   * reordering the call in bind would assign the wrong cards with no compile error.
   */
  private SettingsPageBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton backPress, @NonNull MaterialCardView btnActionLogout,
      @NonNull LinearLayout pageToolbar, @NonNull MaterialCardView settingsConfirmationCode,
      @NonNull MaterialCardView settingsOptionsApp, @NonNull MaterialCardView settingsPrivacy,
      @NonNull MaterialCardView settingsProfile, @NonNull MaterialCardView settingsTerms) {
    this.rootView = rootView;
    this.backButton = backPress;
    this.logoutButton = btnActionLogout;
    this.toolbar = pageToolbar;
    this.confirmationCodeCard = settingsConfirmationCode;
    this.optionsAppCard = settingsOptionsApp;
    this.privacyCard = settingsPrivacy;
    this.profileCard = settingsProfile;
    this.termsCard = settingsTerms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation; attachment is done by hand
    // below, so it must be non-null when attachToParent is true.
    View root = inflater.inflate(2131623999, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPageBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break leaves it naming the missing view. If
    // settings_privacy is absent, the first five lookups succeed, the sixth breaks with id set to
    // R.id.settings_privacy, and the last two are never attempted.
    missingId: {
      id = R.id.back_press;
      AppCompatImageButton backPress = ViewBindings.findChildViewById(rootView, id);
      if (backPress == null) {
        break missingId;
      }

      id = R.id.btn_action_logout;
      MaterialCardView btnActionLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnActionLogout == null) {
        break missingId;
      }

      id = R.id.page_toolbar;
      LinearLayout pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      id = R.id.settings_confirmation_code;
      MaterialCardView settingsConfirmationCode = ViewBindings.findChildViewById(rootView, id);
      if (settingsConfirmationCode == null) {
        break missingId;
      }

      id = R.id.settings_options_app;
      MaterialCardView settingsOptionsApp = ViewBindings.findChildViewById(rootView, id);
      if (settingsOptionsApp == null) {
        break missingId;
      }

      id = R.id.settings_privacy;
      MaterialCardView settingsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrivacy == null) {
        break missingId;
      }

      id = R.id.settings_profile;
      MaterialCardView settingsProfile = ViewBindings.findChildViewById(rootView, id);
      if (settingsProfile == null) {
        break missingId;
      }

      id = R.id.settings_terms;
      MaterialCardView settingsTerms = ViewBindings.findChildViewById(rootView, id);
      if (settingsTerms == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all eight
      // lookups have passed.
      return new SettingsPageBinding((RelativeLayout) rootView, backPress, btnActionLogout,
          pageToolbar, settingsConfirmationCode, settingsOptionsApp, settingsPrivacy, settingsProfile,
          settingsTerms);
    }
    // Reached only after a break; getResourceName converts the stored ID into the readable name
    // shown in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
