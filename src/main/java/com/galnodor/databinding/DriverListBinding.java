/*
 * Gives typed access to the driver_list layout: a RelativeLayout root holding a ViewFlipper, a
 * RelativeLayout container, a ProgressBar, a RecyclerView and a TextView. Both inflate overloads
 * end in bind, which checks the five children in order and throws on the first one absent. Every
 * field of a built instance is therefore non-null.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class DriverListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar LoadingBar;

  @NonNull
  public final RelativeLayout containerLoading;

  /**
   * Bound to the view with ID driverList, and the TextView below is bound to noDriversAlert, so
   * field names and layout IDs differ for these two.
   */
  @NonNull
  public final RecyclerView driversList;

  @NonNull
  public final TextView noDriversText;

  @NonNull
  public final ViewFlipper viewFlipper;

  private DriverListBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar LoadingBar,
      @NonNull RelativeLayout containerLoading, @NonNull RecyclerView driverList,
      @NonNull TextView noDriversAlert, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.LoadingBar = LoadingBar;
    this.containerLoading = containerLoading;
    this.driversList = driverList;
    this.noDriversText = noDriversAlert;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriverListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriverListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the layout params come from parent without adding the root.
    // The branch below adds it only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.driver_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriverListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.LoadingBar;
      ProgressBar LoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (LoadingBar == null) {
        break missingId;
      }

      id = R.id.containerLoading;
      RelativeLayout containerLoading = ViewBindings.findChildViewById(rootView, id);
      if (containerLoading == null) {
        break missingId;
      }

      id = R.id.driverList;
      RecyclerView driversList = ViewBindings.findChildViewById(rootView, id);
      if (driversList == null) {
        break missingId;
      }

      id = R.id.noDriversAlert;
      TextView noDriversText = ViewBindings.findChildViewById(rootView, id);
      if (noDriversText == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException after all five lookups have passed.
      return new DriverListBinding((RelativeLayout) rootView, LoadingBar, containerLoading,
          driversList, noDriversText, viewFlipper);
    }
    // Only a missed lookup reaches here, and id then holds the first missing ID, e.g.
    // R.id.driverList when LoadingBar and containerLoading were found. getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
