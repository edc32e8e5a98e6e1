package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R

/**
 * Lists address search results and action rows; a tap hands the row to onClick.
 */
class AddressResultsAdapter(
    private val items: ArrayList<AddressSearchItem>,
    private val onClick: (AddressSearchItem) -> Unit
) : RecyclerView.Adapter<AddressResultsAdapter.AddressViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AddressViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.search_address_item, parent, false)
    )

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is AddressSearchItem.Item -> {
                holder.name.text = item.place.name
                holder.detail.text = item.place.address
            }
            is AddressSearchItem.ActionItem -> {
                holder.name.setText(item.textResId)
                holder.detail.text = null
            }
        }
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size

    class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.addressName)
        val detail: TextView = view.findViewById(R.id.addressDetail)
    }
}
