/*
 * Builds a Country from a CountryConfig, taking the display name from the system locale for its
 * ISO code, a flag emoji and the dialing code without its plus sign.
 */
package com.galnodor.models

import com.galnodor.utils.PhoneUtils
import java.util.Locale

data class Country(
    val name: String,
    val flag: String,
    val code: String,
    val config: CountryConfig
) {

    companion object {

        fun fromConfig(config: CountryConfig): Country {
            val code = config.iso2CountryCode
            val locale = Locale("", code)
            // "+44" yields "44"; a phone code with no plus sign yields an empty string.
            val matchResult = Regex("\\+(.*)").find(config.phoneCode)
            val phoneCode = matchResult?.groups?.get(1)?.value.orEmpty()
            val country = locale.displayCountry
            val flag = PhoneUtils.getFlagEmoji(config.iso2CountryCode)
            return Country(country, flag, phoneCode, config)
        }
    }
}
