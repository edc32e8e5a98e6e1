/*
 * Binds a list of address strings, one card each, with no tap handling. The adapter keeps the
 * ArrayList it was given and never changes it, and each card shows the string at its position
 * unchanged.
 */
package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.databinding.AddressCardBinding

/**
 * The addresses a coupon is limited to, one card each.
 */
class DestinationsAdapter(
    private val destinations: ArrayList<String>,
) : RecyclerView.Adapter<DestinationsAdapter.DestinationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DestinationViewHolder =
        DestinationViewHolder(AddressCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DestinationViewHolder, position: Int) {
        holder.binding.address.text = destinations[position]
    }

    override fun getItemCount(): Int = destinations.size

    class DestinationViewHolder(val binding: AddressCardBinding) : RecyclerView.ViewHolder(binding.root)
}
