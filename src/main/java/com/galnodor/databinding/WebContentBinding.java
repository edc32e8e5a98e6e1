/*
 * Binds a layout holding a web view and a loading overlay with a progress bar, so the fields can
 * be used without further lookups. The inflate overloads build the view tree and hand it to bind,
 * which checks three children in order and throws on the first missing one. The root itself fills
 * the main field, so main and getRoot() return the same view.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout containerLoadingCancel;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ProgressBar progressBarCancel;

  @NonNull
  public final WebView webView;

  private WebContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout containerLoadingCancel, @NonNull ConstraintLayout main,
      @NonNull ProgressBar progressBarCancel, @NonNull WebView webView) {
    this.rootView = rootView;
    this.containerLoadingCancel = containerLoadingCancel;
    this.main = main;
    this.progressBarCancel = progressBarCancel;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and never attaches the view itself, so
    // the view is attached at most once, below.
    View root = inflater.inflate(2131623990, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // The order of lookups decides which ID is reported when several are absent: the container
    // first, then the progress bar, then the web view.
    missingId: {
      id = 2131427713;
      RelativeLayout containerLoadingCancel = ViewBindings.findChildViewById(rootView, id);
      if (containerLoadingCancel == null) {
        break missingId;
      }

      // main is the root view, not a child, so it cannot be missing and needs no null check.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = 2131428431;
      ProgressBar progressBarCancel = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCancel == null) {
        break missingId;
      }

      id = 2131428929;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebContentBinding((ConstraintLayout) rootView, containerLoadingCancel, main,
          progressBarCancel, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
