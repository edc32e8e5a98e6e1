/*
 * Runs the screen where a rider rates a finished ride: it loads the ride and driver through
 * RatingPresenter, shows payment, price, driver and vehicle details, and collects star ratings, a
 * comment, achievement picks and block or favorite choices to pass back to the presenter. The
 * activity is the presenter's RatingView, so results come back through the overridden show, open
 * and close methods. onCreate clears notifications and loads the category from the saved version
 * before it requests the ride, so category is set by the time ride details read it. Every exit
 * goes through closeRating, where the need-result extra decides between returning RESULT_OK and
 * reopening MainActivity.
 */
package com.galnodor.ui.ride.rating

import categories.HelmetCategory
import categories.MarkerIconProvider
import categories.OtherCategory
import categories.VehicleCategory
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.galnodor.R
import com.galnodor.core.AppNotificationManager
import com.galnodor.data.AppPreferences
import com.galnodor.databinding.ActivityRatingBinding
import com.galnodor.models.Achievement
import com.galnodor.models.Driver
import com.galnodor.models.PaymentMethods
import com.galnodor.models.Ride
import com.galnodor.ui.adapter.AchievementsAdapter
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.main.MainActivity
import com.galnodor.ui.pix.PixActivity
import com.galnodor.utils.FormatUtils
import com.galnodor.utils.ResourceUtils
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.dialogs.ConfirmDialogBuilder2
import com.galnodor.utils.dialogs.SimpleAlertDialog
import com.galnodor.utils.gone
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible
import java.util.Locale

class RatingActivity : BaseActivity(), RatingView {

    private lateinit var binding: ActivityRatingBinding

    private lateinit var presenter: RatingPresenter

    /**
     * Shared by the rating prompt and the driver route dialog; a new dialog is built only when
     * none is held or the held one is not showing, so the two never stack.
     */
    private var infoDialog: AlertDialog? = null

    /**
     * Kept apart from infoDialog so the retry prompt has its own duplicate check.
     */
    private var retryDialog: AlertDialog? = null

    private var reviewManager: ReviewManager? = null

    /**
     * Assigned only in loadCategory when a saved version exists; setCategoryIcon reads it, so
     * reaching that before a successful loadCategory would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var category: MarkerIconProvider

    /**
     * Copied from the local config in loadCategory; with a general rating above 4 it decides
     * whether the favorite checkbox appears.
     */
    private var canFavorite = false

    /**
     * Copied from the local config in loadCategory; with a general rating below 3 it decides
     * whether the blacklist checkbox appears.
     */
    private var canBlock = false

    private var openedStore = false

    /**
     * Null until showAchievements runs, and applyFilter does nothing while it is null.
     */
    private var achievementsAdapter: AchievementsAdapter? = null

    /**
     * Resolved on first access rather than when the activity is constructed.
     */
    private val dataSource: AppPreferences by lazy { mobApplication.appPreferences }

    companion object {

        const val TAG = "RatingActivity"

        private const val EXTRA_NEED_RESULT = "NEED_RESULT_KEY"

        /**
         * needResult defaults to false, which makes closeRating open MainActivity instead of
         * returning a result; the ride id goes under the same key that loadRide reads.
         */
        fun createIntent(context: Context, rideId: String, needResult: Boolean = false): Intent {
            val intent = Intent(context, RatingActivity::class.java)
            intent.putExtra("idCorrida", rideId)
            intent.putExtra(EXTRA_NEED_RESULT, needResult)
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRatingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)

        presenter = RatingPresenter(this, dataSource)

        reviewManager = ReviewManagerFactory.create(this)
        // Must run before loadRide, because loadCategory sets category, which showRideDetails
        // needs. When no version is saved, it closes the screen instead.
        clearNotificationsAndLoad()
        bindClickListeners()
        loadRide()
    }

