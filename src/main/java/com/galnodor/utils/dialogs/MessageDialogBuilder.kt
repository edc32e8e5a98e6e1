/*
 * Builds single-button messages or a two-button choice, each by one call to the shared confirm,
 * with a negative label of 0 for the single-button forms.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.galnodor.R

/** Messages with one button, or a choice whose negative action comes first. */
class MessageDialogBuilder(context: Context, inflater: LayoutInflater) : AppDialog(context, inflater) {

    fun setupDialog(
        @StringRes titleRes: Int = 0,
        message: String,
        @StringRes positiveButton: Int = R.string.action__okay,
        onPositive: () -> Unit = {},
    ) = apply { confirm(string(titleRes), message, positiveButton, 0, onPositive) {} }

    /**
     * The title is shown as given text, without a resource lookup.
     */
    fun setupTextDialog(title: String, message: String, @StringRes positiveButton: Int, onPositive: () -> Unit = {}) =
        apply { confirm(title, message, positiveButton, 0, onPositive) {} }

    /**
     * onNegative is declared before onPositive, but confirm receives them positive first.
     */
    fun setupChoiceDialog(
        @StringRes titleRes: Int,
        message: String,
        @StringRes positiveButton: Int,
        @StringRes negativeButton: Int,
        onNegative: () -> Unit,
        onPositive: () -> Unit,
    ) = apply { confirm(string(titleRes), message, positiveButton, negativeButton, onPositive, onNegative) }
}
