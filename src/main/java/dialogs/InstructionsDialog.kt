/*
 * Builds, without showing, a bottom sheet with a title, a message and one text field; the caller
 * must show it.
 */
package dialogs

import android.content.Context
import android.view.LayoutInflater
import com.galnodor.databinding.TypeQrDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet asking for a free text, such as what the driver takes or leaves.
 */
class InstructionsDialog(private val context: Context, private val inflater: LayoutInflater) {

    fun build(title: String, message: String, onDone: (String) -> Unit): BottomSheetDialog? {
        val dialog = BottomSheetDialog(context)
        val binding = TypeQrDialogBinding.inflate(inflater)
        binding.title.text = title
        binding.message.text = message
        // onDone gets the field's text as typed, empty included, and then the sheet closes; the
        // negative button closes it without calling onDone.
        binding.buttonPositive.setOnClickListener {
            onDone(binding.typeQrDialogTextInput.text.toString())
            dialog.dismiss()
        }
        binding.buttonNegative.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(binding.root)
        return dialog
    }
}
