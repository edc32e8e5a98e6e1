/*
 * Drives a profile screen: a ProfilePresenter pushes user data and display config through
 * ProfileView callbacks, the user unlocks fields, and the confirm button packs the inputs into a
 * UserEdit for the presenter. Whether each field can be edited depends on the config from
 * showAddress and on whether the user already has a referrer, and setFieldEnabled applies that
 * state. Photo capture and SMS phone verification run as child activities, and onActivityResult
 * passes their results back to the presenter. A country picked in the bottom sheet replaces the
 * local CountryConfig and swaps the phone mask. Each dialog is kept in its own field so repeated
 * calls show one copy and onDestroy can dismiss them all.
 */
package com.galnodor.ui.account.profile

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout
import com.galnodor.MobAppsApplication
import com.galnodor.R
import com.galnodor.core.PermissionManager
import com.galnodor.databinding.ProfileBinding
import com.galnodor.models.Country
import com.galnodor.models.CountryConfig
import com.galnodor.ui.account.photo.PhotoActivity
import com.galnodor.ui.account.signin.countries.CountriesBottomSheet
import com.galnodor.ui.account.sms.SmsActivity
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.DigitsUtils
import com.galnodor.utils.MaskTextWatcher
import com.galnodor.utils.PhoneUtils
import com.galnodor.utils.SignatureUtils
import com.galnodor.utils.dialogs.ActionMessageDialog
import com.galnodor.utils.dialogs.ConfirmDialogBuilder2
import com.galnodor.utils.dialogs.MessageDialog
import com.galnodor.utils.dpToPx
import com.galnodor.utils.gone
import com.galnodor.utils.hideKeyboard
import com.galnodor.utils.runIfAlive
import com.galnodor.utils.visible
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The activity is both the presenter's view and the listener that CountriesBottomSheet reports the
 * picked country to.
 */
class ProfileActivity : BaseActivity(), ProfileView, CountriesBottomSheet.CountrySelectionListener {

    /**
     * Set to true each time PhotoActivity is launched and kept across recreation. While it is
     * true, showDocument leaves the profile image alone, so a just-captured photo is not replaced
     * by the remote URL or the default drawable.
     */
    private var takePhotoRequest = false
    /**
     * Used only to check and request camera permission before the camera icon launches capture.
     */
    private val photoPicker = PermissionManager(this)

    companion object {
        private const val TAG = "ProfileActivity"
        // The two request codes let onActivityResult tell photo capture apart from phone
        // verification.
        private const val REQUEST_TAKE_PHOTO = 123
        private const val REQUEST_PHONE_VERIFY = 124
    }

    private lateinit var binding: ProfileBinding
    private lateinit var presenter: ProfilePresenter
    /**
     * Lazy, so the cast of application runs on first use rather than while the activity is being
     * constructed.
     */
    private val sessionManager by lazy { (application as MobAppsApplication).sessionManager }

    /**
     * Holds the last user passed to showDocument and stays null until then. Referrer checks read
     * it with ?. so a null user counts as having no referrer.
     */
    private var currentUser: ProfilePresenter.User? = null
    /**
     * Null until showAddress runs. Every check compares with == true, so a missing config behaves
     * as all flags false.
     */
    private var configView: ProfilePresenter.ConfigProfileView? = null
    /**
     * Filled from the user's stored birthdate or from the date picker, and sent as is in UserEdit.
     */
    private var birthdate: Date? = null
    private var phoneVerifying = false
    /**
     * Starts from the default constructor, is replaced by the session's config in initViews, and
     * changes again on each country selection. The current value goes out with UserEdit.
     */
    private var countryConfig = CountryConfig()
    private var confirmDialog: AlertDialog? = null
    /**
     * Kept so the old mask watcher can be removed before a new one is added. Otherwise two
     * watchers would reformat the same text.
     */
    private var phoneWatcher: MaskTextWatcher? = null
    private var loadingDialog: AlertDialog? = null
    private var photoDialog: AlertDialog? = null
    private var successDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs on every insets dispatch, including when the keyboard opens or closes. For example,
        // with a 48px navigation bar and an 800px keyboard the bottom padding becomes 800; once
        // the keyboard is hidden it drops back to 48.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())

