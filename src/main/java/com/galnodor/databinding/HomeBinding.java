/*
 * Gives typed access to the fourteen views of the home layout, rooted in a NestedScrollView: a
 * card with a ViewFlipper, an address search card, two SkeletonLayout placeholders, the recent
 * places list with its container and title, and the user name, photo and welcome text. Callers
 * obtain an instance through inflate, which builds the layout and delegates to bind, or through
 * bind alone on an existing tree. bind checks the fourteen IDs in a fixed order and stops at the
 * first that is missing. An instance therefore exists only when every view was found.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;

public final class HomeBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot. bind casts the given view to
   * NestedScrollView, so any other root type throws ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCardView adsContainer;

  @NonNull
  public final ViewFlipper adsFlipper;

  @NonNull
  public final MaterialCardView homeAddressSearchContainer;

  /**
   * headerSkeleton and searchSkeleton come from IDs homeHeaderSkeletonLayout and
   * homeSearchSkeletonLayout, and destinyAddressIcon from icon_destiny_address, so these fields
   * don't share their layout IDs' names.
   */
  @NonNull
  public final SkeletonLayout headerSkeleton;

  @NonNull
  public final SkeletonLayout searchSkeleton;

  @NonNull
  public final AppCompatImageView destinyAddressIcon;

  @NonNull
  public final LinearLayoutCompat recentPlacesContainer;

  @NonNull
  public final RecyclerView recentPlacesList;

  @NonNull
  public final AppCompatTextView recentPlacesTitle;

  @NonNull
  public final AppCompatTextView textDestinyAddress;

  @NonNull
  public final AppCompatTextView userName;

  @NonNull
  public final AppCompatImageView userPhoto;

  @NonNull
  public final MaterialCardView userPhotoContainer;

  @NonNull
  public final AppCompatTextView welcomeMessageHeader;

  /**
   * Private, so instances come only from bind after each of the fourteen views has passed its null
   * check. Arguments arrive in the same order as the lookups.
   */
  private HomeBinding(@NonNull NestedScrollView rootView, @NonNull MaterialCardView adsContainer,
      @NonNull ViewFlipper adsFlipper, @NonNull MaterialCardView homeAddressSearchContainer,
      @NonNull SkeletonLayout homeHeaderSkeletonLayout,
      @NonNull SkeletonLayout homeSearchSkeletonLayout,
      @NonNull AppCompatImageView iconDestinyAddress,
      @NonNull LinearLayoutCompat recentPlacesContainer, @NonNull RecyclerView recentPlacesList,
      @NonNull AppCompatTextView recentPlacesTitle, @NonNull AppCompatTextView textDestinyAddress,
      @NonNull AppCompatTextView userName, @NonNull AppCompatImageView userPhoto,
      @NonNull MaterialCardView userPhotoContainer,
      @NonNull AppCompatTextView welcomeMessageHeader) {
    this.rootView = rootView;
    this.adsContainer = adsContainer;
    this.adsFlipper = adsFlipper;
    this.homeAddressSearchContainer = homeAddressSearchContainer;
    this.headerSkeleton = homeHeaderSkeletonLayout;
    this.searchSkeleton = homeSearchSkeletonLayout;
    this.destinyAddressIcon = iconDestinyAddress;
    this.recentPlacesContainer = recentPlacesContainer;
    this.recentPlacesList = recentPlacesList;
    this.recentPlacesTitle = recentPlacesTitle;
    this.textDestinyAddress = textDestinyAddress;
    this.userName = userName;
    this.userPhoto = userPhoto;
    this.userPhotoContainer = userPhotoContainer;
    this.welcomeMessageHeader = welcomeMessageHeader;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower NestedScrollView return type, so callers get
   * its scroll methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root gets no layout params from its XML
    // attributes and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only so its layout params apply, while attachToRoot stays false. The root
    // is added below when asked, and that throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    // Fourteen lookups run in order from adsContainer to welcomeMessageHeader. A tree missing both
    // userName and userPhoto reports only userName, as it is checked first, so fixing one missing
    // view can expose the next.
    missingId: {
      id = R.id.adsContainer;
      MaterialCardView adsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsContainer == null) {
        break missingId;
      }

      id = R.id.adsFlipper;
      ViewFlipper adsFlipper = ViewBindings.findChildViewById(rootView, id);
      if (adsFlipper == null) {
        break missingId;
      }

      id = R.id.homeAddressSearchContainer;
      MaterialCardView homeAddressSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeAddressSearchContainer == null) {
        break missingId;
      }

      id = R.id.homeHeaderSkeletonLayout;
      SkeletonLayout homeHeaderSkeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeHeaderSkeletonLayout == null) {
        break missingId;
      }

      id = R.id.homeSearchSkeletonLayout;
      SkeletonLayout homeSearchSkeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchSkeletonLayout == null) {
        break missingId;
      }

      id = R.id.icon_destiny_address;
      AppCompatImageView iconDestinyAddress = ViewBindings.findChildViewById(rootView, id);
      if (iconDestinyAddress == null) {
        break missingId;
      }

      id = R.id.recentPlacesContainer;
      LinearLayoutCompat recentPlacesContainer = ViewBindings.findChildViewById(rootView, id);
      if (recentPlacesContainer == null) {
        break missingId;
      }

      id = R.id.recentPlacesList;
      RecyclerView recentPlacesList = ViewBindings.findChildViewById(rootView, id);
      if (recentPlacesList == null) {
        break missingId;
      }

      id = R.id.recentPlacesTitle;
      AppCompatTextView recentPlacesTitle = ViewBindings.findChildViewById(rootView, id);
      if (recentPlacesTitle == null) {
        break missingId;
      }

      id = R.id.textDestinyAddress;
      AppCompatTextView textDestinyAddress = ViewBindings.findChildViewById(rootView, id);
      if (textDestinyAddress == null) {
        break missingId;
      }

      id = R.id.userName;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userPhoto;
      AppCompatImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.userPhotoContainer;
      MaterialCardView userPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoContainer == null) {
        break missingId;
      }

      id = R.id.welcomeMessageHeader;
      AppCompatTextView welcomeMessageHeader = ViewBindings.findChildViewById(rootView, id);
      if (welcomeMessageHeader == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; the cast is the last step that
      // can still fail.
      return new HomeBinding((NestedScrollView) rootView, adsContainer, adsFlipper,
          homeAddressSearchContainer, homeHeaderSkeletonLayout, homeSearchSkeletonLayout,
          iconDestinyAddress, recentPlacesContainer, recentPlacesList, recentPlacesTitle,
          textDestinyAddress, userName, userPhoto, userPhotoContainer, welcomeMessageHeader);
    }
    // id still holds the ID of the failed lookup, since each step assigns it before searching.
    // getResourceName turns it into the package:type/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
