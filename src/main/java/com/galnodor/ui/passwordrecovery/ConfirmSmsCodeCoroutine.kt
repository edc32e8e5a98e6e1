/*
 * Verifies a user's SMS code through UserProfile.verifySmsCode. On the main thread, it then calls
 * the presenter view's showLoading if the call returns, or showErrorMessage if it throws.
 */
package com.galnodor.ui.passwordrecovery

import android.util.Log
import com.galnodor.models.UserProfile
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.CoroutineScope

internal class ConfirmSmsCodeCoroutine(
    private val userId: String,
    private val code: String,
    private val presenter: ForgotPasswordPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Any exception here, not only a rejected code, ends in the error branch.
            UserProfile.verifySmsCode(userId, code)

            Log.d("ForgotPasswordPresenter", "validSmsCode: Confirm sms Finish!")
            runOnMain { presenter.view.showLoading() }
        } catch (e: Exception) {
            e.printStackTrace()
            // string resource of the error message
            runOnMain { presenter.view.showErrorMessage(2132082879) }
        }
    }
}
