/*
 * Callbacks the ride request screen implements: the embarkation address, a proposal list kept by
 * add, remove and clear, a loading dialog that closes after a delay, service and location
 * switches, and the outcome of the request (searching, scheduled or failed).
 */
package com.galnodor.ui.riderequest

import com.galnodor.models.DriveProposal
import com.galnodor.models.Place
import com.galnodor.models.Ride
import com.parse.ParseObject

interface RideRequestView {
    fun showEmbarkedAddress(place: Place?)
    fun showNewInDriveProposal(proposal: DriveProposal)
    fun removeInDriveProposal(proposal: DriveProposal)
    fun clearInDriveProposals()
    fun showInDriveLoadingDialog()
    fun dismissInDriveLoadingDelayed()
    fun playNotificationSound()
    fun setServiceSwitchChecked(checked: Boolean)
    fun setLocationToggle(isChecked: Boolean)
    fun showDialogCancellationReason()
    fun showToast(resId: Int)
    fun showRideSearching(ride: Ride)
    fun showRideScheduled(bookedRace: ParseObject)
    fun showRequestFailed()
}
