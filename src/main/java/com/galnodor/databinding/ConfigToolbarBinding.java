/*
 * Wraps the config_toolbar layout, exposing its LinearLayout root, a back image button, a
 * FrameLayout and a nested toolbar LinearLayout. The inflate overloads create the view tree and
 * hand it to bind, which resolves the three children in a fixed order and fails on the first one
 * it cannot find.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class ConfigToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton backPressConfig;

  @NonNull
  public final FrameLayout configFrame;

  @NonNull
  public final LinearLayout pageToolbar;

  private ConfigToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton backPressConfig, @NonNull FrameLayout configFrame,
      @NonNull LinearLayout pageToolbar) {
    this.rootView = rootView;
    this.backPressConfig = backPressConfig;
    this.configFrame = configFrame;
    this.pageToolbar = pageToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the view is attached in the next step, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.config_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run back_press_config, config_frame, page_toolbar; the id left in id when a break
      // happens is the one named in the error.
      id = R.id.back_press_config;
      AppCompatImageButton backPressConfig = ViewBindings.findChildViewById(rootView, id);
      if (backPressConfig == null) {
        break missingId;
      }

      id = R.id.config_frame;
      FrameLayout configFrame = ViewBindings.findChildViewById(rootView, id);
      if (configFrame == null) {
        break missingId;
      }

      id = R.id.page_toolbar;
      // The found view is cast to LinearLayout on assignment, so a layout declaring page_toolbar
      // as another class throws ClassCastException rather than reaching the null check.
      LinearLayout pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, so every public field is non-null.
      return new ConfigToolbarBinding((LinearLayout) rootView, backPressConfig, configFrame,
          pageToolbar);
    }
    // Error path for any of the three breaks above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
