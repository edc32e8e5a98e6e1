/*
 * Binds a fixed list of booked rides into full request rows, reusing the layout's accept and
 * decline buttons as start and cancel. Listeners are set anew on every bind, so a recycled row
 * always acts on the ride now at its position.
 */
package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.databinding.RideRequestBinding
import com.galnodor.models.Ride2
import com.galnodor.utils.FormatUtils

/**
 * Booked rides with a driver: each row can start its ride or cancel it.
 */
class BookedRidesAdapter(
    private val rides: List<Ride2>,
    private val onCancel: (Ride2) -> Unit,
    private val onStart: (Ride2) -> Unit,
) : RecyclerView.Adapter<BookedRidesAdapter.BookedRideViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookedRideViewHolder(RideRequestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BookedRideViewHolder, position: Int) {
        val ride = rides[position]
        holder.binding.apply {
            tvDate.text = ride.scheduledDate()
            tvOriginAddress.text = ride.originPlace
            tvDestinyAddress.text = ride.destinyPlace
            // The cost goes through FormatUtils with the row's context, as in the other ride
            // lists.
            tvValue.text = FormatUtils.formatCurrency(ride.estimatedCost, root.context)
            // The accept button starts the ride; the row itself has no tap handler here.
            btnAccept.setOnClickListener { onStart(ride) }
            btnDecline.setOnClickListener { onCancel(ride) }
        }
    }

    override fun getItemCount(): Int = rides.size

    class BookedRideViewHolder(val binding: RideRequestBinding) : RecyclerView.ViewHolder(binding.root)
}
