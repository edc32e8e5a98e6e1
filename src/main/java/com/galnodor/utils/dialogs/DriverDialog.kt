/*
 * Fills one shared driver card layout in two ways: an arrival notice that can show a four-digit
 * confirmation code, and a post-trip proposal form whose rating buttons give way to the positive
 * button once used. Both methods inflate a fresh binding and set it as content. Both then fill in
 * the driver's name, a two-decimal rating, the vehicle line and a round photo. They make the
 * dialog non-cancelable and return the same instance. Each call replaces the content, so the last
 * method called decides what is shown.
 */
package com.galnodor.utils.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.core.view.isVisible
import markers.Imageable
import com.bumptech.glide.Glide
import com.galnodor.R
import com.galnodor.databinding.DriverTripPinBinding
import com.galnodor.models.Driver
import com.galnodor.utils.ResourceUtils
import com.galnodor.utils.gone
import com.galnodor.utils.visible

class DriverDialog(
    private val context: Context,
    private val inflater: LayoutInflater,
) : AppDialog(context, inflater) {
    fun withConfirmationCode(
        category: Imageable,
        driver: Driver,
        pinCode: String
    ): DriverDialog {
        val binding = DriverTripPinBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // The arrival notice offers no skip, so the only way out is the positive button.
        binding.skipButton.gone()

        // Only the first four characters after trimming are shown. For example, " 12345 " trims to
        // "12345" and shows 1, 2, 3 and 4. A shorter code leaves the PIN views at their layout
        // visibility.
        if (pinCode.trim().length >= 4) {
            val digits = pinCode.trim().toList()

            binding.textPinFirstDigit.text = digits[0].toString()
            binding.textPinSecondDigit.text = digits[1].toString()
            binding.textPinThirdDigit.text = digits[2].toString()
            binding.textPinFourthDigit.text = digits[3].toString()

            binding.pinCodeMessage.visible()
            binding.pinCodeContainer.visible()
        }

        binding.apply {
            textTitle.text = this@DriverDialog.context.getString(R.string.your_driver_has_arrived)
            textSubtitle.text = category.getLabel(R.array.driver_arrived_subtitles)
            textDriverName.text = driver.name
            // Two decimals, so a rating of 4.8 shows as "4.80". The decimal separator follows the
            // default locale.
            textDriverRating.text = "%.2f".format(driver.rating)
            textDriverModelAndPlate.text = this@DriverDialog.context.getString(R.string.model_and_plate, driver.vehicleModel, ResourceUtils.localizeOption(this@DriverDialog.context, driver.vehicleColor), driver.vehiclePlate)

            // A null or empty URL loads the account drawable directly, so the slot still shows the
            // default image.
            if (!driver.photoUrl.isNullOrEmpty()) {
                Glide.with(context).load(driver.photoUrl)
                    .circleCrop().placeholder(R.drawable.ic_account_photo)
                    .into(primaryPhoto)
            } else {
                Glide.with(context).load(R.drawable.ic_account_photo)
                    .circleCrop().into(primaryPhoto)
            }

            buttonPositive.setOnClickListener {
                dismiss()
            }
        }

        setCancelable(cancelable = false)
        return this
    }

    fun withProposal(
        category: Imageable,
        driver: Driver,
        isInDrive: Boolean,
        onGoodProposal: () -> Unit,
        onBadProposal: () -> Unit,
        onSkipForm: () -> Unit,
    ): DriverDialog {
        val binding = DriverTripPinBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // When isInDrive is false, the form keeps its layout visibility and the positive button
        // stays shown.
        if (isInDrive) {
            binding.inDriveFormTitle.visible()
            binding.inDriveFormButtons.visible()
            binding.buttonPositive.gone()
        }

        // Either rating answer collapses the form into the positive button before the callback
        // runs. The dialog stays open until the positive button is tapped.
        binding.goodProposal.setOnClickListener {
            binding.inDriveFormTitle.gone()
            binding.inDriveFormButtons.gone()
            binding.buttonPositive.visible()
            onGoodProposal()
        }

        binding.badProposal.setOnClickListener {
            binding.inDriveFormTitle.gone()
            binding.inDriveFormButtons.gone()
            binding.buttonPositive.visible()
            onBadProposal()
        }

        // Skip works in two steps. While the form title is visible, a tap hides the form, shows
        // the positive button and calls onSkipForm. A later tap closes the dialog.
        binding.skipButton.setOnClickListener {
            if (binding.inDriveFormTitle.isVisible) {
                binding.inDriveFormTitle.gone()
                binding.inDriveFormButtons.gone()
                binding.buttonPositive.visible()
                onSkipForm()
            } else {
                dismiss()
            }
        }

        binding.apply {
            textTitle.text = category.getLabel(R.array.proposal_titles)
            textDriverName.text = driver.name
            textDriverRating.text = "%.2f".format(driver.rating)
            textDriverModelAndPlate.text = this@DriverDialog.context.getString(
                R.string.model_and_plate, driver.vehicleModel,
                ResourceUtils.localizeOption(this@DriverDialog.context, driver.vehicleColor), driver.vehiclePlate
            )

            if (!driver.photoUrl.isNullOrEmpty()) {
                Glide.with(context).load(driver.photoUrl)
                    .circleCrop().placeholder(R.drawable.ic_account_photo)
                    .into(primaryPhoto)
            } else {
                Glide.with(context).load(R.drawable.ic_account_photo)
                    .circleCrop().into(primaryPhoto)
            }

            buttonPositive.setOnClickListener {
                dismiss()
            }
        }

        setCancelable(cancelable = false)
        return this
    }
}
