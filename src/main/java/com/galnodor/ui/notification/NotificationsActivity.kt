/*
 * Lists push notifications in pages, with NotificationsPresenter fetching and calling back through
 * NotificationView. onCreate requests offset 0, and the first page arrives in appendNotifications,
 * which builds the adapter and scroll listener. Later pages arrive in showNotifications, and an
 * empty or failed first page calls hideLoading, which flips to the next view. Scrolling to the end
 * schedules the next offset after a delay, while the loading flag blocks repeat triggers.
 */
package com.galnodor.ui.notification

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.R
import com.galnodor.databinding.NotificationsBinding
import com.galnodor.models.PushNotificationLog
import com.galnodor.ui.adapter.NotificationsAdapter
import com.galnodor.ui.base.BaseActivity
import com.galnodor.utils.gone
import com.galnodor.utils.visible

class NotificationsActivity : BaseActivity(), NotificationView {
    private lateinit var binding: NotificationsBinding
    private lateinit var presenter: NotificationsPresenter
    private var adapter: NotificationsAdapter? = null
    private var page: Int = 0
    private var notifications: List<PushNotificationLog> = listOf()
    /**
     * True from showing the more-items bar until the delayed load is issued, so scroll events in
     * that window start no further load.
     */
    private var loading = false

    companion object {
        private const val TAG = "NotificationsActivity"
    }

    private fun setupListeners() {
        binding.backPress.setOnClickListener {
            onBackPressed()
        }
    }

    private fun showMoreItemsBar() {
        loading = true
        visible(binding.moreItemsBar)
    }

    private fun hideMoreItemsBar() {
        loading = false
        gone(binding.moreItemsBar)
    }

    private fun hideLoading3() {
        loading = false
        gone(binding.containerLoading)
    }

    /**
     * Later pages go to the existing adapter; while adapter is null the call does nothing.
     */
    override fun showNotifications(newList: List<PushNotificationLog>) {
        adapter?.updateNotifications(newList)
    }

    /**
     * Called when the first page is empty or fails to load; advances the flipper to its next child.
     */
    override fun hideLoading() {
        Log.d(TAG, "showEmptyMessage: ")
        hideLoading3()
        binding.viewFlipper.showNext()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge(binding.root)

        presenter = NotificationsPresenter(this)
        presenter.loadNotifications(page)
        setupListeners()
    }

    /**
     * Only the first list received is kept. Each tapped item opens NotificationActivity with
     * onBack true, so back returns here instead of going through the splash screen.
     */
    override fun appendNotifications(notificationsStorage: List<PushNotificationLog>) {
        if (notifications.isEmpty()) {
            notifications = notificationsStorage
        }
        Log.d(TAG, "showListNotifications: ")
        hideLoading3()
        adapter = NotificationsAdapter(notifications, {
            val intent = Intent(this@NotificationsActivity, NotificationActivity::class.java)
            intent.putExtra("onBack", true)
            intent.putExtra("notification", it)
            this@NotificationsActivity.startActivity(intent)
        }, this)
        val layoutManager =
            LinearLayoutManager(this@NotificationsActivity, LinearLayoutManager.VERTICAL, false)

        binding.notificationsList.layoutManager = layoutManager
        binding.notificationsList.adapter = adapter


        binding.notificationsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls are checked. For example, 5 visible children starting at
                // position 15 with 20 items gives 20 >= 20, so the next load is queued.
                if (dy > 0) {
                    val visibleItemCount = recyclerView.layoutManager!!.childCount
                    val pastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val total = adapter!!.itemCount
                    if (!loading && visibleItemCount + pastVisibleItem >= total) {
                        showMoreItemsBar()
                        // The offset grows by 10 per load (0, 10, 20…). After 5000 ms the request
                        // is made, and the bar is hidden right after loadNotifications is called.
                        page += 10
                        val handler = Handler()
                        handler.postDelayed({
                            presenter.loadNotifications(page)
                            hideMoreItemsBar()
                        }, 5000)
                    }
                }
                super.onScrolled(recyclerView, dx, dy)
            }

        })

        // If hideLoading had moved the flipper to the empty view, this returns it to the list once
        // items arrive.
        if(binding.viewFlipper.currentView?.id == R.id.empty_list){
            binding.viewFlipper.showPrevious()
        }
    }

    override fun showEmptyState() {
        onValue(R.string.default_error)
    }
}
