/*
 * Two resource lookups: translating a stored option by position between two parallel string
 * arrays, and resolving a vehicle mockup drawable by name from category and color, with fixed
 * fallbacks.
 */
package com.galnodor.utils

import android.content.Context
import categories.Bicycle
import categories.Car
import categories.MarkerIconProvider
import categories.Moped
import categories.Motorcycle
import categories.Other
import com.galnodor.R

object ResourceUtils {

    fun localizeOption(context: Context, option: String?): String {
        if (option.isNullOrEmpty()) {
            return context.getString(R.string.not_provided)
        }
        val englishOptions = context.resources.getStringArray(R.array.pt_PT_signup_options)
        val localPtOptions = context.resources.getStringArray(R.array.google_places_hint)
        // Matching is by position: a match at index i returns element i of the second array. An
        // unmatched option comes back unchanged.
        val index = englishOptions.indexOf(option)
        return if (index != -1) {
            localPtOptions[index]
        } else {
            option
        }
    }

    fun getMockupDrawableId(context: Context, category: MarkerIconProvider, color: String): Int {
        var entityType = "car_"
        when (category) {
            is Car -> {
                entityType = "car_"
            }
            is Bicycle -> {
                entityType = "bicycle_"
            }
            is Motorcycle, is Moped -> {
                entityType = "bike_"
            }
            is Other -> {
                entityType = ""
            }
        }
        // For example, a Bicycle with color "red" looks up "mockup_bicycle_red", and Other with
        // "red" looks up "mockup_red".
        val resourceName = "mockup_${entityType}${color}"
        val resource = context.resources.getIdentifier(resourceName, "drawable", context.packageName)
        // getIdentifier returns 0 when no drawable has that name. Cars then fall back to the car
        // default, Other to its own icon, and every other category to the bike default.
        if (resource != 0) {
            return resource
        }
        if (category is Car) {
            return R.drawable.mockup_car_default
        }
        if (category is Other) {
            return R.drawable.ic_vehicle_other
        }
        return R.drawable.mockup_bike_default
    }

}
