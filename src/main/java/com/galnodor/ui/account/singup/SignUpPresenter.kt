/*
 * Drives the sign-up form. register checks phone, CPF, email and referrer against the server in
 * that order and stops at the first problem with a field error. When every check passes, it fills
 * and pins the client locally and moves on to the photo picker or the next step. After the phone
 * is confirmed, createAccount saves or signs up the Parse user, uploads the photo, links and saves
 * the client, and stores its ids in preferences. Work runs in coroutines started with launch, and
 * view updates are posted through runOnMain.
 */
package com.galnodor.ui.account.singup

import com.galnodor.R
import com.galnodor.core.LogManager
import com.galnodor.core.ParseClient
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.data.AppPreferences
import com.galnodor.models.City
import com.galnodor.models.Client
import com.galnodor.models.CountryConfig
import com.galnodor.models.LocaleInfo
import com.galnodor.ui.account.signin.SignInPresenter
import com.galnodor.utils.DigitsUtils
import com.galnodor.utils.FieldValidator
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.runOnMain
import com.parse.ParseACL
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseUser
import java.util.Date
import kotlinx.coroutines.launch

class SignUpPresenter(
    private val view: SignUpView,
    private val sessionManager: AppPreferences,
) : BasePresenter() {
        /** The client being signed up: a Facebook sign-in's (with its name and photo) or a new one. */
        private val profile: Client = ParseClient.client?.takeIf { it.objectId == null } ?: Client()
        /**
         * Reuses the logged-in Parse user when there is one, so createAccount saves it instead of
         * signing up anew; its username and password are set in registerTask.
         */
        private val user: ParseUser = ParseUser.getCurrentUser() ?: ParseUser()
        /**
         * Results of the most recent searchCities call; selectCity indexes into this list, so an
         * index beyond its size throws, and when searches overlap the last one to finish wins.
         */
        private var cities: List<City> = emptyList()
        /**
         * Optional; when set before register runs, it is stored on the client as birthDate.
         */
        var birthDate: Date? = null

        private fun isHasExistingUser() = ParseUser.getCurrentUser() != null

        private fun setPassword(password: String) = user.setPassword(password)

        private fun setPhone(phone: String) {
            // The phone number doubles as the Parse username.
            user.username = phone
        }

        private fun Client.setUserLocale(locale: CountryConfig) {
            localeInfo = LocaleInfo(locale.firstPhoneToken, locale.iso2CountryCode)
        }

        private fun callPinProfile() = profile.pin()

        private suspend fun callRequestSmsCode() = runOnMain { view.showNameError(user.username) }

        /** Checks the form; the photo or SMS step follows. */
        fun register(userSignUp: UserSignUp, gender: Int, motherName: String) {
            // A negative gender leaves the client's genderIndex untouched, and a blank mother name
            // is stored as null.
            if (gender >= 0) profile.genderIndex = gender
            profile.motherName = motherName.ifBlank { null }
            view.showLoading()
            // registerTask receives the form's own locale as the country config to save.
            launch { registerTask(userSignUp, userSignUp.locale) }
        }

        fun setPhoto(photo: ByteArray) {
            profile.photoBytes = photo
        }

        fun searchCities(name: String) {
            launch {
                // The text is stripped of accents and punctuation and lowercased before being sent
                // as the searchName prefix, e.g. "São Paulo" becomes "sao paulo".
                cities = GetCitiesByNameUseCase()(name.normalizeSearchText())
                runOnMain { view.showCities(cities.map { it.name }) }
            }
        }

        fun selectCity(index: Int) {
            profile.city = cities[index]
        }

        /** Once the phone is confirmed: the account, its client (the photo as its picture) and the session. */
        fun createAccount() {
            launch {
                try {
                    // A current user is saved in place; otherwise signUp creates the account with
                    // the phone username and password set in registerTask.
                    if (isHasExistingUser()) user.save() else user.signUp()
                    // The photo bytes become a saved ParseFile thumbnail before the client
                    // references it, and are then cleared from the client.
                    profile.photoBytes?.let { profile.thumbnail = ParseFile("photo.jpg", it).apply { save() } }
                    profile.photoBytes = null
                    // The password copy put on the client by registerTask is removed before the
                    // client is saved.
                    profile.remove("PASSWORD_KEY")
                    profile.user = user
                    profile.smsVerified = true
                    // Access is limited to the new user, and the locally pinned copy is unpinned
                    // only after the save succeeds.
                    profile.setACL(ParseACL(user))
                    profile.save()
                    profile.unpin()
                    // The session is synced before the client and city ids are stored in
                    // preferences.
                    ParseClient.syncUserSession()
                    sessionManager.clientId = profile.objectId
                    profile.city?.let { sessionManager.cityId = it.objectId }
                    runOnMain { view.onSignUpSuccess() }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnMain { showGenericError() }
                }
            }
        }

        /**
         * Ends the current Parse session if one exists, printing any failure instead of rethrowing
         * it.
         */
        private suspend fun logoutParseUser() {
            try {
                if (ParseUser.getCurrentUser() != null) {
                    ParseUser.logOut()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        private fun showPhoneError(user: SignInPresenter.UserStatus) {
            // Drivers get a different message than customers when the phone is already in use.
            val errorMsg = if (user.isDriver) {
                R.string.login__phone_error_cutomer_driver
            } else {
                R.string.login__phone_error_cutomer
            }
            view.showFieldError("ERROR_PHONE", errorMsg)
        }

        private fun showCpfError() {
            view.showFieldError("ERROR_CPF", R.string.login__cpf_error)
        }

        private fun showEmailError() {
            view.showFieldError("ERROR_EMAIL", R.string.login__email_error)
        }

        private fun showReferrerError() {
            view.showFieldError("ERROR_REFERRER", R.string.taxi_referrer_invalid)
        }

        private fun goToPhotoStep() {
            view.showPhotoPicker()
        }

        private fun showGenericError() {
            view.showErrorMessage(R.string.login__error_generic_message)
        }

        /**
         * Runs the server checks in a fixed order and returns at the first failure after showing
         * its field error. Only when all checks pass are preferences, credentials and client
         * fields set and the client pinned.
         */
        private suspend fun registerTask(
            userSignUp: UserSignUp,
            localeInfo: CountryConfig
        ) {
            try {
                try {
                    // A null result or any error from this lookup is printed and ignored, so
                    // registration continues as if the phone were free.
                    val user = SignInPresenter.callLoginFunction(userSignUp.phoneValue, "celular")
                    if (user ==null) {
                        throw ParseException(
                            ParseException.SCRIPT_ERROR,
                            "User not found"
                        )
                    }

                    // A found user with a username means the phone is already registered.
                    if (!user.username.isNullOrEmpty()) {
                        LogManager.logEvent("register_phone_exist")
                        runOnMain {
                            showPhoneError(user)
                        }
                        return
                    }
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
                // CPF is checked only when the local config requires it and the chosen country
                // does not disable validators. It is compared as digits only, e.g.
                // "123.456.789-09" becomes "12345678909".
                if (sessionManager.getLocalConfig().isRequiredCpf &&
                    !userSignUp.locale.disableValidator) {
                    val valueCpf = DigitsUtils.onlyDigits(
                        userSignUp.cpfValue
                    )

                    var invalidCpf = FieldValidator.checkFieldExists(
                        mapOf(
                            "field" to "cpf",
                            "input" to valueCpf,
                            "app" to "client"
                        )
                    )
                    // A true result from checkFieldExists means the CPF is already taken.
                    if (invalidCpf) {
                        LogManager.logEvent("register_cpf_exist")
                        runOnMain {
                            showCpfError()
                        }
                        return
                    }

                    profile.put(
                        ParseClassNames.CPF,
                        DigitsUtils.onlyDigits(userSignUp.cpfValue)
                    )
                    // The pending flag is raised only on the path where a CPF was stored.
                    sessionManager.setPendingFlag(true)
                }

                val emailParams = mapOf(
                    "field" to "email",
                    "input" to userSignUp.emailValue.orEmpty(),
                    "app" to "client"
                )

                // A user already logged in keeps its existing name; only new users take the name
                // from the form.
                if (!isHasExistingUser()) {
                    profile.put(ParseClassNames.NAME, userSignUp.nameValue)
                }

                val email = userSignUp.emailValue
                // Without an email the duplicate check is skipped and no email is stored; with
                // one, an existing match stops registration.
                if (email != null) {
                    if (FieldValidator.checkFieldExists(emailParams)) {
                        LogManager.logEvent("register_email_exist")
                        runOnMain {
                            showEmailError()
                        }
                        return
                    }
                    profile.put(
                        ParseClassNames.EMAIL, email)
                }

                // The referrer is checked only when referrals are enabled and a non-blank code was
                // entered.
                val shouldHasReferrer =
                    sessionManager.getLocalConfig().isEnabledReferrer &&
                            !userSignUp.referrerValue.isBlank()
                if (shouldHasReferrer) {
                    val isInvalidReferrer = FieldValidator.checkFieldExists(
                        mapOf(
                            "field" to "referrer",
                            "input" to userSignUp.referrerValue,
                            "app" to "client",
                        ))
                    // An unknown referrer is rejected
                    if (!isInvalidReferrer) {
                        runOnMain {
                            showReferrerError()
                        }
                        return
                    }
                }


                // Preferences and the user's credentials change only after every check above has
                // passed.
                sessionManager.setCountryConfig(localeInfo)
                setPassword(
                    userSignUp.passwordValue
                )
                setPhone(
                    userSignUp.phoneValue
                )

                // Every client is linked to the same fixed Central record.
                profile.put(
                    ParseClassNames.CENTRAL,
                    ParseObject.createWithoutData(
                        "Central",
                        "BNKwRfaRbF"
                    )
                )
                profile.put(
                    ParseClassNames.PHONE,
                    userSignUp.phoneValue
                )
                profile.setUserLocale(
                    userSignUp.locale
                )
                val date = birthDate
                if (date != null) {
                    profile.put("birthDate", date)
                }

                profile.put(
                    "PASSWORD_KEY",
                    userSignUp.passwordValue
                )

                // Pinning keeps the filled client in the local datastore until createAccount saves
                // and unpins it.
                callPinProfile()

                // The photo step comes first only when the config requires a photo and the client
                // lacks PHOTO_KEY; otherwise callRequestSmsCode runs.
                val shouldHasPhotoStep =  (sessionManager.getLocalConfig().isRequiredProfilePhoto &&
                        !profile.containsKey("PHOTO_KEY"))
                if (shouldHasPhotoStep) {
                    runOnMain {
                        goToPhotoStep()
                    }
                    return
                }

                callRequestSmsCode()
            } catch (ex: java.lang.Exception) {
                runOnMain {
                    showGenericError()
                }
                ex.printStackTrace()
            }
        }
    }
