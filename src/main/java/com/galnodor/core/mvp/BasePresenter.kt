/*
 * Each presenter owns a SupervisorJob, and its coroutines run on Dispatchers.IO under that job.
 * Construction registers the instance with CapabilityManager, and it stays registered until stop;
 * reset only swaps the job. verifySession maps the outcome of a server check to an AuthState, and
 * validateSession runs it in this scope and delivers the result on the main thread. Network and
 * location callbacks are narrowed to two overridable hooks.
 */
package com.galnodor.core.mvp

import com.galnodor.core.CapabilityManager
import com.galnodor.core.ParseClient
import com.parse.ParseException
import com.parse.ParseUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * A presenter's scope: its work runs off the main thread until [stop], and it hears the device's
 * network, airplane-mode and location changes from [CapabilityManager].
 */
open class BasePresenter : CoroutineScope, CapabilityManager.CapabilityObserver {

    enum class AuthState { SUCCESS, INVALID_USER, IO_EXCEPTION, INVALID_SESSION_TOKEN, GLOBAL_ERROR }

    private var job = SupervisorJob()
    /**
     * The context is read on each launch, so after reset new coroutines join the fresh job.
     */
    override val coroutineContext get() = job + Dispatchers.IO
    /**
     * Starts true, so the first report of no network arrives with wasConnected true.
     */
    private var connected = true

    init {
        CapabilityManager.addCapabilityObserver(this)
    }

    fun stop() {
        job.cancel()
        CapabilityManager.removeCapabilityObserver(this)
    }

    fun reset() {
        job.cancel()
        // A cancelled job refuses new children, so without the fresh job later launches would be
        // cancelled at once.
        job = SupervisorJob()
    }

    /** Checks the signed-in user's session with the server and that the user has a client. */
    suspend fun verifySession(): AuthState = withContext(Dispatchers.IO) {
        try {
            // A null result, as with no current user, returns INVALID_USER; a ParseException from
            // the fetch or from syncUserSession falls to the code mapping below.
            ParseUser.getCurrentUser()?.fetch<ParseUser>() ?: return@withContext AuthState.INVALID_USER
            ParseClient.syncUserSession()
            AuthState.SUCCESS
        } catch (e: ParseException) {
            when (e.code) {
                ParseException.INVALID_SESSION_TOKEN -> AuthState.INVALID_SESSION_TOKEN
                ParseException.OBJECT_NOT_FOUND -> AuthState.INVALID_USER
                ParseException.CONNECTION_FAILED -> AuthState.IO_EXCEPTION
                else -> AuthState.GLOBAL_ERROR
            }
        } catch (e: IOException) {
            AuthState.IO_EXCEPTION
        }
    }

    /** [verifySession], answered on the main thread. */
    fun validateSession(callback: (AuthState) -> Unit) {
        launch {
            val state = verifySession()
            // If stop cancels the job first, switching to Main throws CancellationException and
            // the callback never runs.
            withContext(Dispatchers.Main) { callback(state) }
        }
    }

    open fun onConnectionChanged(isConnected: Boolean, wasConnected: Boolean) {}

    open fun onLocationModeChanged(gpsEnabled: Boolean, networkEnabled: Boolean) {}

    override fun onNetworkAvailabilityChanged(networkAvailable: Boolean, airplaneModeOn: Boolean) {
        val wasConnected = connected
        connected = networkAvailable
        onConnectionChanged(networkAvailable, wasConnected)
    }

    override fun onAirplaneModeChanged(airplaneModeOn: Boolean) {}

    override fun onLocationProvidersChanged(locationEnabled: Boolean, locationHighAccuracyMode: Boolean) {
        onLocationModeChanged(locationEnabled, locationHighAccuracyMode)
    }
}
