/*
 * Loads a ride by id and sets the view's marker animation from its status, always on the main
 * thread. A ride in progress stops the animation; any other status starts it, but only when
 * real-time tracking is off in the local config.
 */
package com.galnodor.ui.ride.rideinprogress

import android.util.Log
import com.galnodor.core.RideManager
import com.galnodor.data.RideStatusIds
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.CoroutineScope

internal class StartMarkerAnimationCoroutine(
    private val rideId: String,
    private val presenter: RideInProgressPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A missing ride becomes an exception, so it reaches the catch below. That path starts
            // the animation without checking the real-time setting.
            val ride = RideManager.getInstance().loadRide(rideId) ?: throw Exception("ride is null")
            Log.d("RideInProgressPresenter", "startMarkerAnimation:")
            when (ride.getStatus()?.objectId) {
                RideStatusIds.STATUS_IN_PROGRESS -> {
                    runOnMain {
                        presenter.view.stopMarkerAnimation()
                    }
                }
                else -> {
                    runOnMain {
                        if (!presenter.session.getLocalConfig().realTimeIsEnable) {
                            presenter.view.startMarkerAnimation()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnMain {
                presenter.view.startMarkerAnimation()
            }
        }
    }
}
