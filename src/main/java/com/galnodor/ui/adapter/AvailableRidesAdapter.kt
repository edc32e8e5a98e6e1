/*
 * Binds a fixed list of rides into compact request rows; the adapter has no method to change the
 * list. Each row carries two callbacks: a tap on the row body reports only the ride id, while the
 * decline button reports the whole ride.
 */
package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.databinding.RideRequestCompactBinding
import com.galnodor.models.Ride2
import com.galnodor.utils.FormatUtils
import com.galnodor.utils.gone

/**
 * Booked rides still open to drivers: a tap on a row passes its id, its cancel button the ride.
 */
class AvailableRidesAdapter(
    private val rides: List<Ride2>,
    private val onIdClick: (String) -> Unit,
    private val onSelect: (Ride2) -> Unit,
) : RecyclerView.Adapter<AvailableRidesAdapter.AvailableRideViewHolder>() {

    /**
     * All rows share one layout, so the view type is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AvailableRideViewHolder(RideRequestCompactBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AvailableRideViewHolder, position: Int) {
        val ride = rides[position]
        holder.binding.apply {
            tvDate.text = ride.scheduledDate()
            tvOriginAddress.text = ride.originPlace
            tvDestinyAddress.text = ride.destinyPlace
            // The estimated cost is formatted through FormatUtils with the row's own context.
            tvValue.text = FormatUtils.formatCurrency(ride.estimatedCost, root.context)
            // The accept button is hidden on every bind, because these rows offer only the decline
            // action.
            btnAccept.gone()
            btnDecline.setOnClickListener { onSelect(ride) }
            // Listeners are set again on each bind, so a recycled row always acts on the ride at
            // its current position.
            root.setOnClickListener { onIdClick(ride.id) }
        }
    }

    override fun getItemCount(): Int = rides.size

    class AvailableRideViewHolder(val binding: RideRequestCompactBinding) : RecyclerView.ViewHolder(binding.root)
}
