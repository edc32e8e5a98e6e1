package com.galnodor.ui.account.singup

import com.galnodor.models.CountryConfig

/** The sign-up form as typed; the phone holds only digits. */
data class UserSignUp(
    val nameValue: String,
    val phoneValue: String,
    val cpfValue: String,
    val emailValue: String?,
    val passwordValue: String,
    val referrerValue: String,
    val locale: CountryConfig,
)
