/*
 * Tracks the device position with the fused location provider through a single shared instance
 * that also acts as its own location callback. checkLocationSettings is the only path that creates
 * that instance: after a successful settings check it is built and registered for updates on the
 * main looper, while a failed check stops updates and may open the system resolution dialog. Each
 * location result is passed to the observer list in the companion and then stored as lastLocation,
 * which getLastKnownLocation and getCountryCode read. Address lookup tries the device geocoder
 * first and falls back to the LocationIQ reverse lookup through RetrofitClient.
 */
package com.galnodor.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.model.LatLng
import com.galnodor.models.Place2
import com.galnodor.services.connect.RetrofitClient
import com.galnodor.utils.reverseGeocode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@SuppressLint("MissingPermission")
class LocationManager2 private constructor(val activity: Activity) : LocationCallback() {

    /**
     * Built from the activity passed in when the instance was created, so it stays tied to that
     * activity until stopLocationUpdates drops the instance.
     */
    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)
    /**
     * Stays null until the first result arrives, so getCountryCode returns null before the first
     * fix.
     */
    private var lastLocation: Location? = null
    interface LocationObserver {
        fun onLocationUpdate(latitude: Double, longitude: Double, bearing: Float)
        fun onMockLocationDetected()
    }

    companion object {
        private const val TAG = "LocationManager"
        /**
         * Non-null only between a successful settings check and the next stopLocationUpdates or
         * settings failure.
         */
        private var instance: LocationManager2? = null
        const val UNKNOWN_ADDRESS = "Endereço indefinido"
        /**
         * The resolution result comes back to the activity's onActivityResult with this request
         * code.
         */
        private const val REQUEST_CODE_RESOLUTION = 1000

        /**
         * Lives in the companion, so registrations outlast instance recreation; adding the same
         * observer twice makes it get every callback twice.
         */
        private val observers = ArrayList<LocationObserver>()

        fun checkLocationSettings(activity: Activity) {
            Log.d(TAG, "initializeLocationSettings: activity=$activity")
            val builder = LocationSettingsRequest.Builder().addLocationRequest(createLocationRequest())
            val task = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build())
            // Listeners registered with an activity are removed when that activity stops, so a
            // check still pending at that point reports nothing.
            task.addOnSuccessListener(activity) { onSettingsSuccess(activity, it) }
                .addOnFailureListener(activity) { onSettingsFailure(activity, it)}
        }

        private fun onSettingsSuccess(activity: Activity, locationSettingsResponse: LocationSettingsResponse?) {
            Log.d(TAG, "initializeLocationSettings: onSuccess")
            // A second successful check while an instance exists registers no second callback.
            if(instance == null) {
                instance = LocationManager2(activity)
                // The main looper makes onLocationResult, and so every observer call, run on the
                // main thread.
                instance?.fusedLocationClient?.requestLocationUpdates(createLocationRequest(),
                    instance!!,
                    Looper.getMainLooper()
                )
            }
        }

        private fun onSettingsFailure(activity: Activity, exception: Exception) {
            exception.printStackTrace()
            Log.d(TAG, "initializeLocationSettings: onFailure:" + exception.message)
            // Removes any already registered callback and drops the reference.
            stopLocationUpdates()
            // Only resolvable failures open the system dialog; other failures leave updates
            // stopped until checkLocationSettings is called again.
            if (exception is ResolvableApiException)  {
                try{
                    exception.startResolutionForResult(activity, REQUEST_CODE_RESOLUTION)
                } catch (sendEx: IntentSender.SendIntentException){
                    sendEx.printStackTrace()
                }
            }
        }
        fun stopLocationUpdates(){
            // With no instance this call only logs.
            Log.d(TAG, "stopLocationUpdates: isInitialized=${isInitialized()}")
            if(instance != null){
                instance?.fusedLocationClient?.removeLocationUpdates(instance!!)
                instance = null
            }
        }
        /**
         * Suspends until the geocoder callback resumes the continuation, and returns null at once
         * when there is no instance.
         */
        suspend fun getAddressByLocation(latitude: Double, longitude: Double): Address? = suspendCoroutine {
            Log.d(TAG, "getAddressByLocation:")
            if(instance != null){
                val geocoder = Geocoder(instance!!.activity, Locale.getDefault())
                geocoder.reverseGeocode(latitude, longitude) { address ->
                    Log.d(TAG, "getAddressByLocation: address:$address")
                    it.resume(address)
                }
            } else {
                it.resume(null)
            }
        }

        suspend fun getCountryCode(): String? {
            return if(instance == null){
                null
            } else {
                Log.d(TAG, "getCountryCode:")
                try {
                    // A missing fix returns null from the whole function, not just from this
                    // block.
                    val lastLocation = instance!!.lastLocation ?: return null
                    getAddressByLocation(lastLocation.latitude, lastLocation.longitude)?.countryCode
                } catch (ex: Exception){
                    ex.printStackTrace()
                    null
                }
            }
        }

        fun getLastKnownLocation(): Location? {
            return instance?.lastLocation
        }

        /**
         * Both times use the elapsed-realtime clock, so wall-clock changes do not affect the age;
         * for example, 1,000,000 ms now minus a fix at 700,000 ms gives 300,000 ms.
         */
        private fun getLocationAgeMillis(l: Location): Long {
            return (SystemClock.elapsedRealtimeNanos() / 1000000) - (l.elapsedRealtimeNanos / 1000000)
        }

        /**
         * The same request is used for the settings check and for the updates, so the check covers
         * exactly what is requested: updates every 30 s, never faster than every 5 s, at high
         * accuracy.
         */
        private fun createLocationRequest(): LocationRequest {
            return LocationRequest.create()
                .setInterval(30000)
                .setFastestInterval(5000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }

        fun isInitialized() = instance != null

        fun addObserver(observer: LocationObserver){
            observers.add(observer)
        }

        fun removeObserver(observer: LocationObserver){
            // Removes only the first matching registration.
            observers.remove(observer)
        }

        /**
         * Returns a Place2 with position set to the given coordinates, or null when both lookups
         * fail.
         */
        suspend fun requestAddressByLocation(latitude: Double, longitude: Double, locationIqApiKey: String): Place2? = withContext(
            Dispatchers.Default) {
            var result: Place2? = null
            Log.d(TAG, "requestAddressByLocation:")
            try {
                // No address from the device geocoder (its errors come back as null) goes to LocationIQ.
                val address = getAddressByLocation(latitude = latitude, longitude = longitude)
                    ?: throw IOException("No address from the device geocoder")
                if (address != null) {
                    result = Place2().apply {
                        // Maps the Android Address fields onto Place2, taking only the first
                        // address line.
                        this.name = address.thoroughfare
                        this.adminArea = address.adminArea
                        this.county = address.subAdminArea
                        this.neighborhood = address.subLocality
                        this.subtitle = address.subThoroughfare
                        this.address = address.getAddressLine(0)
                    }
                }
            } catch (iOEx: IOException) {
                iOEx.printStackTrace()
                try {
                    // execute is a blocking call, which runs here on the Default dispatcher rather
                    // than on the caller's thread.
                    val call = locationIqApiKey.let { RetrofitClient.createLocationIqService(it).reverseLookup(latitude, longitude) }
                    val response = call.execute()
                    if (response.isSuccessful && response.body() != null) {
                            response.body()?.displayName?.let { displayName ->
                            result = Place2().apply {
                                // The name is the first comma-separated part of the display name,
                                // so "Rua A, Centro, Cidade" gives "Rua A".
                                this.name = displayName.split(",").get(0)
                                this.adminArea = response.body()!!.address.state
                                // The values from the response address replace the adminArea set
                                // just above with the same state and add the other fields.
                                response.body()?.address?.let {
                                    this.neighborhood = it.suburb
                                    this.adminArea = it.state
                                    this.county = it.city
                                    this.subtitle = it.houseNumber
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } catch (ex: Exception) {
                // Any other exception skips the LocationIQ fallback and leaves result as it was.
                ex.printStackTrace()
            }
            Log.d(TAG,"requestAddressByLocation: result:$result")
            // Position is set only when one of the two lookups produced a Place2.
            result?.position = LatLng(latitude, longitude)
            result
        }

        /**
         * Resets only when a network is available and the fix is older than 300,000 ms (5
         * minutes): an age of 301,000 ms with a network resets, while 200,000 ms does nothing.
         */
        fun resetGpsIfStale(context: Context, location: Location) {
            Log.d(TAG, "checkIsOldLocation:")

            val isNetworkAvailable = CapabilityManager.obtain(context).isNetworkAvailable
            val age = getLocationAgeMillis(location)
            val reset = isNetworkAvailable && age > 300000
            Log.d(TAG, "resetGps reset:$reset age:$age")

            if (reset) {
                try {
                    val locationManager = (context.getSystemService(Context.LOCATION_SERVICE)) as android.location.LocationManager?
                    locationManager?.let {
                        // Clears the GPS provider's assistance data, then asks it to inject fresh
                        // XTRA and time data, so the next fix does not rely on the old data.
                        it?.sendExtraCommand("gps", "delete_aiding_data", null)
                        it?.sendExtraCommand("gps", "force_xtra_injection", Bundle())
                        it?.sendExtraCommand("gps", "force_time_injection", Bundle())
                    }
                    Log.d(TAG, "resetGps: Success!")

                } catch (ex: Exception) {
                    Log.d(TAG, "resetGps: Fail! Message:${ex.message}")
                    ex.printStackTrace()
                }
            }
        }
    }

    override fun onLocationResult(locationResult: LocationResult) {
        Log.d(TAG, "onLocationResult: $locationResult")
        super.onLocationResult(locationResult)

        // Results without a last location are ignored and leave lastLocation unchanged.
        locationResult.lastLocation?.let { location ->

            if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && location.isMock) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && location.isFromMockProvider)
                || CapabilityManager.obtain().isMockLocationEnabled
                ){//mock location (gps)
                // Every observer gets the mock alert before the update for the same location.
                observers.forEach {
                    it.onMockLocationDetected()
                }
            }
            // observers receive the update even when a mock location was reported
            observers.forEach {
                it.onLocationUpdate(location.latitude, location.longitude, location.bearing)
            }
            // The fix is stored only after all observers have run, so getLastKnownLocation inside
            // an observer callback still returns the previous fix.
            lastLocation = location
        }
    }
}