    /**
     * Dismisses held dialogs before teardown so they do not stay attached to a window that is
     * going away.
     */
    override fun onDestroy() {
        retryDialog?.dismiss()
        infoDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Back goes through closeRating, so the requesting flag is reset and the need-result extra
     * picks the exit path, just as with the close and skip buttons.
     */
    override fun onBackPressed() {
        closeRating()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> closeRating()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun showRatingPrompt() {
        runIfAlive { context ->
            if (infoDialog == null || infoDialog?.isShowing != true) {
                // Declining closes the rating screen. Confirming opens the store details page for
                // this package.
                infoDialog = ConfirmDialogBuilder2(context, layoutInflater)
                    .setContent(
                        R.string.rating_success_title,
                        getString(R.string.rating_success_message),
                        R.string.rate_now,
                        R.string.later,
                        onConfirm = {
                            openedStore = true
                            val packageName = packageName
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$packageName")
                                    )
                                )
                            } catch (anfe: ActivityNotFoundException) {
                                // Reached when no app handles the market scheme; the same package
                                // page opens as a web URL instead.
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                    )
                                )
                            }
                        }, onCancel = {
                            closeRating()
                        })
                    .create()
            }
        }
    }

    private fun showDriverRouteDialog() {
        // Logged on every call, even when a dialog is already showing and no new one is built.
        com.galnodor.core.LogManager.logEvent("driver_route_dialog_displayed")
        runIfAlive { context ->
            if (infoDialog == null || infoDialog?.isShowing != true) {
                // -1: dialog without title
                infoDialog = ConfirmDialogBuilder2(context, layoutInflater)
                    .setContent(
                        -1,
                        getString(R.string.driver_route_question),
                        R.string.modal_continue, R.string.modal_back, onConfirm = {
                            com.galnodor.core.LogManager.logEvent("driver_route_visible")
                        }, onCancel = {
                            com.galnodor.core.LogManager.logEvent("driver_route_not_visible")
                        })
                    .create()
            }
        }
    }

    private fun showLoading() {
        binding.loadingLayout.visible()
        // Blocks all touches while the loading layout is shown. hideLoading clears the same flag,
        // so each showLoading needs a later hideLoading or the screen stays untouchable.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    override fun showRideDetails(ride: Ride, driver: Driver) {
        runIfAlive { validContext ->
            hideLoading()
            hideProgress()
            // The label comes from the payment method's objectId; with no payment method the text
            // view is hidden rather than left at its layout default.
            val parseObject = ride.paymentMethod
            if (parseObject != null) {
                binding.paymentMethodText.text = getString(PaymentMethods.getMethodNameResId(parseObject.objectId))
            } else {
                binding.paymentMethodText.gone()
            }
            // A null price shows the not-defined text instead of a formatted amount.
            if (ride.price != null) {
                binding.priceText.text = getString(R.string.rating_payment,
                    FormatUtils.formatCurrency(ride.price?.toDouble() ?: 0.0, this))
            } else {
                binding.priceText.text = getString(R.string.value_not_defined)
            }
            // The photo loads only when a URL is present; otherwise the view keeps whatever it
            // already shows.
            driver.photoUrl?.let {
                Glide.with(validContext).load(it).into(binding.driverPhoto)
            }
            val categoryName = driver.categoryName
            binding.driverNameText.text = driver.name
            binding.categoryText.text = ResourceUtils.localizeOption(validContext, categoryName)
            binding.vehicleInfoText.text = driver.vehicleInfo
            // The same raw category name feeds the localized label above and the vehicle image
            // lookup.
            setCategoryIcon(validContext, categoryName)
        }
    }

    /**
     * Null or empty names leave the image unchanged. Other names are lowercased with Locale.ROOT
     * so the lookup does not depend on the device language; for example "Moto" becomes "moto".
     */
    private fun setCategoryIcon(context: Context, categoryName: String?) {
        categoryName?.let {
            if (it.isNotEmpty()) {
                val mockupType = ResourceUtils.getMockupDrawableId(context, category, it.lowercase(Locale.ROOT))
                binding.vehicleImage.setImageDrawable(ContextCompat.getDrawable(context, mockupType))
            }
        }
    }

    private fun loadCategory() {
        val application = mobApplication
        // Without a saved version no category can be resolved, so the screen closes at once.
        if (application.appPreferences.version != null) {
            category = SignatureUtils.getCategory(application, application.appPreferences.version)
            binding.cancelNameText.text = category.getLabel(R.array.categories_item_cancel_name)
            binding.cancelNameHelpText.text = category.getLabel(R.array.categories_item_cancel_name_help)
            binding.commentInput.hint = category.getLabel(R.array.categories_item_review_hint)

            application.appPreferences.isMeetingRequest = false
            // A helmet category hides only the helmet rating. Vehicle and other categories hide
            // both the helmet and vehicle sections. Any other category keeps both.
            if (category is HelmetCategory) {
                binding.helmetRatingLayout.gone()
            } else if (category is VehicleCategory || category is OtherCategory) {
                binding.helmetRatingLayout.gone()
                binding.vehicleLayout.gone()
            }

            // The driver route question appears only when the config enables it and the activity
            // was not started for a result.
            val isRequestResult = intent.getBooleanExtra(EXTRA_NEED_RESULT, false)

            with(application.appPreferences.localConfig) {
                if (showDriveRouteForm && !isRequestResult) {
                    showDriverRouteDialog()
                }
                canFavorite = isEnabledDriverFavoriteList
                canBlock = isEnabledDriverBlackList
            }
        } else {
            closeRating()
        }
    }

    private fun clearNotificationsAndLoad() {
        // Clears this app's notifications as the screen opens.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancelAll()
        loadCategory()
    }

    private fun hideLoading() {
        binding.loadingLayout.gone()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private fun loadRide() {
        // Without a ride id nothing is requested and progress never starts, so the fields keep
        // their layout defaults.
        val rideId = intent.getStringExtra("idCorrida")
        rideId?.let {
            showProgress()
            presenter.requestRideData(rideId)
        }
    }

    private fun hideProgress() = runIfAlive { binding.progressView.stop() }

    private fun bindClickListeners() {
        // Ratings are floats. Below 3 the blacklist box may show; above 4 the favorite box may
        // show and the presenter checks pending ratings. From 3 to 4 inclusive neither box shows:
        // 2.5 shows blacklist, 4 shows nothing, 4.5 shows favorite. Both boxes are cleared on
        // every change, so a choice made for an earlier rating is not sent.
        binding.generalRating.setOnClickListener {
            val newRating = binding.generalRating.rating
            binding.checkBoxBlackList.isVisible = newRating < 3 && canBlock
            if (newRating > 4 && canFavorite) {
                binding.checkBoxFavoriteList.visible()
                presenter.checkPendingRating()
            } else {
                binding.checkBoxFavoriteList.gone()
                // Hidden together with the favorite box so a blocked-driver notice from
                // showBlockedDriverInfo does not linger after the rating drops.
                binding.blockFavoriteDriverMessage.gone()
            }
            binding.checkBoxBlackList.uncheckBox()
            binding.checkBoxFavoriteList.uncheckBox()
            applyFilter()
        }

        // The sub-ratings only refilter the achievements.
        binding.etiquetteRating.setOnClickListener { applyFilter() }

        binding.cleaningRating.setOnClickListener { applyFilter() }

        binding.closeButton.setOnClickListener { closeRating() }

        binding.sendButton.setOnClickListener {
            // Touches stay blocked until a view callback calls hideLoading.
            showLoading()
            presenter.saveRating(
                rideQuality = binding.generalRating.rating,
                observations = binding.commentInput.text.toString(),
                tipsValue = binding.cleaningRating.rating,
                grade = binding.etiquetteRating.rating,
                blockDriver = binding.checkBoxBlackList.isChecked,
                favoriteDriver = binding.checkBoxFavoriteList.isChecked
            )
        }

        binding.skipButton.setOnClickListener { closeRating() }
    }

    /**
     * Writes isChecked only when the box is currently checked.
     */
    private fun AppCompatCheckBox.uncheckBox() {
        if (isChecked) isChecked = false
    }

    /**
     * The filter key is built from the three current ratings and passed as a string. The list is
     * made visible whenever the filter runs, and nothing happens before showAchievements has set
     * an adapter.
     */
    private fun applyFilter() {
        achievementsAdapter?.let {
            it.filter.filter(
                AchievementsAdapter.FilterParams(
                    rating = binding.generalRating.rating,
                    cleaning = binding.cleaningRating.rating,
                    etiquette = binding.etiquetteRating.rating
                ).build().toString()
            )
            binding.achievementsList.visible()
        }
    }

    /**
     * Builds a new adapter on each call, and favorite picks and removals go straight to the
     * presenter. The list's visibility is left to applyFilter.
     */
    override fun showAchievements(achievements: MutableList<Achievement>) {
        achievementsAdapter = AchievementsAdapter(
            achievementList = achievements,
            onFavoriteSelected = { presenter.addAchievement(it) },
            onFavoriteRemoved = { presenter.removeAchievement(it) }
        )
        binding.achievementsList.let {
            // Wrapping flexbox lays the achievements out in rows starting from the leading edge.
            it.layoutManager = FlexboxLayoutManager(it.context).apply {
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }
            it.adapter = achievementsAdapter
        }
    }

    /**
     * Each message shown this way also ends the screen right after the toast.
     */
    override fun showMessage(messageRes: Int) {
        Toast.makeText(this, getString(messageRes), Toast.LENGTH_LONG).show()
        closeRating()
    }

    /**
     * Asks Play for an in-app review. If that request fails, the screen's own store prompt is
     * shown instead. Once the flow launches, completion closes the screen; a failure first passes
     * rating_review_failure to onValue and also closes it.
     */
    override fun requestReview() {
        hideLoading()
        hideProgress()

        reviewManager?.requestReviewFlow()?.addOnCompleteListener {
            if (it.isSuccessful) {
                val reviewInfo = it.result
                reviewManager?.launchReviewFlow(this, reviewInfo)
                        ?.addOnFailureListener {
                            onValue(R.string.rating_review_failure)
                            closeRating()
                        }
                        ?.addOnCompleteListener { closeRating() }
            } else {
                showRatingPrompt()
            }
        }
    }

    /**
     * The pix key and price go as extras to PixActivity, which opens over this screen without
     * finishing it.
     */
    override fun openPixPayment(ridePrice: Double, pixKey: String) {
        val intent = Intent(this, PixActivity::class.java)
        intent.putExtra("pixKey", pixKey)
        intent.putExtra("ridePrice", ridePrice)
        startActivity(intent)
    }

    /**
     * Resets the requesting-race flag on every exit. When the need-result extra is true, the
     * caller gets RESULT_OK. Otherwise MainActivity starts with CLEAR_TOP and NEW_TASK, which
     * removes any activities above an existing MainActivity in its task. Both paths finish this
     * activity.
     */
    override fun closeRating() {
        hideLoading()
        hideProgress()
        dataSource.setRequestingRace(false)
        val needResult = intent.getBooleanExtra(EXTRA_NEED_RESULT, false)
        if (needResult) {
            setResult(Activity.RESULT_OK)
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        finish()
    }

    private fun showProgress() {
        runIfAlive { binding.progressView.start() }
    }

    /**
     * Retry calls loadRide again, which restarts progress and asks for the same ride id from the
     * intent.
     */
    override fun showRetryDialog() {
        runIfAlive { context ->
            if (retryDialog == null || retryDialog?.isShowing != true) {
                hideLoading()
                hideProgress()
                retryDialog = SimpleAlertDialog(context, layoutInflater).setContent(
                    R.string.countdownerror_title,
                    R.string.countdownerror_description,
                    R.string.countdownerror_retry
                ) {
                    loadRide()
                }.create()
            }
        }
    }

    /**
     * The favorite box is disabled but stays visible. With a null messageRes the message view is
     * shown with whatever text it already has.
     */
    override fun showBlockedDriverInfo(messageRes: Int?) {
        runIfAlive {
            binding.checkBoxFavoriteList.isEnabled = false
            binding.blockFavoriteDriverMessage.visible()
            messageRes?.let { binding.blockFavoriteDriverMessage.text = getString(it) }
        }
    }

    /**
     * The cashback line always shows. The system notification is posted only when the activity was
     * not started for a result.
     */
    override fun showCashback(cashback: Double) {
        binding.valueCashback.visible()
        binding.valueCashback.text = getString(R.string.rating_cashback_details, FormatUtils.formatCurrency(cashback, this))
        val isRequestResult = intent.getBooleanExtra(EXTRA_NEED_RESULT, false)
        if (!isRequestResult) {
            val cashbackMessage = getString(R.string.rating_cashback_message, FormatUtils.formatCurrency(cashback, this))
            AppNotificationManager.showCashbackNotification(this, cashbackMessage)
        }
    }
}
