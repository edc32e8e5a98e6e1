package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes

/** Asks the user to confirm a ride request before it is sent. */
class ConfirmRequestDialog(context: Context, inflater: LayoutInflater) : AppDialog(context, inflater) {

    fun setup(@StringRes title: Int, @StringRes message: Int, @StringRes button: Int, onConfirm: () -> Unit) = apply {
        // Cancel uses the platform's text and an empty action, so it only closes without sending.
        confirm(string(title), string(message), button, android.R.string.cancel, onConfirm) {}
    }
}
