package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.databinding.CheckableIconItemBinding
import com.galnodor.models.Achievement
import com.galnodor.models.Badge
import com.galnodor.utils.gone
import com.galnodor.utils.visible
import org.json.JSONObject

/**
 * The achievements the passenger may give the driver, as chips that toggle on a tap. The filter
 * keeps those whose rule the rating of their type meets; each shows the badge of its key.
 */
class AchievementsAdapter(
    private val achievementList: MutableList<Achievement>,
    private val onFavoriteSelected: (Achievement) -> Unit,
    private val onFavoriteRemoved: (Achievement) -> Unit,
) : RecyclerView.Adapter<AchievementsAdapter.AchievementViewHolder>(), Filterable {

    private var shown: List<Achievement> = achievementList

    /** The three ratings the achievements' rules are checked against. */
    class FilterParams(val rating: Float, val cleaning: Float, val etiquette: Float) {
        fun build() = JSONObject().put(RATING, rating).put(CLEANING, cleaning).put(ETIQUETTE, etiquette)
    }

    override fun getFilter() = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val ratings = JSONObject(constraint.toString())
            val kept = achievementList.filter {
                it.meetsRule(ratings.optDouble(it.getType(), ratings.getDouble(RATING)))
            }
            return FilterResults().apply { values = kept; count = kept.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            shown = results.values as List<Achievement>
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AchievementViewHolder(CheckableIconItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AchievementViewHolder, position: Int) {
        val achievement = shown[position]
        with(holder.binding) {
            titleText.text = achievement.getLabel()
            Badge.findByKey(achievement.getKey())?.let { iconImage.setImageResource(it.iconRes) }
            if (achievement.isActive()) checkedIcon.visible() else checkedIcon.gone()
            root.setOnClickListener {
                if (achievement.isActive()) {
                    onFavoriteRemoved(achievement)
                } else {
                    achievement.setActive(true)
                    onFavoriteSelected(achievement)
                }
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }

    override fun getItemCount(): Int = shown.size

    class AchievementViewHolder(val binding: CheckableIconItemBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val RATING = "rating"
        const val CLEANING = "cleaning"
        const val ETIQUETTE = "etiquette"
    }
}
