/*
 * Tracks airplane mode, network availability and location provider state in one process-wide
 * instance, and passes each change to two static observer lists. Updates come from system
 * broadcasts through onReceive and from the NetworkManager callback registered in initialize. Each
 * handler stores the new value in a public field first, then calls the observers synchronously.
 * Network observers hear only connectivity changes, while capability observers also hear
 * airplane-mode and location changes.
 */
package com.galnodor.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.provider.Settings
import android.util.Log
import java.util.ArrayList

class CapabilityManager : BroadcastReceiver(), NetworkManager.NetworkObserver {

    companion object {
        private const val TAG = "CapabilityManager"
        private var instance: CapabilityManager? = null
        /**
         * Observer lists live in the companion, so registrations persist until removed and are
         * notified by whichever instance exists.
         */
        private val capabilityObservers = ArrayList<CapabilityObserver>()
        private val networkObservers = ArrayList<NetworkObserver>()

        // A primeira chamada precisa de um contexto para inicializar a instância.
        fun obtain(context: Context? = null): CapabilityManager {
            // Later calls return the existing instance and ignore the context argument; a first
            // call without one throws Error.
            if (instance == null) {
                if (context == null) {
                    throw Error("Providers")
                }
                instance = CapabilityManager()
                instance?.initialize(context)
            }
            return instance as CapabilityManager
        }

        fun addNetworkObserver(networkObserver: NetworkObserver) {
            // Duplicates are not filtered, so an observer added twice is notified twice and remove
            // deletes only one occurrence.
            networkObservers.add(networkObserver)
        }

        fun addCapabilityObserver(capabilityObserver: CapabilityObserver) {
            capabilityObservers.add(capabilityObserver)
        }

        fun removeNetworkObserver(networkObserver: NetworkObserver) {
            networkObservers.remove(networkObserver)
        }

        fun removeCapabilityObserver(capabilityObserver: CapabilityObserver) {
            capabilityObservers.remove(capabilityObserver)
        }
    }

    /**
     * Last known values, written by the handlers below; isNetworkAvailable stays false until the
     * first connectivity callback or broadcast.
     */
    var isAirplaneModeOn = false
    var isNetworkAvailable = false
    var isLocationEnabled = false
    var isLocationHighAccuracyMode = false
    var isMockLocationEnabled = false

    private var connectivityManager: ConnectivityManager? = null
    /**
     * Assigned in initialize; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var networkRequest: NetworkRequest

    interface NetworkObserver {
        fun onNetworkChanged(networkAvailable: Boolean, airplaneModeOn: Boolean)
    }

    interface CapabilityObserver {
        fun onNetworkAvailabilityChanged(networkAvailable: Boolean, airplaneModeOn: Boolean)
        fun onAirplaneModeChanged(airplaneModeOn: Boolean)
        fun onLocationProvidersChanged(locationEnabled: Boolean, locationHighAccuracyMode: Boolean)
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "onReceive: action=${intent.action}")
        // Any other action is logged and ignored.
        when (intent.action) {
            Intent.ACTION_AIRPLANE_MODE_CHANGED -> handleAirplaneModeChangedAction(intent)
            ConnectivityManager.CONNECTIVITY_ACTION -> handleConnectivityChangedAction(context)
            LocationManager.PROVIDERS_CHANGED_ACTION -> handleProvidersChangedAction(context)
        }
    }

    private fun handleAirplaneModeChangedAction(intent: Intent) {
        val extras = intent.extras
        // Missing extras or a missing state key both yield false.
        isAirplaneModeOn = extras?.getBoolean("state") ?: false
        Log.d(TAG, "handleAirplaneModeChangedAction: airplaneMode=$isAirplaneModeOn")
        // Only capability observers are told; network observers see the new airplane value only
        // with the next connectivity change.
        for (capabilityObserver in capabilityObservers) {
            capabilityObserver.onAirplaneModeChanged(isAirplaneModeOn)
        }
    }

    private fun handleConnectivityChangedAction(context: Context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network counts as disconnected.
        val isConnected = connectivityManager.activeNetworkInfo?.isConnected ?: false
        isNetworkAvailable = isConnected
        Log.d(TAG, "handleConnectivityChangedAction: networkAvailable=${isNetworkAvailable}")
        // Network observers are called before capability observers, each with the stored
        // airplane-mode value.
        for (networkObserver in networkObservers) {
            networkObserver.onNetworkChanged(isNetworkAvailable, isAirplaneModeOn)
        }
        for (capabilityObserver in capabilityObservers) {
            capabilityObserver.onNetworkAvailabilityChanged(isNetworkAvailable, isAirplaneModeOn)
        }
    }

    private fun handleProvidersChangedAction(context: Context) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // If the service is unavailable, both location flags keep their previous values but
        // observers are still notified.
        if (locationManager != null) {
            isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            // Needs both providers: with GPS on and network off, locationEnabled is true and high
            // accuracy is false.
            isLocationHighAccuracyMode = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
        isMockLocationEnabled = readMockLocationEnabled(context)
        Log.d(TAG, "handleProvidersChangedAction: isMockLocationEnabled=${isMockLocationEnabled} locationEnabled=${isLocationEnabled} locationHighAccuracyMode=${isLocationHighAccuracyMode}")
        // The mock-location flag is stored but not passed to observers.
        for (capabilityObserver in capabilityObservers) {
            capabilityObserver.onLocationProvidersChanged(isLocationEnabled, isLocationHighAccuracyMode)
        }
    }

    // A detecção de localização simulada está desativada: sempre false.
    private fun readMockLocationEnabled(context: Context): Boolean {
        return false
    }

    /**
     * Mirrors the broadcast path but takes connectivity from the argument instead of querying
     * ConnectivityManager.
     */
    override fun onConnectivityChanged(isConnected: Boolean) {
        Log.d(TAG, "onNetworkConnectionChanged: isConnected:${isConnected}")
        isNetworkAvailable = isConnected
        for (networkObserver in networkObservers) {
            networkObserver.onNetworkChanged(isConnected, isAirplaneModeOn)
        }
        for (capabilityObserver in capabilityObservers) {
            capabilityObserver.onNetworkAvailabilityChanged(isConnected, isAirplaneModeOn)
        }
    }

    fun initialize(context: Context) {
        // Internet capability over cellular or Wi-Fi; a network with either transport matches.
        NetworkRequest.Builder().run {
            addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            networkRequest = build()
        }
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // NetworkManager receives this instance as its NetworkObserver.
        connectivityManager?.registerNetworkCallback(networkRequest, NetworkManager(this))
        // Any nonzero setting means on; this seed does not notify observers.
        val airplaneModeOn = Settings.System.getInt(context.contentResolver, Settings.System.AIRPLANE_MODE_ON, 0) != 0
        isAirplaneModeOn = airplaneModeOn
        // Seeds the location flags and also notifies any capability observers already registered.
        handleProvidersChangedAction(context)
        this.isMockLocationEnabled = readMockLocationEnabled(context)
    }
}
