/*
 * Binds the loading_status layout, exposing a RelativeLayout root, a ProgressBar and two text
 * views. Inflate creates the tree and calls bind, which checks description, loading and title in
 * that order and throws naming the first one absent.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class LoadingStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView description;

  /**
   * A platform ProgressBar, not an AppCompat widget; its progress or animation state stays on the
   * view.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final AppCompatTextView title;

  private LoadingStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView description, @NonNull ProgressBar loading,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.loading = loading;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the return type to RelativeLayout so callers can use it without a cast.
    return rootView;
  }

  @NonNull
  public static LoadingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.loading_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStatusBinding bind(@NonNull View rootView) {
    int id;
    // If loading and title are both missing, the error names loading, since the first failed
    // lookup breaks out.
    missingId: {
      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout; any other root throws ClassCastException.
      return new LoadingStatusBinding((RelativeLayout) rootView, description, loading, title);
    }
    // Builds the message from the id recorded just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
