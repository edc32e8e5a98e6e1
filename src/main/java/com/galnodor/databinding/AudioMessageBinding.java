/*
 * Wraps an inflated audio message layout in typed, final references to its RelativeLayout root, a
 * container, two text views and a nested AudioPlayerBinding for the player inside it. Both inflate
 * overloads create the view tree and pass it to bind. bind resolves each child by ID in
 * declaration order and throws as soon as one is absent, so a returned binding always has every
 * field set.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

public final class AudioMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built by calling AudioPlayerBinding.bind on the child found under ID audioPlayer, so that
   * player's own children are required too.
   */
  @NonNull
  public final AudioPlayerBinding audioPlayer;

  @NonNull
  public final RelativeLayout messageContainer;

  @NonNull
  public final AppCompatTextView messageTextView;

  @NonNull
  public final AppCompatTextView messageTimeTextView;

  private AudioMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull AudioPlayerBinding audioPlayer, @NonNull RelativeLayout messageContainer,
      @NonNull AppCompatTextView messageTextView, @NonNull AppCompatTextView messageTimeTextView) {
    this.rootView = rootView;
    this.audioPlayer = audioPlayer;
    this.messageContainer = messageContainer;
    this.messageTextView = messageTextView;
    this.messageTimeTextView = messageTimeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the inflated root rather than the parent;
    // parent only supplies layout parameters, and attaching is done separately below.
    View root = inflater.inflate(2131624018, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child view and breaks out on the first missing one.
    int id;
    missingId: {
      id = R.id.audioPlayer;
      View audioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayer == null) {
        break missingId;
      }
      // A missing child inside the player throws from AudioPlayerBinding.bind right here, before
      // messageContainer and the text views are checked.
      AudioPlayerBinding binding_audioPlayer = AudioPlayerBinding.bind(audioPlayer);

      id = R.id.messageContainer;
      RelativeLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      AppCompatTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.messageTimeTextView;
      AppCompatTextView messageTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTimeTextView == null) {
        break missingId;
      }

      return new AudioMessageBinding((RelativeLayout) rootView, binding_audioPlayer,
          messageContainer, messageTextView, messageTimeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
