/*
 * Binds a fixed array of quick-reply strings into rows and passes the tapped string to onClick;
 * the array is never changed here.
 */
package com.galnodor.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.databinding.SuggestionMessageBinding

/**
 * Quick replies of the chat; a tap hands the suggestion's text to onClick.
 */
class SuggestionAdapter(
    private val suggestions: Array<String>,
    private val onClick: (String) -> Unit
) : RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SuggestionViewHolder(SuggestionMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        val suggestion = suggestions[position]
        holder.binding.suggestionMessageTextView.text = suggestion
        // The listener is set on each bind, so a recycled row sends its current suggestion.
        holder.binding.root.setOnClickListener { onClick(suggestion) }
    }

    override fun getItemCount(): Int = suggestions.size

    class SuggestionViewHolder(val binding: SuggestionMessageBinding) : RecyclerView.ViewHolder(binding.root)
}
