/*
 * Collects a contact name and phone plus package instructions for a delivery and hands them back
 * to the caller as a DeliveryForm extra. The launching intent supplies the two addresses, the
 * user's name and phone, and an optional earlier form. onCreate loads those values, wires the
 * clicks, and then reapplies the form so its values override the defaults. Two opposite modes,
 * receiver and sender, decide which card is tinted, which row shows the user and which row shows
 * the picked contact. The contact and instruction dialogs report back through callbacks into the
 * state fields, and both confirm and back end in finishWithResult.
 */
package com.galnodor.ui.deliveries

import dialogs.CountryPickerDialog
import dialogs.InstructionsDialog

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.data.AppPreferences
import com.galnodor.databinding.ActivityDeliveriesBinding
import com.galnodor.models.CountryConfig
import com.galnodor.models.DeliveryForm
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.MaskTextWatcher
import com.galnodor.utils.gone
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible

class DeliveriesActivity : BaseActivity() {

    /**
     * Extra keys written by newIntent and read by loadIntentData. Only deliveryFormKey is public,
     * since callers read the returned form under it.
     */
    companion object {
        private const val originAddressKey = "ORIGIN_ADDRESS_KEY"
        private const val originDescriptionKey = "ORIGIN_DESCRIPTION_KEY"
        private const val destinationAddressKey = "DESTINATION_ADDRESS_KEY"
        private const val destinationDescriptionKey = "DESTINATION_DESCRIPTION_KEY"
        private const val userNameKey = "USER_NAME_KEY"
        private const val userPhoneKey = "USER_PHONE"
        const val deliveryFormKey = "DELIVERY_FORM_KEY"

        /**
         * Each argument goes in under its own key, and loadIntentData reads each key back once.
         * The argument destinationOrigin is stored under destinationAddressKey.
         */
        fun newIntent(
            context: Context,
            addressOrigin: String,
            originDescription: String,
            destinationOrigin: String,
            destinationDescription: String,
            nome: String,
            phone: String,
            deliveryForm: DeliveryForm,
        ): Intent = Intent(context, DeliveriesActivity::class.java).apply {
            putExtra(originAddressKey, addressOrigin)
            putExtra(originDescriptionKey, originDescription)
            putExtra(destinationAddressKey, destinationOrigin)
            putExtra(destinationDescriptionKey, destinationDescription)
            putExtra(userNameKey, nome)
            putExtra(userPhoneKey, phone)
            putExtra(deliveryFormKey, deliveryForm)
        }
    }

    private lateinit var binding: ActivityDeliveriesBinding
    /**
     * Resolved on first use by casting the application, which throws if the application is not a
     * MobAppsApplication. The result is handed to the contact picker dialog.
     */
    private val repository: AppPreferences by lazy { (application as MobAppsApplication).getAppPreferences() }

    /*
     * State
     */
    private var contactName = ""
    private var contactPhone = ""
    /**
     * Entered texts are kept apart from the labels that show them, so a placeholder visible in a
     * label never counts as input in validateForm.
     */
    private var receiverInstructions = ""
    private var senderInstructions = ""
    /**
     * Filled in onCreate from the layout's initial text, before anything overwrites it, so that
     * clearFields can put it back.
     */
    private var receiverNotePlaceholder: CharSequence = ""
    private var senderNotePlaceholder: CharSequence = ""

    /**
     * Starts as the default config until a contact is picked, and its phoneMask builds the first
     * watcher.
     */
    private var countryConfig = CountryConfig()

    /**
     * Replaced in onContactPicked, and every add and remove call refers to whichever instance is
     * current at that moment.
     */
    private var phoneWatcher: MaskTextWatcher? = null

    /**
     * Assigned only in loadIntentData, and reading any of these before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addressOrigin: String
    private lateinit var descriptionOrigin: String
    private lateinit var addressDestination: String
    private lateinit var descriptionDestination: String
    private lateinit var userName: String
    private lateinit var userPhone: String
    /**
     * Stays null when the intent carries no form, and applyDeliveryForm then leaves the defaults
     * alone.
     */
    private var deliveryForm: DeliveryForm? = null

    /*
     * Modes
     */
    private var isReceiverMode = true
    /**
     * Both mode setters keep this the opposite of isReceiverMode. The two flags drive the card
     * colours, the validation and the result's isReceiving and isSending.
     */
    private var isSenderMode = false

