/*
 * Manages a passenger's booked rides. Each public method launches a coroutine that calls a Parse
 * Cloud function and reports the result to the view through runOnMain. Loading converts the
 * returned ParseObjects into Ride2 values, and cancelling reloads that list after the server call.
 * Starting a booked race checks its status, pins the returned race locally and then updates the
 * shared AppPreferences session in markRideBooked before the view opens it.
 */
package com.galnodor.ui.schedule.bookedrides

import android.content.Context
import android.util.Log
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.data.RideStatusIds
import com.galnodor.models.Ride2
import com.galnodor.utils.runOnMain
import com.parse.ParseCloud
import com.parse.ParseObject
import java.util.Date
import kotlinx.coroutines.launch

class BookedRidesPresenter(private val view : BookedRidesView, private val sessionManager : AppPreferences) : BasePresenter() {

    companion object {
        private const val TAG = "BookedRidesPresenter"
    }

    /**
     * Session flags change from requesting a race to an active meeting with status STATUS_ID_H.
     * They are written before view.openRace, so the session already names this ride when it opens.
     */
    private fun markRideBooked(bookedRaceId:String){
        sessionManager.isRequestingRace=false
        sessionManager.isMeetingRequest=true
        sessionManager.lastRaceStatus=RideStatusIds.STATUS_ID_H
        sessionManager.lastRideId=bookedRaceId
        sessionManager.isCurrentRidePayment=false
        view.openRace(bookedRaceId)
    }

    fun cancelBookedRace(bookedRaceId:String,onComplete:()->Unit = {}){
        launch {
            try {
                ParseCloud.callFunction<Any>("cancelBookedRace", mapOf("bookedRaceId" to bookedRaceId,"clientId" to sessionManager.clientId))
                // The reload sits inside the try, so a failed cancel skips it and shows the load
                // error instead.
                loadBookedRaces()

            }catch (e:Exception){
                e.printStackTrace()
                runOnMain { view.showLoadError() }
            }finally {
                // onComplete runs after success and after failure alike.
                runOnMain(onComplete)
            }
        }
    }

    fun loadBookedRaces(onlyTodayRaces:Boolean = false,onComplete:()->Unit = {}) {
        launch {
            try {
                // Asks for all booked races, or only today's, and excludes those marked available
                // for drivers.
                val response:Iterable<ParseObject> = ParseCloud.callFunction("getPassengerBookedRaces", mapOf("onlyTodayRaces" to onlyTodayRaces,"availableForDrivers" to false,"clientId" to sessionManager.clientId))
                val bookedRaces = mutableListOf<Ride2>()
                response.forEach { bookedRace->
                    val objectId = bookedRace.objectId ?: throw Exception("ObjectId is null")
                    val whenToCallRaceMs = bookedRace.get("whenToCallRaceMs") ?: throw Exception("whenToCallRaceMs is null")
                    val origin = bookedRace.get("originText") ?: throw Exception("originText is null")
                    val destiny = bookedRace.get("destinyText") ?: throw Exception("destinyText is null")
                    val estimatedPrice = bookedRace.get("estimatedPrice") ?: throw Exception("estimatedPrice is null")
                    // Values go through toString before parsing, so 12.5 and "12.5" both become
                    // 12.5. A non-numeric value throws into the same error path.
                    bookedRaces.add(Ride2(objectId,Date(whenToCallRaceMs.toString().toLong()),origin.toString(),destiny.toString(),estimatedPrice.toString().toDouble()))
                }
                runOnMain {
                    view.showRides(bookedRaces)
                }
            }catch (e:Exception){
                e.printStackTrace()
                runOnMain { view.showLoadError() }

            }finally {
                runOnMain(onComplete)
            }
        }
    }

    fun startBookedRace(bookedRaceId:String,context: Context) {
        launch {
            try {
                val response: HashMap<String, Any?> = ParseCloud.callFunction("bookedRaceStatus", mapOf("bookedRaceId" to bookedRaceId))
                // True only when the server reports the race as no longer booked
                val isBooked = response.containsKey("isBooked")&&!response["isBooked"].toString().toBoolean()
                Log.d(TAG, "startBookedRace: $isBooked")
                // The ride starts only when both the flag check and a race object are present. Any
                // other response shows a connection error.
                if(isBooked&&response.containsKey("race")){
                    val race = response["race"] as ParseObject
                    // markRideBooked runs from the pin callback, after the race is saved locally.
                    race.pinInBackground { markRideBooked(race.objectId) }
                }else runOnMain { view.showConnectionError() }
            }catch (e:Exception){e.printStackTrace()}

        }
    }

}
