/*
 * Screen where the user picks a justification for cancelling a ride, driven by CancelRidePresenter
 * through the CancelRideView callbacks. onCreate builds the list behind a skeleton placeholder and
 * asks the presenter for ride info using the id from the intent. The presenter answers with
 * initAdapters or showFailLoadRideDataDialog. Each cancel action opens a loading dialog before
 * calling the presenter, and the result callbacks close it and show a success,
 * invalid-justification or retry dialog, or a toast. Dialogs are kept in fields so repeated
 * callbacks do not stack a second copy.
 */
package com.galnodor.ui.ridecancel

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.galnodor.R
import com.galnodor.data.db.AppRoomDatabase
import com.galnodor.databinding.JustificationPageBinding
import com.galnodor.services.ForegroundService
import com.galnodor.ui.adapter.JustificationAdapter
import com.galnodor.ui.adapter.Justification
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.main.MainActivity
import com.galnodor.utils.dialogs.ActionMessageDialog
import com.galnodor.utils.dialogs.MessageDialog
import com.galnodor.utils.dialogs.SimpleAlertDialog
import com.galnodor.utils.isActivityAlive
import com.galnodor.utils.runIfAlive

class CancelRideActivity : BaseActivity(), CancelRideView {

    private var successDialog: AlertDialog? = null
    private var loadingDialog: AlertDialog? = null
    private var invalidJustificationDialog: AlertDialog? = null
    private var failLoadDialog: AlertDialog? = null
    private lateinit var binding: JustificationPageBinding
    private lateinit var justificationAdapter: JustificationAdapter
    private lateinit var rideId: String
    private lateinit var justificationSkeleton: Skeleton
    private val dataSource by lazy { mobApplication.appPreferences }

