/*
 * Single callback that enables or disables the resend action.
 */
package com.galnodor.ui.confirmationcode;

public interface ConfirmationCodeView
{
    void setResendEnabled(boolean enabled);
}
