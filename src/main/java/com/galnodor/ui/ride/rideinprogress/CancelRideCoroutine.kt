/*
 * Suspend function object that cancels a ride if its status still allows it. When it does, it
 * clears the session's meeting request and current ride service, saves a tracking log where
 * needed, and opens the cancel screen on the main thread. Any failure, including a status that
 * does not allow cancelling, shows the view's error instead.
 */
package com.galnodor.ui.ride.rideinprogress

import android.util.Log
import com.galnodor.core.RideManager
import com.galnodor.data.RideStatusIds
import com.galnodor.models.Ride
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.CoroutineScope

internal class CancelRideCoroutine(
    private val ride: Ride,
    private val presenter: RideInProgressPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val rideFetched: Ride = ride.fetch()
            val status = ride.getStatus()?.objectId
            Log.d("RideInProgressPresenter", "verifyRideToCancel statusId:$status")
            // Only rides in one of these statuses can be cancelled
            if (status == RideStatusIds.STATUS_WAITING_DRIVER ||
                status == RideStatusIds.STATUS_ACCEPTED ||
                status == RideStatusIds.STATUS_DRIVER_ARRIVED) {

                with(presenter.session) {
                    setMeetingRequest(false)
                    setCurrentRideService(null)
                }

                // The tracking log is saved only once a driver has accepted or arrived. A ride
                // still waiting for a driver skips it.
                if (status != RideStatusIds.STATUS_WAITING_DRIVER) {
                    RideManager.getInstance().saveTrackingLog(ride.objectId, presenter.database)
                }

                runOnMain {
                    presenter.view.navigateToCancelRide(rideFetched.objectId)
                }

            } else {
                // Throwing here sends a disallowed status down the same catch path as a failed
                // fetch, so the user sees one error for both.
                throw Exception("Not is possible to cancel the ride")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            runOnMain {
                presenter.view.onErrorShown()
            }
        }
    }
}
