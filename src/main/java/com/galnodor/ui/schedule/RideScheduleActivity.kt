/*
 * Hosts a two-tab ride schedule screen and, when started with the driverless-ride status, shows a
 * ride information dialog. onCreate inflates the binding before asking the presenter to load the
 * schedule, and the presenter calls back setupTabs on the main thread to build the pager, so the
 * binding must be set first. The dialog is kept in rideDialog so onDestroy can dismiss it.
 * createIntent is how callers pass the status, time, date and event flag that onCreate reads back.
 */
package com.galnodor.ui.schedule

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.galnodor.R
import com.galnodor.databinding.ActivityRideScheduleBinding
import com.galnodor.ui.adapter.TabsPagerAdapter
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.schedule.availablerides.AvailableRidesFragment
import com.galnodor.ui.schedule.bookedrides.BookedRidesFragment
import com.galnodor.utils.CustomDialogBuilder
import com.galnodor.utils.runIfAlive
import com.galnodor.workers.ScheduleRideManager.RideStateType

class RideScheduleActivity : BaseActivity(), ScheduleView {

    private lateinit var binding: ActivityRideScheduleBinding

    private val presenter = SchedulePresenter(this)
    /**
     * Null until showRideDialog builds a dialog; shared with dismissRideDialog and onDestroy.
     */
    private var rideDialog: Dialog? = null

    companion object {
        private const val TAG = "RideScheduleActivity"
        private const val EXTRA_STATUS = "status"
        private const val EXTRA_TIME = "time"
        private const val EXTRA_DATE = "date"
        private const val EXTRA_IS_TIME_TO_EVENT = "isTimeToEvent"

        fun createIntent(
            context: Context,
            time: String,
            date: String,
            isTimeToEvent: Boolean,
            status: RideStateType
        ): Intent {
            return Intent(context, RideScheduleActivity::class.java).apply {
                // NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK clears
                // the activities already in that task so this one becomes its root.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                // The status enum travels as a Serializable extra, matching the
                // getSerializableExtra read in onCreate.
                putExtra(EXTRA_STATUS, status)
                putExtra(EXTRA_TIME, time)
                putExtra(EXTRA_IS_TIME_TO_EVENT, isTimeToEvent)
                putExtra(EXTRA_DATE, date)
            }
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun showRideDialog(time: String, date: String, isTimeToEvent: Boolean) {
        this.runIfAlive {
            // isTimeToEvent chooses between the two message strings; both receive time and date as
            // format arguments.
            val message = if (isTimeToEvent) getString(
                R.string.your_ride_has_been_started_and_it_s_time_information,
                time,
                date
            )
            else getString(
                R.string.your_ride_has_been_started_information,
                time,
                date
            )

            rideDialog = CustomDialogBuilder(this@RideScheduleActivity, layoutInflater).self()
                .setTitle(getString(R.string.ride_information))
                .setMessage(message)
                .setFirstButtonAction { dismissRideDialog(it) }
                .buildDialogDismissable()
            rideDialog?.show()
        }
    }

    private fun dismissRideDialog(onFinish: () -> Unit) {
        rideDialog?.dismiss()
    }

    override fun setupTabs() {
        // The fragment and title lists are matched by index, so position 0 is available rides and
        // position 1 is booked rides; reordering one list without the other mislabels the tabs.
        val fragments = listOf<Fragment>(
            AvailableRidesFragment.newInstance(),
            BookedRidesFragment.newInstance()
        )
        val tabTitles = listOf(
            getString(R.string.available_rides),
            getString(R.string.booked_rides)
        )
        binding.viewPager.adapter = TabsPagerAdapter(this, fragments)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRideScheduleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)

        presenter.loadSchedule()

        binding.backButton.setOnClickListener { onBackClicked(it) }

        // Only RIDE_WITHOUT_DRIVER_STATE shows the dialog; a missing extra or any other status
        // skips it, and a missing time or date falls back to an empty string.
        if (intent.hasExtra(EXTRA_STATUS) &&
            intent.getSerializableExtra(EXTRA_STATUS) == RideStateType.RIDE_WITHOUT_DRIVER_STATE
        ) {
            val time = intent.getStringExtra(EXTRA_TIME) ?: ""
            val date = intent.getStringExtra(EXTRA_DATE) ?: ""
            val isTimeToEvent = intent.getBooleanExtra(EXTRA_IS_TIME_TO_EVENT, false)

            showRideDialog(time, date, isTimeToEvent)
        }
    }

    override fun onDestroy() {
        // Dismisses any open dialog before the activity is torn down.
        rideDialog?.dismiss()
        super.onDestroy()
    }
}
