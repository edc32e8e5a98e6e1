/*
 * Shows the user's booked rides in a list and lets them cancel or start each one, with the work
 * done by a presenter. onViewCreated creates the presenter and sets up pull-to-refresh. onResume
 * shows the spinner and asks the presenter to load. The presenter replies through the
 * BookedRidesView callbacks: showRides, showLoadError, showConnectionError and openRace.
 * Cancelling runs from an adapter click to a confirmation dialog, then a presenter request, then
 * local cleanup. The binding is set in onCreateView and read with bindingnull!!, so the view
 * callbacks must only run while the view exists.
 */
package com.galnodor.ui.schedule.bookedrides

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galnodor.MobAppsApplication
import com.galnodor.R.string
import com.galnodor.core.RideReminderScheduler
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.databinding.BookedRidesBinding
import com.galnodor.models.Ride2
import com.galnodor.models.RideEntity
import com.galnodor.ui.adapter.BookedRidesAdapter
import com.galnodor.ui.ride.rideinprogress.TrafficCorrida
import com.galnodor.utils.CustomDialogBuilder
import com.galnodor.utils.gone
import com.galnodor.utils.isActivityAlive
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible
import com.galnodor.workers.ScheduleRideManager

class BookedRidesFragment : Fragment(), BookedRidesView {
    /**
     * Holds the inflated layout. It is assigned only in onCreateView.
     */
    private var binding: BookedRidesBinding? = null
    private val bindingnull: BookedRidesBinding?
        get() = binding

    /**
     * Assigned in onViewCreated, and only when an activity is attached. onResume and the click
     * handlers rely on it already being set.
     */
    private lateinit var presenter: BookedRidesPresenter
    private lateinit var bookedRidesAdapter: BookedRidesAdapter

    //Mostrar loading
    override fun onResume() {
        super.onResume()

        //Esconder o texto de nenhuma corrida novamente, para não aparecer antes de carregar a lista
        gone(bindingnull!!.noBookedRidesText)
        // This runs on every resume, so the list is reloaded whenever the user comes back to this
        // screen.
        loadRides()
    }

    private fun loadRides() {
        visible(bindingnull!!.progressBarLoading)

        // The result comes back through showRides or showLoadError, and both hide the spinner
        // shown above.
        presenter.loadBookedRaces()
    }

    private fun refreshBookedRides() {
        // This path does not show the central spinner, because the swipe layout draws its own
        // indicator. The callback clears that indicator once the presenter invokes it.
        presenter.loadBookedRaces { stopRefreshing() }
    }

    private fun stopRefreshing() {
        bindingnull!!.listContainer.setRefreshing(false)
    }

    //Mostrar erro ao carregar corridas
    override fun showLoadError() {
        gone(bindingnull!!.progressBarLoading)
        visible(bindingnull!!.noBookedRidesText)
        gone(bindingnull!!.bookedRidesList)

        val ctx = getContext()
        // The presenter may answer after the screen is gone, so the toast is shown only while a
        // context is attached and its activity is alive.
        if (ctx != null && ctx.isActivityAlive()) {
            Toast.makeText(ctx, string.try_again_error, Toast.LENGTH_LONG).show()
        }
    }

    override fun showConnectionError() {
        val ctx = getContext()
        if (ctx != null && ctx.isActivityAlive()) {
            Toast.makeText(ctx, string.error_connection, Toast.LENGTH_LONG).show()
        }
    }

    override fun showRides(rides: List<Ride2>) {
        gone(bindingnull!!.progressBarLoading)

        //Adapter recebendo lista para montar a UI
        if (!rides.isEmpty()) {
            // A new adapter is built for each non-empty result. Its two lambdas send the cancel
            // and start clicks back into this fragment.
            bookedRidesAdapter = BookedRidesAdapter(
                rides,
                { ride -> onCancelClick(ride) },
                { ride -> onStartRide(ride) }
            )

            val bookedRidesList = bindingnull!!.bookedRidesList
            bookedRidesList.setLayoutManager(LinearLayoutManager(requireContext()))
            bookedRidesList.setAdapter(bookedRidesAdapter)

            gone(bindingnull!!.noBookedRidesText)
            visible(bindingnull!!.bookedRidesList)
        } else {
            // An empty result shows the no-rides text in place of the list.
            visible(bindingnull!!.noBookedRidesText)
            gone(bindingnull!!.bookedRidesList)
        }
    }

