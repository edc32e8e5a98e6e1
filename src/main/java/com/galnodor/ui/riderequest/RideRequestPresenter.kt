/*
 * Presenter for the ride request screen that keeps the in-drive price proposals drivers send and
 * passes user actions to background task functions. Incoming proposals enter through
 * newInDriveProposal, which checks them against the session's race status, last ride id and client
 * id and stores new ones in proposals. acceptInDriveProposal and refuseAllInDriveProposals read
 * that list and send passenger replies through dispatchProposal on the IO dispatcher.
 * acceptedProposal is shared state: while it is set, further accepts are ignored. Other methods
 * launch coroutines that hand ride updates, cancellation, confirmation, address lookup and
 * realtime disconnect to task functions, touching the view through runOnMain.
 */
package com.galnodor.ui.riderequest

import android.util.Log
import com.galnodor.core.LogManager
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.data.RideStatusIds
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.data.db.models.FavoriteAddress
import com.galnodor.models.DriveProposal
import com.galnodor.models.ProposalAction
import com.galnodor.models.ProposalAction.ACTION_DRIVER_ACCEPT
import com.galnodor.models.ProposalAction.ACTION_DRIVER_REFUSE
import com.galnodor.models.ProposalAction.ACTION_NEW_PROPOSAL
import com.galnodor.models.ProposalAction.ACTION_PASSENGER_ACCEPT
import com.galnodor.models.ProposalAction.ACTION_PASSENGER_REFUSE
import com.galnodor.models.Ride
import com.galnodor.models.RideRole
import com.galnodor.utils.FavoriteUtils
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RideRequestPresenter(val view: RideRequestView, private val session: AppPreferences): BasePresenter() {

    /**
     * Proposals currently offered to the passenger; lookups use indexOf and remove, so
     * DriveProposal equality decides duplicates and matches, not only the id.
     */
    private val proposals = arrayListOf<DriveProposal>()
    /**
     * Set by a successful passenger accept or by a driver accept; cleared only when a driver
     * refusal carries its id.
     */
    private var acceptedProposal: DriveProposal? = null

    companion object {
        const val TAG = "RideRequestPresenter"

        const val PENDING_REQUEST_CODE = 271
        const val ACCEPT_REQUEST_CODE = 267
        const val REFUSE_REQUEST_CODE = 270
    }

    /**
     * Clears the view first, then sends a passenger refusal for each stored proposal and empties
     * the list; with an empty list only the view is cleared. Dispatch results are ignored, so a
     * failed refusal is still dropped locally.
     */
    private fun refuseAllInDriveProposals() {
        launch {
                Log.d(TAG, "refuseAllInDriveProposals:")
                runOnMain { view.clearInDriveProposals() }
                if (proposals.isEmpty()) {
                        return@launch
                }
                for (proposal in proposals) {
                   dispatchProposal(proposal.copy(action = ACTION_PASSENGER_REFUSE, role = RideRole.PASSENGER))
                }
                proposals.clear()
        }
    }

    /**
     * Dispatches the proposal and waits for the result.
     *
     * @param proposal The in drive proposal object.
     * @return The result of task.
     */
    private suspend fun dispatchProposal(proposal: DriveProposal): Result<Boolean> {
        // withContext suspends the caller until the task returns, so the loops that call this send
        // replies one after another rather than in parallel.
        return withContext(Dispatchers.IO) {
           sendInDriveUpdateTask(proposal, this@RideRequestPresenter)
        }

    }

   /**
    * Refuse the in drive request sent by driver to passenger.
    *
    * @param proposal The proposal sent by driver.
    */
    fun refuseInDriveProposal(proposal: DriveProposal) {

        launch {
                refuseProposalTask(proposal, this@RideRequestPresenter)
        }
    }

    /**
     * Requests the address of the given location.
     *
     * @param lat Latitude
     * @param lng Longitude
     */
    fun requestAddressByLocation(lat: Double?, lng: Double?, token: String) {
        Log.d(TAG, "requestAddressByLocation:")

        launch {
            loadRouteTask(lat, lng, token, this@RideRequestPresenter)
        }

    }

    /**
     * Accept the in drive proposal and refuse the other ones.
     */
    fun acceptInDriveProposal(proposal: DriveProposal) {

        launch {
            Log.d(TAG, "acceptInDriveProposal: $proposal")
            if (acceptedProposal != null) {
                Log.d(TAG, "acceptInDriveProposal: have accepted other proposal!")
                return@launch
            }

            // A proposal already removed by a driver refusal gives -1 here, so nothing is sent for
            // it.
            if (proposals.indexOf(proposal) == -1) {
                Log.d(TAG, "acceptInDriveProposal: proposal not exist!")
                return@launch
            }

            // The copy is marked with the PASSENGER role, the role newInDriveProposal rejects, so
            // it is the passenger's own reply.
            val localProposal = proposal.copy(action = ACTION_PASSENGER_ACCEPT, role = RideRole.PASSENGER)
            val result = dispatchProposal(localProposal)
            // On failure acceptedProposal stays null, so the passenger can try the same or another
            // proposal again.
            if(!result.isSuccess){
                return@launch
            }

            LogManager.logEvent("in_drive_client_accept_proposal")

            // Update current accepted proposal
            acceptedProposal = localProposal
            runOnMain { view.showInDriveLoadingDialog() }

            //refuse other clients drivers to accepted client
            proposals.filter { it.id != proposal.id }.forEach { pp ->
                dispatchProposal(pp.copy(role = RideRole.PASSENGER, action = ProposalAction.ACTION_PASSENGER_REFUSE))
            }
        }
    }

    /**
     * Exceptions from addFavorite are printed and swallowed, so the caller gets no failure signal.
     */
    fun saveFavoriteAddress(database: AppRoomDatabase, item: FavoriteAddress) {

        launch {
            try {
                FavoriteUtils.addFavorite(database, item)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    fun notifySessionState() {
        val activeNotify = session.isActiveSoundNotification()
        // The sound plays only when sound notifications are enabled in the session.
        if (activeNotify) {
            view.playNotificationSound()
        }
    }

    fun updateRide(ride: Ride?, active: Boolean) {
        // With no ride given, the session's last ride id is used; a null or blank id leaves
        // requestRide null, so the safe calls below do nothing but the switch is still set.
        val requestRide = ride
                ?: session.getLastRideId().let { lastRideId ->
                    if (lastRideId.isNullOrBlank()) {
                        null
                    } else Ride.fromId(lastRideId)
                }

        // Captured before the change so it can be restored: a ride that was dispatchable gives
        // true, and no ride at all also gives true.
        val oldRaceState = if (requestRide != null) {
            requestRide.isDispatchable()
        } else {
            true
        }
        launch {
            try {
                requestRide?.setDispatchable(active)
                requestRide?.save()
                runOnMain {
                    view.setServiceSwitchChecked(active)
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
                requestRide?.setDispatchable(oldRaceState)
                runOnMain {
                    view.setLocationToggle(oldRaceState)
                }
            }
        }
    }

    fun cancelRequest(ride: Ride?, isClient: Boolean, onCanceled: () -> Unit) {
        Log.d(TAG, "cancelRequest:")
        // Same fallback to the last ride id as updateRide; a null ride is still passed on to
        // cancelRequestTask.
        val requestRide = ride
                ?: session.getLastRideId().let { lastRideId ->
                    if (lastRideId.isNullOrBlank()) {
                        null
                    } else {
                        Ride.fromId(lastRideId)
                    }
                }

        launch {
            cancelRequestTask(requestRide, this@RideRequestPresenter, onCanceled, isClient)
        }

    }

    fun confirmRide(ride: Ride?, isScheduled: Boolean, onConfirmed: () -> Unit) {
        launch {
            confirmRideTask(ride, isScheduled, this@RideRequestPresenter, onConfirmed)
        }
    }

    fun closeRealTimeService() {
        Log.d(TAG, "closeRealTimeService:")

        launch {
            disconnectRealtimeTask()
        }

    }

    fun invokeMethod(methodId: String, callback: (result: String)-> Unit) {

        launch {
            translateTextTask(methodId, callback)
        }
    }

    fun newInDriveProposal(proposal: DriveProposal) {
        Log.d(TAG, "newInDriveProposal: $proposal")

        // Proposals are handled only while the session's last race status equals STATUS_ID_C.
        if (session.getLastRaceStatus() != RideStatusIds.STATUS_ID_C) {
            Log.d(TAG, "newInDriveProposal: race status is invalid to new proposals!")
            return
        }

        // Rejects proposals for another ride or client, and echoes of the passenger's own
        // PASSENGER-role messages.
        if (session.getLastRideId() != proposal.rideId
                || proposal.clientId != session.getClientId()
                || proposal.role == RideRole.PASSENGER) {

            Log.d(TAG, "newInDriveProposal: Invalid data on proposal!")
            return
        }

        // A driver accept is stored without checking the list and shows the loading dialog.
        if (proposal.action == ACTION_DRIVER_ACCEPT) {
            this.acceptedProposal = proposal

            view.showInDriveLoadingDialog()
            return
        }

        if (proposal.action == ACTION_DRIVER_REFUSE) {
            // Example: if proposal 5 is the accepted one and its driver refuses, acceptedProposal
            // is cleared and the dialog dismissed, but proposal 5 stays in the list.
            if (acceptedProposal?.id == proposal.id) {
                this.acceptedProposal = null

                view.dismissInDriveLoadingDelayed()
                return
            }

            if (proposals.indexOf(proposal) == -1) {
                Log.d(TAG, "newInDriveProposal: proposal not exist!")
                return
            }

            proposals.remove(proposal)
            view.removeInDriveProposal(proposal)
            return
        }

        if (proposal.action == ACTION_NEW_PROPOSAL) {
            // An equal proposal already in the list is ignored, so a repeated message does not
            // show twice.
            if (proposals.indexOf(proposal) != -1) {
                Log.d(TAG, "newInDriveProposal: proposal already exist!")
                return
            }


            proposals.add(proposal)
            view.showNewInDriveProposal(proposal)

        }
    }

}
