/*
 * Shows a replaceable list of countries in plain TextView rows built in code, with no layout file.
 * Assigning countries swaps the whole list and redraws every row.
 */
package com.galnodor.ui.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.models.Country

/** One row a country: its flag, name and calling code; a tap hands the country on. */
class CountriesAdapter(private val onSelected: (Country) -> Unit) :
    RecyclerView.Adapter<CountriesAdapter.CountryViewHolder>() {

    var countries: List<Country> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CountryViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) })

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countries[position]
        // For a country with code 55 the text ends in "(+55)", after the flag and the name.
        holder.text.text = "${country.flag} ${country.name} (+${country.code})"
        holder.text.setOnClickListener { onSelected(country) }
    }

    override fun getItemCount() = countries.size

    class CountryViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
