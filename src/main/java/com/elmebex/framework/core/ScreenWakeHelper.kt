/*
 * Covers an activity with a full-screen splash view while an interstitial ad loads, then shows the
 * ad or removes the splash. show adds the view, arms the shared DelayedExit and starts a load. The
 * exit action fires either after start_ad_wait_time milliseconds or at once when the ad loads or
 * fails; it shows the ad if it is ready and otherwise removes the splash. Closing the ad also
 * removes the splash. One shared instance holds the view, its window manager and the shown flag.
 */
package com.elmebex.framework.core

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.elmebex.framework.InitProvider
import com.elmebex.framework.R

class ScreenWakeHelper {
    private val interstitialAd = InterstitialAd(InitProvider.context)
    private var windowManager: WindowManager? = null
    private val layoutParams = WindowManager
            .LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager
                    .LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN)
    private val splashView = View(InitProvider.context)
    private var shown = false

    // set timer of showing splash
    private val timer = DelayedExit(
            FirebaseRemoteConfig.getInstance().getLong("start_ad_wait_time"),
            Runnable {
                // Example: with a 3000 ms wait and the ad loading at 1200 ms, reset fires this at
                // 1200 ms and drops the delayed message. If nothing arrives, it fires at 3000 ms
                // and the splash is removed.
                if (shown) {
                    if (!tryShowAd()) {
                        removeView()
                    }
                }
            })

    // init ad listener
    init {
        interstitialAd.setAdUnitId(AppPreferences.metaData.getString("adMobInterstitialId", ""))
        // Hide systemUi
        var flags = layoutParams.systemUiVisibility
        flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = flags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        layoutParams.systemUiVisibility = flags

        // Show a temp splash, if ad isn't loaded after the time, close the splash
        splashView.setBackgroundResource(R.drawable.screen_start_page)
        interstitialAd.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                Analytics.logAdEvent("splash", "failed", errorCode.toString())
                timer.reset()
            }

            override fun onAdClosed() {
                removeView()
            }

            override fun onAdLoaded() {
                Analytics.logAdEvent("splash", "loaded", null)
                timer.reset()
            }

            override fun onAdClicked() {
                Analytics.logAdEvent("splash", "clicked", null)
            }

            override fun onAdOpened() {
                Analytics.logAdEvent("splash", "opened", null)
            }
        })
    }

    private fun tryShowAd(): Boolean {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show()
            return true
        }
        return false
    }

    private fun removeView() {
        // Clears the window token set when the params were added, so the same params can later be
        // added to another activity's window.
        layoutParams.token = null
        windowManager?.removeViewImmediate(splashView)
        windowManager = null
        shown = false
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        val instance = ScreenWakeHelper()

        fun show(activity: Activity) {
            // Removes any splash left from an earlier call first; with no attached view the window
            // manager is null and nothing happens.
            instance.removeView()
            if (!instance.tryShowAd()) {
                activity.windowManager.addView(instance.splashView, instance.layoutParams)
                instance.windowManager = activity.windowManager
                instance.timer.also {
                    // A pending message 2 from an earlier cycle is cleared so it cannot end this
                    // one. Message 1 then arms the new cycle, and message 2 after delayMillis is
                    // the timeout.
                    it.handler.removeMessages(2)
                    it.handler.sendEmptyMessage(1)
                    it.handler.sendEmptyMessageDelayed(2, it.delayMillis)
                }
                if (!instance.interstitialAd.isLoading()) {
                    Analytics.logAdEvent("splash", "load", null)
                    val adRequest = AdRequest.Builder().build()
                    instance.interstitialAd.loadAd(adRequest)
                }
                instance.shown = true
            }
        }

        fun showIfNeeded(activity: Activity, expectShow: Boolean) {
            // An ad that is already loaded is shown regardless of expectShow; the splash is added
            // only when expectShow is true.
            if (!instance.tryShowAd() && expectShow) {
                show(activity)
            }
        }
    }
}
