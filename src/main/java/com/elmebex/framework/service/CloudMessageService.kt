/*
 * Turns incoming Firebase messages that carry a notification payload into a local notification
 * that opens GameActivity. The message's data map is copied into the launch intent as string
 * extras. New tokens are only passed to the Toaster, which logs them.
 */
package com.elmebex.framework.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.support.v4.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.elmebex.framework.R
import com.elmebex.framework.GameActivity
import com.elmebex.framework.InitProvider
import com.elmebex.framework.config.GameConfig

class CloudMessageService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        GameConfig.Toaster.show(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {

        val notification = message.notification
        // Data-only messages have no notification part and are dropped here without any output.
        if(notification == null) return

        fun Context.showPushNotification (
            title: String?,
            body: String?,
            data: Map<String, String>?
        ) {
            val intent = Intent(this,
                GameActivity::class.java)
                .also {
                    it.setPackage(packageName)
                    // Each key/value pair of the data map becomes a string extra, so GameActivity
                    // can read it from its intent.
                    if(data != null) {
                        data.entries.forEach {entry ->
                            it.putExtra(entry.key, entry.value)
                        }
                    }
                }

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so tapping the notification delivers the newest message's data.
            val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val builder = NotificationCompat.Builder(this, "default")
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_info)
                .setColor(InitProvider.context.resources.getColor(android.R.color.holo_red_dark))
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent)

            // Get the NotificationManager
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager

            // The fixed ID 0 makes each new notification replace the one shown before, so they do
            // not stack.
            notificationManager.notify( 0 /* ID of notification */, builder.build())
        }

        showPushNotification(notification.title, notification.body, message.data)
    }

}
