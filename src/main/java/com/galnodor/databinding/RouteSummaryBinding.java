/*
 * Binds the route_summary layout: a LinearLayoutCompat root with a title and an icon, title and
 * description text pairs for the origin and the first, second and last waypoints, a text view used
 * as the negative control and a positive button. inflate creates the root, and bind resolves all
 * twelve children by id in alphabetical order of their ids. It returns a binding only when every
 * child is found, and otherwise throws with the name of the first missing id.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class RouteSummaryBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the ViewBinding return type to
   * LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView buttonNegative;

  @NonNull
  public final AppCompatButton buttonPositive;

  @NonNull
  public final AppCompatTextView firstWaypointDescription;

  @NonNull
  public final AppCompatTextView firstWaypointTitle;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView lastWaypointDescription;

  @NonNull
  public final AppCompatTextView lastWaypointTitle;

  @NonNull
  public final AppCompatTextView originDescription;

  @NonNull
  public final AppCompatTextView originTitle;

  @NonNull
  public final AppCompatTextView secondWaypointDescription;

  @NonNull
  public final AppCompatTextView secondWaypointTitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Takes the root plus the twelve child views in the same order as bind's lookups. Most
   * parameters share the AppCompatTextView type, so swapping two arguments here still compiles but
   * assigns views to the wrong fields.
   */
  private RouteSummaryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView buttonNegative, @NonNull AppCompatButton buttonPositive,
      @NonNull AppCompatTextView firstWaypointDescription,
      @NonNull AppCompatTextView firstWaypointTitle, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView lastWaypointDescription,
      @NonNull AppCompatTextView lastWaypointTitle, @NonNull AppCompatTextView originDescription,
      @NonNull AppCompatTextView originTitle, @NonNull AppCompatTextView secondWaypointDescription,
      @NonNull AppCompatTextView secondWaypointTitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.firstWaypointDescription = firstWaypointDescription;
    this.firstWaypointTitle = firstWaypointTitle;
    this.icon = icon;
    this.lastWaypointDescription = lastWaypointDescription;
    this.lastWaypointTitle = lastWaypointTitle;
    this.originDescription = originDescription;
    this.originTitle = originTitle;
    this.secondWaypointDescription = secondWaypointDescription;
    this.secondWaypointTitle = secondWaypointTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no layout params from a container, so the caller must add getRoot()
    // to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout's own root rather than the
    // parent. The parent, when given, still supplies layout params, and attaching happens by hand
    // below.
    View root = inflater.inflate(R.layout.route_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first null. For example, if only
    // second_waypoint_title is missing, the ten earlier lookups succeed, id is left as
    // R.id.second_waypoint_title, title is never searched for, and the throw names
    // second_waypoint_title.
    missingId: {
      id = R.id.button_negative;
      AppCompatTextView buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_positive;
      AppCompatButton buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.first_waypoint_description;
      AppCompatTextView firstWaypointDescription = ViewBindings.findChildViewById(rootView, id);
      if (firstWaypointDescription == null) {
        break missingId;
      }

      id = R.id.first_waypoint_title;
      AppCompatTextView firstWaypointTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstWaypointTitle == null) {
        break missingId;
      }

      // icon is the only image view among the children. Its lookup result is assigned to
      // AppCompatImageView, so a view with this id of an unrelated type fails here with
      // ClassCastException.
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.last_waypoint_description;
      AppCompatTextView lastWaypointDescription = ViewBindings.findChildViewById(rootView, id);
      if (lastWaypointDescription == null) {
        break missingId;
      }

      id = R.id.last_waypoint_title;
      AppCompatTextView lastWaypointTitle = ViewBindings.findChildViewById(rootView, id);
      if (lastWaypointTitle == null) {
        break missingId;
      }

      id = R.id.origin_description;
      AppCompatTextView originDescription = ViewBindings.findChildViewById(rootView, id);
      if (originDescription == null) {
        break missingId;
      }

      id = R.id.origin_title;
      AppCompatTextView originTitle = ViewBindings.findChildViewById(rootView, id);
      if (originTitle == null) {
        break missingId;
      }

      id = R.id.second_waypoint_description;
      AppCompatTextView secondWaypointDescription = ViewBindings.findChildViewById(rootView, id);
      if (secondWaypointDescription == null) {
        break missingId;
      }

      id = R.id.second_waypoint_title;
      AppCompatTextView secondWaypointTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondWaypointTitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs only after all twelve lookups succeed, so a root of the wrong type
      // surfaces as ClassCastException only when every child id is present.
      return new RouteSummaryBinding((LinearLayoutCompat) rootView, buttonNegative, buttonPositive,
          firstWaypointDescription, firstWaypointTitle, icon, lastWaypointDescription,
          lastWaypointTitle, originDescription, originTitle, secondWaypointDescription,
          secondWaypointTitle, title);
    }
    // getResourceName converts the int id left by the failed lookup into its full resource name,
    // which is appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
