package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast
import com.galnodor.R
import com.galnodor.databinding.ReasonDialogBinding
import com.galnodor.utils.visible

class OptionsDialog(
    private val context: Context,
    private val inflater: LayoutInflater,
) : AppDialog(context, inflater) {
    fun setup(
        onOptionSelected: (String) -> Unit,
    ): OptionsDialog {
        // Inicializa el binding del diálogo de motivos
        val binding = ReasonDialogBinding.inflate(inflater)
        setContentView(binding.root) // Aplica el diseño inflado al diálogo

        // Stays empty until an option is checked; the send button is only shown after a check.
        var reason = ""
        // Obtén referencia al RadioGroup de las opciones
        val radioGroup = binding.radioGroupReasons

        // Any check change reveals the send button, even an id matched by no branch below.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            binding.btnTextSend.visible()
            // Un id desconocido conserva el motivo anterior
            when (checkedId) {
                R.id.radio_reason_one -> reason = context.getString(R.string.reason_not_arrived)
                R.id.radio_reason_two -> reason = context.getString(R.string.reason_unnecessary)
                R.id.radio_reason_three -> reason = context.getString(R.string.reason_changed_time)
            }
        }

        // Configura el botón de enviar
        binding.btnTextSend.setOnClickListener {
            // The callback receives the localized label text, not the radio id.
            onOptionSelected(reason)
            android.widget.Toast.makeText(context, context.getString(R.string.reason_received), android.widget.Toast.LENGTH_SHORT).show()
            dismiss() // Cierra el diálogo después de seleccionar una opción
        }
        binding.btnTextCancel.setOnClickListener {
            dismiss()
        }

        // Unlike the send path, back press or outside tap closes without calling onOptionSelected.
        setCancelable(cancelable = true)

        return this // Devuelve la instancia actual del diálogo para encadenamiento
    }
}
