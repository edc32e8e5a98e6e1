/*
 * Maps each rating badge to its server key, label string resource and icon drawable.
 */
package com.galnodor.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galnodor.R

enum class Badge(
    val key: String,
    @StringRes val labelRes: Int,
    @DrawableRes val iconRes: Int,
) {
    GOOD_CHAT(
        key = "goodChat",
        labelRes = R.string.label_good_conversation,
        iconRes = R.drawable.con_new_conversation
    ),
    FRIENDLY(
        key = "friendly",
        labelRes = R.string.label_friendly,
        iconRes = R.drawable.con_new_good
    ),
    CLEAN_CAR(
        key = "cleanCar",
        labelRes = R.string.label_clean_car,
        iconRes = R.drawable.con_new_clean
    ),
    GREAT_DRIVER(
        key = "greatDriver",
        labelRes = R.string.label_great_driver,
        iconRes = R.drawable.con_new_driver_badge
    ),
    GREAT_ROUTE(
        key = "greatRoute",
        labelRes = R.string.label_great_route,
        iconRes = R.drawable.con_new_smart
    ),
    NICE_SOUND_TRACK(
        key = "niceSoundtrack",
        labelRes = R.string.label_nice_music,
        iconRes = R.drawable.con_new_music
    );


    companion object BadgeFinder {
        /**
         * Exact, case-sensitive match on key; unknown keys, including differently cased ones,
         * return null instead of throwing.
         */
        fun findByKey(key: String) = when(key) {
            GOOD_CHAT.key       -> GOOD_CHAT
            FRIENDLY.key        -> FRIENDLY
            CLEAN_CAR.key       -> CLEAN_CAR
            GREAT_DRIVER.key    -> GREAT_DRIVER
            GREAT_ROUTE.key     -> GREAT_ROUTE
            NICE_SOUND_TRACK.key -> NICE_SOUND_TRACK
            else -> null
        }
    }
}