    /*
     * Dialogs
     */
    private var contactDialog: BottomSheetDialog? = null
    /**
     * Both dialogs are held so that onDestroy can dismiss them and a second tap does not open a
     * duplicate while one is showing.
     */
    private var instructionsDialog: BottomSheetDialog? = null

    /*
     * Lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeliveriesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)
        registerBackCallback()
        // Read before loadIntentData and applyDeliveryForm can overwrite h0 and n0, so the
        // captured text is the layout's own.
        receiverNotePlaceholder = binding.h0.text
        senderNotePlaceholder = binding.n0.text
        // Runs once per activity instance, so returning from a dialog or another screen keeps
        // any edits made since.
        loadIntentData()
        // The initial enabled flags set here match what setReceiverMode sets, because receiver is
        // the starting mode.
        setupListeners()
        // Runs last so that a saved form's mode, contact and instructions replace what
        // loadIntentData just wrote.
        applyDeliveryForm()
    }

    /**
     * Dismissed before destruction so neither dialog outlives the activity's window.
     */
    override fun onDestroy() {
        contactDialog?.dismiss()
        instructionsDialog?.dismiss()
        super.onDestroy()
    }

    /*
     * Setup
     */
    private fun registerBackCallback(): OnBackPressedCallback =
        onBackPressedDispatcher.addCallback { finishWithResult(false) }

    private fun loadIntentData() {
        // Built from the default countryConfig, because no contact has been picked yet.
        phoneWatcher = MaskTextWatcher(listOf(countryConfig.phoneMask))
        // A missing extra gives null, and null.toString() yields the text "null", so these fields
        // are never empty for a missing key.
        addressOrigin = intent.getStringExtra(originAddressKey).toString()
        descriptionOrigin = intent.getStringExtra(originDescriptionKey).toString()
        addressDestination = intent.getStringExtra(destinationAddressKey).toString()
        descriptionDestination = intent.getStringExtra(destinationDescriptionKey).toString()
        userName = intent.getStringExtra(userNameKey).toString()
        userPhone = intent.getStringExtra(userPhoneKey).toString()
        deliveryForm = intent.getParcelableExtra(deliveryFormKey)

        // A blank description falls back to the address: with a description of "" and an address
        // of "Main St 5", the text shown is "Main St 5".
        binding.m0.text = descriptionOrigin.ifBlank { addressOrigin }
        binding.g0.text = descriptionDestination.ifBlank { addressDestination }
        binding.o0.text = userName
        // The watcher is attached before the text is set, so it receives the change caused by
        // setting userPhone.
        binding.p0.addTextChangedListener(phoneWatcher)
        binding.p0.text = userPhone
        binding.p0.visible()
    }

    private fun setupListeners() {
        binding.e0.isEnabled = false
        binding.b0.isEnabled = true

        binding.Q.setOnClickListener { onBackClick() }
        binding.T.setOnClickListener { onReceiverCardClick() }
        binding.S.setOnClickListener { onSenderCardClick() }
        binding.e0.setOnClickListener { onReceiverContactClick() }
        binding.b0.setOnClickListener { onSenderContactClick() }
        binding.f0.setOnClickListener { onSenderNoteClick() }
        binding.c0.setOnClickListener { onReceiverNoteClick() }
        binding.R.setOnClickListener { onConfirmClick() }
    }

    /**
     * Only non-blank form values overwrite the current state, so an empty name or phone keeps the
     * user's defaults on screen.
     */
    private fun applyDeliveryForm() {
        val form = deliveryForm ?: return

        if (form.isSending) {
            // The mode is set first because the mode setters rewrite the rows, and the saved
            // contact is written after so it is not overwritten.
            setSenderMode()
            if (form.namePassenger.isNotBlank()) {
                contactName = form.namePassenger
                binding.o0.text = contactName
            }
            if (form.phonePassenger.isNotBlank()) {
                contactPhone = form.phonePassenger
                binding.p0.text = contactPhone
                binding.p0.visible()
            }
        } else {
            setReceiverMode()
            if (form.namePassenger.isNotBlank()) {
                contactName = form.namePassenger
                binding.i0.text = contactName
            }
            if (form.phonePassenger.isNotBlank()) {
                contactPhone = form.phonePassenger
                binding.j0.text = contactPhone
                binding.j0.visible()
            }
        }

        // Both instruction texts are restored whatever the mode, although validateForm later
        // checks only the text for the current mode.
        if (form.whatToLeave.isNotBlank()) {
            receiverInstructions = form.whatToLeave
            binding.h0.text = receiverInstructions
        }
        if (form.whatToGet.isNotBlank()) {
            senderInstructions = form.whatToGet
            binding.n0.text = senderInstructions
        }
    }

