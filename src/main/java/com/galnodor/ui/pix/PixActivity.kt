/*
 * Runs the Pix payment screen for a ride. It reads the key, price and ride id from the launching
 * intent. With a ride id it asks the presenter to load the ride's payment data; without one it
 * switches straight to the content. The presenter answers through the view callbacks:
 * showPaymentAmount fills the fields, showLoading and showSuccess raise blocking dialogs, and
 * showPixKeyRegistered leaves for rating or goes back. The back button and the confirm button both
 * go through the presenter, which reads or writes the session's paid flag before the screen
 * closes.
 */
package com.galnodor.ui.pix

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.labters.lottiealertdialoglibrary.ClickListener
import com.labters.lottiealertdialoglibrary.DialogTypes
import com.labters.lottiealertdialoglibrary.LottieAlertDialog
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.AppPreferences
import com.galnodor.databinding.PixPaymentBinding
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.ride.rating.RatingActivity
import com.galnodor.utils.ClipboardHelper
import com.galnodor.utils.FormatUtils
import com.galnodor.utils.runIfAlive

class PixActivity : BaseActivity(), PixView {

    private lateinit var presenter: PixPresenter
    private lateinit var binding: PixPaymentBinding

    private var pixKey: String? = null
    /**
     * Stays 0.0 when the intent carries no price; showPaymentAmount later compares this value
     * against the loaded amount.
     */
    private var ridePrice: Double = 0.0
    private var rideId: String? = null
    /**
     * Shared by both alert methods, so they never stack two dialogs on top of each other.
     */
    private var dialog: AlertDialog? = null

    private val sessionManager: AppPreferences by lazy {
        mobApplication.sessionManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PixPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)
        intent.let {
            if (it.hasExtra("pixKey")) {
                pixKey = it.getStringExtra("pixKey")
            }
            if (it.hasExtra("ridePrice")) {
                ridePrice = it.getDoubleExtra("ridePrice", -1.00)
            }
            if (it.hasExtra("rideId")) {
                rideId = it.getStringExtra("rideId")
            }
        }
        Log.d(TAG, "onCreate:rideId:$rideId ridePrice:$ridePrice ")
        presenter = PixPresenter(this, (application as MobAppsApplication).sessionManager)

        // With a ride id, the content child stays hidden until the presenter calls
        // showPaymentAmount. Without one, showNext reveals it at once and only the intent values
        // are shown.
        rideId?.let {
            presenter.loadRideData(it)
        } ?: binding.viewStatus.showNext()

        initViews()
        setupListeners()
    }

    private fun initViews() {
        Log.d(TAG, "initViews: ")
        // Does nothing while pixKey is null, so it can run in onCreate before the load finishes
        // and again after showPaymentAmount sets the key.
        pixKey?.let {
            binding.inputPixKey.setText(it)
            binding.ridePriceText.setText(FormatUtils.formatCurrency(ridePrice, this))
            binding.aboutPixPayment.setText(
                getString(
                    R.string.about_pix_translate,
                    pixKey
                )
            )
        }
    }

    private fun setupListeners() {
        binding.copyButton.setOnClickListener {
            pixKey?.let {
                ClipboardHelper(this).copyToClipboard(it, "pixKey")
            }
        }
        binding.paymentOk.setOnClickListener {
            presenter.updatePaymentStatus(true)
        }
    }

    override fun showPixKeyRegistered() {
        Log.d(TAG, "openRating: ")
        rideId?.let {
            // Without a ride id there is no rating screen to open, so it falls back to the default
            // back behaviour.
            openRating(it)
        } ?: super.onBackPressed()
    }

    override fun showPaymentAmount(paymentMethod: String, amount: Double) {
        Log.d(TAG, "setRideData: ")
        pixKey = paymentMethod
        // Keeps the larger of the intent price and the loaded price. For example, 20.0 from the
        // intent and 25.5 from the ride gives 25.5, and a missing intent price of 0.0 gives the
        // loaded amount.
        ridePrice = if (ridePrice > amount) ridePrice else amount
        // Advances the view switcher by one child, past the state shown while loading.
        binding.viewStatus.showNext()
        initViews()
    }

    override fun showLoading() {
        Log.d(TAG, "showAlertNoPixKey: ")
        runIfAlive {
            // A new dialog is built only when none is on screen, so repeated presenter callbacks
            // show a single alert.
            if (dialog == null || !dialog!!.isShowing) {
                dialog = LottieAlertDialog.Builder(this, DialogTypes.TYPE_ERROR)
                    .setTitle(getString(R.string.pix_key_not_registered))
                    .setDescription(getString(R.string.pix_key_not_registered_msg))
                    .setPositiveText(getString(R.string.pix_key_not_registered_ok))
                    .setPositiveListener(object : ClickListener {
                        override fun onClick(dialog: LottieAlertDialog) {
                            dialog.dismiss()
                            // Acknowledging the alert marks the ride as paid, and the presenter
                            // then leaves through showPixKeyRegistered.
                            presenter.updatePaymentStatus(true)
                        }
                    })
                    .build()
                dialog?.setCancelable(false)
                dialog?.show()
            }
        }
    }

    override fun showSuccess() {
        Log.d(TAG, "showAlertErrorLoading: ")
        runIfAlive {
            if (dialog == null || !dialog!!.isShowing) {
                dialog = LottieAlertDialog.Builder(this, DialogTypes.TYPE_ERROR)
                    .setTitle(getString(R.string.error_pix_key))
                    .setDescription(getString(R.string.error_pix_key_msg))
                    .setPositiveText(getString(R.string.retry))
                    .setPositiveListener(object : ClickListener {
                        override fun onClick(dialog: LottieAlertDialog) {
                            dialog.dismiss()
                            // Retry re-runs the load only when a ride id exists; otherwise the
                            // dialog simply closes.
                            rideId?.let {
                                presenter.loadRideData(it)
                            }
                        }
                    })
                    .build()
                dialog?.setCancelable(false)
                dialog?.show()
            }
        }
    }

    private fun openRating(rideId: String) {
        Log.d(TAG, "openMainActivity: ")
        val intent = RatingActivity.createIntent(
            this,
            rideId = rideId
        )

        // Clearing the stack above the rating screen and then calling finish keeps this screen
        // from staying behind it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        this.startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        Log.d(TAG, "onBackPressed: ")
        // Back does not leave the screen directly; the presenter either leaves or shows a message,
        // depending on the stored paid flag.
        presenter.openRating()
    }

    companion object {
        const val TAG = "PixActivity"
    }
}
