package com.galnodor.models

import com.google.gson.Gson

/**
 * An in-drive fare proposal exchanged between driver and passenger over the realtime channel: the
 * driver's offer, with distance (km) and time (min) from the driver to the pickup.
 */
data class DriveProposal(
    val id: String,
    val rideId: String,
    val clientId: String,
    val role: RideRole,
    val action: ProposalAction,
    val name: String? = null,
    val photo: String? = null,
    val price: Double = 0.0,
    val rating: Double = 0.0,
    val vehicleModel: String? = null,
    val vehiclePlate: String? = null,
    val distance: Double = 0.0,
    val time: Int = 0,
    val rides: Int = 0,
) {
    /**
     * JSON keys are the property names, so renaming a property changes what the other side
     * receives.
     */
    fun toJson(): String = Gson().toJson(this)

    companion object {
        // Gson does not run the constructor here. A key missing from json leaves its property null
        // or zero rather than taking its default.
        fun fromJson(json: String): DriveProposal = Gson().fromJson(json, DriveProposal::class.java)
    }
}
