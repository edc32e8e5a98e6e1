package com.galnodor.models

import com.google.gson.Gson

/** In-drive pricing of a service: the suggested fare is [amount] per kilometre of the route. */
class InDriveConfig(var isEnabled: Boolean = false, var amount: Double = 0.0) {

    /**
     * For example, an amount of 2.5 over 8.0 km gives 20.0. No rounding is applied.
     */
    fun calculate(distance: Double): Double = amount * distance

    fun serialize(): String = Gson().toJson(this)

    companion object {
        // Malformed JSON yields null instead of throwing.
        fun deserialize(json: String): InDriveConfig? =
            runCatching { Gson().fromJson(json, InDriveConfig::class.java) }.getOrNull()
    }
}