    /**
     * onConfirm receives the ride id and the dialog's finish callback. The second button only
     * dismisses the dialog.
     */
    private fun showCancelRideDialog(ride: Ride2, onConfirm: (String, () -> Unit) -> Unit) {
        val dialog = CustomDialogBuilder(requireContext(), layoutInflater)
            .self()
            .setTitle(getString(string.cancel_ride_title))
            .setMessage(getString(string.cancel_ride_message, ride.describe(requireContext())))
            .enableSecondButtonDismiss()
            .setFirstButtonAction { onFinish ->
                confirmCancel(onConfirm, ride, onFinish)
            }
            .buildDialogDismissable()

        // The builder can return null, and in that case nothing is shown.
        dialog?.show()
    }

    private fun confirmCancel(onConfirm: (String, () -> Unit) -> Unit, ride: Ride2, onFinish: () -> Unit) {
        onConfirm(ride.getId(), onFinish)
    }

    private fun onCancelClick(ride: Ride2) {
        showCancelRideDialog(ride) { rideId, onFinish ->
            performCancel(ride, rideId, onFinish)
        }
    }

    private fun performCancel(ride: Ride2, rideId: String, onFinish: () -> Unit) {
        // If the fragment has no context, the dialog is still finished so it does not stay open,
        // and no request is sent.
        val ctx = context ?: run {
            onFinish()
            return
        }

        ctx.runIfAlive { safeContext ->
            requestCancel(rideId, onFinish, ride, safeContext)
        }
    }

    private fun requestCancel(rideId: String, onFinish: () -> Unit, ride: Ride2, context: Context) {
        // Local cleanup runs only in the presenter's callback for this request.
        presenter.cancelBookedRace(rideId) { cancelRideLocally(onFinish, context, ride) }
    }

    /**
     * Runs after the server accepts the cancel. onFinish comes first so the dialog closes even if
     * the local steps below throw; any exception here is only printed, so a failed DB delete or
     * reminder cancel leaves the ride cancelled remotely.
     */
    private fun cancelRideLocally(onFinish: () -> Unit, context: Context, ride: Ride2) {
        try {
            onFinish()

            val db = AppRoomDatabase.getInstance(context)
            // Removes the cancelled ride from the local table through the scheduled-ride DAO, then
            // clears its reminders and scheduled work so no notification fires for a ride that no
            // longer exists.
            db.getScheduledRideDao().delete(RideEntity.fromRide(ride))

            RideReminderScheduler(context).cancelReminders(ride.getReminderIds())
            ScheduleRideManager.cancelRideWork(context, ride)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun onStartRide(ride: Ride2) {
        // Only the ride id and a context are passed. Navigating to the race happens later, through
        // openRace.
        presenter.startBookedRace(ride.getId(), requireContext())
    }

    override fun openRace(raceId: String) {
        val intent = TrafficCorrida.createRaceIntent(requireContext(), raceId)
        startActivity(intent)

        // Finishing the host activity keeps Back from returning to the booked-rides list after the
        // race screen opens.
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BookedRidesBinding.inflate(inflater, container, false)
        val root: View = bindingnull!!.getRoot()

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inicializando o Presenter
        activity?.let {
            val app = it.application as MobAppsApplication
            // The presenter gets this fragment as its view and the application's sessionManager.
            presenter = BookedRidesPresenter(this, app.sessionManager)
        }

        // A swipe reloads the list through refreshBookedRides and does not show the central
        // spinner.
        bindingnull!!.listContainer.setOnRefreshListener(
            SwipeRefreshLayout.OnRefreshListener { this.refreshBookedRides() })
    }

    companion object {
        @JvmStatic
        fun newInstance(): BookedRidesFragment {
            return BookedRidesFragment()
        }
    }
}
