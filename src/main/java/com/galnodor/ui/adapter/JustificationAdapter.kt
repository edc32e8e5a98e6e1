/*
 * Defines the two kinds of cancel-reason rows and an adapter that shows them from a fixed list.
 * The view type comes from the row's kind and each holder is cast back to match it, so
 * getItemViewType and onBindViewHolder must agree. The chosen reason is kept in the adapter and
 * read out as its id through getSelectedJustification.
 */
package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.databinding.CheckableIconItemBinding
import com.galnodor.databinding.TitleRowBinding
import com.galnodor.utils.gone
import com.galnodor.utils.visible

/** A row of the cancel reasons: a group's header or one reason of it. */
sealed class Justification {
    /**
     * A group title with its icon, both given as resource ids.
     */
    data class Header(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) : Justification()
    /**
     * A reason row; id is the value getSelectedJustification returns.
     */
    data class Item(val id: String, @StringRes val descriptionRes: Int) : Justification()
}

/**
 * Lists the cancel reasons under their group headers; one reason at a time can be chosen.
 */
class JustificationAdapter(
    private val justifications: List<Justification>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until a reason is tapped.
     */
    private var selected: Justification.Item? = null

    fun getSelectedJustification(): String? = selected?.id

    /**
     * Any row that is not a header counts as a reason.
     */
    override fun getItemViewType(position: Int) = if (justifications[position] is Justification.Header) HEADER else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Headers and reasons use different layouts.
        return if (viewType == HEADER) HeaderViewHolder(TitleRowBinding.inflate(inflater, parent, false))
        else ItemViewHolder(CheckableIconItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = justifications[position]) {
            is Justification.Header -> with((holder as HeaderViewHolder).binding) {
                titleText.setText(row.titleRes)
                titleImage.setImageResource(row.iconRes)
            }
            is Justification.Item -> with((holder as ItemViewHolder).binding) {
                titleText.setText(row.descriptionRes)
                // The icon parts of the checkable layout are hidden for reasons.
                iconCard.gone()
                iconImage.gone()
                // Rows are compared by data-class equality, so an equal Item elsewhere in the list
                // would show as checked too.
                if (row == selected) checkedIcon.visible() else checkedIcon.gone()
                // A tap replaces the choice, and tapping the chosen reason again keeps it chosen.
                root.setOnClickListener {
                    selected = row
                    // Redraws all rows so the old check mark goes away.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount(): Int = justifications.size

    class HeaderViewHolder(val binding: TitleRowBinding) : RecyclerView.ViewHolder(binding.root)

    class ItemViewHolder(val binding: CheckableIconItemBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val HEADER = 0
        const val ITEM = 1
    }
}
