package com.elmebex.framework

import com.elmebex.framework.core.ScreenWakeHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With no wait the splash goes before the ad loads, and the ad is kept for showIfNeeded. */
@RunWith(RobolectricTestRunner::class)
class SplashWaitTest {
    @Test
    fun readyAdIsShownAtOnceByShowIfNeeded() {
        // A zero wait removes the splash at once, before the ad has loaded.
        val activity = startGame("start_ad_wait_time=0\n")
        assertEquals(listOf(activity.window.decorView), windows(activity))
        assertEquals(listOf("load", "loaded"), adStates())

        // Because an ad is ready, it opens even though the splash was not asked for.
        ScreenWakeHelper.showIfNeeded(activity, false)
        assertEquals(listOf("load", "loaded", "opened"), adStates())
        assertEquals(listOf(activity.window.decorView), windows(activity))
    }
}
