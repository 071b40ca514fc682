/*
 * Sends each event to both MobclickAgent and Firebase Analytics under the same event name, using
 * the application context from InitProvider.
 */
package com.elmebex.framework.core

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.elmebex.framework.InitProvider
import com.umeng.analytics.MobclickAgent

object Analytics {
    fun logClickEvent(which: String) {
        // The MobclickAgent map carries only the clicked item, while the Firebase bundle below
        // also sets state and extra, both null.
        MobclickAgent.onEventObject(InitProvider.context, "click_event", mutableMapOf<String, Any>(
                "which" to which
        ))
        with(Bundle()) {
            putString("which", which)
            putString("state", null)
            putString("extra", null)
            FirebaseAnalytics.getInstance(InitProvider.context).logEvent("click_event", this)
        }
    }

    fun logAdEvent(type: String, state: String, extra: String?) {
        // Extra goes into the MobclickAgent map only when it is non-null, because the map holds
        // non-null values; the Firebase bundle always includes the key.
        MobclickAgent.onEventObject(InitProvider.context, "ad_event", mutableMapOf<String, Any>().also {
            it.put("type", type)
            it.put("state", state)
            if (extra != null) {
                it.put("extra", extra)
            }
        })
        FirebaseAnalytics.getInstance(InitProvider.context).logEvent("ad_event", with(Bundle()) {
            putString("type", type)
            putString("state", state)
            putString("extra", extra)
            this
        })
    }
}
