/*
 * Checks the framework's helpers one by one on a started app, mostly through Robolectric shadows.
 * It covers AnimImageView's pulse and when it stops, PackageUtils on present and missing packages,
 * the navigation bar height, system UI hiding and guarded activity starts, the LifecycleCallbacks
 * activity list, and logging, toasting and metadata. Each test installs InitProvider first,
 * directly or through startGame.
 */
package com.elmebex.framework

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.elmebex.framework.config.GameConfig
import com.elmebex.framework.core.AppPreferences
import com.elmebex.framework.core.LifecycleCallbacks
import com.elmebex.framework.util.ActivityUtils
import com.elmebex.framework.util.LogUtils
import com.elmebex.framework.util.NavigationBar
import com.elmebex.framework.util.PackageUtils
import com.elmebex.framework.widget.AnimImageView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog

/** The framework's widgets and utilities on the started app. */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun animImageViewPulsesUntilClicked() {
        installProvider(null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = AnimImageView(activity, null)
        val frame = FrameLayout(activity)
        activity.setContentView(frame)
        // The host's parts that Robolectric leaves out: the window shown, and frames on its clock.
        activity.window.decorView.viewRootImpl.dispatchAppVisibility(true)
        // With the choreographer paused, frames run only as the looper clock advances, so pulse()
        // decides how much animation time passes.
        ShadowChoreographer.setPaused(true)
        fun pulse(): Float {
            // Frame by frame there, since an animation's first frame comes a step after its start.
            repeat(6) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            return view.scaleX
        }

        frame.addView(view)
        // While attached and visible, the view is scaled above 1 mid-pulse.
        assertTrue(pulse() > 1f)
        view.visibility = View.INVISIBLE
        // Hidden or detached, the view stops pulsing and its scale is back at exactly 1.
        assertEquals(1f, pulse())
        view.visibility = View.VISIBLE
        assertTrue(pulse() > 1f)
        frame.removeView(view)
        assertEquals(1f, pulse())
        frame.addView(view)
        assertTrue(pulse() > 1f)

        // A click ends the pulse for good: hiding and showing the view again does not restart it.
        view.performClick()
        assertEquals(1f, pulse())
        view.visibility = View.INVISIBLE
        view.visibility = View.VISIBLE
        assertEquals(1f, pulse())
    }

    @Test
    fun packageUtilsDescribeInstalledPackagesOnly() {
        installProvider(null)
        val name = RuntimeEnvironment.getApplication().packageName
        // The launcher's part: this app's icon, wider than 128 px.
        val wide = BitmapDrawable(RuntimeEnvironment.getApplication().resources, Bitmap.createBitmap(192, 96, Bitmap.Config.ARGB_8888))
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setApplicationIcon(name, wide)
        assertNotNull(PackageUtils.getPackageInfo(name))
        assertEquals(1, PackageUtils.getVersionCode(name))
        assertEquals("Game", PackageUtils.getAppLabel(name))
        // The result is expected to be 128 wide, down from 192, and still 96 high.
        val icon = PackageUtils.getAppIcon(name)!!.loadDrawable(RuntimeEnvironment.getApplication()) as BitmapDrawable
        assertEquals(128, icon.bitmap.width)
        assertEquals(96, icon.bitmap.height)

        // A package that isn't installed gives null, or 0 for the version code, rather than an
        // exception.
        assertNull(PackageUtils.getPackageInfo("com.example.missing"))
        assertEquals(0, PackageUtils.getVersionCode("com.example.missing"))
        assertNull(PackageUtils.getAppLabel("com.example.missing"))
        assertNull(PackageUtils.getAppIcon("com.example.missing"))
    }

    @Test
    fun navigationBarHeightIsTheSystemDimension() {
        installProvider(null)
        assertEquals(48, NavigationBar.getHeight())
    }

    @Test
    fun activityUtilsHideTheSystemUiAndStartSafely() {
        val activity = startGame(null)
        val flags = activity.window.decorView.systemUiVisibility
        // Each flag is masked out on its own, so other bits set on the decor view don't fail the
        // check.
        for (flag in listOf(View.SYSTEM_UI_FLAG_FULLSCREEN, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)) {
            assertEquals(flag, flags and flag)
        }
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertFalse(activity.supportActionBar!!.isShowing)

        // From here, an intent that no activity resolves fails to start, which produces the false
        // cases below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertTrue(ActivityUtils.startActivitySafely(activity, Intent(activity, GameActivity::class.java)))
        assertFalse(ActivityUtils.startActivitySafely(activity, Intent("com.example.NOTHING")))
        // startUriSafely parses the URI first; an unresolvable target, an intent: URI that won't
        // parse, and null each give false.
        assertTrue(ActivityUtils.startUriSafely(activity, "intent:#Intent;component=com.elmebex.framework/.GameActivity;end"))
        assertFalse(ActivityUtils.startUriSafely(activity, "market://details?id=none"))
        assertFalse(ActivityUtils.startUriSafely(activity, "intent:#Intent;S.broken"))
        assertFalse(ActivityUtils.startUriSafely(activity, null))
    }

    @Test
    fun lifecycleCallbacksHoldLiveActivitiesInOrder() {
        installProvider(null)
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        // Activities are added in creation order; only the last two are compared.
        assertEquals(listOf(first.get(), second.get()), LifecycleCallbacks.instance.activities.takeLast(2))
        first.destroy()
        // Destroying an activity removes it and leaves the others in place.
        assertFalse(LifecycleCallbacks.instance.activities.contains(first.get()))
        assertTrue(LifecycleCallbacks.instance.activities.contains(second.get()))
    }

    @Test
    fun logsAndSettings() {
        installProvider(null)
        // Cleared so that only the lines written below are counted.
        ShadowLog.clear()
        LogUtils.logError("T", "always")
        LogUtils.logDebug("T", "debug only")
        GameConfig.Toaster.show("hi")
        // The debug line is absent because logDebug writes nothing under this setup, while
        // logError logs at ERROR level.
        assertEquals(listOf("always"), logs("T"))
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("T").single().type)
        // The toaster logs each message under the toast tag with a =: prefix.
        assertEquals(listOf("=:hi"), logs("toast"))

        // These are the metadata values that GameActivity loads and that the splash's ad load
        // uses.
        assertEquals("file:///android_asset/game.html", AppPreferences.metaData.getString("gameUrl"))
        assertEquals("placeholder-interstitial-unit", AppPreferences.metaData.getString("adMobInterstitialId"))
    }
}
