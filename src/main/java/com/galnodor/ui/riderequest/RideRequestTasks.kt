package com.galnodor.ui.riderequest

import com.galnodor.R
import com.galnodor.core.LocationManager2
import com.galnodor.data.RideStatusIds
import com.galnodor.models.DriveProposal
import com.galnodor.models.PaymentMethods
import com.galnodor.models.ProposalAction
import com.galnodor.models.Ride
import com.galnodor.models.RideRole
import com.galnodor.services.ForegroundService
import com.galnodor.services.realtime.RealTimeMessageClient
import com.galnodor.utils.runOnMain
import com.parse.ParseObject
import org.json.JSONObject

/**
 * Publishes the proposal on the ride's realtime channel, where the driver reads it (and this
 * passenger reads its own copy back, which the presenter drops by its role).
 */
suspend fun sendInDriveUpdateTask(proposal: DriveProposal, presenter: RideRequestPresenter): Result<Boolean> {
    val payload = JSONObject()
        .put("type", ForegroundService.IN_DRIVE_TYPE)
        .put("data", proposal.toJson())
        .put("ROUTING_KEY", RealTimeMessageClient.boundKey(proposal.rideId))
    return RealTimeMessageClient.getInstance().sendPayload(payload).mapCatching { sent ->
        check(sent) { "Realtime link is closed" }
        sent
    }
}

suspend fun refuseProposalTask(proposal: DriveProposal, presenter: RideRequestPresenter) {
    sendInDriveUpdateTask(proposal.copy(action = ProposalAction.ACTION_PASSENGER_REFUSE, role = RideRole.PASSENGER), presenter)
}

/** Looks up the address of the pickup point chosen on the map. */
suspend fun loadRouteTask(lat: Double?, lng: Double?, token: String, presenter: RideRequestPresenter) {
    if (lat == null || lng == null) return
    val place = LocationManager2.requestAddressByLocation(lat, lng, token)
    runOnMain { presenter.view.showEmbarkedAddress(place) }
}

/** Marks the ride cancelled, by the passenger or by the system. */
suspend fun cancelRequestTask(ride: Ride?, presenter: RideRequestPresenter, onCanceled: () -> Unit, isClient: Boolean) {
    try {
        ride?.apply { status = if (isClient) RideStatusIds.statusObjectK() else RideStatusIds.statusObjectL() }?.save()
        runOnMain(onCanceled)
    } catch (e: Exception) {
        e.printStackTrace()
        runOnMain { presenter.view.showToast(R.string.request_cancel_error) }
    }
}

suspend fun disconnectRealtimeTask() = RealTimeMessageClient.getInstance().disconnect()

/** Hands back the payment method itself when it is still active, else the one that replaces it. */
suspend fun translateTextTask(methodId: String, callback: (String) -> Unit) {
    val method = try {
        PaymentMethods.resolveAvailableMethod(methodId)
    } catch (e: Exception) {
        e.printStackTrace()
        methodId
    }
    runOnMain { callback(method) }
}

/**
 * Saves the ride as searching for a driver, or books it for its time when it is scheduled; the
 * view is told which, or that the request failed.
 */
suspend fun confirmRideTask(ride: Ride?, isScheduled: Boolean, presenter: RideRequestPresenter, onConfirmed: () -> Unit) {
    try {
        val request = ride ?: throw IllegalStateException("No ride to request")
        if (isScheduled) {
            val bookedRace = ParseObject(BOOKED_RACE_CLASS).apply {
                put("clientId", request.getParseObject(CLIENT_KEY)!!.objectId)
                put(WHEN_TO_CALL_KEY, request.getLong(WHEN_TO_CALL_KEY))
                put("originText", request.originName)
                put("destinyText", request.destinationName)
                put("estimatedPrice", request.price)
            }
            bookedRace.save()
            runOnMain { presenter.view.showRideScheduled(bookedRace) }
        } else {
            request.status = RideStatusIds.statusObjectC()
            request.save()
            runOnMain {
                presenter.view.showRideSearching(request)
                onConfirmed()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        runOnMain { presenter.view.showRequestFailed() }
    }
}

internal const val BOOKED_RACE_CLASS = "BookedRace"
internal const val CLIENT_KEY = "cliente"
internal const val WHEN_TO_CALL_KEY = "whenToCallRaceMs"
internal const val REFERENCE_KEY = "referencia"
