/*
 * Queues actions onto the main thread, running them later even when called from it.
 */
package com.elmebex.framework.util

import android.os.Handler
import android.os.Looper

object ThreadUtil {
    private val mainHandler = Handler(Looper.getMainLooper())
    fun post(action: Runnable) {
        mainHandler.post(action)
    }
}
