/*
 * Shows a Service's name and pricing fields in a MaxLimitsDialogBinding layout, revealing each row
 * only when its value is above zero, and wires confirm and close buttons that each call their
 * callback and then dismiss.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import com.galnodor.R
import com.galnodor.databinding.MaxLimitsDialogBinding
import com.galnodor.models.Service
import com.galnodor.utils.FormatUtils
import com.galnodor.utils.visible

class ServiceDialog(private val context: Context, private val inflater: LayoutInflater) :
    AppDialog(context, inflater) {

    fun setup(service: Service, onConfirm: () -> Unit, onCancel: () -> Unit): ServiceDialog {
        val binding = MaxLimitsDialogBinding.inflate(inflater)
        setCustomView(binding.root)
        binding.title.text = service.name

        //Display the info stored in service.
        if (service.minimumPrice > 0) {
            // minimumPrice goes to the maxValue row, formatted as currency by FormatUtils; the
            // other rows put a plain toString into a string resource.
            binding.maxValue.text = FormatUtils.formatCurrency(service.minimumPrice, context)
            visible(binding.maxValueContainer)
        }
        // Like the row above, each row is revealed only for a value above zero; zero or negative
        // leaves it as the layout set it.
        if (service.pricePerKm > 0) {
            binding.maxWeight.text = context.getString(R.string.price_per_kilometer, service.pricePerKm.toString())
            visible(binding.maxWeightContainer)
        }
        if (service.pricePerMinute > 0) {
            binding.maxWidth.text = context.getString(R.string.price_per_minute, service.pricePerMinute.toString())
            visible(binding.maxWidthContainer)
        }
        if (service.basePrice > 0) {
            binding.maxHeight.text = context.getString(R.string.price_base, service.basePrice.toString())
            visible(binding.maxHeightContainer)
        }
        // These listeners are set on the binding's buttons directly rather than through
        // setPositiveAction.
        binding.buttonPositive.setOnClickListener {
            onConfirm.invoke()
            dismiss()
        }
        binding.buttonClose.setOnClickListener {
            onCancel.invoke()
            dismiss()
        }

        setCancelable(false)
        return this
    }
}
