/*
 * Loads a ride and its driver on demand and keeps the last of each in memory in one shared
 * implementation. It also uploads a ride's locally recorded tracking points to a cloud function.
 * loadRideSummary calls loadRide first, so the ride cache is refreshed before the driver cache is
 * checked against it. saveTrackingLog reads two tracks from Room, encodes each as a polyline,
 * sends both in one call and clears the stored points only after that call returns. Callers reach
 * the implementation through getInstance, which creates it once.
 */
package com.galnodor.core

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.models.Driver
import com.galnodor.models.Ride
import com.parse.ParseCloud
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

interface RideManager {
    suspend fun loadRide(rideId: String): Ride?
    suspend fun loadRideSummary(rideId: String): Driver?
    fun saveTrackingLog(rideId: String, database: AppRoomDatabase)

    suspend fun getRide(): Ride?

    class RideManagerImpl : RideManager {
        override suspend fun getRide(): Ride? = ride

        // Last loaded ride; it is replaced whenever loadRide is asked for a different id.
        private var ride: Ride? = null
        override suspend fun loadRide(rideId: String): Ride? {
            try {
                // The cached ride is reused only on an id match: with "a" cached, a request for
                // "a" returns at once, while a request for "b" fetches again.
                if (ride == null || ride?.objectId != rideId) {
                    // Clearing first means that if getById throws, the cache is left empty rather
                    // than holding the previous ride, so getRide then returns null.
                    ride = null
                    ride = Ride.getById(rideId)
                }
                return ride
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only when the fetch throws; the error is printed and null returned.
            return null
        }

        // The Driver last resolved for the cached ride, checked against it on every call.
        private var cachedRide: Driver? = null
        override suspend fun loadRideSummary(rideId: String): Driver? {
            try {
                val ride = loadRide(rideId)
                // Reuse the cached driver while it still belongs to the current ride
                cachedRide?.let {
                    // this.ride has just been set by loadRide to the requested ride, or to null if
                    // the fetch failed.
                    if (it.getId() == this.ride?.getDriver()?.objectId) {
                        return cachedRide
                    }
                }
                // With no ride or no driver id, the cached driver is cleared and null is returned.
                cachedRide = ride?.getDriver()?.objectId?.let { driverObjectId ->
                    Driver.fromObjectId(driverObjectId)
                }
                return cachedRide
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // On any failure null is returned and cachedRide keeps its previous value.
            return null
        }

        override fun saveTrackingLog(rideId: String, database: AppRoomDatabase) {
            // Each call launches a new IO coroutine that is tied to no lifecycle, so the method
            // returns at once and errors show up only in the log.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    Log.d(TAG, "saveTrackingLog:")
                    // Reads go through the shared getInstance database, while the clear step below
                    // uses the database argument.
                    val toSavedDriver =
                        AppRoomDatabase.getInstance().getTrackDao().findByRaceAndTrackId(
                            rideId,
                            "driverPosition"
                        )
                    val toSavedRider =
                        AppRoomDatabase.getInstance().getTrackDao().findByRaceAndTrackId(
                            rideId,
                            "displayedPositions"
                        )

                    val data = JSONArray()
                    // Each track becomes one JSON entry whose createdAt comes from its first
                    // stored point and whose polyline encodes every point in the order the DAO
                    // returns them.
                    if (toSavedDriver.isNotEmpty()) {
                        JSONObject().apply {
                            put("type", "driverPosition")
                            put("createdAt", toSavedDriver[0].createdAt)
                            put(
                                "polyline",
                                PolyUtil.encode(
                                    toSavedDriver.map { loc ->
                                        LatLng(loc.lat, loc.lon)
                                    }
                                )
                            )
                            data.put(this)
                        }
                    }

                    if (toSavedRider.isNotEmpty()) {
                        JSONObject().apply {
                            put("type", "displayedPositions")
                            put("createdAt", toSavedRider[0].createdAt)
                            put(
                                "polyline",
                                PolyUtil.encode(
                                    toSavedRider.map { loc ->
                                        LatLng(loc.lat, loc.lon)
                                    }
                                )
                            )
                            data.put(this)
                        }
                    }
                    // With no points in either track, nothing is uploaded and nothing is cleared.
                    if (data.length() == 0) return@launch
                    // The JSON array is sent as a single string such as
                    // [{"type":"driverPosition",...}]; the returned value is ignored.
                    ParseCloud.callFunction<String>(
                        "createRideTrack",
                        mapOf(
                            "rideId" to rideId,
                            "trackClient" to data.toString()
                        )
                    )
                    // Runs only after callFunction returns without throwing, so a failed upload
                    // keeps the points for a later try.
                    database.getTrackDao().clearRace(rideId)
                    Log.d(TAG, "saveTrackingLog Success!")
                } catch (e: Exception) {
                    // Any exception, including one from clearing, is logged and swallowed.
                    Log.d(TAG, "saveTrackingLog ERROR:${e.message}")
                    e.printStackTrace()
                }
            }
        }
    }

    companion object Companion {
        const val TAG = "RideManager"

        private var instance: RideManagerImpl? = null

        @Synchronized
        fun getInstance(): RideManager = instance ?: RideManagerImpl().also {
            instance = it
        }
    }
}
