/*
 * Extends ValueCallback with SMS-code screen callbacks for success, phone display, resend
 * cooldown, hiding the timer, and field-keyed code errors.
 */
package com.galnodor.ui.account.sms;

import androidx.annotation.NonNull;

import com.galnodor.core.mvp.ValueCallback;

public interface SmsView extends ValueCallback
{

    void showSuccess();
    void showPhone(@NonNull String phone);
    void showResendCooldown();
    void hideTimer();
    void showCodeError(@NonNull String fieldKey);
    void showCodeFieldError(@NonNull String fieldKey, int message);

}
