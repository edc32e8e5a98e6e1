/*
 * Gson model of a route waypoint, plus a converter that turns Place2 items into request maps with
 * the keys name, latitude, longitude and description.
 */
package com.galnodor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Waypoint {

    @Expose
    @SerializedName("latitude")
    var latitude: Double = 0.0
        /**
         * The private setter means Gson, or code inside this class, sets coordinates; a waypoint
         * built any other way stays at 0.0.
         */
        private set

    @Expose
    @SerializedName("longitude")
    var longitude: Double = 0.0
        private set

    @Expose
    @SerializedName("hasArrived")
    var hasArrived = false

    @Expose
    @SerializedName("name")
    var name: String? = null
        private set

    companion object WaypointConverter {
        /**
         * Output order follows the input, minus the skipped places. The place's address goes in
         * under "description". If an exception occurs partway, the maps built so far are returned
         * instead of an error.
         */
        fun toRequestMaps(waypointsList: List<Place2>): ArrayList<HashMap<String, Any?>> {
            val result: ArrayList<HashMap<String, Any?>> = arrayListOf()
            // A place with a null position is skipped, and the places after it are still
            // converted.
            return try {
                waypointsList.forEach {
                    val position = it.position ?: return@forEach
                    result.add(hashMapOf(
                        "name" to it.name,
                        "latitude" to position.latitude,
                        "longitude" to position.longitude,
                        "description" to it.address,
                    ))
                }
                result
            } catch (ex: Exception) {
                ex.printStackTrace()
                result
            }
        }
    }
}
