/*
 * Offers many entry points that all end in the same confirm call with a title, a message, a
 * positive and a negative label and two actions. Methods taking @StringRes titles resolve them
 * with string first, while withSingleButton and withTwoButtons take the title as text. Several
 * methods only forward: withActions and setButtons go to setContent, and withConfirmation and
 * configure go to setConfirmContent, which fixes the negative label to the platform cancel string.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.galnodor.R

/** A question with a positive and an optional negative button; each runs its action and closes. */
class ConfirmDialogBuilder2(context: Context, inflater: LayoutInflater) : AppDialog(context, inflater) {

    /**
     * negativeBtn defaults to 0, the same value the single-button methods pass, and negativeClick
     * defaults to doing nothing.
     */
    fun setup(
        @StringRes title: Int,
        message: String,
        @StringRes positiveBtn: Int,
        @StringRes negativeBtn: Int = 0,
        positiveClick: () -> Unit,
        negativeClick: () -> Unit = {},
    ) = apply { confirm(string(title), message, positiveBtn, negativeBtn, positiveClick, negativeClick) }

    fun setup(
        @StringRes titleId: Int = 0,
        messageText: String,
        @StringRes positiveTextId: Int = R.string.action__okay,
        onConfirmLambda: () -> Unit = {},
        onCancelLambda: (() -> Unit)? = null,
    ) = apply {
        // The negative label follows the lambda: a null onCancelLambda sends 0 and an empty
        // action, and any other sends the platform cancel string with that lambda.
        confirm(
            string(titleId), messageText, positiveTextId,
            if (onCancelLambda == null) 0 else android.R.string.cancel, onConfirmLambda, onCancelLambda ?: {},
        )
    }

    fun setContent(
        @StringRes title: Int,
        message: String,
        @StringRes positive: Int,
        @StringRes negative: Int,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
    ) = apply { confirm(string(title), message, positive, negative, onConfirm, onCancel) }

    fun withActions(
        @StringRes title: Int,
        message: String,
        @StringRes positive: Int,
        @StringRes negative: Int,
        onPositive: () -> Unit,
        onNegative: () -> Unit,
    ) = setContent(title, message, positive, negative, onPositive, onNegative)

    fun setButtons(
        @StringRes title: Int,
        message: String,
        @StringRes positive: Int,
        @StringRes negative: Int,
        onPositiveClicked: () -> Unit,
        onNegativeClicked: () -> Unit,
    ) = setContent(title, message, positive, negative, onPositiveClicked, onNegativeClicked)

    fun setConfirmContent(
        @StringRes title: Int,
        message: String,
        @StringRes positive: Int,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
    ) = setContent(title, message, positive, android.R.string.cancel, onConfirm, onCancel)

    /**
     * Unlike configure, onCancel may be left out and then defaults to an empty lambda.
     */
    fun withConfirmation(
        @StringRes title: Int,
        message: String,
        @StringRes positive: Int,
        onConfirm: () -> Unit,
        onCancel: () -> Unit = {},
    ) = setConfirmContent(title, message, positive, onConfirm, onCancel)

    fun configure(
        @StringRes title: Int,
        message: String,
        @StringRes positive: Int,
        onPositive: () -> Unit,
        onNegative: () -> Unit,
    ) = setConfirmContent(title, message, positive, onPositive, onNegative)

    fun withSingleButton(title: String, message: String, @StringRes positiveButton: Int, onPositive: () -> Unit) =
        apply { confirm(title, message, positiveButton, 0, onPositive) {} }

    /**
     * Callers pass onNegative before onPositive, but confirm still receives the positive action
     * first, so swapping the lambdas at a call site swaps which button runs which.
     */
    fun withTwoButtons(
        title: String,
        message: String,
        @StringRes positiveButton: Int,
        @StringRes negativeButton: Int,
        onNegative: () -> Unit,
        onPositive: () -> Unit,
    ) = apply { confirm(title, message, positiveButton, negativeButton, onPositive, onNegative) }

    fun withMessage(@StringRes title: Int = 0, message: String, okClick: () -> Unit = {}) =
        apply { confirm(string(title), message, R.string.action__okay, 0, okClick) {} }
}
