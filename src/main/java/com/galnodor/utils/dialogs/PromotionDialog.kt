/*
 * Shows a promotion with a title, a message, and a details button whose text and target depend on
 * whether the promotion is limited to destinations. The message is the promotion's own, or a
 * destination text that includes the discount, or a generic fallback when it ends up blank. The
 * details button dismisses before calling whichever callback it was given.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import com.galnodor.R
import com.galnodor.databinding.ButtonDialogBinding
import com.galnodor.models.Promotion
import com.galnodor.utils.FormatUtils

class PromotionDialog(
    private val context: Context,
    private val inflater: LayoutInflater,
) : AppDialog(context, inflater) {
    fun withPromotion(
        promotion: Promotion,
        destinationsAddress: String,
        onOpenCuponsView: () -> Unit,
        onOpenCuponDescriptionView: (Promotion) -> Unit,
    ): PromotionDialog {
        val binding = ButtonDialogBinding.inflate(inflater)
        setContentView(binding.root)

        setTitleRes(R.string.promotion)
        // Start from the promotion's own message; replaced when a destination-specific text applies
        var formattedMessage: String? = promotion.message

        // When both discount fields are set, the percent text is written last and wins. For
        // example, a value of 5.0 with a percent of 10 ends with the "10%" text.
        if (promotion.isLimitedByDestinations && destinationsAddress.isNotBlank()) {
            promotion.discountValue?.let {
                formattedMessage = context.getString(
                    R.string.cupon_for_destinations,
                    destinationsAddress,
                    FormatUtils.formatCurrency(it, context)
                )
            }

            promotion.discountPercent?.let {
                formattedMessage = context.getString(
                    R.string.cupon_for_destinations,
                    destinationsAddress,
                    it.toString() + "%"
                )
            }
        }

        // A null or blank message falls back to the generic text, for example an empty promotion
        // message with no destination.
        setMessage(
            if (formattedMessage.isNullOrBlank())
                context.getString(R.string.use_promotion_message) else formattedMessage
        )

        setPositiveAction { dismiss() }
        // Set the button text and click action
        val btnDetails = binding.buttonDetails
        // The details button is keyed only on the limit flag, even when no destination address was
        // passed.
        if (promotion.isLimitedByDestinations) {
            btnDetails.text = btnDetails.context.getString(R.string.details)
            btnDetails.setOnClickListener {
                dismiss()
                onOpenCuponDescriptionView(promotion)
            }
        } else {
            btnDetails.text = btnDetails.context.getString(R.string.see_coupons)
            btnDetails.setOnClickListener {
                dismiss()
                onOpenCuponsView()
            }
        }

        return this
    }
}
