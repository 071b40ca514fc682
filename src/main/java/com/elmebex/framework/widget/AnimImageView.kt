/*
 * Pulses the image's scale endlessly while the view is truly on screen, and stops for good after
 * its first click. Each attach, detach and visibility hook refreshes a VisibilityTracker, whose
 * callback starts or ends the one animator; a click clears autoPlay and forces a refresh so the
 * pulse ends even though visibility is unchanged.
 */
package com.elmebex.framework.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class AnimImageView(context: Context, attrs: AttributeSet?) :
    ImageView(context, attrs, 0) {

    // Both are still null while the ImageView constructor dispatches visibility changes
    private val animator: Animator? = getAnimator()
    private val visibilityTracker: VisibilityTracker? = VisibilityTracker(this, object : VisibilityTracker.VisibilityCallback {
        override fun onVisibilityChanged(visible: Boolean) {
            if (autoPlay && visible) {
                animator?.start()
            } else {
                // end() jumps to the final value 1f, so the scale snaps back to normal instead of
                // freezing mid-pulse.
                animator?.end()
            }
        }
    })
    private var autoPlay = true

    // Endless pulse: scales the view up to 1.3x and back once per second
    private fun getAnimator(): Animator {
        return ValueAnimator.ofFloat(1f, 1.3f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                scaleX = value
                scaleY = value
            }
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
        }
    }

    private fun disableAutoPlay() {
        autoPlay = false
        // autoPlay must be false before this forced refresh, otherwise a visible view would
        // restart the pulse; nothing sets it back to true.
        visibilityTracker?.refresh(true)
    }

    override fun callOnClick(): Boolean {
        disableAutoPlay()
        return super.callOnClick()
    }

    override fun performClick(): Boolean {
        disableAutoPlay()
        return super.performClick()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set before refreshing because refresh reads it as one of its visibility conditions.
        visibilityTracker?.attached = true
        visibilityTracker?.refresh()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        visibilityTracker?.attached = false
        visibilityTracker?.refresh()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        visibilityTracker?.refresh()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        visibilityTracker?.refresh()
    }
}
