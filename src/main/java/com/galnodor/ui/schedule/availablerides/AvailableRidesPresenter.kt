/*
 * Loads the client's booked rides that are open to drivers from a Parse cloud function, maps each
 * returned object to a Ride2 and shows the list, and cancels a ride through a second cloud
 * function. Each method runs its cloud call inside a coroutine started by the presenter. View
 * updates and callbacks go through runOnMain. A successful cancel then reloads the list.
 */
package com.galnodor.ui.schedule.availablerides

import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.models.Ride2
import com.galnodor.utils.runOnMain
import com.parse.ParseCloud
import com.parse.ParseObject
import kotlinx.coroutines.launch
import java.util.Date

class AvailableRidesPresenter(
    private val view: AvailableRidesView,
    private val sessionManager: AppPreferences
) : BasePresenter() {

    companion object {
        private const val TAG = "AvailableRidesPresenter"
    }

    fun loadRides(onlyTodayRraces: Boolean = false, onComplete: () -> Unit = {}) {
        launch {
            try {
                val result = ParseCloud.callFunction<List<ParseObject>>(
                    "getPassengerBookedRaces",
                    hashMapOf(
                        "onlyTodayRaces" to onlyTodayRraces,
                        "availableForDrivers" to true,
                        "clientId" to sessionManager.clientId
                    )
                )
                val rides: ArrayList<Ride2> = ArrayList()
                // Any missing field or unparsable number throws, so one bad object drops the whole
                // list and the view gets showLoadError instead.
                result.forEach { po ->
                    rides.add(
                        Ride2(
                            po.objectId ?: throw Exception("ObjectId is null"),
                            whenCall = Date((po["whenToCallRaceMs"] ?: throw Exception("whenToCallRaceMs is null")).toString().toLong()),
                            originPlace = (po["originText"] ?: throw Exception("originText is null")).toString(),
                            destinyPlace = (po["destinyText"] ?: throw Exception("destinyText is null")).toString(),
                            estimatedCost = (po["estimatedPrice"] ?: throw Exception("estimatedPrice is null")).toString().toDouble()
                        )
                    )
                }
                runOnMain { view.showRides(rides) }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnMain { view.showLoadError() }
            } finally {
                // Runs after both success and failure, so callers can end a loading state either
                // way.
                runOnMain { onComplete() }
            }
        }
    }

    fun cancelRide(ride: Ride2, onFailure: () -> Unit = {}, onComplete: () -> Unit = {}) {
        launch {
            try {
                ParseCloud.callFunction<Any>(
                    "cancelBookedRace",
                    hashMapOf(
                        "bookedRaceId" to ride.id,
                        "clientId" to sessionManager.clientId
                    )
                )
                // loadRides starts its own coroutine and returns at once, so onComplete below can
                // fire before the reloaded list is shown. The reload also uses onlyTodayRraces =
                // false.
                loadRides()
                runOnMain { onComplete() }
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure only onFailure runs; onComplete is not called.
                runOnMain {
                    view.showLoadError()
                    onFailure()
                }
            }
        }
    }

}
