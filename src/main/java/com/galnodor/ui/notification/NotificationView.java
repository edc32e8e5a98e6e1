package com.galnodor.ui.notification;

import annotations.NonNull2;

import com.galnodor.models.PushNotificationLog;

import java.util.List;

/**
 * Notification list callbacks.
 */
public interface NotificationView
{
    void showLoading();
    void hideLoading();
    void showNotifications(@NonNull2 List<PushNotificationLog> notifications);
    /**
     * Adds notifications to those already shown, while showNotifications supplies the whole list.
     */
    void appendNotifications(@NonNull2 List<PushNotificationLog> notifications);
}
