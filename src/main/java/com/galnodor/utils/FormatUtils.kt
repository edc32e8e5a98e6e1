package com.galnodor.utils

import android.content.Context
import com.galnodor.data.AppPreferences
import java.util.Locale

object FormatUtils {
    /** The amount in the chosen country's currency and number format, e.g. "R$ 1.234,50". */
    @JvmStatic
    fun formatCurrency(value: Double, context: Context): String {
        val prefs = AppPreferences(context)
        val country = prefs.countryConfig
        // With removeDecimalPlaces the amount is rounded half up to whole units, e.g. 1234.5 shows
        // as "1.235" in pt-BR.
        val decimals = if (prefs.localConfig.removeDecimalPlaces) 0 else 2
        // Grouping and decimal marks come from the country's locale tag, not from the device
        // locale.
        return country.currency + " " + String.format(Locale.forLanguageTag(country.locale), "%,.${decimals}f", value)
    }

    @JvmStatic
    fun formatMoney(value: Double, context: Context) = formatCurrency(value, context)
}

/** Kilometres with one decimal. */
fun formatKm(km: Double): String = String.format(Locale.getDefault(), "%.1f", km)
