/*
 * Keeps the ArrayList of driver offers it was given and changes it in place. add appends an offer
 * and remove takes one out, each notifying only that position so the other rows stay put. Each row
 * reports its offer to the accept or refuse callback.
 */
package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galnodor.R
import com.galnodor.databinding.ItemRideRequestBinding
import com.galnodor.models.DriveProposal
import com.galnodor.utils.FormatUtils
import com.galnodor.utils.formatKm
import java.util.Locale

/** The drivers' in-drive offers, each with its accept and refuse buttons. */
class InDriverAdapter(
    private val proposals: ArrayList<DriveProposal>,
    private val onAccept: (DriveProposal) -> Unit,
    private val onRefuse: (DriveProposal) -> Unit,
    private val currencySymbol: String,
) : RecyclerView.Adapter<InDriverAdapter.ProposalViewHolder>() {

    class ProposalViewHolder(val binding: ItemRideRequestBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProposalViewHolder(ItemRideRequestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = proposals.size

    override fun onBindViewHolder(holder: ProposalViewHolder, position: Int) {
        val proposal = proposals[position]
        with(holder.binding) {
            name.text = proposal.name
            price.text = FormatUtils.formatCurrency(proposal.price, root.context)
            // One decimal place, so a rating of 4.86 shows as "4.9".
            rating.text = String.format(Locale.getDefault(), "%.1f", proposal.rating)
            vehicleModel.text = proposal.vehicleModel
            vehiclePlate.text = proposal.vehiclePlate
            // The distance goes through formatKm and gets " km", and the time gets " min"; both
            // fill the placeholders of one string.
            distanceAndDistance.text = root.context.getString(
                R.string.request_distance_time, "${formatKm(proposal.distance)} km", "${proposal.time} min"
            )
            rideCounter.text = root.context.getString(R.string.request_driver_rides, proposal.rides)
            // Each bind fills the row's timer bar to its maximum.
            timer.progress = timer.max
            // The photo is loaded only when the offer has one.
            proposal.photo?.let { Glide.with(root.context).load(it).into(photo) }
            acceptButton.setOnClickListener { onAccept(proposal) }
            refuseButton.setOnClickListener { onRefuse(proposal) }
        }
    }

    fun add(proposal: DriveProposal) {
        proposals.add(proposal)
        // The new offer is last, so its index is size - 1 after the add.
        notifyItemInserted(proposals.size - 1)
    }

    fun remove(proposal: DriveProposal) {
        // The offer is found by equals, and one that is not in the list is ignored.
        val index = proposals.indexOf(proposal)
        if (index == -1) return
        // Removing and notifying the same index keeps the other rows in place.
        proposals.removeAt(index)
        notifyItemRemoved(index)
    }
}
