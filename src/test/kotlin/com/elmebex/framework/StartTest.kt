/*
 * Checks start-up as the host runs it: the web view has loaded the metadata's game URL, the
 * default channel exists, and LifecycleCallbacks tracks the activity. It also checks that each
 * fetch reports through the toaster and that config values can be read once installProvider
 * returns.
 */
package com.elmebex.framework

import android.app.NotificationManager
import com.elmebex.framework.core.LifecycleCallbacks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The host installs InitProvider, then launches GameActivity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsLikeTheHost() {
        val activity = startGame(null)

        val webView = activity.findViewById<android.webkit.WebView>(R.id.game_web_view)
        assertEquals("file:///android_asset/game.html", shadowOf(webView).lastLoadedUrl)
        val manager = activity.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel("default"))
        assertTrue(LifecycleCallbacks.instance.activities.contains(activity))
    }

    @Test
    fun fetchReportsThroughTheToaster() {
        installProvider("start_ad_wait_time=2500\nimportant_message=hello\n")
        assertEquals(listOf("=:firebase success"), logs("toast"))
        assertEquals(2500L, FirebaseRemoteConfig.getInstance().getLong("start_ad_wait_time"))
        assertEquals("hello", FirebaseRemoteConfig.getInstance().getString("important_message"))

        // With no config file this second fetch fails; log entries from earlier in the test
        // remain, so the list grows to two.
        installProvider(null)
        assertEquals(listOf("=:firebase success", "=:firebase failed"), logs("toast"))
    }
}
