/*
 * Binds the marker_info layout: a FrameLayout root holding an icon, a LinearLayoutCompat
 * container, and a label and text for the current location. bind resolves the four children by id.
 * It also returns the root as customMarkerView, so that field and getRoot refer to the same
 * FrameLayout.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class MarkerInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat containerInfos;

  @NonNull
  public final FrameLayout customMarkerView;

  @NonNull
  public final ImageView iconMarker;

  @NonNull
  public final AppCompatTextView labelCurrentLocation;

  @NonNull
  public final AppCompatTextView textCurrentLocation;

  private MarkerInfoBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat containerInfos, @NonNull FrameLayout customMarkerView,
      @NonNull ImageView iconMarker, @NonNull AppCompatTextView labelCurrentLocation,
      @NonNull AppCompatTextView textCurrentLocation) {
    this.rootView = rootView;
    this.containerInfos = containerInfos;
    this.customMarkerView = customMarkerView;
    this.iconMarker = iconMarker;
    this.labelCurrentLocation = labelCurrentLocation;
    this.textCurrentLocation = textCurrentLocation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the FrameLayout itself. When attachToParent is true,
    // it is added to parent here, which then must not be null.
    View root = inflater.inflate(R.layout.marker_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and the first null breaks out, leaving id pointing at the view
    // that was not found.
    missingId: {
      id = R.id.container_infos;
      LinearLayoutCompat containerInfos = ViewBindings.findChildViewById(rootView, id);
      if (containerInfos == null) {
        break missingId;
      }

      // The root view itself is the custom marker view
      FrameLayout customMarkerView = (FrameLayout) rootView;

      // The root cast has already run by this point, so a root that is not a FrameLayout fails
      // with ClassCastException even when icon_marker or later ids are missing.
      id = R.id.icon_marker;
      ImageView iconMarker = ViewBindings.findChildViewById(rootView, id);
      if (iconMarker == null) {
        break missingId;
      }

      id = R.id.label_current_location;
      AppCompatTextView labelCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (labelCurrentLocation == null) {
        break missingId;
      }

      id = R.id.text_current_location;
      AppCompatTextView textCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentLocation == null) {
        break missingId;
      }

      return new MarkerInfoBinding((FrameLayout) rootView, containerInfos, customMarkerView,
          iconMarker, labelCurrentLocation, textCurrentLocation);
    }
    // This is reached only through a break, so id is the first missing view. For example, it is
    // R.id.label_current_location when the container and icon were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
