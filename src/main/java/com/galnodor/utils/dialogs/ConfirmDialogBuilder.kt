/*
 * Fills a one-button OK notice from two string resources through the shared confirm call, passing
 * 0 as the negative button text and an empty negative action.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.galnodor.R

/** A notice with one OK button. */
class ConfirmDialogBuilder(context: Context, inflater: LayoutInflater) : AppDialog(context, inflater) {

    fun setConfirmContent(@StringRes title: Int, @StringRes message: Int, onConfirm: () -> Unit) = apply {
        confirm(string(title), string(message), R.string.action__okay, 0, onConfirm) {}
    }

    fun setContent(@StringRes title: Int, @StringRes message: Int, onConfirm: () -> Unit) =
        setConfirmContent(title, message, onConfirm)

    /**
     * The second resource becomes the message, and OK runs nothing.
     */
    fun withTitles(@StringRes title: Int, @StringRes secondTitle: Int) = setConfirmContent(title, secondTitle) {}
}
