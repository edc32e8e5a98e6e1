/*
 * Shows a single-button dialog with a title, a text, a raw-resource animation and a caller-chosen
 * button label; setup inflates the layout, fills it and returns the dialog for chaining.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.galnodor.databinding.AnimatedDialogBinding

/** An explanation with an animation and one button that runs the action. */
class ConfirmDialog(context: Context, private val inflater: LayoutInflater) : AppDialog(context, inflater) {

    fun setup(
        @StringRes titleRes: Int,
        contentString: String,
        @RawRes imageRes: Int,
        @StringRes buttonTextRes: Int,
        onConfirm: () -> Unit,
    ) = apply {
        val binding = AnimatedDialogBinding.inflate(inflater)
        setContentView(binding.root)
        setTitleRes(titleRes)
        binding.description.text = contentString
        binding.lottieAnimation.setAnimation(imageRes)
        binding.btnAccept.setText(buttonTextRes)
        // The button runs onConfirm before dismiss, and with cancelling turned off it is the only
        // exit wired here.
        binding.btnAccept.setOnClickListener {
            onConfirm()
            dismiss()
        }
        setCancelable(false)
    }
}
