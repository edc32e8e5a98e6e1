package com.galnodor.ui.account.signin.countries

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galnodor.MobAppsApplication
import com.galnodor.databinding.CountrySearchSheetBinding
import com.galnodor.models.Country
import com.galnodor.ui.adapter.CountriesAdapter
import com.galnodor.utils.PhoneUtils
import com.galnodor.utils.gone
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The countries a phone may be from (every country when the config allows all, else the configured
 * ones), searchable by name; the one picked goes to the screen that showed the sheet.
 */
class CountriesBottomSheet : BottomSheetDialogFragment(), CountryListView {

    interface CountrySelectionListener {
        fun onCountrySelected(country: Country)
    }

    private lateinit var binding: CountrySearchSheetBinding
    private var countries: List<Country> = emptyList()
    private val adapter = CountriesAdapter { country ->
        (activity as? CountrySelectionListener)?.onCountrySelected(country)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CountrySearchSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.countriesList.adapter = adapter
        binding.closeButton.setOnClickListener { dismiss() }
        binding.searchCountryInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) {
                adapter.countries = countries.filter { it.name.contains(text.toString().trim(), ignoreCase = true) }
            }
        })
        val config = (requireActivity().application as MobAppsApplication).sessionManager.localConfig
        val configs = if (config.enableAllCountries) PhoneUtils.getCountries() else config.countriesConfigs
        showCountries(configs.map { Country.fromConfig(it) })
    }

    override fun showCountries(list: List<Country>) {
        countries = list
        adapter.countries = list
        binding.loadingContainer.gone()
    }
}
