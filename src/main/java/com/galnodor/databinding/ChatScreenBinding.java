/*
 * Holds direct references to the seventeen child views of a chat screen layout whose root is a
 * ConstraintLayout, so callers can reach them without repeated lookups. Either inflate overload
 * creates the view tree and passes it to bind. bind can also be called on a view inflated
 * elsewhere. It looks up every child by ID and builds an instance only when all are present. After
 * that every field is final and non-null, and getRoot returns the same root view bind was given.
 */
package com.galnodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galnodor.R;
import com.galnodor.ui.customviews.PulseButtonView;

public final class ChatScreenBinding implements ViewBinding {
  /**
   * The view bind was given, kept private and exposed only through getRoot with its
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionsChatContainer;

  @NonNull
  public final ConstraintLayout audioRecordingContainer;

  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final AppCompatButton callOnChatButton;

  @NonNull
  public final PulseButtonView sendVoiceMessageButton;

  @NonNull
  public final RecyclerView chatMessagesList;

  @NonNull
  public final RecyclerView chatSuggestionList;

  @NonNull
  public final AppCompatEditText messageInput;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final LinearLayoutCompat sendingAudioLayout;

  @NonNull
  public final TextView slideCancelText;

  @NonNull
  public final AppCompatImageButton sendMessageButton;

  @NonNull
  public final MaterialCardView sendMessageContainer;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final AppCompatTextView driverNameText;

  /**
   * recordingIndicator and separatorView are typed as plain View, so callers get only View methods
   * unless they cast.
   */
  @NonNull
  public final View recordingIndicator;

  @NonNull
  public final View separatorView;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * bind's argument order must match this parameter order. Pairs such as backButton and
   * callOnChatButton, or chatMessagesList and chatSuggestionList, share a type, so swapping them
   * would still compile.
   */
  private ChatScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionsChatContainer,
      @NonNull ConstraintLayout audioRecordingContainer, @NonNull AppCompatButton backButton,
      @NonNull AppCompatButton callOnChatButton,
      @NonNull PulseButtonView sendVoiceMessageButton, @NonNull RecyclerView chatMessagesList,
      @NonNull RecyclerView chatSuggestionList, @NonNull AppCompatEditText messageInput,
      @NonNull AppCompatImageView profileImage,
      @NonNull LinearLayoutCompat sendingAudioLayout, @NonNull TextView slideCancelText,
      @NonNull AppCompatImageButton sendMessageButton,
      @NonNull MaterialCardView sendMessageContainer, @NonNull TextView durationText,
      @NonNull AppCompatTextView driverNameText, @NonNull View recordingIndicator,
      @NonNull View separatorView) {
    this.rootView = rootView;
    this.actionsChatContainer = actionsChatContainer;
    this.audioRecordingContainer = audioRecordingContainer;
    this.backButton = backButton;
    this.callOnChatButton = callOnChatButton;
    this.sendVoiceMessageButton = sendVoiceMessageButton;
    this.chatMessagesList = chatMessagesList;
    this.chatSuggestionList = chatSuggestionList;
    this.messageInput = messageInput;
    this.profileImage = profileImage;
    this.sendingAudioLayout = sendingAudioLayout;
    this.slideCancelText = slideCancelText;
    this.sendMessageButton = sendMessageButton;
    this.sendMessageContainer = sendMessageContainer;
    this.durationText = durationText;
    this.driverNameText = driverNameText;
    this.recordingIndicator = recordingIndicator;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root, and the result is attached nowhere; the caller adds getRoot to a view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. The false flag makes
    // inflate return the layout's own root instead of the parent, which is the view bind expects
    // to cast.
    View root = inflater.inflate(2131623970, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just tried,
    // skipping the return and reaching the throw. Lookups stop at the first null, so later IDs are
    // never checked.
    missingId: {
      id = R.id.actions_chat_container;
      LinearLayout actionsChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsChatContainer == null) {
        break missingId;
      }

      id = R.id.audio_recording_container;
      ConstraintLayout audioRecordingContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioRecordingContainer == null) {
        break missingId;
      }

      id = R.id.btBack;
      AppCompatButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // For example, if the first four children exist but btCallOnChat does not, this is the fifth
      // lookup and the break leaves id equal to R.id.btCallOnChat.
      id = R.id.btCallOnChat;
      AppCompatButton callOnChatButton = ViewBindings.findChildViewById(rootView, id);
      if (callOnChatButton == null) {
        break missingId;
      }

      id = R.id.btnSendVoiceMessage;
      PulseButtonView sendVoiceMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendVoiceMessageButton == null) {
        break missingId;
      }

      id = R.id.chatMessagesRecyclerView;
      RecyclerView chatMessagesList = ViewBindings.findChildViewById(rootView, id);
      if (chatMessagesList == null) {
        break missingId;
      }

      id = R.id.chatSuggestionRecyclerView;
      RecyclerView chatSuggestionList = ViewBindings.findChildViewById(rootView, id);
      if (chatSuggestionList == null) {
        break missingId;
      }

      id = R.id.editMessageView;
      AppCompatEditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.layout_sending_audio;
      LinearLayoutCompat sendingAudioLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendingAudioLayout == null) {
        break missingId;
      }

      id = R.id.layout_slide_cancel;
      TextView slideCancelText = ViewBindings.findChildViewById(rootView, id);
      if (slideCancelText == null) {
        break missingId;
      }

      id = R.id.sendMessageBtn;
      AppCompatImageButton sendMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageButton == null) {
        break missingId;
      }

      id = R.id.sendMessageContainer;
      MaterialCardView sendMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageContainer == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.txtDriverName;
      AppCompatTextView driverNameText = ViewBindings.findChildViewById(rootView, id);
      if (driverNameText == null) {
        break missingId;
      }

      // This lookup and the next use literal numbers rather than R.id constants; they are passed
      // to findChildViewById the same way.
      id = 2131428901;
      View recordingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicator == null) {
        break missingId;
      }

      id = 2131428902;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; a root of another type
      // fails here with ClassCastException even when every child was found.
      return new ChatScreenBinding((ConstraintLayout) rootView, actionsChatContainer,
          audioRecordingContainer, backButton, callOnChatButton, sendVoiceMessageButton,
          chatMessagesList, chatSuggestionList, messageInput, profileImage, sendingAudioLayout,
          slideCancelText, sendMessageButton, sendMessageContainer, durationText, driverNameText,
          recordingIndicator, separatorView);
    }
    // Reached only through a break. getResourceName turns the failing ID into its qualified
    // resource name for the message, and the failure surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
