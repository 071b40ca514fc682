// Stand-in for Umeng's analytics agent (not served here): writes each event to the Android log.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEventObject(context: Context, eventId: String, map: Map<String, Any>) {
        Log.i("MobclickAgent", "$eventId $map")
    }
}
