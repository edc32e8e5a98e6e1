/*
 * Builds an AppDialog from a PositiveDialogBinding layout with a title, a message, a fixed circle
 * drawable as icon and a positive action that runs an optional callback before dismissing.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.galnodor.R
import com.galnodor.databinding.PositiveDialogBinding

class IconDialog(private val context: Context, private val inflater: LayoutInflater) :
    AppDialog(context, inflater) {

    fun setIconContent(
        @StringRes title: Int = R.string.fui_error_unknown,
        @StringRes message: Int,
        function: (() -> Unit)? = null
    ): IconDialog {
        val binding = PositiveDialogBinding.inflate(inflater)
        setCustomView(binding.root)

        setTitleRes(title)
        setMessageRes(message)

        binding.icon.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.circle_background
            )
        )
        // The callback runs before dismiss, and a null function is skipped by the safe call, so
        // the button still dismisses.
        setPositiveAction {
            function?.invoke()
            dismiss()
        }

        setCancelable(false)
        return this
    }
}
