/*
 * Inflates activity_ride_schedule and holds its back button, its TabLayout and its ViewPager2,
 * each found by the id of the same name.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galnodor.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of the ride schedule screen: its tabs and the pages they switch.
 */
public final class ActivityRideScheduleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The root is kept as a plain View with no cast, so any root type is accepted.
   */
  private ActivityRideScheduleBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.backButton = rootView.findViewById(R.id.backButton);
    this.tabLayout = rootView.findViewById(R.id.tabLayout);
    this.viewPager = rootView.findViewById(R.id.viewPager);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRideScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout params are dropped and nothing is attached.
    return new ActivityRideScheduleBinding(inflater.inflate(R.layout.activity_ride_schedule, null, false));
  }
}
