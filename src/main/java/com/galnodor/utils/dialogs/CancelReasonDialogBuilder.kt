/*
 * Builds a non-cancelable dialog confirming a cancellation, where one config flag decides whether
 * a reason must be picked before sending. withCancelOptions inflates its own layout and returns
 * the builder for chaining.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import com.galnodor.data.AppPreferences
import com.galnodor.databinding.ReasonDialogBinding
import com.galnodor.utils.gone
import com.galnodor.utils.visible

/** Confirms a cancellation; the reasons are offered when the config asks for them. */
class CancelReasonDialogBuilder(context: Context, private val inflater: LayoutInflater) : AppDialog(context, inflater) {

    fun withCancelOptions(prefs: AppPreferences, onDismiss: () -> Unit, onSelected: () -> Unit) = apply {
        val binding = ReasonDialogBinding.inflate(inflater)
        setContentView(binding.root)
        // With the flag on, send appears only after a reason is checked; onSelected gets no
        // argument, so the choice stays in the view.
        if (prefs.localConfig.showCancellationReasonDialog) {
            binding.radioGroupReasons.setOnCheckedChangeListener { _, _ -> binding.btnTextSend.visible() }
        } else {
            binding.radioGroupReasons.gone()
            binding.btnTextSend.visible()
        }
        binding.btnTextSend.setOnClickListener {
            onSelected()
            dismiss()
        }
        binding.btnTextCancel.setOnClickListener {
            onDismiss()
            dismiss()
        }
        setCancelable(false)
    }
}
