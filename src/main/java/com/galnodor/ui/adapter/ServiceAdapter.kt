/*
 * Binds services into cards and keeps the chosen one in the adapter: a tap stores it, redraws all
 * cards and then calls onSelected. A service with pricing enabled swaps the fixed price for the
 * in-drive box. That box's plus and minus buttons change the service's accumulated amount and
 * redraw only that card.
 */
package com.galnodor.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.databinding.ServiceItemBinding
import com.galnodor.models.Service2
import com.galnodor.utils.FormatUtils

/**
 * The services of a ride request with their prices for the route; a service with in-drive pricing
 * shows the fare the passenger offers, raised or lowered by its step.
 */
class ServiceAdapter(
    private val services: List<Service2>,
    private var selected: Service2?,
    private val onSelected: (Service2) -> Unit,
) : RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder>() {

    class ServiceViewHolder(val binding: ServiceItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ServiceViewHolder(ServiceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = services.size

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        val service = services[position]
        with(holder.binding) {
            val context = root.context
            // Missing pricing counts as not in-drive.
            val inDrive = service.pricing?.isEnabled == true
            labelService.text = service.name
            priceText.text = FormatUtils.formatCurrency(service.total, context)
            normalPriceContainer.visibility = if (inDrive) View.GONE else View.VISIBLE
            // The discount box shows only for a positive promotion.
            discountContainer.visibility = if (service.promotionValue > 0) View.VISIBLE else View.GONE
            discountText.text = "-" + FormatUtils.formatCurrency(service.promotionValue, context)
            // Shows the price before the discount: a total of 20 with a promotion of 5 shows -5
            // and 25.
            otherValueText.text = FormatUtils.formatCurrency(service.total + service.promotionValue, context)
            inDrivePriceContainer.visibility = if (inDrive) View.VISIBLE else View.GONE
            inDriverPrice.text = FormatUtils.formatCurrency(service.accumulatedAmount, context)
            // Plus adds one pricing step and minus adds its negative.
            addPriceButton.setOnClickListener { offer(service, service.pricingAmount) }
            removePriceButton.setOnClickListener { offer(service, -service.pricingAmount) }
            // The chosen card is tinted and the others are white; equality decides which card is
            // the chosen one.
            serviceRootCard.setCardBackgroundColor(
                if (service == selected) ContextCompat.getColor(context, R.color.request_selected) else Color.WHITE
            )
            root.setOnClickListener {
                selected = service
                // Every card redraws so the previous choice turns white again.
                notifyDataSetChanged()
                onSelected(service)
            }
        }
    }

    /**
     * Hands the step to the service's accumulate, then redraws that one card so inDriverPrice
     * shows the new amount.
     */
    private fun offer(service: Service2, step: Double) {
        service.accumulate(step)
        notifyItemChanged(services.indexOf(service))
    }
}
