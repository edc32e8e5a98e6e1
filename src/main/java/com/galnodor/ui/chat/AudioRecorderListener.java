/*
 * Listener for recording start, cancel, completion with a local file path, and level changes.
 */
package com.galnodor.ui.chat;

import androidx.annotation.NonNull;

public interface AudioRecorderListener
{
    void onRecordStart();
    void onRecordCancel();
    void onRecordComplete(@NonNull String localPath);
    void onLevelChanged(float newProgress);
}
