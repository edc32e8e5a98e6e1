/*
 * Builds a non-cancelable alert with a title, a message, a shield icon and one positive button.
 * The method returns the same instance, so calls can be chained.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.galnodor.R
import com.galnodor.databinding.PositiveDialogBinding

class ActionMessageDialog(
    private val context: Context,
    private val inflater: LayoutInflater,
) : AppDialog(context, inflater) {
    fun withTitleMessageAndAction(
        @StringRes title: Int = R.string.emergency,
        @StringRes message: Int,
        onAction: (() -> Unit)? = null,
    ): ActionMessageDialog {
        val binding = PositiveDialogBinding.inflate(inflater)
        setContentView(binding.root)

        setTitleRes(title)
        setMessageRes(message)
        binding.icon.setImageDrawable(
            ContextCompat.getDrawable(this.context, R.drawable.ic_shield_black)
        )
        // The optional callback runs before dismiss. A null callback just closes the dialog.
        setPositiveAction {
            onAction?.invoke()
            dismiss()
        }
        setCancelable(cancelable = false)

        return this
    }
}
