/*
 * Binds one driver_item layout whose root is a MaterialCardView; the card field is that root, and
 * the photo, name and details views are found inside it by id.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnodor.R;
import com.google.android.material.card.MaterialCardView;

public final class DriverItemBinding implements ViewBinding {
  @NonNull public final MaterialCardView card;
  @NonNull public final ImageView photo;
  @NonNull public final TextView nameText;
  @NonNull public final TextView detailsText;

  private DriverItemBinding(@NonNull View root) {
    // The cast fails with ClassCastException if the layout root is not a MaterialCardView.
    card = (MaterialCardView) root;
    photo = root.findViewById(R.id.photo);
    nameText = root.findViewById(R.id.nameText);
    detailsText = root.findViewById(R.id.detailsText);
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return card;
  }

  @NonNull
  public static DriverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.driver_item, parent, false);
    // Attaching requires a non-null parent; passing a parent with false gives the card layout
    // params without adding it.
    if (attachToParent) {
      parent.addView(root);
    }
    return new DriverItemBinding(root);
  }
}
