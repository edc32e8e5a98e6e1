/*
 * Gives typed access to the ten views of the notifications layout, among them a RecyclerView, a
 * ViewFlipper, two ProgressBars, an image button, two text views and three RelativeLayout
 * containers. inflate builds the layout and calls bind. bind checks the ten IDs in order and
 * throws NullPointerException naming the first one absent; otherwise it returns one instance whose
 * fields are all non-null and final.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class NotificationsBinding implements ViewBinding {
  /**
   * Root kept private behind getRoot. bind casts the given view to RelativeLayout, so a different
   * root type fails with ClassCastException after every lookup succeeds.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar LoadingBar;

  @NonNull
  public final AppCompatImageButton backPress;

  @NonNull
  public final RelativeLayout containerLoading;

  /**
   * A second ProgressBar beside LoadingBar; the two are found by separate IDs, LoadingBar and
   * moreItemsBar, and are distinct views.
   */
  @NonNull
  public final ProgressBar moreItemsBar;

  @NonNull
  public final AppCompatTextView noNotificationsAlert;

  @NonNull
  public final RelativeLayout noNotificationsContainer;

  @NonNull
  public final RecyclerView notificationsList;

  @NonNull
  public final RelativeLayout pageToolbar;

  @NonNull
  public final AppCompatTextView titleToolbar;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Private, reached only from bind once all ten lookups returned non-null; parameter order
   * matches lookup order.
   */
  private NotificationsBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar LoadingBar,
      @NonNull AppCompatImageButton backPress, @NonNull RelativeLayout containerLoading,
      @NonNull ProgressBar moreItemsBar, @NonNull AppCompatTextView noNotificationsAlert,
      @NonNull RelativeLayout noNotificationsContainer, @NonNull RecyclerView notificationsList,
      @NonNull RelativeLayout pageToolbar, @NonNull AppCompatTextView titleToolbar,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.LoadingBar = LoadingBar;
    this.backPress = backPress;
    this.containerLoading = containerLoading;
    this.moreItemsBar = moreItemsBar;
    this.noNotificationsAlert = noNotificationsAlert;
    this.noNotificationsContainer = noNotificationsContainer;
    this.notificationsList = notificationsList;
    this.pageToolbar = pageToolbar;
    this.titleToolbar = titleToolbar;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from its XML attributes and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is never added twice. The branch below attaches it only
    // when asked and throws NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    // Example: a tree holding every view but titleToolbar passes the first eight checks, fails the
    // ninth and leaves id as R.id.titleToolbar, so viewFlipper is then never looked up.
    missingId: {
      id = R.id.LoadingBar;
      ProgressBar LoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (LoadingBar == null) {
        break missingId;
      }

      id = R.id.backPress;
      AppCompatImageButton backPress = ViewBindings.findChildViewById(rootView, id);
      if (backPress == null) {
        break missingId;
      }

      id = R.id.containerLoading;
      RelativeLayout containerLoading = ViewBindings.findChildViewById(rootView, id);
      if (containerLoading == null) {
        break missingId;
      }

      id = R.id.moreItemsBar;
      ProgressBar moreItemsBar = ViewBindings.findChildViewById(rootView, id);
      if (moreItemsBar == null) {
        break missingId;
      }

      id = R.id.noNotificationsAlert;
      AppCompatTextView noNotificationsAlert = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationsAlert == null) {
        break missingId;
      }

      id = R.id.noNotificationsContainer;
      RelativeLayout noNotificationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationsContainer == null) {
        break missingId;
      }

      id = R.id.notificationsList;
      RecyclerView notificationsList = ViewBindings.findChildViewById(rootView, id);
      if (notificationsList == null) {
        break missingId;
      }

      id = R.id.pageToolbar;
      RelativeLayout pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      id = R.id.titleToolbar;
      AppCompatTextView titleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (titleToolbar == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      return new NotificationsBinding((RelativeLayout) rootView, LoadingBar, backPress,
          containerLoading, moreItemsBar, noNotificationsAlert, noNotificationsContainer,
          notificationsList, pageToolbar, titleToolbar, viewFlipper);
    }
    // Only a break reaches here; getResourceName turns id into its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
