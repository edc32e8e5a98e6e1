package com.galnodor.ui.chat;

import annotations.NonNull2;

import com.galnodor.core.ChatManager;
import com.galnodor.core.mvp.ValueCallback;
import com.galnodor.models.Driver;
import com.galnodor.ui.adapter.MessageAdapter;

import java.util.ArrayList;

/**
 * Chat screen callbacks; messages are ChatManager.ChatMessage, not the adapter's ChatMessage
 * class.
 */
public interface ChatView extends ValueCallback
{
    void showDriverInfo(@NonNull2 Driver driver);
    void showError(@NonNull2 String message);
    void showMessages(@NonNull2 ArrayList<ChatManager.ChatMessage> messages);
    void addMessage(@NonNull2 ChatManager.ChatMessage message);
    void clearInput();
    void scrollToBottom();
    void showImage(@NonNull2 String id);
    /**
     * Sends raw audio bytes with a long duration and a listener from MessageAdapter.
     */
    void sendAudio(@NonNull2 byte[] audioData, long duration, @NonNull2 MessageAdapter.AudioSendListener audioSendListener);
}
