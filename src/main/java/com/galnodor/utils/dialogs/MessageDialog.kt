/*
 * Fills a text_dialog layout with a title resource and a message given as a resource or raw text,
 * and both paths call setCancelable(false); setup and its three shortcuts all end in
 * setTitleAndMessage.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.galnodor.R

class MessageDialog(private val context: Context, private val inflater: LayoutInflater) :
    AppDialog(context, inflater) {

    fun setTitleAndMessage(
        @StringRes title: Int = R.string.title_error,
        @StringRes messageRes: Int = R.string.title_error_register
    ): MessageDialog {
        setLayoutRes(R.layout.text_dialog)
        setTitleRes(title)
        setMessageRes(messageRes)

        setCancelable(false)

        return this
    }

    fun setTitleAndText(@StringRes title: Int, message: String): MessageDialog {
        setLayoutRes(R.layout.text_dialog)
        setTitleRes(title)
        setMessageText(message)

        setCancelable(false)

        return this
    }

    /** A progress message; no title unless one is given. */
    fun setup(@StringRes title: Int = 0, @StringRes messageRes: Int = R.string.loading) =
        setTitleAndMessage(title, messageRes)

    /**
     * Only the message is passed, so the title is setup's 0 rather than setTitleAndMessage's
     * title_error default.
     */
    fun withMessage(@StringRes messageRes: Int) = setup(messageRes = messageRes)

    /**
     * Uses both setup defaults: title 0 and the loading message.
     */
    fun prepare() = setup()

    fun setContent(@StringRes message: Int) = setup(messageRes = message)
}
