/*
 * Callbacks for a notifications list: empty state, hiding loading, replacing the list, or
 * appending further entries.
 */
package com.galnodor.ui.notification;

import androidx.annotation.NonNull;

import com.galnodor.models.PushNotificationLog;

import java.util.List;

public interface NotificationView
{
    void showEmptyState();
    void hideLoading();
    void showNotifications(@NonNull List<PushNotificationLog> notifications);
    void appendNotifications(@NonNull List<PushNotificationLog> notifications);
}
