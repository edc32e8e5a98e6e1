/*
 * Copies the first page into its own mutable list and appends later pages to it. It notifies only
 * the inserted range, so rows already shown stay in place.
 */
package com.galnodor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galnodor.databinding.TitleRowBinding
import com.galnodor.models.PushNotificationLog

/**
 * Lists push notifications by title; a tap hands the notification to onClick.
 */
class NotificationsAdapter(
    notifications: List<PushNotificationLog>,
    private val onClick: (PushNotificationLog) -> Unit,
    private val context: Context,
) : RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>() {

    /**
     * A copy, so later changes to the caller's list do not reach the adapter.
     */
    private val items = notifications.toMutableList()

    /** Adds the next page after the notifications already listed. */
    fun updateNotifications(notifications: List<PushNotificationLog>) {
        val start = items.size
        items.addAll(notifications)
        // With 20 listed and 10 new, rows 20 to 29 are reported as inserted.
        notifyItemRangeInserted(start, notifications.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NotificationViewHolder(TitleRowBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = items[position]
        holder.binding.titleText.text = notification.title
        holder.binding.root.setOnClickListener { onClick(notification) }
    }

    override fun getItemCount(): Int = items.size

    class NotificationViewHolder(val binding: TitleRowBinding) : RecyclerView.ViewHolder(binding.root)
}
