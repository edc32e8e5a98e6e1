/*
 * Inflates the available-rides layout and keeps its root with four children found by id: a
 * swipe-to-refresh container, a loading spinner, an empty-state text and the ride list. inflate
 * builds the tree and the private constructor looks each child up once, so callers read the fields
 * instead of searching again.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.galnodor.R;

/**
 * Views of the tab listing booked rides still open to drivers.
 */
public final class FragmentAvailableRidesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final TextView textViewNoRequestsAvailable;

  @NonNull
  public final RecyclerView rvScheduleRides;

  /**
   * Lookups are not checked, so an id absent from the layout leaves its field null.
   */
  private FragmentAvailableRidesBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
    this.progressBarLoading = rootView.findViewById(R.id.progressBarLoading);
    this.textViewNoRequestsAvailable = rootView.findViewById(R.id.textViewNoRequestsAvailable);
    this.rvScheduleRides = rootView.findViewById(R.id.rvScheduleRides);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvailableRidesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false still lets the inflater take layout params from that
    // parent; attachToParent true then adds the root itself and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_available_rides, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentAvailableRidesBinding(root);
  }
}
