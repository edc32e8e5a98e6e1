/*
 * Drives the screen of a ride in progress. It saves track points to the local database and works
 * out the remaining boarding-fee countdown from a start time kept in preferences. It asks the
 * "getPolyline" cloud function for a route or a driver status, and it updates the ride's inDrive
 * flag. Background work runs inside launch blocks, and results go back to the view through
 * runOnMain. Until startRide sets rideId, requestDriverLocation does nothing, setInDriveSearch
 * only logs its event, and requestPolyLine ignores the waypoint list.
 */
package com.galnodor.ui.ride.rideinprogress

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.maps.android.PolyUtil
import com.galnodor.core.LogManager
import com.galnodor.core.RideManager
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.data.db.models.Track
import com.galnodor.models.Driver
import com.galnodor.models.Ride
import com.galnodor.models.Waypoint
import com.galnodor.utils.runOnMain
import com.parse.ParseCloud
import kotlinx.coroutines.launch
import java.util.Date

class RideInProgressPresenter(
    val view: RideInProgressView,
    val session: AppPreferences,
    val database: AppRoomDatabase
) : BasePresenter() {

    private var rideId: String? = null
    /**
     * Guards showPendingAlert, so the boarding-limit alert appears at most once for each presenter
     * instance.
     */
    private var hasShownAlert = false

    companion object {
        const val TAG = "RideInProgressPresenter"
        const val DRIVER_POSITION_KEY = "driverPosition"
        const val DISPLAYED_POSITIONS_KEY = "displayedPositions"
    }

    fun ensureSessionActive() {
        if (!session.isClientIsEmbarked) session.isClientIsEmbarked = true
    }

    fun startRide(rideId: String) {
        this.rideId = rideId
        launch(block = StartMarkerAnimationCoroutine(rideId, this))
    }

    fun syncRide(ride: Ride) {
        launch(block = CancelRideCoroutine(ride, this))
    }

    fun addTrackPoint(rideId: String?, location: LatLng, type: String) {
        Log.d(TAG, "addTrackPoint")
        // An explicit rideId wins; otherwise the stored lastRideId is used, and if both are null
        // no point is saved.
        val id = rideId ?: (session.lastRideId ?: return)
        try {
            database.getTrackDao().insert(
                Track(0, location.latitude, location.longitude, Date().time, type, id)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkRideFinished() {
        if (session.isActiveSoundNotification) view.playAlertSound()
    }

    fun checkBoardingFee() {
        Log.d(TAG, "checkBoardingFeeIsActive:")
        launch {
            // A value of -1L means no countdown start has been stored for this ride yet.
            val startCounter = session.getBoardingCounter(session.lastRideId)
            Log.d(TAG, "checkBoardingFeeIsActive: startCounter:$startCounter")
            try {
                val boardingFee = session.localConfig.boardingFee
                Log.d(TAG, "checkBoardingFeeIsActive: boardingFee:${boardingFee.active}")
                if (!boardingFee.active) return@launch

                // The configured time is in minutes, so 5 becomes 300000 ms.
                var time = (boardingFee.time * 60000).toLong()
                if (startCounter != -1L) {
                    val diff = Date().time - startCounter
                    // With 5 minutes configured and a start 120000 ms ago, 180000 ms remain; after
                    // 400000 ms the result is clamped to 0.
                    time = if (diff >= time) 0 else time - diff
                } else {
                    // The first call stores the current time as the start, so later calls, for
                    // example after the screen is recreated, resume the same countdown.
                    session.setBoardingCounter(Date().time, session.lastRideId)
                }
                val finalTime = time
                runOnMain { view.showBoardingCountdown(finalTime) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showPendingAlert() {
        if (!hasShownAlert) {
            hasShownAlert = true
            view.showBoardingTimeLimit()
        }
    }

    fun fetchDriverStatus(driverId: String, onResult: (String) -> Unit) {
        launch {
            try {
                val params = mapOf("driverId" to driverId)
                // The same cloud function serves as the route source; here only a "status" map
                // with an "id" entry is used.
                val response = ParseCloud.callFunction<HashMap<String, Any>>("getPolyline", params)
                if (response != null && response.containsKey("status")) {
                    // If status is not a map, the cast throws; the exception is caught and
                    // onResult is never called.
                    val status = response["status"] as HashMap<*, *>
                    if (status.containsKey("id")) {
                        val statusId = "${status["id"]}"
                        runOnMain { onResult(statusId) }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun requestDriverLocation() {
        Log.d(TAG, "requestDriverLocation:")
        launch {
            // Each missing step (ride id, ride, object id, driver, location) ends the coroutine
            // silently without notifying the view.
            val id = rideId ?: return@launch
            val ride = RideManager.getInstance().loadRide(id) ?: return@launch
            val driverId = ride.parseObject?.objectId ?: return@launch
            val driver = Driver.findById(driverId, listOf("localizacao")) ?: return@launch
            val location = driver.location ?: return@launch
            Log.d(TAG, "requestDriverLocation: location:$location")
            // The third argument passed to the view is always 0.0 from this path.
            runOnMain { view.onDriverLocationUpdate(location.latitude, location.longitude, 0.0) }
        }
    }

    fun requestPolyLine(
        driverPosition: LatLng,
        userPosition: LatLng,
        waypoint: LatLng? = null,
        waypoints: List<Waypoint>? = null
    ) {
        Log.d(TAG, "requestPolyLine:")
        launch {
            try {
                val clientIsEmbarked = session.isClientIsEmbarked

                val params: MutableMap<String, Any?> = hashMapOf(
                    "lat1" to driverPosition.latitude,
                    "lng1" to driverPosition.longitude,
                    "lat2" to userPosition.latitude,
                    "lng2" to userPosition.longitude
                )

                // A single waypoint is sent as a one-element JSON array.
                waypoint?.let {
                    params["waypoints"] = Gson().toJson(arrayOf(mapOf("latitude" to it.latitude, "longitude" to it.longitude)))
                }

                // The waypoint list replaces the single waypoint, but only once a ride id exists
                // and the client is embarked.
                waypoints?.takeIf { it.isNotEmpty() }?.let {
                    if (rideId != null && clientIsEmbarked) {
                        // If every listed waypoint has been reached, an empty JSON array is sent.
                        params["waypoints"] = Gson().toJson(buildPointMaps(it))
                    }
                }

                val response = ParseCloud.callFunction<HashMap<String, Any?>>("getPolyline", params)
                response ?: return@launch

                val overviewPolyline = response["overviewPolyline"]?.toString()
                @Suppress("UNCHECKED_CAST")
                val pointsList = if (response.containsKey("points")) {
                    response["points"] as ArrayList<HashMap<String, Double>>
                } else null
                val timeText = if (response.containsKey("timeText")) "${response["timeText"]}" else null
                val distanceText = if (response.containsKey("distanceText") && response["distanceText"] != null)
                    "${response["distanceText"]}" else null
                // A non-integer value such as "12.0" throws NumberFormatException, which goes to
                // the catch block and is reported as a failed polyline.
                val distance = if (response.containsKey("distance")) "${response["distance"]}".toInt() else null
                val time = if (response.containsKey("time")) "${response["time"]}".toInt() else null

                val polyline: ArrayList<LatLng>? = when {
                    // An encoded overview polyline takes precedence over the raw points list.
                    overviewPolyline != null -> ArrayList(PolyUtil.decode(overviewPolyline))
                    // A point missing latitude or longitude is placed at 0.0 on that axis.
                    pointsList != null -> ArrayList(pointsList.map { LatLng(it["latitude"] ?: 0.0, it["longitude"] ?: 0.0) })
                    else -> null
                }

                runOnMain {
                    view.showPolyline(true, polyline, distanceText, timeText, distance, time)
                    // Uses the embarked flag read at the start of the coroutine, not its current
                    // value.
                    if (clientIsEmbarked) {
                        waypoints?.let { view.showWaypoints(it) }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure, from the network call or from parsing, tells the view to show no
                // route.
                runOnMain {
                    view.showPolyline(false, null, null, null, null, null)
                }
            }
        }
    }

    fun setInDriveSearch(searching: Boolean) {
        Log.d(TAG, "setInDriveSearch: ")
        launch {
            try {
                rideId?.let {
                    // The ride is saved only if it loads; the analytics event below is logged
                    // either way.
                    RideManager.getInstance().loadRide(it)?.let { ride ->
                        ride.inDrive = searching
                        ride.save()
                    }
                }

                val eventName = if (searching) "in_drive_client_proposal_is_satisfactory"
                else "in_drive_client_proposal_not_satisfactory"
                LogManager.logEvent(eventName)
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Extrai as waypoints não comparecidas do ride
     */
    private fun buildPointMaps(waypoints: List<Waypoint>): ArrayList<Map<String, Double>> {
        // Only the first two waypoints are inspected, and the second only when the list has
        // exactly two entries, so with three waypoints only the first can be sent.
        val pointsMaps = ArrayList<Map<String, Double>>()
        val firstMap = mutableMapOf<String, Double>()
        val secondMap = mutableMapOf<String, Double>()

        if (waypoints.isNotEmpty() && !waypoints[0].hasArrived) {
            firstMap["latitude"] = waypoints[0].latitude
            firstMap["longitude"] = waypoints[0].longitude
            pointsMaps.add(firstMap)
        }

        if (waypoints.size == 2 && !waypoints[1].hasArrived) {
            secondMap["latitude"] = waypoints[1].latitude
            secondMap["longitude"] = waypoints[1].longitude
            pointsMaps.add(secondMap)
        }

        return pointsMaps
    }
}
