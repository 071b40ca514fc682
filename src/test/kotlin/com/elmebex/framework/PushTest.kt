/*
 * Plays the push server by calling CloudMessageService.onMessageReceived and onNewToken directly,
 * then reads posted notifications from the shadowed NotificationManager. A message with a
 * notification part posts one auto-cancelling notification on the default channel, with the
 * default sound and the ic_info icon. Its content intent opens GameActivity in this package and
 * carries each data entry as a string extra, and a later message replaces it. A data-only message
 * posts nothing.
 */
package com.elmebex.framework

import android.app.Notification
import android.app.NotificationManager
import android.provider.Settings
import com.elmebex.framework.service.CloudMessageService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push messages handed to CloudMessageService, the test playing the push server. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private fun startService(): CloudMessageService {
        // The provider goes first, so its context and the default channel exist when the service
        // is created.
        installProvider(null)
        return Robolectric.setupService(CloudMessageService::class.java)
    }

    private fun notifications(service: CloudMessageService) =
            shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun messagePostsANotificationThatOpensTheGame() {
        val service = startService()
        service.onMessageReceived(RemoteMessage(RemoteMessage.Notification("Gift", "A free life"),
                mapOf("level" to "3", "bonus" to "life")))

        val notification = notifications(service).single()
        assertEquals("default", notification.channelId)
        assertEquals("Gift", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("A free life", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(R.drawable.ic_info, notification.smallIcon.resId)
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
        @Suppress("DEPRECATION")
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, notification.sound)
        // savedIntent is the Intent wrapped by the notification's PendingIntent.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(GameActivity::class.java.name, intent.component!!.className)
        assertEquals(service.packageName, intent.`package`)
        assertEquals("3", intent.getStringExtra("level"))
        assertEquals("life", intent.getStringExtra("bonus"))

        // A second message replaces the first, extras and all.
        service.onMessageReceived(RemoteMessage(RemoteMessage.Notification("Again", null), mapOf("level" to "4")))
        // Still single: the second notification takes the first one's place rather than being
        // added beside it.
        val replaced = notifications(service).single()
        assertEquals("Again", replaced.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("4", shadowOf(replaced.contentIntent).savedIntent.getStringExtra("level"))
    }

    @Test
    fun dataOnlyMessagePostsNothingAndTheTokenIsLogged() {
        val service = startService()
        service.onMessageReceived(RemoteMessage(null, mapOf("level" to "3")))
        assertEquals(0, notifications(service).size)

        service.onNewToken("token-1")
        // The first entry comes from the provider's fetch, which fails with no config file; the
        // new token follows it.
        assertEquals(listOf("=:firebase failed", "=:token-1"), logs("toast"))
    }
}
