package com.elmebex.framework

import com.elmebex.framework.core.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The splash's error path: with no ad unit id the load fails, and the failure ends the wait at once. */
@RunWith(RobolectricTestRunner::class)
class AdNoFillTest {
    @Test
    fun failedLoadRemovesTheSplash() {
        // With a 60-second wait, the splash can be gone at once only because the failure ends the
        // wait.
        installProvider("start_ad_wait_time=60000\n")
        // Without the unit id, the load fails during onCreate.
        AppPreferences.metaData.remove("adMobInterstitialId")
        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()

        assertEquals(listOf("ad_event {type=splash, state=load}", "ad_event {type=splash, state=failed, extra=3}"),
                logs("MobclickAgent"))
        // The splash window has been removed.
        assertEquals(listOf(activity.window.decorView), windows(activity))
    }
}
