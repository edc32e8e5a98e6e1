/*
 * Inflates activity_notification with no parent and finds each view by the id of the same name,
 * keeping them in final fields; getRoot returns the inflated root as a plain View.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.galnodor.R;

/**
 * Views of the screen showing one push notification.
 */
public final class ActivityNotificationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView timeAgoText;

  /**
   * imageCard, btLink and btCoupon are typed View, so callers cast to reach anything beyond View
   * methods.
   */
  @NonNull
  public final View imageCard;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View btLink;

  @NonNull
  public final View btCoupon;

  private ActivityNotificationBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.backButton = rootView.findViewById(R.id.backButton);
    this.titleText = rootView.findViewById(R.id.titleText);
    this.messageText = rootView.findViewById(R.id.messageText);
    this.timeAgoText = rootView.findViewById(R.id.timeAgoText);
    this.imageCard = rootView.findViewById(R.id.imageCard);
    this.imageView = rootView.findViewById(R.id.imageView);
    this.btLink = rootView.findViewById(R.id.btLink);
    this.btCoupon = rootView.findViewById(R.id.btCoupon);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout params are dropped, and the root is not attached
    // anywhere.
    return new ActivityNotificationBinding(inflater.inflate(R.layout.activity_notification, null, false));
  }
}
