/*
 * Shows a cancelable payment receipt with a title, an amount, optional card digits and a QR image
 * decoded from Base64. The close button is the only explicit way out. The method returns the same
 * instance for chaining.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import com.galnodor.R
import com.galnodor.databinding.ReceiptDialogBinding
import com.galnodor.utils.FormatUtils
import com.galnodor.utils.gone

class ReceiptDialog(
    private val context: Context,
    private val inflater: LayoutInflater,
) : AppDialog(context, inflater) {
    fun setup(
        title: String?,
        base64QrCode: String?,
        value: Double?,
        free: Boolean,
        cardNumber: String?,
    ): ReceiptDialog {
        // Inicializa el binding correspondiente al diseño del comprobante de pago
        val binding = ReceiptDialogBinding.inflate(inflater)
        setContentView(binding.root) // Aplica el diseño inflado al diálogo

        binding.title.text = title

        // The free flag wins over any value. A null value with free unset leaves the amount text
        // empty.
        binding.amount.text = when {
            free -> context.getString(R.string.free)
            value != null -> FormatUtils.formatCurrency(value, context)
            else -> null
        }

        val cardDetails = binding.cardDetails
        // Without card digits, the whole card line is hidden instead of showing an empty template.
        if (!cardNumber.isNullOrEmpty()) {
            cardDetails.text = cardDetails.context.getString(R.string.last_card_numbers, cardNumber)
        } else {
            cardDetails.gone()
        }

        // A null or malformed Base64 string throws here and is caught and printed. Bytes that are
        // not an image give a null bitmap, which is skipped. Either way the QR view keeps its
        // layout image.
        try {
            // Decodifica la imagen Base64 del código QR y lo muestra en la ImageView
            val decodedString = Base64.decode(base64QrCode, Base64.DEFAULT)
            val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            decodedByte?.let { binding.qrCode.setImageBitmap(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        setCancelable(cancelable = true)

        return this
    }
}
