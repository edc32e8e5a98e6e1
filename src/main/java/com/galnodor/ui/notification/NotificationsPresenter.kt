package com.galnodor.ui.notification

import android.util.Log
import com.galnodor.core.ParseClient
import com.galnodor.core.mvp.BasePresenter
import com.galnodor.models.PushNotificationLog
import com.galnodor.utils.runOnMain
import kotlinx.coroutines.launch

/**
 * Loads notifications in the background and reports to the view on the main thread.
 */
class NotificationsPresenter(private val view: NotificationView) : BasePresenter() {
    /**
     * Set after a later page comes back empty; from then on every call returns at once, with no
     * reset.
     */
    private var endReached: Boolean = false

    companion object {
        private const val TAG = "NotificationsPresenter"
    }

    fun loadNotifications(page: Int) {
        Log.d(TAG, "loadNotifications: ")
        if (endReached) {
            Log.d(TAG, "loadNotifications: isEmpty!")
            return
        }

        launch {
            try {
                // A null client counts as a failure and goes to the error path below.
                val parse = ParseClient.client ?: throw Exception("Client is null")

                val notifications =
                    PushNotificationLog.fetchNotifications(page, parse.city?.objectId, parse.user?.objectId)

                // An empty first page shows the empty state and nothing else.
                if (notifications.isEmpty() && page == 0) {
                    runOnMain {
                        view.hideLoading() // Show empty state
                    }
                }

                when {
                    notifications.isEmpty() && page != 0 -> {
                        // Later page without items: no more to load
                        endReached = true
                    }
                    notifications.isNotEmpty() && page != 0 -> {
                        // Later page with items
                        runOnMain { view.showNotifications(notifications) }
                    }
                    notifications.isNotEmpty() -> {
                        // First page
                        runOnMain { view.appendNotifications(notifications) }
                    }
                }
            } catch (e: Exception) {
                // Any failure shows the default error message; on the first page also the empty view.
                runOnMain {
                    if (page == 0) view.hideLoading()
                    view.showEmptyState()
                }
            }
        }
    }


}
