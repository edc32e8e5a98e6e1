package com.galnodor.ui.chat;

import annotations.NonNull2;

/**
 * Audio recording callbacks; completion passes the local file path.
 */
public interface AudioRecorderListener
{
    void onRecordStart();
    void onRecordCancel();
    void onRecordComplete(@NonNull2 String localPath);
    void onLevelChanged(float newProgress);
}
