/*
 * Shows a ride's help center. The ride's date, status label and addresses come from the parcelable
 * ride info in the launching intent. The presenter fills a list of report reasons, and a skeleton
 * stands in for that list until then. Four fixed buttons and every list row go through one
 * handler, which opens the help web screen with the ride and the chosen reason. The intent should
 * be built by newIntent so both extras are present, and onCreate wires the views before it asks
 * for questions and binds the ride info.
 */
package com.galnodor.ui.ridehelp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.galnodor.R
import com.galnodor.data.RideStatusIds
import com.galnodor.databinding.ActivityRideHelpCenterBinding
import com.galnodor.models.ReportReason
import com.galnodor.ui.adapter.ItemCallback
import com.galnodor.ui.adapter.QuestionsAdapter
import com.galnodor.ui.base.BaseActivity
import com.galnodor.ui.ridehelp.web.RideHelpWebActivity
import com.galnodor.ui.ridehelp.web.RideHelpPresenter.RideInfo
import com.galnodor.utils.gone
import com.galnodor.utils.visible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RideHelpCenterActivity : BaseActivity(), RideHelpView, ItemCallback<ReportReason> {

    private lateinit var binding: ActivityRideHelpCenterBinding
    private lateinit var questionListSkeleton: Skeleton

    /**
     * Built with this activity as its view, so the presenter's showQuestions and onValue calls
     * come back here.
     */
    private val presenter: RideHelpPresenter = RideHelpPresenter(this)

    private var questionsAdapter: QuestionsAdapter? = null

    private fun initViews() {
        Log.d(TAG, "initViews")
        binding.backPress.setOnClickListener(this::onBackClick)
        binding.revisionOfValuesOrRatesButton.setOnClickListener(this::onRevisionClick)
        binding.involvedInAnAccidentButton.setOnClickListener(this::onAccidentClick)
        binding.lostItemsButton.setOnClickListener(this::onLostItemsClick)
        binding.somethingDifferentHappenedButton.setOnClickListener(this::onOtherClick)
    }

    private fun onBackClick(_v: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onRevisionClick(_v: View) {
        onItemClick(ReportReason.REVISION_OF_VALUES_OR_RATES)
    }

    private fun onAccidentClick(_v: View) {
        onItemClick(ReportReason.I_GOT_INVOLVED_IN_AN_ACCIDENT)
    }

    private fun onLostItemsClick(_v: View) {
        onItemClick(ReportReason.LOST_ITEMS)
    }

    private fun onOtherClick(_v: View) {
        onItemClick(ReportReason.SOMETHING_DIFFERENT_HAPPENED)
    }

    private fun bindRideInfo() {
        val rideInfo: RideInfo? =
            intent.getParcelableExtra(EXTRA_RIDE_INFO)

        if (rideInfo != null) {
            // The date pattern comes from a string resource, and rideDate is turned into a Long
            // that Date reads as epoch milliseconds.
            val sdf = SimpleDateFormat(getString(R.string.appointment_hour_format_label), Locale.getDefault())
            binding.rideDate.text = sdf.format(Date(rideInfo.rideDate.toLong()))

            // A canceled ride shows one label when value is exactly 0.0 and another otherwise.
            // Finished and payment-required rides get their own labels, and any other status
            // leaves the text empty.
            binding.rideStatusInfo.text = if (rideInfo.statusId == RideStatusIds.STATUS_CANCELED) {
                if (rideInfo.value == 0.0) {
                    getString(R.string.cancel_payment_no_value_state)
                } else {
                    getString(R.string.ride_requested_state)
                }
            } else if (rideInfo.statusId == RideStatusIds.STATUS_FINISHED) {
                getString(R.string.finished_state)
            } else if (rideInfo.statusId == RideStatusIds.STATUS_PAYMENT_REQUIRED) {
                getString(R.string.payment_required_state)
            } else ""

            binding.originAddressText.text = rideInfo.origin

            // With no destination, its marker, divider and text are all hidden; otherwise all
            // three are shown and the text is filled.
            if (rideInfo.destination.isEmpty()) {

                gone(binding.destinationCircle)
                gone(binding.dividerAddress)
                gone(binding.destinyAddressText)
            } else {
                visible(binding.destinationCircle)
                visible(binding.destinyAddressText)
                visible(binding.dividerAddress)
                binding.destinyAddressText.text = rideInfo.destination
            }
        }
    }

    override fun showQuestions(listQuestions: List<ReportReason>) {
        Log.d(TAG, "showQuestionsList")
        // Swaps the five placeholder rows for the real list before the new adapter is attached.
        questionListSkeleton.showOriginal()

        questionsAdapter = QuestionsAdapter(ArrayList(listQuestions), this)
        binding.questionsList.adapter = questionsAdapter
    }

    override fun onItemClick(item: ReportReason) {
        Log.d(TAG, "onItemClick")
        // Passes the incoming ride ID and ride info extras on unchanged, together with the
        // reason's resourceId and key, to the web help screen.
        startActivity(
            RideHelpWebActivity.newIntent(
                this,
                intent.getStringExtra(EXTRA_RIDE_ID),
                intent.getParcelableExtra(EXTRA_RIDE_INFO),
                item.resourceId,
                item.key
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRideHelpCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)

        // Five placeholder rows shaped like row_question_item stay visible until showQuestions
        // calls showOriginal.
        questionListSkeleton =
            binding.questionsList.applySkeleton(
                R.layout.row_question_item,
                5
            )
        questionListSkeleton.showSkeleton()

        initViews()

        // Questions load only when ride info is present, so without it the skeleton is never
        // replaced.
        intent.getParcelableExtra<RideInfo>(EXTRA_RIDE_INFO)?.let {
            presenter.loadQuestions(it.statusId)
        }

        bindRideInfo()
    }

    companion object {
        const val TAG = "RideHelpActivity"

        private const val EXTRA_RIDE_ID = "rideId"
        private const val EXTRA_RIDE_INFO = "rideInfo"

        /**
         * Both extras are read back by onCreate, bindRideInfo and onItemClick.
         */
        fun newIntent(
            context: Context,
            rideId: String, rideInfo: RideInfo
        ): Intent =
            Intent(context, RideHelpCenterActivity::class.java).apply {
                putExtra(EXTRA_RIDE_ID, rideId)
                putExtra(EXTRA_RIDE_INFO, rideInfo)
            }
    }

}
