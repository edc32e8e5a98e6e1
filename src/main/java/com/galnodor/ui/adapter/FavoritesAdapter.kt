/*
 * Binds a mixed list of saved places and action buttons into one row layout, and the sealed type
 * of each entry decides what the row shows. Both kinds report the whole entry to onClick, so the
 * caller decides by type what a tap means.
 */
package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.databinding.RecentPlaceItemBinding

/**
 * Lists saved places and action buttons; a tap hands the row to onClick.
 */
class FavoritesAdapter(
    private val items: ArrayList<FavoritePlace>,
    private val onClick: (FavoritePlace) -> Unit
) : RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder>() {

    /**
     * Separate view types keep place rows and button rows from being recycled into each other,
     * even though both inflate the same layout.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is FavoritePlace.FavoritePlaceItem -> FavoritePlace.FavoritePlaceItem.TYPE
        is FavoritePlace.FavoritePlaceButton -> FavoritePlace.FavoritePlaceButton.TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FavoriteViewHolder(RecentPlaceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            when (item) {
                is FavoritePlace.FavoritePlaceItem -> {
                    nameText.text = item.favoritePlace.name
                    addressText.text = item.favoritePlace.address
                    // Every place uses the destination marker icon.
                    recentPlaceIcon.setImageResource(R.drawable.bg_marker_destiny)
                }
                is FavoritePlace.FavoritePlaceButton -> {
                    // A button's label comes from its string resource.
                    nameText.setText(item.textResId)
                    recentPlaceIcon.setImageResource(R.drawable.ic_add_destiny_button)
                }
            }
            // This is set after the branch so that a row recycled from a place hides the leftover
            // address when it shows a button.
            addressText.isVisible = item is FavoritePlace.FavoritePlaceItem
            root.setOnClickListener { onClick(item) }
        }
    }

    override fun getItemCount(): Int = items.size

    class FavoriteViewHolder(val binding: RecentPlaceItemBinding) : RecyclerView.ViewHolder(binding.root)
}
