/*
 * Asks the Parse Cloud function resetPasswordByEmailCode to set a new password using the user id
 * and email code. It stores the returned username in the presenter's smsResetResult. A non-blank
 * username logs a success event and calls the view's showInvalidEmail on the main thread; any
 * other outcome clears the view's fields.
 */
package com.galnodor.ui.passwordrecovery

import com.galnodor.core.LogManager
import com.galnodor.utils.runOnMain
import com.parse.ParseCloud
import kotlinx.coroutines.CoroutineScope

internal class ResetPasswordCoroutine2(
    private val userId: String,
    private val password: String,
    private val code: String,
    private val presenter: ForgotPasswordPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This stays false unless the username check passes, so both a thrown exception and a
        // blank username reach clearFields.
        var resetSuccess = false

        try {
            val res = ParseCloud.callFunction<HashMap<*, *>>(
                "resetPasswordByEmailCode",
                hashMapOf(
                    "userId" to userId,
                    "password" to password,
                    "code" to code,
                    "package" to "com.example.client.app"
                )
            )

            // A reply without a username key stores an empty string, which the check below treats
            // as failure.
            presenter.smsResetResult = if (res.containsKey("username")) res["username"].toString() else ""

            if (!presenter.smsResetResult.isNullOrBlank()) {
                LogManager.logEvent("password_recovery_successful")
                runOnMain { presenter.view.showInvalidEmail() }
                resetSuccess = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!resetSuccess) {
            runOnMain { presenter.view.clearFields() }
        }
    }
}
