package com.galnodor.ui.account.sms;

import annotations.NonNull2;

import com.galnodor.core.mvp.ValueCallback;

/**
 * SMS code screen callbacks, adding success, phone, resend cooldown and code errors to
 * ValueCallback.
 */
public interface SmsView extends ValueCallback
{

    void showSuccess();
    void showPhone(@NonNull2 String phone);
    void showResendCooldown();
    void hideTimer();
    void showCodeError(@NonNull2 String fieldKey);
    void showCodeFieldError(@NonNull2 String fieldKey, int message);

}
