package com.galnodor.ui.account.singup

import com.galnodor.R
import com.galnodor.core.LogManager
import com.galnodor.models.CountryConfig
import com.galnodor.ui.account.signin.SignInPresenter
import com.galnodor.utils.DigitsUtils
import com.galnodor.utils.ParseClassNames
import com.galnodor.utils.runOnMain
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseUser

/**
 * Presenter for the sign-up form: checks phone, CPF, email and referrer before filling the profile
 * and moving to the photo or SMS step.
 */
class SignUpPresenter {
        /**
         * Clears any cached Parse session; a failure here is only printed, never passed on.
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
            // Picks a different message when the existing account carries the driver flag.
            val errorMsg = if (user.hasDriverFlag()) {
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
            view.showPhotoStep()
        }

        private fun showGenericError() {
            view.showError(R.string.login__error_generic_message)
        }

        /**
         * Runs the checks in order and stops at the first failure, so later fields are not checked
         * and nothing after that point is written to the profile.
         */
        private suspend fun registerTask(
            userSignUp: UserSignUp,
            localeInfo: CountryConfig
        ) {
            try {
                // Lookup failures, including the "User not found" thrown below, are swallowed so
                // the flow continues; only a found user with a non-empty username stops sign-up.
                try {
                    val user = SignInPresenter.callLoginFunction(userSignUp.phoneValue, "celular")
                    if (user ==null) {
                        throw ParseException(
                            ParseException.SCRIPT_ERROR,
                            "User not found"
                        )
                    }

                    if (!user.username.isNullOrEmpty()) {
                        LogManager.d("register_phone_exist")
                        runOnMain {
                            showPhoneError(user)
                        }
                        return
                    }
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
                // CPF is checked only when the config requires it and the chosen locale does not
                // turn validation off.
                if (sessionManager.getConfig().isCpfRequired() &&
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
                    if (invalidCpf) {
                        LogManager.d("register_cpf_exist")
                        runOnMain {
                            showCpfError()
                        }
                        return
                    }

                    // Stored as digits only, matching the value that was checked for duplicates.
                    profile.put(
                        ParseClassNames.CPF,
                        DigitsUtils.onlyDigits(userSignUp.cpfValue)
                    )
                    sessionManager.setCpfRegistered(true)
                }

                val emailParams = mapOf(
                    "field" to "email",
                    "input" to userSignUp.emailValue.orEmpty(),
                    "app" to "client"
                )

                // The name is written only when there is no existing user.
                if (!isHasExistingUser()) {
                    profile.put(ParseClassNames.NAME, userSignUp.nameValue)
                }

                val email = userSignUp.emailValue
                // A null email skips both the duplicate check and the profile field.
                if (email != null) {
                    if (FieldValidator.checkFieldExists(emailParams)) {
                        LogManager.d("register_email_exist")
                        runOnMain {
                            showEmailError()
                        }
                        return
                    }
                    profile.put(
                        ParseClassNames.EMAIL, email)
                }

                // A blank referrer is never checked, so an empty field cannot block sign-up.
                val shouldHasReferrer =
                    sessionManager.getConfig().isReferrerEnabled() &&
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


                // From here on, every check has passed and the profile is filled in.
                sessionManager.setCountryConfig(localeInfo)
                setPassword(
                    userSignUp.phoneValue
                )
                setPhone(
                    userSignUp.passwordValue
                )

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

                callPinProfile()

                // Stops before the SMS step when a photo is required and none is in the profile
                // yet.
                val shouldHasPhotoStep =  (sessionManager.getConfig().isPhotoRequired() &&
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
