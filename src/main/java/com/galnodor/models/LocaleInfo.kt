/*
 * Holds a country phone code, an ISO country code and a foreigner flag, and converts them to and
 * from org.json objects through Gson using the SerializedName keys.
 */
package com.galnodor.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

data class LocaleInfo(
    @SerializedName("countryPhoneCode")
    var phoneCode: String = "",
    @SerializedName("countryIso2Code")
    var isoCode: String = "",
    @SerializedName("isForeigner")
    var isForeigner: Boolean = false,
) {
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return JSONObject(Gson().toJson(this))
    }

    companion object {
        /**
         * All constructor parameters have defaults, so Gson can use the no-arg constructor and
         * keys missing from the JSON keep their defaults.
         */
        fun fromJson2(json: JSONObject): LocaleInfo {
            return Gson().fromJson(json.toString(), LocaleInfo::class.java)
        }
    }
}
