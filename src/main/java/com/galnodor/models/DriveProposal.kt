package com.galnodor.models

import com.google.gson.Gson

/** An in-drive fare proposal exchanged between driver and passenger over the realtime channel. */
data class DriveProposal(
    val id: String,
    val rideId: String,
    val clientId: String,
    val role: RideRole,
    val action: ProposalAction,
) {
    fun toJson(): String = Gson().toJson(this)

    companion object {
        fun fromJson(json: String): DriveProposal = Gson().fromJson(json, DriveProposal::class.java)
    }
}
