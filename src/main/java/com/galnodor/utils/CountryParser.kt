/*
 * Turns raw key-value maps into CountryConfig objects by serialising each map to a Gson JSON tree
 * and then deserialising it.
 */
package com.galnodor.utils

import com.google.gson.Gson
import com.galnodor.models.CountryConfig

typealias CountryData = HashMap<Any?, Any?>

object CountryParser {

    fun parseCountries(countriesArray: ArrayList<CountryData>): ArrayList<CountryConfig> {

        val countries = ArrayList<CountryConfig>()
        countriesArray.let {
            if (it.isNotEmpty()) {
                for (country in it) {
                    val jsonObject = Gson().toJsonTree(country as Any)
                    countries.add(Gson().fromJson(jsonObject.toString(), CountryConfig::class.java))
                }
            } else {
                // An empty input still yields one default CountryConfig, so callers get a list of
                // size 1 instead of 0.
                countries.add(CountryConfig())
            }
        }
        return countries
    }
}
