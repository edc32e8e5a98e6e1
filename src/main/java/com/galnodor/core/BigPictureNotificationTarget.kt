/*
 * Glide target that takes a loaded bitmap and uses it as both the large icon and the expanded big
 * picture. It then builds the notification and sends it through AppNotificationManager with the
 * fixed value 320.
 */
package com.galnodor.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationCompat

class BigPictureNotificationTarget internal constructor(
    private val builder: NotificationCompat.Builder,
    private val context: Context,
) : com.bumptech.glide.request.target.CustomTarget<android.graphics.Bitmap>() {

    override fun onResourceReady(resource: android.graphics.Bitmap, transition: com.bumptech.glide.request.transition.Transition<in android.graphics.Bitmap>?) {
        builder.setLargeIcon(resource)
            .setStyle(NotificationCompat.BigPictureStyle()
                .bigPicture(resource)
                .bigLargeIcon(null as Bitmap?))
        val notification = builder.build()
        AppNotificationManager.sendNotification(context, notification, 320)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
