/*
 * Shows a fixed list of Badge items in a RecyclerView, one ImageTitleBinding row per badge. Each
 * row takes its title from the badge's string resource and its picture from its drawable resource,
 * and the adapter never modifies the list.
 */
package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.databinding.ImageTitleBinding
import com.galnodor.models.Badge

class AchievementAdapter(
    private val achievements: List<Badge>,
) : RecyclerView.Adapter<AchievementAdapter.AchievementViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ImageTitleBinding.inflate(inflater, parent, false)
        return AchievementViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AchievementViewHolder, position: Int) {
        holder.bind(achievements[position])
    }

    override fun getItemCount(): Int = achievements.size


    class AchievementViewHolder(val binding: ImageTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Both the title and the image are overwritten on every bind, so a recycled row keeps
         * nothing from its previous badge.
         */
        fun bind(item: Badge) {
            binding.apply {
                textTitle.text = root.context.getString(item.labelRes)
                image.setImageResource(item.iconRes)
            }
        }
    }
}
