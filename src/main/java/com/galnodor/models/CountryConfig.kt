/*
 * Holds a country's locale, ISO codes, phone and tax-ID masks, currency symbol and validator
 * switch, mapped from JSON by Gson with Brazilian values as defaults. The flag and dialing code
 * are both packed into phoneCode, and the derived getters split that string on spaces to pull each
 * one out.
 */
package com.galnodor.models

import com.google.gson.annotations.SerializedName

data class CountryConfig(
    @SerializedName("locale") val locale: String = "pt-BR",
    @SerializedName("countryIso2Code") val countryIsoCodeOne: String = "BR",
    @SerializedName("countryIso3Code") val countryIsoCodeTwo: String = "BRA",
    @SerializedName("phoneCode") var phoneCode: String = "🇧🇷 +55",
    @SerializedName("maskPhone") val maskPhone: String = "(##)#####-####",
    @SerializedName("currency") val currency: String = "R$",
    @SerializedName("maskIndividualTaxpayer") val maskIndividualTaxpayer: String = "###.###.###-##",
    @SerializedName("disableValidator") val disableValidator: Boolean = false
) {

    // phoneCode holds the flag and the dialing code separated by a space
    val countryFlagEmoji: String get() {

        // For "🇧🇷 +55" this yields two tokens and the flag is the first; a value with no space
        // yields one token, so the Brazilian flag is returned instead.
        val localizableMap = phoneCode.split(" ")

        return if (localizableMap.size == 1) "🇧🇷" else localizableMap[0]
    }

    val firstPhoneToken: String get() {
        // Returns the last space-separated token, so "🇧🇷 +55" gives "+55" and a value without a
        // space comes back whole.
        return phoneCode.split(" ").last()
    }

    val iso2CountryCode get() = countryIsoCodeOne
    val phoneMask get() = maskPhone
    val currencySymbol get() = currency
    val isValidatorDisabled get() = disableValidator
    /**
     * countryCode and code both return the same token as firstPhoneToken.
     */
    val countryCode get() = firstPhoneToken
    val code get() = firstPhoneToken

    companion object {
        const val BRAZIL_PHONE_CODE = "+55"
        const val BRAZIL_ISO2 = "BR"
    }
}
