package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.galnodor.R

class SimpleAlertDialog(private val context: Context, private val inflater: LayoutInflater) :
    AppDialog(context, inflater) {

    /**
     * Sets up an alert dialog.
     * @param buttonText: button action prompt (default is okay)
     * @param titleRes: title of dialog (default is alert)
     * @param message: message of dialog
     * @param function: lambda action for confirming
     */
    fun setContent(
        @StringRes titleRes: Int = R.string.title__alert,
        @StringRes message: Int,
        @StringRes buttonText: Int = R.string.action__okay,
        function: (() -> Unit)? = null
    ): SimpleAlertDialog {
        setLayoutRes(R.layout.positive_dialog)
        setTitleRes(titleRes)
        setIconRes(R.drawable.circle_background)

        setButtonTextRes(buttonText)
        setMessageRes(message)
        // When function is null the button only dismisses; otherwise the action runs first.
        setPositiveAction {
            function?.invoke()
            dismiss()
        }

        // Back or outside taps don't close it, so the button is the only way out.
        setCancelable(false)
        return this
    }

    fun setup(@StringRes titleRes: Int, @StringRes message: Int, @StringRes buttonText: Int, function: (() -> Unit)? = null) =
        setContent(titleRes, message, buttonText, function)
}
