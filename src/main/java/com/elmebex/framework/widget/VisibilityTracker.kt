/*
 * Reports a view's combined on-screen flag to the callback when it changes or when refresh is
 * forced.
 */
package com.elmebex.framework.widget

import android.view.View

class VisibilityTracker(private val view: View, private val callback: VisibilityTracker.VisibilityCallback) {
    /**
     * Starts false, so an initial hidden state is never reported.
     */
    private var lastVisible = false
    internal var attached = false

    fun refresh(force: Boolean = false) {
        val visible = attached && view.windowVisibility == View.VISIBLE && view.visibility == View.VISIBLE
        if (visible != lastVisible || force) {
            lastVisible = visible
            callback.onVisibilityChanged(visible)
        }
    }

    interface VisibilityCallback {
        fun onVisibilityChanged(visible: Boolean)
    }
}
