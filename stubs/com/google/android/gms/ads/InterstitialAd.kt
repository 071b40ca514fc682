// Stand-in for the Google Mobile Ads service's InterstitialAd (an ad service is not rebuilt here):
// a load posts its outcome to the main looper, failing with code 3 (no fill) when the unit id is
// empty; show() opens and closes a loaded ad at once, and the ad is spent.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private var adUnitId = ""
    private var listener = AdListener()
    private var loading = false
    private var loaded = false

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd(request: AdRequest) {
        loading = true
        handler.post {
            loading = false
            // An empty unit id gives code 3 here, while the real SDK throws.
            if (adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(3)
            } else {
                loaded = true
                listener.onAdLoaded()
            }
        }
    }

    fun isLoading(): Boolean = loading

    fun isLoaded(): Boolean = loaded

    fun show() {
        if (loaded) {
            loaded = false
            listener.onAdOpened()
            listener.onAdClosed()
        }
    }
}
