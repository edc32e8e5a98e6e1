package com.galnodor.ui.account.signin

import com.galnodor.R
import com.galnodor.core.ParseClient
import com.galnodor.utils.runOnMain
import com.parse.ParseException
import com.parse.ParseUser

/**
 * Looks the typed phone, CPF or e-mail up: an unknown one is offered sign-up, an account that must
 * reset its password is sent to the reset, a driver's account gets a passenger account made from
 * it after its password, any other account goes on to its password.
 */
suspend fun runLoginWithInput(cpf: String?, inputType: String?, phone: String?, presenter: SignInPresenter, input: String?) {
    val status = SignInPresenter.callLoginFunction(input ?: cpf ?: phone.orEmpty(), inputType.orEmpty())
    runOnMain {
        val view = presenter.view
        when {
            status?.username == null -> view.showNotRegistered()
            status.forceResetPassword -> view.showInvalidAccountDialog()
            else -> {
                presenter.username = status.username
                presenter.driverFlag = status.isDriver
                if (status.isDriver) view.showNewAccountPrompt() else view.showEmailLogin()
            }
        }
    }
}

/** A Facebook user with a client signs in; a new one goes to sign-up with the name Facebook gives. */
suspend fun runFacebookLogin(e: ParseException?, user: ParseUser?, presenter: SignInPresenter) {
    when {
        e != null -> runOnMain { presenter.view.showConnectionError() }
        user == null -> runOnMain { presenter.view.showToast(R.string.msg_action_canceled) }
        ParseClient.ensureClient().client != null -> presenter.checkSession()
        else -> {
            ParseClient.fetchFacebookDetails()
            val names = ParseClient.client?.name?.split(" ", limit = 2).orEmpty()
            runOnMain { presenter.view.onSignUpNavigate(names.getOrNull(0), names.getOrNull(1)) }
        }
    }
}

/** Drops a session left without a client (a sign-up given up half-way). */
suspend fun refreshUserInBackground() {
    try {
        ParseClient.syncUserSession()
    } catch (e: Exception) {
        ParseUser.logOut()
    }
}
