/*
 * Keeps the set of currently available networks and reports connectivity to a single observer. The
 * observer gets true each time a network becomes available, and false only when the last tracked
 * network is lost or when no network could be found.
 */
package com.galnodor.core

import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import java.util.ArrayList

class NetworkManager(private val observer: NetworkObserver) : ConnectivityManager.NetworkCallback() {
    private val networks = ArrayList<Network>()
    interface NetworkObserver {
        fun onConnectivityChanged(isConnected: Boolean)
    }

    companion object {
        private const val TAG = "NetworkManager"
    }

    override fun onAvailable(network: Network) {
        networks.add(network)
        Log.d(TAG, "networks Available-> $networks")
        // Fires on every onAvailable call, so an observer that is already connected can get true
        // again.
        observer.onConnectivityChanged(true)
    }

    override fun onLost(network: Network) {
        networks.remove(network)
        Log.d(TAG, "network lost-> $network")
        Log.d(TAG, "networks Available-> $networks")
        // With both Wi-Fi and cellular up, losing Wi-Fi leaves one network in the list and sends
        // nothing.
        if(networks.size == 0)
            observer.onConnectivityChanged(false)
    }

    override fun onUnavailable() {
        observer.onConnectivityChanged(false)
    }
}