            // bottom padding: the larger of the navigation bar and keyboard insets
            val bottom = maxOf(systemBars.bottom, ime.bottom)
            // header topMargin: push content below status bar
            val headerParams = binding.headerLayout.layoutParams as RelativeLayout.LayoutParams
            // Assigned fresh each time rather than added to, so repeated dispatches do not keep
            // pushing the header down.
            headerParams.topMargin = systemBars.top + 18.dpToPx()
            binding.headerLayout.layoutParams = headerParams

            val fabParams = binding.toolbarSpacer.layoutParams as RelativeLayout.LayoutParams
            // The spacer's height follows the status bar plus a fixed 112dp, so the content below
            // starts at the same visual offset on any device.
            fabParams.height = systemBars.top + 112.dpToPx()
            binding.toolbarSpacer.layoutParams = fabParams

            // Only the bottom padding changes; the other three sides keep their current values.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)

            // Returning the insets unconsumed lets child views receive them too.
            insets
        }
        // Created after the binding exists and before initViews wires the listeners that call into
        // it.
        presenter = ProfilePresenter(this, (application as MobAppsApplication).sessionManager)
        initViews()
    }

    override fun onDestroy() {
        // Dismissing each owned dialog before super avoids leaking its window once the activity is
        // destroyed.
        photoDialog?.dismiss()
        successDialog?.dismiss()
        confirmDialog?.dismiss()
        loadingDialog?.dismiss()
        super.onDestroy()
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.let {
            // Defaults to false when the key is absent.
            takePhotoRequest = it.getBoolean("takePhotoRequest", false)
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so the flag survives recreation while PhotoActivity is in front.
        outState.putBoolean("takePhotoRequest", takePhotoRequest)
        super.onSaveInstanceState(outState)
    }



    private fun initViews() {
        // Every field starts locked; only the edit button unlocks them.
        disableAllFields()

        // A default mask is installed first, then setCountryConfig replaces it right away with the
        // session country's mask. applyPhoneMask removes the earlier watcher, so only one watcher
        // stays attached.
        applyPhoneMask("(##) #####-####")
        setCountryConfig(sessionManager.countryConfig)

        Glide.with(this)
            .load(R.drawable.round_photo)
            .circleCrop()
            .into(binding.profileImage)

        binding.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.takePhotoIcon.setOnClickListener {
            // When permission is missing, this tap only requests it. Capture starts on a later tap
            // once the check passes.
            if (photoPicker.isCameraPermissionMissing()) {
                photoPicker.requestCameraPermission()
            } else {
                takePhotoRequest = true
                startActivityForResult(Intent(this, PhotoActivity::class.java), REQUEST_TAKE_PHOTO)
            }
        }


        val genderOptions = resources.getStringArray(R.array.gender_options)
        // With no key listener the dropdown can't be typed into, so its text is always an adapter
        // entry. That keeps the indexOf in the confirm handler from returning -1 for a filled
        // field.
        binding.genderDropdown.keyListener = null
        val genderAdapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, genderOptions)
        binding.genderDropdown.setAdapter(genderAdapter)


        // Order matters: index 0 means public and 1 means not public. The confirm handler rebuilds
        // this list in the same order and sends the index.
        val phoneVisibilityOptions = listOf(
            this.getString(R.string.txt_public),
            this.getString(R.string.txt_not_public)
        )
        binding.phoneVisibilityDropdown.keyListener = null
        val phoneVisibilityAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            phoneVisibilityOptions
        )
        binding.phoneVisibilityDropdown.setAdapter(phoneVisibilityAdapter)

        binding.birthdateInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // The layout stays disabled while the picker is open so another focus or click
                // can't open a second picker. The date-set and cancel callbacks enable it again.
                binding.txtBirthdateLayout.isEnabled = false
                showDatePicker(v)
            } else {
                binding.birthdateInput.hint = ""
            }
        }
        // The referrer field shows its optional hint only while it has focus.
        binding.referrerInput.setOnFocusChangeListener { _, hasFocus ->
            binding.referrerInput.hint = if (hasFocus) {
                getString(R.string.txt_optional)
            } else {
                ""
            }
        }
        // Covers taps on a field that already has focus, where the focus listener would not fire
        // again.
        binding.birthdateInput.setOnClickListener { v ->
            if (v.isFocusable) {
                binding.txtBirthdateLayout.isEnabled = false
                showDatePicker(v)
            }
        }


        binding.countryButton.setOnClickListener {
            val sheet = CountriesBottomSheet()
            sheet.show(supportFragmentManager, "CountriesBottomSheet")
        }

        binding.editDataButton.setOnClickListener {
            setEditable(true)
            binding.editDataButton.gone()
            binding.saveOrCancelLayout.visible()
        }


        // Locks the fields again and re-renders the last user, which throws away typed changes. It
        // also resets the country to the session's config and clears errors. The presenter is not
        // called.
        binding.saveButton.setOnClickListener {
            setEditable(false)
            binding.editDataButton.visible()
            binding.saveOrCancelLayout.gone()
            currentUser?.let {
                showDocument(it)
                setCountryConfig(sessionManager.countryConfig)
            }
            clearErrors()
        }

        binding.confirmButton.setOnClickListener {

            // Gives the position in gender_options, for example 1 for the second entry, or -1 when
            // the field is empty.
            val genderCode = if (binding.genderDropdown.text?.isNotEmpty() == true) {
                genderOptions.indexOf(binding.genderDropdown.text.toString())
            } else {
                -1
            }

            // Must match the order of the phone-visibility adapter for indexOf to give the right
            // code.
            val phoneOptions = listOf(
                getString(R.string.txt_public),
                getString(R.string.txt_not_public)
            )

            // Errors are cleared before saving so only errors from this attempt appear.
            showLoading2()
            clearErrors()
            val name = "${binding.nameInput.text}"
            val phone = "${binding.phoneInput.text}"
            val email = "${binding.emailInput.text}"
            // Referrer text is sent only when the referrer feature is on and the user has none
            // stored. Otherwise an empty string is sent.
            val referrer = if (configView?.isReferrerEnabled == true &&
                currentUser?.referrer.isNullOrEmpty()
            ) "${binding.referrerInput.text}" else ""
            // Yields 0 or 1, or -1 when the text matches neither option.
            val phoneVisibility =phoneOptions.indexOf(binding.phoneVisibilityDropdown.text.toString())

            presenter.saveUserEdit(
                UserEdit(
                    name = name,
                    phone = phone,
                    email = email,
                    gender = genderCode,
                    birthdate = birthdate,
                    phoneVisibility = phoneVisibility,
                    referrer = referrer,
                    countryConfig = countryConfig
                )
            )
        }
        dismissLoading()
        binding.versionText.text = getString(R.string.profile_version, "4.0.1")
    }

    private fun showDatePicker(v: View) {
        hideKeyboard()
        // The picker opens on today's date. Calendar.set(y, m, d) keeps the current time of day,
        // so the stored Date carries it. The picker's month is zero-based, like Calendar.MONTH.
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            v.context,
            R.style.DatePickerDialogTheme,
            { _, y, m, d ->
                calendar.set(y, m, d)
                // The formatted text is for display only; the Date is stored separately in
                // birthdate, so saving never parses the text back.
                val format = SimpleDateFormat(getString(R.string.date_pattern), Locale.getDefault())
                binding.birthdateInput.setText(format.format(calendar.time))
                birthdate = calendar.time
                binding.txtBirthdateLayout.isEnabled = true
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).apply {
            // Touches outside the dialog can't cancel it. On cancel, focus is cleared so the next
            // tap fires the focus listener again, and the layout is enabled again.
            setCanceledOnTouchOutside(false)
            setOnCancelListener {
                binding.birthdateInput.clearFocus()
                binding.txtBirthdateLayout.isEnabled = true
            }
        }.show()
    }

    private fun setCountryConfig(config: CountryConfig) {
        Log.d(TAG, "setCountryConfig:")
        // Shows the country's flag emoji on the country button and switches the phone input to
        // that country's mask.
        countryConfig = config
        binding.countryName.text = countryConfig.countryFlagEmoji
        applyPhoneMask(countryConfig.phoneMask)
    }

    /**
     * A selection changes only the local countryConfig, which goes out with the next UserEdit. The
     * save button later resets it to the session's config.
     */
    override fun onCountrySelected(country: Country) {
         applyCountry(country)
    }


    private fun applyCountry(country: Country) {
        setCountryConfig(country.config)
    }

    /**
     * When edits are blocked and the referrer feature is on, only the referrer field is toggled,
     * and only if the user has no referrer; all other fields stay as they were. When edits are
     * blocked but the referrer feature is off, everything is toggled, although showAddress has
     * already hidden the edit buttons in that case.
     */
    private fun setEditable(editable: Boolean) =runIfAlive {
        var canEditAll = true
        if (configView?.isBlockProfileEdit == true
            && configView?.isReferrerEnabled == true) {
            canEditAll = false
            if (currentUser?.referrer.isNullOrEmpty()) {
                setFieldEnabled(binding.txtReferrerLayout, editable)
            }

        }
        if (canEditAll) {
            setFieldEnabled(binding.txtNameLayout, editable)
            setFieldEnabled(binding.txtNumberLayout, editable, true)
            setFieldEnabled(binding.txtEmailLayout, editable)
            setFieldEnabled(binding.txtGenderLayout, editable)
            setFieldEnabled(binding.txtBirthdateLayout, editable)
            setFieldEnabled(binding.txtPhoneVisibilityLayout, editable)
            // A referrer already on record keeps its field locked even in edit mode.
            if (!currentUser?.referrer
                    .isNullOrEmpty()
            ) setFieldEnabled(binding.txtReferrerLayout, false)
            else setFieldEnabled(binding.txtReferrerLayout, editable)
        }
    }

    private fun showLoading2() = runIfAlive {
        // A new loading dialog is created only when none is showing, so repeated calls during one
        // save don't stack.
        if (loadingDialog == null || loadingDialog!!.isShowing == false)
            loadingDialog = MessageDialog(it, layoutInflater).setTitleAndMessage(
                messageRes = R.string.msg_loading
            )
                .show()
    }

    /**
     * Asks the user to confirm taking a photo. On confirm it launches PhotoActivity the same way
     * the camera icon does, but without the permission check.
     */
    override fun hideLoading()= runIfAlive {
        if (photoDialog == null || photoDialog!!.isShowing == false)
            photoDialog = ConfirmDialogBuilder2(it, layoutInflater)
                .withConfirmation(
                    R.string.msg_photo_confirmation,
                    this.getString(R.string.caption_attention),
                    R.string.yes,
                    onConfirm = {
                        takePhotoRequest = true
                        startActivityForResult(
                            Intent(this, PhotoActivity::class.java),
                            REQUEST_TAKE_PHOTO
                        )
                    }
                )
                .show()
    }

    /**
     * Closes the keyboard and any loading dialog, then asks the user to confirm contact info.
     * Confirming calls presenter.showContactInfo; cancelling does nothing.
     */
    override fun showLoading() = runIfAlive {
        hideKeyboard()
        dismissLoading()
        if (confirmDialog == null || confirmDialog!!.isShowing == false)
            confirmDialog = ConfirmDialogBuilder2(this, layoutInflater)
                .withConfirmation(R.string.msg_confirm_contact_info,
                    this.getString(R.string.caption_contact_info),
                    R.string.txt_confirm,
                    onConfirm = {
                        presenter.showContactInfo()
                    },
                    onCancel = {

                    })
                .show()

    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Sends the user to SMS verification for the given phone, tagged as coming from the profile.
     * The outcome comes back under REQUEST_PHONE_VERIFY.
     */
    override fun showNameError(phone: String) {
        phoneVerifying = false
        val intent = SmsActivity.createIntent(
            this,
            phone,
            "profile"
        )
        startActivityForResult(intent, REQUEST_PHONE_VERIFY)
    }

    override fun showMessage(messageRes: Int) {
        hideKeyboard()
        Toast.makeText(this, this.getString(messageRes), Toast.LENGTH_LONG).show()
        // Dismissing here means any message from the presenter also ends a pending loading state.
        dismissLoading()
    }

    override fun showEmailError(email: String) = runIfAlive {
        // The receiver is cast to Activity, so runIfAlive must hand over this activity.
        SignatureUtils.openEmailClient(it as Activity, email)
    }

    override fun showPhoto(number: String) = runIfAlive {
        PhoneUtils.openWhatsApp(it as Activity, number, null)
    }

    /**
     * Maps an error key to its field. Unknown keys show nothing. Phone errors use the separate
     * errorPhoneText view instead of the layout's error. The birthdate field is not focused,
     * because focusing it would open the date picker.
     */
    override fun showAvatarUrl(focusInput: String, errorRes: Int) {
        dismissLoading()
        when (focusInput) {
            "ERROR_NAME" -> binding.txtNameLayout
            "ERROR_EMAIL" -> binding.txtEmailLayout
            "ERROR_PHONE" -> binding.txtNumberLayout
            "ERROR_BIRTH_DATE" -> binding.txtBirthdateLayout
            "ERROR_PHONE_VISIBILITY" -> binding.txtPhoneVisibilityLayout
            "ERROR_REFERRER" -> binding.txtReferrerLayout
            "ERROR_GENDER" -> binding.txtGenderLayout
            else -> null
        }?.let { layout ->
            if (layout == binding.txtNumberLayout) {
                binding.errorPhoneText.visible()
            } else {
                // Setting error text turns the error display back on after clearErrors turned it
                // off.
                layout.error = getString(errorRes)
                if (layout != binding.txtBirthdateLayout) layout.requestFocus()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult: requestCode:$requestCode")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Any result other than OK with data, including a cancel, shows the photo error toast.
            if (resultCode == RESULT_OK && data != null) {
                showLoading2()
                // The captured photo arrives as raw bytes under the "result" extra. They are shown
                // locally right away and then given to the presenter.
                val photo = data.getByteArrayExtra("result")
                photo
                    ?.let { photoArray ->
                        if (this@ProfileActivity.isFinishing == false && this@ProfileActivity.isDestroyed == false) {
                            Glide.with(this)
                                .load(photoArray)
                                .circleCrop()
                                .placeholder(R.drawable.photo_placeholder)
                                .into(binding.profileImage)
                        }
                        presenter.setProfilePhoto(photoArray)
                    }
            } else {
                dismissLoading()
                Toast.makeText(this, getString(R.string.msg_photo_error), Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (requestCode == REQUEST_PHONE_VERIFY) {
            if (resultCode == RESULT_OK && data != null) {
                showLoading2()
                // The verified phone comes back masked under PHONE_ARG and is stripped to digits
                // before the presenter updates it.
                val phone = DigitsUtils.unmask(data.getStringExtra("PHONE_ARG"))
                presenter.updatePhone(phone)
            }
            else if (resultCode == RESULT_CANCELED) {
                dismissLoading()
                Toast.makeText(this, getString(R.string.msg_action_canceled), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Closes the loading dialog, locks the form again from the current user, and shows a single
     * success dialog whose action does nothing.
     */
    override fun onSaveSuccess() {
        Log.d(TAG, "showSuccessEditDialog")
        runIfAlive {
            dismissLoading()
            cancelEdit()
            if (successDialog == null || successDialog!!.isShowing == false)
                successDialog =
                    ActionMessageDialog(it, layoutInflater).withTitleMessageAndAction(
                        R.string.success_register_title,
                        R.string.success_register_text
                    ) {

                    }.show()
        }
    }

    /**
     * Does the same as the save button's handler, except that it neither resets the country config
     * nor clears errors.
     */
    private fun cancelEdit() {
        setEditable(false)
        binding.editDataButton.visible()
        binding.saveOrCancelLayout.gone()
        currentUser?.let { showDocument(it) }
    }


    /**
     * Turns off error display on each layout and hides the separate phone error text.
     */
    private fun clearErrors() {
        binding.txtNameLayout.isErrorEnabled = false
        binding.txtNumberLayout.isErrorEnabled = false
        binding.txtEmailLayout.isErrorEnabled = false
        binding.txtBirthdateLayout.isErrorEnabled = false
        binding.txtGenderLayout.isErrorEnabled = false
        binding.txtPhoneVisibilityLayout.isErrorEnabled = false
        binding.txtReferrerLayout.isErrorEnabled = false

        binding.errorPhoneText.gone()
    }


    private fun disableAllFields() {
        setFieldEnabled(binding.txtNameLayout, false)
        // The phone field is passed as the phone so the phone card and the country button are
        // disabled along with it.
        setFieldEnabled(binding.txtNumberLayout, false, true)
        setFieldEnabled(binding.txtEmailLayout, false)
        setFieldEnabled(binding.txtGenderLayout, false)
        setFieldEnabled(binding.txtBirthdateLayout, false)
        setFieldEnabled(binding.txtPhoneVisibilityLayout, false)
        setFieldEnabled(binding.txtReferrerLayout, false)
    }

    /**
     * The length filter is the mask's length, punctuation included. For example, "(##) #####-####"
     * allows 15 characters, and its hint reads "(00) 00000-0000".
     */
    private fun applyPhoneMask(mask: String) {
        phoneWatcher?.let {
            binding.phoneInput.removeTextChangedListener(it)
        }

        phoneWatcher = MaskTextWatcher(listOf(mask))

        binding.phoneInput.addTextChangedListener(phoneWatcher)
        binding.phoneInput.text?.filters =
            arrayOf(InputFilter.LengthFilter(mask.length))
        binding.phoneInput.hint = mask.replace("#", "0")
    }

    private fun setFieldEnabled(layout: TextInputLayout, enabled: Boolean, isPhone: Boolean? = false) {
        // Returns without changes if the layout has no edit text.
        val editText = layout.editText ?: return
        val autoComplete = editText as? AutoCompleteTextView
        val context = layout.context
        editText.isEnabled = enabled

        // Enabled fields get a white box and primary text; disabled ones get the disabled colours,
        // and the end icon is tinted to match the text.
        val boxColor = if (enabled) R.color.white else R.color.input_disabled
        val textColor = if (enabled) R.color.text_primary else R.color.text_disabled

        val color = getColor(textColor)
        layout.setBoxBackgroundColorResource(boxColor)
        editText.setTextColor(layout.resources.getColor(textColor, context.theme))
        layout.endIconTintList =
            android.content.res.ColorStateList.valueOf(color)

        // Only the phone field also recolours its card and toggles the country button.
        if (isPhone == true) {
            if (!enabled)
                binding.phoneCard.setCardBackgroundColor(getColor(R.color.cardDisabled))
            else
                binding.phoneCard.setCardBackgroundColor(getColor(R.color.white))
            binding.countryButton.isEnabled = enabled
        }

        // The listener captures enabled as it was at this call, and each call replaces it. The
        // dropdown opens only for AutoCompleteTextView fields that are enabled.
        layout.setEndIconOnClickListener {
            if (enabled) autoComplete?.showDropDown()
        }
    }

    /**
     * Hides the photo icon when edits are blocked, and hides the edit buttons only when the
     * referrer feature is also off. The birthdate check reads currentUser, so its result depends
     * on whether showDocument has already run; showDocument repeats a matching check against
     * configView.
     */
    override fun showAddress(configView: ProfilePresenter.ConfigProfileView) {
        if (configView.isBlockProfileEdit) {
            binding.takePhotoIcon.gone()
            if (!configView.isReferrerEnabled) {
                binding.editButtonsLayout.gone()
            }
        }
        if (!configView.isGenderRequired) {
            binding.genderLabel.gone()
            binding.txtGenderLayout.gone()
        }
        if (!configView.isBirthdateRequired || currentUser?.birthdate != null) {
            binding.birthdateLabel.gone()
            binding.txtBirthdateLayout.gone()
        }
        if (configView.isReferrerEnabled) {
            binding.referrerLabel.visible()
            binding.txtReferrerLayout.visible()
        }
        this.configView = configView
    }

    /**
     * Stores the user and fills the header and inputs. The photo is loaded only when no capture is
     * pending and the activity is alive. A null or blank URL falls back to the default drawable;
     * the ?: applies only in that case, because the Glide chain returns a non-null target.
     */
    override fun showDocument(user: ProfilePresenter.User) {
        currentUser = user
        Log.d(TAG, "showUserData: data:$user")
        if (takePhotoRequest == false)
            if (this@ProfileActivity.isFinishing == false && this@ProfileActivity.isDestroyed == false)
                user.urlPhoto
                    ?.takeIf { it.isNotBlank() }
                    ?.let { photoUrl ->
                        Glide.with(this)
                            .load(photoUrl)
                            .circleCrop()
                            .placeholder(R.drawable.round_photo)
                            .into(binding.profileImage)
                    } ?: Glide.with(this)
                    .load(R.drawable.round_photo)
                    .circleCrop()
                    .into(binding.profileImage)

        val fullName = user.name
        // Takes the text before the first space: "Ana Maria Silva" gives "Ana", and a null name
        // gives "".
        val firstName = fullName?.split(" ")?.getOrNull(0) ?: ""
        binding.firstNameText.text = firstName
        // One decimal in the default locale: a rating of 4.0 shows "4.0", and a missing rating
        // shows "0.0".
        binding.ratingText.text = String.format("%.1f", user.rating?.toFloat() ?: 0F)
        binding.timeText.text = "${user.time} ${getString(user.timeText)}"
        binding.racesList.text = user.races

        binding.nameInput.setText(fullName ?: "")
        binding.phoneInput.setText(user.phone)
        // A null email hides the email field and its label; setText returns Unit, so the fallback
        // runs only for null.
        user.email?.let { binding.emailInput.setText(it) } ?: kotlin.run {
            binding.txtEmailLayout.gone()
            binding.emailLabel.gone()
        }
        // With no birthdate on record, the section appears only if config requires it. A stored
        // birthdate is copied into birthdate so it is sent again on save, and its section is
        // hidden so it can't be edited.
        if (user.birthdate == null) {
            if (configView?.isBirthdateRequired == true) {
                binding.txtBirthdateLayout.visible()
                binding.birthdateLabel.visible()
            }
            binding.birthdateInput.setText(getString(R.string.txt_optional))
        } else {
            birthdate = user.birthdate
            binding.txtBirthdateLayout.gone()
            binding.birthdateLabel.gone()
        }


        // Passing false sets the text without filtering, so the dropdown does not pop open.
        binding.phoneVisibilityDropdown.setText(
            getString(
                if (user.phoneVisibility) R.string.txt_public
                else R.string.txt_not_public
            ),
            false
        )
        // A gender of -1 means none is set. Otherwise the value indexes gender_options, the same
        // positions the confirm handler sends.
        if (user.gender == -1) {
            binding.genderLabel.setText(
                this.getString(R.string.f_number_pref_optional,
                    getString(R.string.txt_gender))
            )
            binding.genderDropdown.hint = getString(R.string.txt_optional)
        } else {
            val items = resources.getStringArray(R.array.gender_options)
            binding.genderDropdown.setText(items[user.gender], false)
            binding.genderLabel.setText(getString(R.string.txt_gender))
        }
        // With the referrer feature on, a stored referrer is shown; otherwise the field is blank
        // with an optional hint.
        if (configView?.isReferrerEnabled == true) {
            binding.referrerLabel.visible()
            binding.txtReferrerLayout.visible()
            if (!user.referrer.isNullOrEmpty()) {
                binding.referrerInput.setText(user.referrer)
            } else {
                binding.referrerInput.setText("")
                binding.referrerInput.hint = getString(R.string.txt_optional)
            }
        }
    }

    /**
     * Carries one save attempt to the presenter. gender and phoneVisibility are indexes into the
     * dropdown lists, with -1 for no match, and referrer is empty when it can't be edited.
     */
    data class UserEdit(
        val name: String?,
        val phone: String?,
        val email: String?,
        val gender: Int,
        val birthdate: Date?,
        val phoneVisibility: Int,
        val referrer: String?,
        val countryConfig: CountryConfig?
    )
}
