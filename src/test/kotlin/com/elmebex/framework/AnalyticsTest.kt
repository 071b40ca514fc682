/*
 * Sends one click event and two ad events, then checks both log tags in call order. The
 * MobclickAgent lines leave out a null extra, while each FirebaseAnalytics bundle lists which or
 * type, state and extra, with null for unset values.
 */
package com.elmebex.framework

import com.elmebex.framework.core.Analytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each event reaches both analytics services with the keys the code sets. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @Test
    fun eventsReachBothServices() {
        installProvider(null)
        Analytics.logClickEvent("play")
        Analytics.logAdEvent("splash", "failed", "3")
        Analytics.logAdEvent("splash", "load", null)

        assertEquals(listOf("click_event {which=play}", "ad_event {type=splash, state=failed, extra=3}",
                "ad_event {type=splash, state=load}"), logs("MobclickAgent"))
        val firebase = logs("FirebaseAnalytics")
        assertEquals(3, firebase.size)
        for ((event, values) in firebase.zip(listOf("which=play, state=null, extra=null",
                "type=splash, state=failed, extra=3", "type=splash, state=load, extra=null"))) {
            // Bundle text order isn't fixed, so the key=value pairs are compared as sets.
            assertEquals(values.split(", ").toSet(),
                    event.substringAfter("Bundle[{").removeSuffix("}]").split(", ").toSet())
        }
    }
}
