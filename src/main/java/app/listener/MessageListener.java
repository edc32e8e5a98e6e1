/*
 * Callback with a single method that takes a non-null message string.
 */
package app.listener;

import androidx.annotation.NonNull;

public interface MessageListener {
    void onMessage(@NonNull String message);
}
