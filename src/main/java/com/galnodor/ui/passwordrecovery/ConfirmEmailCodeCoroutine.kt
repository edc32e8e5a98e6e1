/*
 * Calls the Parse Cloud function confirmEmailCode with the user id and code. It then reports back
 * on the main thread: showLoading on the presenter's view when the call returns, and
 * showErrorMessage when it throws.
 */
package com.galnodor.ui.passwordrecovery

import android.util.Log
import com.galnodor.utils.runOnMain
import com.parse.ParseCloud
import kotlinx.coroutines.CoroutineScope

internal class ConfirmEmailCodeCoroutine(
    private val userId: String,
    private val code: String,
    private val presenter: ForgotPasswordPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The returned value is ignored. Only whether the call throws decides which branch
            // runs.
            ParseCloud.callFunction<Any>(
                "confirmEmailCode",
                hashMapOf(
                    "userId" to userId,
                    "code" to code
                )
            )

            Log.d("ForgotPasswordPresenter", "validSmsCode: Confirm email Finish!")
            runOnMain { presenter.view.showLoading() }
        } catch (e: Exception) {
            e.printStackTrace()
            // string resource of the error message
            runOnMain { presenter.view.showErrorMessage(2132082879) }
        }
    }
}