    private lateinit var presenter: CancelRidePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate:")
        super.onCreate(savedInstanceState)
        binding = JustificationPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)

        presenter = CancelRidePresenter(this, dataSource, AppRoomDatabase.getInstance(this))

        // The string is the platform's notification service name. cancelAll removes every
        // notification this app has posted.
        val manager = getSystemService("notification") as NotificationManager
        manager.cancelAll()

        // createAdapter must run before showLoading, because it is what initialises
        // justificationSkeleton.
        createAdapter()
        initListeners()
        showLoading()
        // Without the extra, nothing is requested and the skeleton stays on screen.
        intent.getStringExtra(EXTRA_RIDE_ID)?.let {
            rideId = it
            presenter.requestInfo(rideId)
        }
    }

    /**
     * Used as the retry action of the load-failure dialog. It repeats the initial request with the
     * same intent extra.
     */
    private fun reloadRide() {
        showLoading()
        intent.getStringExtra(EXTRA_RIDE_ID)?.let {
            rideId = it
            presenter.requestInfo(rideId)
        }
    }

    private fun createAdapter() {
        Log.d(TAG, "createAdapter:")
        runIfAlive {
            justificationAdapter = JustificationAdapter(listOf())
            binding.justificationCancelList.adapter = justificationAdapter
            // Shows 10 placeholder rows of row_skeleton until initAdapters swaps in the real data.
            justificationSkeleton = binding.justificationCancelList.applySkeleton(R.layout.row_skeleton, 10)
        }
    }

    private fun initListeners() {
        Log.d(TAG, "initListeners:")
        // The back button and the skip text both cancel without a justification, calling
        // cancelRide with its default arguments.
        binding.backButton.setOnClickListener {
            showDialogLoading()
            presenter.cancelRide()
        }
        binding.skipText.setOnClickListener {
            showDialogLoading()
            presenter.cancelRide()
        }

        binding.informButton.setOnClickListener {
            showDialogLoading()
            // Passes the selection from whichever adapter is current, which is the empty one until
            // initAdapters replaces it.
            presenter.cancelRide(justificationAdapter.getSelectedJustification(), true)
        }
    }

    private fun hideLoading() {
        Log.d(TAG, "hideLoading:")
        justificationSkeleton.showOriginal()
    }

    override fun initAdapters(justificationsList: List<Justification>) {
        Log.d(TAG, "initAdapters:")
        runIfAlive {
            hideLoading()
            // The empty adapter is replaced rather than updated, so any earlier selection is lost.
            justificationAdapter = JustificationAdapter(justificationsList)
            binding.justificationCancelList.adapter = justificationAdapter
        }
    }


    override fun showMainActivity() {
        Log.d(TAG, "showMainActivity:")
        ForegroundService.stop(this)
        startActivity(MainActivity.newIntent(this))
        finish()
    }

    override fun showSuccessCancellationDialog(rideId: String, idStatus: String) {
        Log.d(TAG, "showSuccessCancellationDialog:")
        // The status broadcast goes out before the liveness check, so local receivers get it even
        // if this screen is no longer alive.
        val intent = Intent("SEND_STATUS_RIDE")
        intent.putExtra("rideId", rideId)
        intent.putExtra("status", idStatus)
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.sendBroadcast(intent)

        if (isActivityAlive()) {
            // If the success dialog is already up, the service is only stopped and no second
            // dialog is built.
            successDialog?.let {
                if (it.isShowing) {
                    ForegroundService.stop(this)
                    return
                }
            }

            // After a 1000 ms delay the loading dialog closes and the success dialog appears. Its
            // OK button leads to showMainActivity, which stops the service, opens the main screen
            // and finishes this one.
            Handler(Looper.getMainLooper()).postDelayed({
                dismissDialogLoading()
                runIfAlive {
                    successDialog = ActionMessageDialog(this, layoutInflater)
                        .withTitleMessageAndAction(R.string.requested_cancellation,
                            R.string.ok) {
                            showMainActivity()
                        }
                        .showDialog()
                }
            }, 1000)
        }
    }

    override fun showFailLoadRideDataDialog() {
        Log.d(TAG, "showFailLoadRideDataDialog:")
        dismissDialogLoading()
        runIfAlive {
            // Skips building a new dialog while one is still showing, so repeated failures leave
            // just one retry prompt.
            failLoadDialog?.let {
                if (it.isShowing) {
                    return@runIfAlive
                }
            }
            failLoadDialog = SimpleAlertDialog(this, layoutInflater)
                .setContent(
                    message = R.string.error_test,
                    buttonText = R.string.try_again) {
                    reloadRide()
                }.showDialog()
        }
    }

    /**
     * Back does not simply leave; it cancels the ride without a justification, like the back and
     * skip buttons.
     */
    override fun onBackPressed() {
        Log.d(TAG, "onBackPressed:")
        showDialogLoading()
        presenter.cancelRide()
    }

    private fun showDialogLoading() {
        Log.d(TAG, "showDialogLoading:")
        runIfAlive {
            // Reuses the showing dialog when any cancel action is tapped twice. The stored
            // reference lets dismissDialogLoading close it later.
            loadingDialog?.let {
                if (it.isShowing) {
                    return@runIfAlive
                }
            }
            loadingDialog = MessageDialog(this, layoutInflater).setContent(message = R.string.canceling_ride)
                .showDialog()
        }
    }

    override fun showMessage(resourceId: Int) {
        Log.d(TAG, "showMessage:")
        dismissDialogLoading()
        Toast.makeText(this, resourceId, Toast.LENGTH_LONG).show()
    }

    override fun showInvalidJustification() {
        runIfAlive {
            showInvalidJustificationOnUi()
        }
    }

    /**
     * Dismisses the stored dialogs so they are not left attached to a destroyed window.
     */
    override fun onDestroy() {
        Log.d(TAG, "onDestroy:")
        successDialog?.dismiss()
        invalidJustificationDialog?.dismiss()
        failLoadDialog?.dismiss()
        super.onDestroy()
    }

    private fun dismissDialogLoading() {
        Log.d(TAG, "dismissDialogLoading:")
        runIfAlive {
            loadingDialog?.let {
                if (it.isShowing) {
                    loadingDialog?.dismiss()
                }
            }
        }

    }

    private fun showInvalidJustificationOnUi() {
        Log.d(TAG, "showInvalidJustification:")
        dismissDialogLoading()
        invalidJustificationDialog?.let {
            if (it.isShowing) {
                return
            }
        }
        // The button action is empty, so the user stays on the list and can pick another
        // justification.
        invalidJustificationDialog = SimpleAlertDialog(this, layoutInflater)
            .setContent(
                message = R.string.unverifiable_justification) {

            }.showDialog()

    }

    private fun showLoading() {
        Log.d(TAG, "showLoading:")
        justificationSkeleton.showSkeleton()
    }

    companion object {

        fun newIntent(context: Context, rideId: String) : Intent {
            return Intent(context, CancelRideActivity::class.java).apply {
                putExtra(EXTRA_RIDE_ID, rideId)
                // NEW_TASK lets a non-activity context start this screen. CLEAR_TOP closes any
                // activities above an existing instance in the task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
        private const val TAG  = "CancelRideActivity"
        private const val EXTRA_RIDE_ID = "RIDE_ID"
    }
}
