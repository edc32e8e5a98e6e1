/*
 * Inflates activity_rating, casts its root to FrameLayout and finds each listed view by the id of
 * the same name. Most fields are declared several to a line with no nullness annotation, so Kotlin
 * callers see them as platform types, unlike rootView.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galnodor.R;
import com.galnodor.ui.ride.rating.ProgressView;

/** The rating screen. */
public final class ActivityRatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * These six are plain View, so only View methods are reachable without a cast.
   */
  public final View loadingLayout, helmetRatingLayout, vehicleLayout, closeButton, sendButton, skipButton;
  /**
   * ProgressView comes from the app's ui.ride.rating package, not from the platform.
   */
  public final ProgressView progressView;
  public final TextView paymentMethodText, priceText, driverNameText, categoryText, vehicleInfoText,
      cancelNameText, cancelNameHelpText, blockFavoriteDriverMessage, valueCashback;
  public final ImageView driverPhoto, vehicleImage;
  public final EditText commentInput;
  /**
   * Each rating bar is its own field, so reading all the ratings means reading all three.
   */
  public final RatingBar generalRating, etiquetteRating, cleaningRating;
  /**
   * Two independent checkboxes; nothing in the binding makes them exclusive.
   */
  public final AppCompatCheckBox checkBoxBlackList, checkBoxFavoriteList;
  public final RecyclerView achievementsList;

  /**
   * Each lookup is independent of the others, so the order of these assignments carries no
   * meaning.
   */
  private ActivityRatingBinding(@NonNull View root) {
    // Throws ClassCastException when the layout root is not a FrameLayout.
    rootView = (FrameLayout) root;
    loadingLayout = root.findViewById(R.id.loadingLayout);
    helmetRatingLayout = root.findViewById(R.id.helmetRatingLayout);
    vehicleLayout = root.findViewById(R.id.vehicleLayout);
    closeButton = root.findViewById(R.id.closeButton);
    sendButton = root.findViewById(R.id.sendButton);
    skipButton = root.findViewById(R.id.skipButton);
    progressView = root.findViewById(R.id.progressView);
    paymentMethodText = root.findViewById(R.id.paymentMethodText);
    priceText = root.findViewById(R.id.priceText);
    driverNameText = root.findViewById(R.id.driverNameText);
    categoryText = root.findViewById(R.id.categoryText);
    vehicleInfoText = root.findViewById(R.id.vehicleInfoText);
    cancelNameText = root.findViewById(R.id.cancelNameText);
    cancelNameHelpText = root.findViewById(R.id.cancelNameHelpText);
    blockFavoriteDriverMessage = root.findViewById(R.id.blockFavoriteDriverMessage);
    valueCashback = root.findViewById(R.id.valueCashback);
    driverPhoto = root.findViewById(R.id.driverPhoto);
    vehicleImage = root.findViewById(R.id.vehicleImage);
    commentInput = root.findViewById(R.id.commentInput);
    generalRating = root.findViewById(R.id.generalRating);
    etiquetteRating = root.findViewById(R.id.etiquetteRating);
    cleaningRating = root.findViewById(R.id.cleaningRating);
    checkBoxBlackList = root.findViewById(R.id.checkBoxBlackList);
    checkBoxFavoriteList = root.findViewById(R.id.checkBoxFavoriteList);
    achievementsList = root.findViewById(R.id.achievementsList);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are ignored and it is not attached.
    return new ActivityRatingBinding(inflater.inflate(R.layout.activity_rating, null, false));
  }
}
