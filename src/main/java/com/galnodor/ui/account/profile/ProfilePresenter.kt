/*
 * Builds and drives a profile screen, reading display flags from the locally stored config and the
 * user's data from ParseClient, then pushing results to ProfileView. Construction runs configView
 * then refreshData, so flags and contact availability are set before any user action. The save,
 * photo and phone methods each start a coroutine, call ParseClient.ensureClient before the update,
 * and hand every view call to runOnMain. The view reacts to the server result only when one comes
 * back; a null result produces no view call.
 */
package com.galnodor.ui.account.profile

import android.util.Log
import com.galnodor.R
import com.galnodor.core.ParseClient
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.utils.runOnMain
import java.util.Date
import kotlinx.coroutines.launch

class ProfilePresenter(private val view: ProfileView, private val sessionManager: AppPreferences) : BasePresenter() {

    data class ConfigProfileView(
            val hidePassengerNumberOption: Boolean,
            val isGenderRequired: Boolean,
            val isBirthdateRequired: Boolean,
            val isBlockProfileEdit: Boolean,
            val isReferrerEnabled: Boolean)

    /**
     * Filled once from sessionManager.localConfig; the null check in configView keeps repeat calls
     * from rebuilding it.
     */
    private var config: ConfigProfileView? = null

    data class User(val name: String?,
                    val phone: String?,
                    val email: String?,
                    val gender: Int,
                    val birthdate: Date?,
                    val urlPhoto: String?,
                    val phoneVisibility: Boolean,
                    val referrer: String?,
                    val rating: String?,
                    val races: String?,
                    val time: Long,
                    val timeText: Int)


    companion object {
        private const val TAG = "ProfilePresenter"
        const val ERROR_EMAIL = "ERROR_EMAIL"
        const val ERROR_PHONE = "ERROR_PHONE"
        const val ERROR_NAME = "ERROR_NAME"
        const val ERROR_REFERRER = "ERROR_REFERRER"
        const val ERROR_BIRTH_DATE = "ERROR_BIRTH_DATE"
        const val ERROR_GENDER = "ERROR_GENDER"
        const val ERROR_PHONE_VISIBILITY = "ERROR_PHONE_VISIBILITY"

        const val ERROR_NONE = 0
    }

    /**
     * Both flags are computed in configView and read only by showContactInfo.
     */
    private var hasPhone = false
    private var hasReferrer = false

    init {
        configView()
        refreshData()
    }

    private fun configView() {
        Log.d(TAG, "configView:")
        if (config == null) {
            sessionManager.localConfig.let {
                this.config = ConfigProfileView(
                    it.hideClientPhone,
                    it.isRequiredGender,
                    it.isRequiredBirthDate,
                    it.blockProfileEdit,
                    it.isEnabledReferrer)

                // True only when contactPhoneIsWhatsapp is set and contactPhone is non-empty; for
                // example, a phone number with the flag off gives false.
                hasPhone = it.contactPhoneIsWhatsapp && !(sessionManager.localConfig.contactPhone.isEmpty())
                hasReferrer = !(it.contactEmail.isEmpty())
            }
        }

        // The view receives the config even when it was built on an earlier call.
        config?.let { view.showAddress(it) }
    }

    private fun refreshData() {
        Log.d(TAG, "refreshData:")
        launch {
            try {
                // A missing client ends the coroutine quietly, so the view is not updated.
                val snap = ParseClient.ensureClient().client ?: return@launch

                // phoneVisibility is the inverse of hideCellphone, with null treated as visible:
                // hideCellphone null or false gives true.
                val client = User(
                    name = snap.name,
                    phone = snap.phone,
                    email = snap.email,
                    gender = snap.genderIndex,
                    birthdate = snap.birthDate,
                    urlPhoto = snap.thumbnail?.url,
                    phoneVisibility = snap.hideCellphone != true,
                    referrer = snap.referrerId,
                    rating = snap.averageRating,
                    races = snap.races,
                    time = snap.age,
                    timeText = snap.ageLabelRes
                )

                Log.d(TAG, "Client:$client")

                runOnMain {
                    view.showDocument(client)
                    // hideLoading is called only when the config requires a profile photo and the
                    // snapshot has no thumbnail.
                    if (sessionManager.localConfig.isRequiredProfilePhoto && snap.thumbnail == null) {
                        view.hideLoading()
                    }
                }
            } catch (e: Exception) {
                // Any failure while loading is only printed, and the view keeps its current state.
                e.printStackTrace()
            }
        }
    }

    fun showContactInfo() {
        // The phone takes priority over the email, and with neither flag set the view is not
        // called.
        if (hasPhone ) view.showPhoto(sessionManager.localConfig.contactPhone) else if (hasReferrer) view.showEmailError(sessionManager.localConfig.contactEmail)
    }

    fun saveUserEdit(userEdit: ProfileActivity.UserEdit) {
        Log.d(TAG, "saveUserEdit: userEdit:$userEdit")
        launch {

            // hideCellphone is true only when phoneVisibility equals 1, so 0 or 2 both give false.
            // The phone is normalized through replaceFormatPhone before sending.
            val profile = ExtendedProfile(user = ParseClient.currentUser,
                name = userEdit.name,
                              genderIndex = userEdit.gender,
                              hideCellphone = userEdit.phoneVisibility == 1,
                              phone = replaceFormatPhone(userEdit.phone),
                              email = userEdit.email,
                              referrerId = userEdit.referrer,
                              birthDate = userEdit.birthdate)

            Log.d(TAG, "saveUserEdit: profile:$profile")
            ParseClient.ensureClient()
            ParseClient.updateUser(profile)?.let { it1 ->
                runOnMain {
                    // Only the first matching error is shown: a name error hides any phone or
                    // referrer error, and success is reported only when none is present.
                    when {
                        it1.errorName != null -> view.showAvatarUrl(ERROR_NAME, it1.errorName)
                        // The error shows the phone after replaceFormatPhone, not the raw input.
                        it1.isErrorPhone == true -> view.showNameError(replaceFormatPhone(userEdit.phone))
                        it1.isErrorReferrer == true -> view.showAvatarUrl(ERROR_REFERRER, R.string.taxi_referrer_invalid)
                        else -> view.onSaveSuccess()
                    }


                }
            }
        }
    }



    fun setProfilePhoto(bs: ByteArray?) {
        Log.d(TAG, "setPhotoProfile:")

        launch {

            // If the bytes cannot be turned into a file, the coroutine stops without telling the
            // view.
            val file = ParseService.toFileParse(bs) ?: return@launch

            ParseClient.ensureClient()
            ParseClient.updatePicture(file).let { it ->
                runOnMain {
                    if (it.isSuccess) {
                        view.onSaveSuccess()
                    } else {
                        view.showMessage(R.string.msg_photo_error)
                    }
                }
            }

        }
    }


    fun updatePhone(phone: String) {
        launch {

            ParseClient.ensureClient()
            // The normalized phone is sent, but an error reports the phone as the caller passed
            // it.
            ParseClient.updatePhone(replaceFormatPhone(phone))?.let { it1 ->
                runOnMain {

                    when {
                        it1.isErrorPhone == true -> view.showNameError(phone)
                        else -> view.onSaveSuccess()
                    }


                }
            }
        }
    }

}