    /*
     * Events
     */
    private fun onBackClick() = onBackPressedDispatcher.onBackPressed()

    /**
     * Switching cards throws away the contact and both instruction texts, and the mode setter then
     * rewrites the rows.
     */
    private fun onReceiverCardClick() {
        clearFields()
        setReceiverMode()
    }

    private fun onSenderCardClick() {
        clearFields()
        setSenderMode()
    }

    /**
     * Both contact buttons open the same picker, and the picker receives isReceiverMode as it is
     * at the moment of the tap.
     */
    private fun onReceiverContactClick() = showContactPicker()

    private fun onSenderContactClick() = showContactPicker()

    /**
     * Passing false routes the entered text to receiverInstructions in onInstructionsEntered.
     */
    private fun onReceiverNoteClick() = showInstructionDialog(
        getString(R.string.label_what_to_leave),
        getString(R.string.placeholder_package_info),
        false
    )

    /**
     * Passing true routes the entered text to senderInstructions.
     */
    private fun onSenderNoteClick() = showInstructionDialog(
        getString(R.string.label_what_to_get),
        getString(R.string.placeholder_package_info_sender),
        true
    )

    private fun onConfirmClick() = validateForm()

    /*
     * Mode handling
     */
    private fun setReceiverMode() {
        // The flags must be set before applyCardColors, which reads them.
        isReceiverMode = true
        isSenderMode = false
        applyCardColors()

        binding.r0.text = getString(R.string.confirm_delivery_slide_label)
        binding.l0.text = getString(R.string.card_title_who_receives)
        binding.i0.text = getString(R.string.card_subtitle_who_receives)
        binding.j0.gone()

        // In receiver mode the user's own name and phone fill o0 and p0, while i0 shows a prompt
        // and j0 stays hidden until a contact is picked.
        binding.o0.text = userName
        // The current watcher is detached before it is attached, so it is never on the field twice.
        binding.p0.removeTextChangedListener(phoneWatcher)
        binding.p0.addTextChangedListener(phoneWatcher)
        binding.p0.text = userPhone
        binding.p0.visible()

        // Only b0 is clickable in this mode, and setSenderMode swaps the two flags.
        binding.e0.isEnabled = false
        binding.b0.isEnabled = true
    }

    /**
     * Mirrors setReceiverMode with the rows swapped, so the user moves to i0 and j0 and o0 shows
     * the prompt.
     */
    private fun setSenderMode() {
        isSenderMode = true
        isReceiverMode = false
        applyCardColors()

        binding.r0.text = getString(R.string.sender_slide_label)
        binding.l0.text = getString(R.string.card_title_who_sender)
        binding.o0.text = getString(R.string.card_subtitle_who_sender)
        binding.p0.gone()

        binding.i0.text = userName
        // This is the same detach-then-attach as in setReceiverMode, done here on j0.
        binding.j0.removeTextChangedListener(phoneWatcher)
        binding.j0.addTextChangedListener(phoneWatcher)
        binding.j0.text = userPhone
        binding.j0.visible()

        binding.e0.isEnabled = true
        binding.b0.isEnabled = false
    }

