package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import com.galnodor.R

/** Confirms something done, with a formatted message and one OK button. */
class ConfirmationDialogBuilder(context: Context, inflater: LayoutInflater) : AppDialog(context, inflater) {

    fun setup(message: CharSequence, onConfirm: () -> Unit) = apply {
        // With a null title only the message and OK show. The CharSequence lets styled text be
        // passed in.
        confirm(null, message, R.string.action__okay, 0, onConfirm) {}
    }
}
