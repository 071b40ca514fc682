package com.elmebex.framework

import android.os.Looper
import com.elmebex.framework.core.ScreenWakeHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The splash over GameActivity while the interstitial loads. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /**
     * The wait is nonzero, so the splash stays until the ad arrives. SplashWaitTest covers a zero
     * wait.
     */
    private val config = "start_ad_wait_time=3000\n"

    @Test
    fun startShowsTheLoadedAdOverTheSplash() {
        installProvider(config)
        val controller = Robolectric.buildActivity(GameActivity::class.java).create()
        // The load is still in flight: the splash is the activity's only window so far.
        assertEquals(1, windows(controller.get()).size)
        assertEquals(listOf("load"), adStates())

        // Once the activity is visible, the loaded ad opens and the splash window is removed.
        controller.start().resume().visible()
        assertEquals(listOf("load", "loaded", "opened"), adStates())
        assertEquals(listOf(controller.get().window.decorView), windows(controller.get()))
        // One Firebase event each for load, loaded and opened.
        assertEquals(3, logs("FirebaseAnalytics").size)
    }

    @Test
    fun showIfNeededShowsTheSplashOnlyWhenExpected() {
        val activity = startGame(config)
        // Ad states logged during the launch are skipped below.
        val start = adStates().size
        // The ad was spent at the start and none is ready: nothing happens.
        ScreenWakeHelper.showIfNeeded(activity, false)
        assertEquals(1, windows(activity).size)

        ScreenWakeHelper.showIfNeeded(activity, true)
        ScreenWakeHelper.show(activity)
        // One splash and one load, however often it is shown while loading.
        assertEquals(2, windows(activity).size)
        assertEquals(listOf("load"), adStates().drop(start))

        // Running the main looper completes the load, so the ad opens and the splash goes.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("load", "loaded", "opened"), adStates().drop(start))
        assertEquals(1, windows(activity).size)
    }
}