    /**
     * Sets S, X and k0 from isSenderMode and T, Y and q0 from isReceiverMode. It resets each
     * card's background before tinting it, so the colours are right whichever way the mode
     * changes.
     */
    private fun applyCardColors() {
        binding.S.apply {
            background = ContextCompat.getDrawable(binding.root.context, R.drawable.bg_card_state)
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    binding.root.context,
                    if (isSenderMode) R.color.color_card_active else R.color.color_card_inactive
                )
            )
        }
        binding.X.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                binding.root.context,
                if (isSenderMode) R.color.color_label_row_active else R.color.color_label_row_inactive
            )
        )
        binding.k0.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                if (isSenderMode) R.color.color_label_row_active else R.color.color_label_row_inactive
            )
        )

        binding.T.apply {
            background = ContextCompat.getDrawable(binding.root.context, R.drawable.bg_card_state)
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    binding.root.context,
                    if (isReceiverMode) R.color.color_card_active else R.color.color_card_inactive
                )
            )
        }
        binding.Y.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                binding.root.context,
                if (isReceiverMode) R.color.color_label_row_active else R.color.color_label_row_inactive
            )
        )
        binding.q0.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                if (isReceiverMode) R.color.color_label_row_active else R.color.color_label_row_inactive
            )
        )
    }

    /*
     * Contact picker
     */
    private fun showContactPicker() = runIfAlive { context ->
        if (contactDialog?.isShowing != true) {
            // The check above lets a dialog through whether it was never built or was dismissed,
            // while a dialog that is still showing blocks a new one.
            val dialog = CountryPickerDialog(context, layoutInflater).build(
                repository,
                isReceiverMode,
                ::onContactPicked
            )
            // build may return null, so the reference is stored as it is and show is called only
            // when a dialog exists.
            contactDialog = dialog
            dialog?.show()
        }
    }

    private fun showInstructionDialog(
        title: String,
        message: String,
        isSender: Boolean,
    ) = runIfAlive { context ->
        if (instructionsDialog?.isShowing != true) {
            // The entered details go through onInstructionsEntered, where isSender picks the
            // target field.
            val dialog = InstructionsDialog(context, layoutInflater).build(title, message) { details ->
                onInstructionsEntered(isSender, details)
            }
            instructionsDialog = dialog
            dialog?.show()
        }
    }

    /**
     * The old watcher is detached from both phone rows before the field is reassigned, because
     * after reassignment removeTextChangedListener would refer to the new instance and leave the
     * old one attached.
     */
    private fun onContactPicked(
        name: String,
        phone: String,
        config: CountryConfig
    ) {
        countryConfig = config
        binding.p0.removeTextChangedListener(phoneWatcher)
        binding.j0.removeTextChangedListener(phoneWatcher)
        phoneWatcher = MaskTextWatcher(listOf(config.phoneMask))
        // The config and watcher are replaced even when this returns early, and in that case the
        // previous contact values stay as they were.
        if (name.isBlank() || phone.isBlank()) return

        contactName = name
        contactPhone = phone

        // In receiver mode the picked contact fills i0 and j0, the rows opposite the user's; in
        // sender mode it fills o0 and p0.
        if (isReceiverMode) {
            binding.i0.text = name
            binding.j0.addTextChangedListener(phoneWatcher)
            binding.j0.text = phone
            binding.j0.visible()
        } else {
            binding.o0.text = name
            binding.p0.addTextChangedListener(phoneWatcher)
            binding.p0.text = phone
            binding.p0.visible()
        }
    }

    /*
     * Instructions dialog
     */
    private fun onInstructionsEntered(
        isSender: Boolean,
        details: String,
    ) {
        // Blank input is ignored, so an earlier text, or the placeholder in the label, stays in
        // place.
        if (details.isBlank()) return
        if (isSender) {
            senderInstructions = details
            binding.n0.text = details
        } else {
            receiverInstructions = details
            binding.h0.text = details
        }
    }

    /*
     * Validation
     */
    private fun validateForm() {
        // The name and the phone must both be non-empty. For instructions, only those of the
        // current mode count: in receiver mode, a sender text alone fails the check.
        val hasContact = contactName.isNotEmpty() && contactPhone.isNotEmpty()
        val hasInstructions =
            (isReceiverMode && receiverInstructions.isNotEmpty()) ||
                    (isSenderMode && senderInstructions.isNotEmpty())

        if (!hasContact || !hasInstructions) {
            showValidationError()
            return
        }

        finishWithResult(true)
    }

    private fun showValidationError() {
        Toast.makeText(
            this,
            getString(R.string.validation_required_fields),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Back also ends here with RESULT_OK; callers must read requestRace, not the result code, to
     * tell a confirm from a back press.
     */
    private fun finishWithResult(dataSaved: Boolean) {
        // The current state is packed whatever the outcome, with dataSaved stored as requestRace
        // and the two mode flags copied as isReceiving and isSending.
        val result = Intent().apply {
            putExtra(
                deliveryFormKey,
                DeliveryForm(
                    requestRace = dataSaved,
                    whatToGet = senderInstructions,
                    whatToLeave = receiverInstructions,
                    namePassenger = contactName,
                    phonePassenger = contactPhone,
                    isReceiving = isReceiverMode,
                    isSending = isSenderMode,
                )
            )
        }
        // The form is the only extra, and callers read it under deliveryFormKey.
        setResult(RESULT_OK, result)
        finish()
    }

    /*
     * Helpers
     */
    private fun clearFields() {
        // The contact rows' text is left alone here, because each caller runs a mode setter right
        // after, which rewrites all four rows.
        receiverInstructions = ""
        senderInstructions = ""
        binding.h0.text = receiverNotePlaceholder
        binding.n0.text = senderNotePlaceholder
        contactName = ""
        contactPhone = ""
    }
}
