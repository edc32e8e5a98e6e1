/*
 * Binds a page layout rooted in a RelativeLayout to seven children: a back button, a button
 * layout, an inform control with its title, a list, a toolbar and a skip text. inflate produces
 * the view tree and passes it to bind, which finds each child by ID. bind builds an instance only
 * when all seven are present and otherwise throws with the name of the first missing one.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class JustificationPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final LinearLayoutCompat buttonLayout;

  @NonNull
  public final LinearLayoutCompat informButton;

  @NonNull
  public final AppCompatTextView informTitle;

  @NonNull
  public final RecyclerView justificationCancelList;

  @NonNull
  public final LinearLayoutCompat pageToolbar;

  @NonNull
  public final AppCompatTextView skipText;

  /**
   * Parameter order differs from field declaration order: informButton and informTitle come before
   * buttonLayout here. bind passes arguments in this parameter order. informButton and
   * buttonLayout share a type, so a mismatch would compile and swap the two.
   */
  private JustificationPageBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull LinearLayoutCompat informButton,
      @NonNull AppCompatTextView informTitle, @NonNull LinearLayoutCompat buttonLayout,
      @NonNull RecyclerView justificationCancelList, @NonNull LinearLayoutCompat pageToolbar,
      @NonNull AppCompatTextView skipText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonLayout = buttonLayout;
    this.informButton = informButton;
    this.informTitle = informTitle;
    this.justificationCancelList = justificationCancelList;
    this.pageToolbar = pageToolbar;
    this.skipText = skipText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JustificationPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JustificationPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachment off makes inflate return this layout's own root
    // rather than the parent, which bind needs for its cast.
    View root = inflater.inflate(2131623968, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JustificationPageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Literal numbers and R.id constants are mixed; both reach findChildViewById as plain int IDs.
    // A missing pageToolbar, for example, breaks out after five successful lookups with id equal
    // to R.id.pageToolbar, and skipText is never checked.
    missingId: {
      id = 2131427497;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131427539;
      LinearLayoutCompat informButton = ViewBindings.findChildViewById(rootView, id);
      if (informButton == null) {
        break missingId;
      }

      id = 2131427540;
      AppCompatTextView informTitle = ViewBindings.findChildViewById(rootView, id);
      if (informTitle == null) {
        break missingId;
      }

      id = 2131427569;
      LinearLayoutCompat buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.justificationCancelList;
      RecyclerView justificationCancelList = ViewBindings.findChildViewById(rootView, id);
      if (justificationCancelList == null) {
        break missingId;
      }

      id = R.id.pageToolbar;
      LinearLayoutCompat pageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pageToolbar == null) {
        break missingId;
      }

      id = 2131428622;
      AppCompatTextView skipText = ViewBindings.findChildViewById(rootView, id);
      if (skipText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException here
      // after all children were found.
      return new JustificationPageBinding((RelativeLayout) rootView, backButton, informButton,
          informTitle, buttonLayout, justificationCancelList, pageToolbar, skipText);
    }
    // Reached only through a break; the failing ID becomes its resource name in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
