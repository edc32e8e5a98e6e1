/*
 * Extends ValueCallback with chat screen callbacks: driver info, errors, the full message list or
 * one appended message, clearing input, a microphone permission dialog, showing an image by id,
 * and sending recorded audio bytes with duration to an adapter view.
 */
package com.galnodor.ui.chat;

import androidx.annotation.NonNull;

import com.galnodor.core.ChatManager;
import com.galnodor.core.mvp.ValueCallback;
import com.galnodor.models.Driver;
import com.galnodor.ui.adapter.MessageAdapter;

import java.util.ArrayList;

public interface ChatView extends ValueCallback
{
    void showDriverInfo(@NonNull Driver driver);
    void showError(@NonNull String message);
    void showMessages(@NonNull ArrayList<ChatManager.ChatMessage> messages);
    void addMessage(@NonNull ChatManager.ChatMessage message);
    void clearInput();
    void showMicrophonePermissionDialog();
    void showImage(@NonNull String id);
    void sendAudio(@NonNull byte[] audioData, long duration, @NonNull MessageAdapter.AudioChatView audioChatView);
}
