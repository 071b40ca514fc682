package com.elmebex.framework

import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J1: the host installs InitProvider, then launches GameActivity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsLikeTheHost() {
        Robolectric.setupContentProvider(InitProvider::class.java)
        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()

        val webView = activity.findViewById<android.webkit.WebView>(R.id.game_web_view)
        assertEquals("file:///android_asset/game.html", shadowOf(webView).lastLoadedUrl)
        val manager = activity.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel("default"))
    }
}
