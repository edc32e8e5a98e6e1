/*
 * Shows rides in a list with loading, empty and error states, and lets the user confirm one from a
 * dialog. The presenter is built in onViewCreated from the activity's session manager. onResume
 * shows the progress bar and asks the presenter to load, and the presenter answers through
 * showRides or showLoadError. Swipe-to-refresh loads again with a callback that stops the refresh
 * spinner. Confirming a ride calls the presenter's cancelRide, whose success callback calls
 * onFinish and clears the stored ride, its reminders and its scheduled work.
 */
package com.galnodor.ui.schedule.availablerides

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.RideReminderScheduler
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.databinding.FragmentAvailableRidesBinding
import com.galnodor.models.Ride2
import com.galnodor.ui.adapter.AvailableRidesAdapter
import com.galnodor.utils.CustomDialogBuilder
import com.galnodor.utils.gone
import com.galnodor.utils.isActivityAlive
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible
import com.galnodor.workers.ScheduleRideManager

class AvailableRidesFragment : Fragment(),
    AvailableRidesView {

    companion object {
        private const val TAG = "ScheduleListFragment"

        @JvmStatic
        fun newInstance(): AvailableRidesFragment {
            return AvailableRidesFragment()
        }
    }

    private var binding: FragmentAvailableRidesBinding? = null
    private lateinit var presenter: AvailableRidesPresenter
    private lateinit var availableRidesAdapter: AvailableRidesAdapter

    /**
     * Valid only once onCreateView has assigned binding; reading it earlier throws a
     * NullPointerException.
     */
    private val b get() = binding!!

    /**
     * Unlike loadRides, this passes a completion callback so the swipe spinner stops; the progress
     * bar is not shown here.
     */
    private fun onRefreshRequested() {
        presenter.loadRides { hideRefreshIndicator() }
    }

    private fun hideRefreshIndicator() {
        b.swipeRefresh.isRefreshing = false
    }

    private fun loadRides() {
        // The progress bar shown here is hidden again by showRides or showLoadError.
        b.progressBarLoading.visible()
        presenter.loadRides()
    }

    /**
     * The second button only dismisses; the first hands the ride and the builder's onFinish to
     * onConfirm, which decides when onFinish runs.
     */
    private fun showConfirmDialog(ride: Ride2, onConfirm: (Ride2, () -> Unit) -> Unit) {
        CustomDialogBuilder(requireContext(), layoutInflater).self()
            .setTitle(getString(R.string.ride_booking))
            .setMessage(getString(R.string.ride_booking_info, ride.getDescription(requireContext())))
            .enableSecondButtonDismiss()
            .setFirstButtonAction { onFinish -> onConfirm(ride, onFinish) }
            .buildDialogDismissable()
            ?.show()
    }

    private fun onRideSelected(scheduleRide: Ride2) {
        this.showConfirmDialog(scheduleRide) { ride, onFinish ->
            onRideConfirmed(ride, onFinish)
        }
    }

    private fun onRideConfirmed(ride: Ride2, onFinish: () -> Unit) {
        // With no context the fragment is detached, so onFinish is called at once and no
        // cancellation is started.
        val fragmentContext = context
        if (fragmentContext != null) {
            fragmentContext.runIfAlive { context ->
                presenter.cancelRide(ride, onFinish) {
                    // After the presenter cancels the ride, the stored ride row is removed, its
                    // reminders are cancelled and the scheduled work is cancelled, in that order;
                    // any failure along the way is only printed, so later steps are skipped.
                    try {
                        onFinish()
                        val rideEntity =
                            AppRoomDatabase.getDatabase(context).getScheduledRideDao().findById(ride.id)!!
                        AppRoomDatabase.getDatabase(context).getScheduledRideDao().delete(rideEntity)
                        // Reminders are keyed by the reminderId held in the ride entity, so the
                        // entity is read before it is deleted.
                        RideReminderScheduler(requireContext()).cancelReminders(rideEntity.toModel().reminderId)
                        ScheduleRideManager.cancelRideWork(context, ride)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            onFinish()
        }
    }

    private fun onRideIdClicked(rideId: String) {
    }

    /**
     * Hides the progress bar and the list and shows the empty-state text; the toast is shown only
     * while a context exists and its activity is alive.
     */
    override fun showLoadError() = b.run {
        progressBarLoading.gone()
        textViewNoRequestsAvailable.visible()
        b.rvScheduleRides.gone()

        val context = this@AvailableRidesFragment.context
        if (context != null && context.isActivityAlive()) {
            Toast.makeText(context, R.string.an_error_occured, Toast.LENGTH_LONG).show()
        }
    }

    override fun showRides(rides: List<Ride2>) = b.run {
        progressBarLoading.gone()

        // Each non-empty result builds a fresh adapter and layout manager; an empty list shows the
        // no-requests text instead.
        if (rides.isNotEmpty()) {
            availableRidesAdapter =
                AvailableRidesAdapter(
                    rides,
                    ::onRideIdClicked,
                    ::onRideSelected
                )
            b.rvScheduleRides.run {
                layoutManager =
                    LinearLayoutManager(this@AvailableRidesFragment.requireContext())
                adapter = availableRidesAdapter
            }

            b.textViewNoRequestsAvailable.gone()
            b.rvScheduleRides.visible()
        } else {
            b.textViewNoRequestsAvailable.visible()
            b.rvScheduleRides.gone()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAvailableRidesBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onResume() {
        super.onResume()
        // Hides the empty text left from a previous load so it doesn't show while the new load
        // runs.
        b.textViewNoRequestsAvailable.gone()
        loadRides()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.run {
            // onViewCreated runs before onResume, so the presenter is set before loadRides uses
            // it, provided the fragment has an activity here.
            presenter = AvailableRidesPresenter(
                this@AvailableRidesFragment,
                (application as MobAppsApplication).getSessionManager()
            )
        }

        b.run {
            swipeRefresh.setOnRefreshListener { onRefreshRequested() }
        }

    }
}
