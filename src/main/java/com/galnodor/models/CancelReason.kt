/*
 * Lists the cancellation reasons, each with a server id and one or two string resources, and picks
 * the text for an ordinary ride or for a delivery.
 */
package com.galnodor.models

import androidx.annotation.StringRes
import com.galnodor.R

/** Cancellation reasons known by their JustificationCancel objectId; deliveries name the courier. */
enum class CancelReason(
    val id: String,
    @StringRes private val descriptionRes: Int,
    @StringRes private val deliveryRes: Int = descriptionRes,
) {
    /**
     * Entries given a third resource show different text for deliveries; the rest fall back to
     * descriptionRes through the default.
     */
    DRIVER_ASKED_TO_CANCEL("jcDrvAsked", R.string.cancel_reason_driver_asked, R.string.cancel_reason_courier_asked),
    DRIVER_WAS_RUDE("jcDrvRude0", R.string.cancel_reason_driver_rude, R.string.cancel_reason_courier_rude),
    LONG_WAIT_TIME("jcLongWait", R.string.cancel_reason_long_wait),
    UNABLE_SPEAK_TO_DRIVER("jcNoContct", R.string.cancel_reason_no_contact),
    DRIVER_LATE("jcDrvLate0", R.string.cancel_reason_driver_late, R.string.cancel_reason_courier_late),
    ANOTHER_VEHICLE_ARRIVED_FASTER("jcOtherCar", R.string.cancel_reason_other_vehicle),
    CHANGED_BOARDING("jcBoarding", R.string.cancel_reason_changed_boarding),
    NO_LONGER_NEEDED("jcNotNeedd", R.string.cancel_reason_not_needed),
    DRIVER_NOT_COME("jcDrvNoCme", R.string.cancel_reason_driver_not_come, R.string.cancel_reason_courier_not_come),
    OTHERS("", R.string.cancel_reason_other);

    /**
     * Returns deliveryRes only for deliveries: DRIVER_LATE with true gives
     * cancel_reason_courier_late, while LONG_WAIT_TIME gives cancel_reason_long_wait either way
     * because its deliveryRes defaulted to the same id.
     */
    @StringRes
    fun getDescriptionRes(isDelivery: Boolean): Int = if (isDelivery) deliveryRes else descriptionRes
}
