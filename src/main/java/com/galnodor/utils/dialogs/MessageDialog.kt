package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.galnodor.R

class MessageDialog(private val context: Context, private val inflater: LayoutInflater) :
    AppDialog(context, inflater) {

    /**
     * Both overloads use text_dialog and block cancel; this one takes a string resource for the
     * message, while setTitleAndText takes a runtime string.
     */
    fun setTitleAndMessage(
        @StringRes title: Int = R.string.title_error,
        @StringRes message: Int = R.string.title_error_register
    ): MessageDialog {
        setLayoutRes(R.layout.text_dialog)
        setTitleRes(title)
        setMessageRes(message)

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
}
