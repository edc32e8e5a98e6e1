/*
 * Gives typed access to the views of the booked_rides layout without repeated lookups. A caller
 * either uses an inflate overload, which builds the layout and passes its root to bind, or calls
 * bind on a view tree it already has. bind looks up five required children by ID in a fixed order
 * and throws on the first one absent. Otherwise it wraps the root and those five views in one
 * instance whose fields never change.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class BookedRidesBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast, so a layout whose root is not a
   * ConstraintLayout fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout listContainer;

  @NonNull
  public final ConstraintLayout loading;

  @NonNull
  public final RelativeLayout progressBarLoading;

  /**
   * Comes from the view with ID rv_booked_rides, so renaming that ID in the layout means changing
   * the lookup in bind too.
   */
  @NonNull
  public final RecyclerView bookedRidesList;

  @NonNull
  public final TextView noBookedRidesText;

  private BookedRidesBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout listContainer, @NonNull ConstraintLayout loading,
      @NonNull RelativeLayout progressBarLoading, @NonNull RecyclerView rvBookedRides,
      @NonNull TextView textViewNoBookedRides) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.loading = loading;
    this.progressBarLoading = progressBarLoading;
    this.bookedRidesList = rvBookedRides;
    this.noBookedRidesText = textViewNoBookedRides;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookedRidesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookedRidesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply to the root while attachToRoot stays false. The
    // root is then added by hand only when asked, and with attachToParent true a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.booked_rides, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookedRidesBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    // Example: if list_container and loading exist but progress_bar_loading does not, the third
    // check breaks out with id set to R.id.progress_bar_loading, and the message below names that
    // ID.
    missingId: {
      id = R.id.list_container;
      SwipeRefreshLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      ConstraintLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.progress_bar_loading;
      RelativeLayout progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.rv_booked_rides;
      RecyclerView rvBookedRides = ViewBindings.findChildViewById(rootView, id);
      if (rvBookedRides == null) {
        break missingId;
      }

      id = R.id.textViewNoBookedRides;
      TextView textViewNoBookedRides = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoBookedRides == null) {
        break missingId;
      }

      return new BookedRidesBinding((ConstraintLayout) rootView, listContainer, loading,
          progressBarLoading, rvBookedRides, textViewNoBookedRides);
    }
    // getResourceName turns the failed ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
