/*
 * Binds the proposal_card layout: a MaterialCardView root with four text views, two
 * ConstraintLayout containers and a circular progress indicator. Either inflate overload builds
 * the tree and passes it to bind, which must find all seven children before it constructs the
 * object; the first missing id ends the search and raises an exception naming it. Fields are
 * public and final, so callers read the views directly, and the binding neither changes nor stores
 * any view state.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.galnodor.R;

public final class ProposalCardBinding implements ViewBinding {
  /**
   * The card itself; getRoot returns it typed as MaterialCardView so card properties are reachable
   * without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView firstTextView;

  @NonNull
  public final AppCompatTextView secondTextView;

  @NonNull
  public final AppCompatTextView thirdTextView;

  @NonNull
  public final AppCompatTextView fourthTextView;

  @NonNull
  public final ConstraintLayout inDriveLoadingContainer;

  /**
   * Typed as a Material CircularProgressIndicator, so code that drives it must use that class's
   * API.
   */
  @NonNull
  public final CircularProgressIndicator lottieAnimation;

  @NonNull
  public final ConstraintLayout proposalRefuseContainer;

  /**
   * Private, so bind is the only way to construct an instance and every field has passed a null
   * check.
   */
  private ProposalCardBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView firstTextView, @NonNull AppCompatTextView secondTextView,
      @NonNull AppCompatTextView thirdTextView, @NonNull AppCompatTextView fourthTextView,
      @NonNull ConstraintLayout inDriveLoadingContainer,
      @NonNull CircularProgressIndicator lottieAnimation,
      @NonNull ConstraintLayout proposalRefuseContainer) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.inDriveLoadingContainer = inDriveLoadingContainer;
    this.lottieAnimation = lottieAnimation;
    this.proposalRefuseContainer = proposalRefuseContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProposalCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the card gets no parent-derived layout params until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProposalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the card root, which bind casts; attaching
    // is handled separately below.
    View root = inflater.inflate(R.layout.proposal_card, parent, false);
    if (attachToParent) {
      // Called on parent directly, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProposalCardBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups in a fixed order; when several views are missing, only the earliest in this
    // sequence is reported.
    missingId: {
      // The ids mix camelCase and snake_case names, and each step uses the exact resource id as
      // declared.
      id = R.id.firstTextView;
      AppCompatTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.secondTextView;
      AppCompatTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.thirdTextView;
      AppCompatTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.fourthTextView;
      AppCompatTextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.in_drive_loading_container;
      ConstraintLayout inDriveLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (inDriveLoadingContainer == null) {
        break missingId;
      }

      id = R.id.lottieAnimation;
      // Cast to CircularProgressIndicator on assignment, so a different widget under this id
      // throws ClassCastException before the null check.
      CircularProgressIndicator lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.proposal_refuse_container;
      ConstraintLayout proposalRefuseContainer = ViewBindings.findChildViewById(rootView, id);
      if (proposalRefuseContainer == null) {
        break missingId;
      }

      // Casts the root to MaterialCardView; a tree with another root class throws here.
      return new ProposalCardBinding((MaterialCardView) rootView, firstTextView, secondTextView,
          thirdTextView, fourthTextView, inDriveLoadingContainer, lottieAnimation,
          proposalRefuseContainer);
    }
    // Shared failure exit; the id variable still holds the id of the lookup that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
