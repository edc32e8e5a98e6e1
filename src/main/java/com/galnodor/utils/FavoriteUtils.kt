/*
 * Keeps a local Room table of favorite trips (origin and destination coordinate pairs) and answers
 * queries for the ones near the user. addFavorite inserts a trip or raises the recurrence count of
 * a row with the same coordinates. getNearbyFavorites reads trips back, either all of them or
 * those found in a box about 10 km around the current point and then checked by great-circle
 * distance. syncFromServer fills the table once from a Parse cloud function, guarded by a
 * preferences flag. Each public function does its work on Dispatchers.IO.
 */
package com.galnodor.utils

import android.location.Location
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.galnodor.data.AppPreferences
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.data.db.models.FavoriteAddress
import com.parse.ParseCloud
import com.parse.ParseUser
import com.parse.ParseGeoPoint as GeoPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object FavoriteUtils {
    private const val TAG = "FavoriteUtils"

    /**
     * Spherical destination-point formula on a 6371000 m Earth: d is the angular distance, so
     * 10,000 m gives d ≈ 0.00157 rad, and a bearing of 0 from latitude 0 lands at about latitude
     * 0.0899.
     */
    private fun computeDestination(origin: GeoPoint, distance: Double, bearing: Double): GeoPoint {
        val lat1 = Math.toRadians(origin.latitude)
        val lon1 = Math.toRadians(origin.longitude)
        val d = distance / 6371000.0
        val brng = Math.toRadians(bearing)

        val lat2 = asin(sin(lat1) * cos(d) + cos(lat1) * sin(d) * cos(brng))
        // longitude normalized to [-PI, PI)
        val lon2 = (lon1 + atan2(
            sin(brng) * sin(d) * cos(lat1), cos(d) - sin(lat1) * sin(lat2)
        ) + Math.PI) % (2 * Math.PI) - Math.PI

        return GeoPoint(Math.toDegrees(lat2), Math.toDegrees(lon2))
    }

    /**
     * Haversine distance in meters: a is the squared half-chord and c the central angle in
     * radians, so two points one degree of latitude apart give about 111,195 m.
     */
    private fun distanceMeters(p1: GeoPoint, p2: GeoPoint): Double {
        val R = 6371000.0
        val lat1 = Math.toRadians(p1.latitude)
        val lat2 = Math.toRadians(p2.latitude)
        val dLat = Math.toRadians(p2.latitude - p1.latitude)
        val dLon = Math.toRadians(p2.longitude - p1.longitude)

        val a = sin(dLat / 2) * sin(dLat / 2) +
                sin(dLon / 2) * sin(dLon / 2) * cos(lat1) * cos(lat2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return R * c
    }

    /**
     * The boundary counts as inside because the comparison is inclusive.
     */
    private fun isWithinRadius(center: GeoPoint, target: GeoPoint, radiusMeters: Double): Boolean {
        val dist = distanceMeters(center, target)
        return dist <= radiusMeters
    }

    /**
     * The match needs all four coordinates to be equal, so a repeated trip raises recurrence
     * instead of adding a row; any exception is logged and swallowed, so the caller cannot tell
     * that the write failed.
     */
    suspend fun addFavorite(database: AppRoomDatabase, favorite: FavoriteAddress) {
        withContext(Dispatchers.IO) {
            Log.d(TAG, "addFavorite:")
            try {
                val dao = database.getCardDao()
                val existFavorite = database.getCardDao().findByCoordinates(
                    favorite.originLat,
                    favorite.originLng,
                    favorite.destinationLat,
                    favorite.destinationLng
                )
                if (existFavorite == null) {
                    Log.d(TAG, "addFavorite: not exist Elements!")
                    dao.insert(favorite)
                } else {
                    existFavorite.recurrence += 1
                    dao.update(existFavorite)
                }
            } catch (e: Exception) {
                Log.d(TAG, "addFavorite error: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    suspend fun getNearbyFavorites(
        database: AppRoomDatabase,
        currentPoint: LatLng,
        alls: Boolean = false,
        limit: Int = -1
    ): Result<List<FavoriteAddress>> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // Without a logged-in Parse user this throws, and the caller receives
                // Result.failure rather than the local data.
                ParseUser.getCurrentUser() ?: throw Exception("user invalid!")

                val dao = database.getCardDao()
                var favorites: List<FavoriteAddress>

                // With alls set, all geographic filtering is skipped and the DAO's recurrence
                // order is used as is.
                if (alls) {
                    favorites = dao.getAllOrderedByRecurrence()
                } else {
                    val currentGeo = GeoPoint(currentPoint.latitude, currentPoint.longitude)
                    val radius = 10_000.0

                    // Points 10 km to the north, east, south and west give the latitude and
                    // longitude limits of the box handed to findInBounds.
                    val northPoint = computeDestination(currentGeo, radius, 0.0)
                    val eastPoint = computeDestination(currentGeo, radius, 90.0)
                    val southPoint = computeDestination(currentGeo, radius, 180.0)
                    val westPoint = computeDestination(currentGeo, radius, 270.0)


                    // The arguments go in the order south, north, east, west and must match the
                    // parameter order of findInBounds.
                    val allFavorites: List<FavoriteAddress> = dao.findInBounds(
                        southPoint.latitude,
                        northPoint.latitude,
                        eastPoint.longitude,
                        westPoint.longitude
                    )

                    // Both sorts are stable, so the final recurrence order keeps nearer
                    // destinations first when recurrence counts are equal; the filter keeps only
                    // trips whose origin is within 10 km of the current point.
                    favorites = allFavorites
                        .sortedBy {
                            Location("").apply {
                                latitude = it.destinationLat
                                longitude = it.destinationLng
                            }.distanceTo(
                                Location("").apply {
                                    latitude = currentPoint.latitude
                                    longitude = currentPoint.longitude
                                }
                            )
                        }
                        .filter {
                            val favoriteGeo = GeoPoint(it.originLat, it.originLng)
                            isWithinRadius(favoriteGeo, currentGeo, radius)
                        }
                        .sortedByDescending { it.recurrence }
                }

                // A limit of -1 means no limit; a limit of 3 with 5 favorites keeps the first 3.
                // Any other negative limit makes subList throw, and that comes back as a failure.
                if (limit != -1 && favorites.size > limit) {
                    favorites = favorites.subList(0, limit)
                }

                return@withContext Result.success(favorites)
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext Result.failure(e)
            }
        }
    }

    suspend fun fetchTopDestinations(
        clientId: String? = null,
        currentPoint: LatLng? = null
    ): List<FavoriteAddress> {
        return withContext(Dispatchers.IO) {
            // Only the values that are present are sent, so a blank clientId or a null
            // currentPoint leaves its key out of the call.
            val params: HashMap<String, Any?> = hashMapOf()
            if (!clientId.isNullOrBlank()) {
                params["passengerId"] = clientId
            }
            if (currentPoint != null) {
                params["origin"] = mapOf(
                    "longitude" to currentPoint.longitude,
                    "latitude" to currentPoint.latitude
                )
            }
            val result = ParseCloud.callFunction<Any>("getPassengerTopDestinations", params)
            // A null reply throws, and nothing in this function catches it, so the exception
            // reaches the caller.
            val rawList = result as ArrayList<*>? ?: throw Exception("getPassengerTopDestinations null result")
            return@withContext rawList.map { item ->
                val orderMap = item as HashMap<*, *>
                val favorite = FavoriteAddress().apply {
                    destinationAddress = orderMap["destinationAddress"].toString()
                    originAddress = orderMap["originAddress"].toString()
                }

                val locationDestination = orderMap["destination"] as HashMap<*, *>
                val locationOrigin = orderMap["origin"] as HashMap<*, *>

                favorite.destinationLat = locationDestination["latitude"].toString().toDouble()
                favorite.destinationLng = locationDestination["longitude"].toString().toDouble()
                favorite.originLat = locationOrigin["latitude"].toString().toDouble()
                favorite.originLng = locationOrigin["longitude"].toString().toDouble()

                // The server's order count becomes the local recurrence, so synced trips rank by
                // how often they were ordered.
                favorite.recurrence = orderMap["orders"].toString().toInt()
                return@map favorite
            }
        }
    }

    suspend fun syncFromServer(clientId: String, database: AppRoomDatabase, prefs: AppPreferences){
        withContext(Dispatchers.IO){
            try {
                Log.d(TAG, "syncFromServer:")
                // Once the flag is set, later calls return at once.
                if(prefs.isSyncedFavorites){
                    Log.d(TAG, "syncFromServer: Complete!")
                    return@withContext
                } //solo sincroniza una vez
                val topDestinations = fetchTopDestinations(clientId)
                // An empty reply leaves the existing rows in place; otherwise every row is cleared
                // before the server list is inserted.
                if(topDestinations.isNotEmpty()){
                    val dao = database.getCardDao()
                    dao.clear()
                    dao.insertAll(*topDestinations.toTypedArray())
                }
                // The flag is set even when the reply was empty, but an exception skips this line,
                // so a failed sync is tried again on the next call.
                prefs.setSyncedFavorites(true)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }
}
