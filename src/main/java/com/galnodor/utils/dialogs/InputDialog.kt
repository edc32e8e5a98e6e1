/*
 * Wraps a TypeQrDialogBinding layout: the positive action passes the field's text to onConfirm,
 * the negative calls onCancel, and both then dismiss.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import com.galnodor.databinding.TypeQrDialogBinding

class InputDialog(private val context: Context, private val inflater: LayoutInflater) :
    AppDialog(context, inflater) {

    fun bindInput(onConfirm: (String) -> Unit, onCancel: () -> Unit): InputDialog {
        val binding = TypeQrDialogBinding.inflate(inflater)
        setCustomView(binding.root)
        setPositiveAction {
            // The text is read at click time, so an empty field yields an empty string.
            onConfirm(binding.typeQrDialogTextInput.text.toString())
            dismiss()
        }
        setNegativeAction {
            onCancel()
            dismiss()
        }
        setCancelable(false)
        return this
    }
}
