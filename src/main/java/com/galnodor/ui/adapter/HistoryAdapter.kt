/*
 * Holds its own list of rides and a loading flag that adds one extra row at the end. The whole
 * list is replaced through addRides, and the loading row is flipped on or off through
 * toggleLoading. The view type splits positions below the ride count, which are rides, from the
 * one position past it, which is the loading row. A tap on a ride row reports the ride.
 */
package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.data.RideStatusIds
import com.galnodor.databinding.LoadingStatusBinding
import com.galnodor.databinding.RideSummaryBinding
import com.galnodor.models.Ride
import com.galnodor.utils.FormatUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Earlier rides, one row each, with a loading row at the end while the next page is fetched.
 */
class HistoryAdapter(
    private val callback: ItemCallback<Ride>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter; callers fill it only through addRides.
     */
    private val rides = mutableListOf<Ride>()
    private var loading = false

    /** Shows the rides loaded so far: the presenter hands over the whole list at each page. */
    fun addRides(loaded: List<Ride>) {
        // Clearing first makes addRides a full replace, so passing the complete list at each page
        // shows no duplicates.
        rides.clear()
        rides.addAll(loaded)
        notifyDataSetChanged()
    }

    /** Adds the loading row after the rides, or removes it. */
    fun toggleLoading() {
        // Each call flips the state, so calls must alternate between showing and hiding.
        loading = !loading
        // The loading row sits at index rides.size, so after 20 rides it is position 20.
        if (loading) notifyItemInserted(rides.size) else notifyItemRemoved(rides.size)
    }

    /**
     * Type 0 is a ride and type 1 is the loading row.
     */
    override fun getItemViewType(position: Int) = if (position < rides.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The loading row needs no binding, so an anonymous holder is enough for it.
        return if (viewType == 0) RideViewHolder(RideSummaryBinding.inflate(inflater, parent, false))
        else object : RecyclerView.ViewHolder(LoadingStatusBinding.inflate(inflater, parent, false).root) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row has nothing to bind.
        if (holder !is RideViewHolder) return
        val ride = rides[position]
        holder.binding.apply {
            textAddress.text = ride.address
            // The date and hour are written only when the ride has a creation time.
            ride.createdAt?.let {
                date.text = SimpleDateFormat(root.context.getString(R.string.date_pattern), Locale.getDefault()).format(it)
                hour.text = SimpleDateFormat(root.context.getString(R.string.hour_pattern), Locale.getDefault()).format(it)
            }
            val context = root.context
            // A canceled ride shows its price if it has one, or else the canceled label. Finished
            // or completed rides show the finished text, with the price when it is known. Any
            // other status shows an empty string.
            rideStatus.text = when (ride.status?.objectId) {
                RideStatusIds.CANCELED -> ride.price?.let { FormatUtils.formatCurrency(it.toDouble(), context) } ?: context.getString(R.string.canceled)
                RideStatusIds.FINISHED, RideStatusIds.COMPLETED -> ride.price?.let {
                    context.getString(R.string.ride_finished_at_price, FormatUtils.formatCurrency(it.toDouble(), context))
                } ?: context.getString(R.string.ride_finished)
                else -> ""
            }
            root.setOnClickListener { callback.onItemClick(ride) }
        }
    }

    /**
     * Adds one row while loading, so 20 rides give a count of 21.
     */
    override fun getItemCount(): Int = rides.size + if (loading) 1 else 0

    class RideViewHolder(val binding: RideSummaryBinding) : RecyclerView.ViewHolder(binding.root)
}
