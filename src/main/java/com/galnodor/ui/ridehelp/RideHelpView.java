package com.galnodor.ui.ridehelp;

import androidx.annotation.NonNull;

import com.galnodor.core.mvp.ValueCallback;
import com.galnodor.models.ReportReason;

import java.util.List;

/**
 * Help centre callbacks: the topics offered for the ride, or a message.
 */
public interface RideHelpView extends ValueCallback
{
    void showQuestions(@NonNull List<ReportReason> questions);
}
