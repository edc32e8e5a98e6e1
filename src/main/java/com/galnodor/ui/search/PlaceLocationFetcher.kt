/*
 * Resolves an address and place id to coordinates by calling the Parse cloud function
 * findPlaceLocation and reading latitude and longitude from the location map it returns. The
 * object is itself a suspend function taking a scope. Every exception, including a reply of the
 * wrong type, a missing location or missing coordinates, is caught and returned as Result.failure
 * rather than thrown.
 */
package com.galnodor.ui.search

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.galnodor.core.LogManager
import com.parse.ParseCloud
import kotlinx.coroutines.CoroutineScope

internal class PlaceLocationFetcher(
    private val address: String?,
    private val placeId: String?
) : suspend (CoroutineScope) -> kotlin.Result<LatLng> {
    override suspend fun invoke(scope: CoroutineScope): kotlin.Result<LatLng> {
        return try {
            LogManager.logEvent("searchAddressDetailCloudMob")
            Log.d("SearchPresenter", "findPlaceLocation: Using mob cloud:")
            val params = mapOf("address" to address, "placeId" to placeId)
            val json1: HashMap<*, *> = ParseCloud.callFunction("findPlaceLocation", params) as HashMap<*, *>
            // A reply with no location map is turned into an exception so that it ends in the same
            // failure path as a failed call.
            if (json1.containsKey("location") && json1["location"] is HashMap<*, *>) {
                val loc = json1["location"] as HashMap<*, *>
                LogManager.logEvent("searchElastic")
                // Casting to Number accepts both integer and decimal values; a missing key throws
                // here and becomes a failed Result below.
                val lat = (loc["latitude"]!! as Number)
                val lng = (loc["longitude"]!! as Number)
                Result.success(LatLng(lat.toDouble(), lng.toDouble()))
            } else {
                throw Exception("address data is invalid!")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.d("SearchPresenter", "findPlaceLocation Exception:${ex.message}")
            Result.failure(ex)
        }
    }
}
