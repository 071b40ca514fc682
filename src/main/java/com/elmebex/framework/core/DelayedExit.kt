/*
 * Runs an exit action on a Looper's thread, the main one by default, once per armed cycle. Message
 * 1 arms the cycle. Message 2, posted at once or after delayMillis, runs exitRunnable only if the
 * cycle is armed, then disarms it. The exited flag turns a second message 2 in the same cycle into
 * a no-op.
 */
package com.elmebex.framework.core

import android.os.Handler
import android.os.Looper
import android.os.Message

class DelayedExit private constructor(internal val delayMillis: Long, private val exitRunnable: Runnable, looper: Looper) {
    private val timeoutRunnable: Runnable? = null
    internal val handler: TimerHandler
    private var exited = false

    internal inner class TimerHandler(mainLooper: Looper) : Handler(mainLooper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                if (!exited) {
                    exited = true
                    timeoutRunnable?.run()
                }
            } else if (msg.what == 2) {
                if (exited) {
                    exitRunnable.run()
                    exited = false
                }
            }
        }

    }

    constructor(delayMillis: Long, exitRunnable: Runnable) : this(delayMillis, exitRunnable, Looper.getMainLooper())

    init {
        handler = TimerHandler(looper)
    }

    /**
     * Drops pending messages and fires message 2 now, so an armed cycle exits at once instead of
     * waiting for the delay; when nothing is armed, nothing runs.
     */
    fun reset() {
        handler.removeMessages(1)
        handler.removeMessages(2)
        handler.sendEmptyMessage(2)
    }

}
