package com.galnodor.ui.ridecancel;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.galnodor.ui.adapter.Justification;

import java.util.List;

/**
 * Cancel screen callbacks: the reasons to choose from and the outcome of the cancellation.
 */
public interface CancelRideView
{
    void initAdapters(@NonNull List<Justification> justifications);
    void showFailLoadRideDataDialog();
    void showInvalidJustification();
    void showSuccessCancellationDialog(@NonNull String rideId, @NonNull String idStatus);
    void showMainActivity();
    void showMessage(@StringRes int resourceId);
}
