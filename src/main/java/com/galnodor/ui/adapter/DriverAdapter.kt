/*
 * Lists drivers in a RecyclerView with a round photo, a name and vehicle text, and reports taps on
 * a card through the onClick callback. The click listener is attached once per view holder. Each
 * bind stores the current driver, so a tap reports the driver last bound to that row.
 */
package com.galnodor.ui.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galnodor.R
import com.galnodor.databinding.DriverItemBinding
import com.galnodor.models.Driver

class DriverAdapter(
    private val drivers: List<Driver>,
    private val onClick: (Driver) -> Unit
) : RecyclerView.Adapter<DriverAdapter.DriverViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DriverViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DriverItemBinding.inflate(inflater, parent, false)
        return DriverViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DriverViewHolder, position: Int) {
        val item = drivers[position]
        if (item != null)
            holder.bind(item)
    }

    override fun getItemCount(): Int = drivers.size

    inner class DriverViewHolder(private val binding: DriverItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind; a click that arrives before the first bind would find it uninitialized.
         */
        private lateinit var driver: Driver

        init {
            binding.card.setOnClickListener(::onItemClick)
        }

        private fun onItemClick(view: View) {
            onClick.invoke(driver)
        }

        /**
         * A blank url loads the default avatar. Any other value is parsed as a Uri, with the same
         * avatar shown as a placeholder while it loads.
         */
        private fun loadImage(url: String, context: Context) {
            val view = binding.photo
            if (url.isBlank()) {
                Glide.with(context)
                    .load(R.drawable.carbon_user_avatar_filled_alt)
                    .circleCrop()
                    .into(view)
            } else {
                Glide.with(context)
                    .load(Uri.parse(url))
                    .circleCrop()
                    .placeholder(R.drawable.carbon_user_avatar_filled_alt)
                    .into(view)
            }
        }

        fun bind(item: Driver) {
            this.driver = item
            val context = binding.root.context

            // Loading the default avatar first clears a photo left over from the previous driver
            // when the row is recycled, because a null photoUrl triggers no second load.
            loadImage("", context)
            binding.apply {
                nameText.text = item.name
                // Model and plate fill the two arguments of the driver_vehicle_label format
                // string.
                detailsText.text =
                    context.getString(R.string.driver_vehicle_label, item.vehicleModel, item.vehiclePlate)
            }
            item.photoUrl?.let { loadImage(it, context) }
        }
    }
}
