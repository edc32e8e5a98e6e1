/*
 * Binds the main screen's views from activity_main, with a CoordinatorLayout as root. The
 * one-argument inflate delegates to the three-argument one with no parent, and the three-argument
 * one lets callers choose whether to attach to a container. The constructor finds every field by
 * the id of its own name.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.galnodor.R;
import com.google.android.material.card.MaterialCardView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull private final CoordinatorLayout rootView;
  @NonNull public final Button menuButton;
  @NonNull public final Button qrCodeButton;
  @NonNull public final Button fastRideButton;
  @NonNull public final TextView pickupAddress;
  @NonNull public final FrameLayout bottomSheet;
  @NonNull public final MaterialCardView cardConnection;
  @NonNull public final TextView noInternetContainer;
  @NonNull public final ScrollView menuScroll;
  @NonNull public final LinearLayout menuItems;
  @NonNull public final TextView menuUserName;
  @NonNull public final TextView menuUserDetails;

  private ActivityMainBinding(@NonNull View root) {
    // Throws ClassCastException if the layout's root is not a CoordinatorLayout.
    rootView = (CoordinatorLayout) root;
    menuButton = root.findViewById(R.id.menuButton);
    qrCodeButton = root.findViewById(R.id.qrCodeButton);
    fastRideButton = root.findViewById(R.id.fastRideButton);
    pickupAddress = root.findViewById(R.id.pickupAddress);
    bottomSheet = root.findViewById(R.id.bottomSheet);
    cardConnection = root.findViewById(R.id.cardConnection);
    noInternetContainer = root.findViewById(R.id.noInternetContainer);
    menuScroll = root.findViewById(R.id.menuScroll);
    menuItems = root.findViewById(R.id.menuItems);
    menuUserName = root.findViewById(R.id.menuUserName);
    menuUserDetails = root.findViewById(R.id.menuUserDetails);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater build layout params from
    // it; the add, if wanted, happens next.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return new ActivityMainBinding(root);
  }
}
