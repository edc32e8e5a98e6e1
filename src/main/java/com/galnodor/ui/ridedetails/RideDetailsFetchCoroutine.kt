/*
 * Runs as a suspending block that checks whether the given user ID is on the current Parse
 * client's blacklist. If it is, it asks the presenter's view, on the main thread, to show the
 * blocked-driver text. A ParseException shows a generic error instead.
 */
package com.galnodor.ui.ridedetails

import com.galnodor.R
import com.galnodor.core.ParseClient
import com.galnodor.utils.runOnMain
import com.parse.ParseException
import kotlinx.coroutines.CoroutineScope

internal class RideDetailsFetchCoroutine(
    private val userId: String?,
    private val presenter: RideDetailsPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (userId == null) {
            return
        }

        try {
            val user = ParseClient.client
            // No client counts as not blacklisted.
            val isInBlackList = user?.isInBlackList(userId) ?: false

            if (isInBlackList) {
                runOnMain {
                    presenter.view.showDriverBlockedText()
                }
            }
        } catch (exception: ParseException) {
            exception.printStackTrace()
            runOnMain {
                presenter.view.onValue(R.string.generic_error)
            }
        }
    }
}
