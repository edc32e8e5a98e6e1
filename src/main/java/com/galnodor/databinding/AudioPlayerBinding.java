/*
 * Gives typed access to an audio player layout: a LinearLayoutCompat root holding a duration
 * TextView, a play button and an AudioWaveView. inflate builds the tree from a layout resource,
 * and bind resolves the three children in order, failing on the first that is absent.
 * AudioMessageBinding reuses bind for the player nested in its own layout.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnodor.R;

import rm.com.audiowave.AudioWaveView;

public final class AudioPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final AppCompatImageButton playButton;

  @NonNull
  public final AudioWaveView wave;

  private AudioPlayerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView durationTextView, @NonNull AppCompatImageButton playButton,
      @NonNull AudioWaveView wave) {
    this.rootView = rootView;
    this.durationTextView = durationTextView;
    this.playButton = playButton;
    this.wave = wave;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624025, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required child view and breaks out on the first missing one.
    int id;
    missingId: {
      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.playButton;
      AppCompatImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.wave;
      AudioWaveView wave = ViewBindings.findChildViewById(rootView, id);
      if (wave == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat; any other type throws
      // ClassCastException even when all three children exist.
      return new AudioPlayerBinding((LinearLayoutCompat) rootView, durationTextView, playButton,
          wave);
    }
    // id still holds the lookup that failed, e.g. R.id.wave when the duration view and button were
    // found; getResourceName expands it to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
