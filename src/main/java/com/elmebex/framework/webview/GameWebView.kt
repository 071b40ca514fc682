/*
 * Configures a WebView for the game at construction time and wraps any WebViewClient or
 * WebChromeClient that callers set in forwarding wrappers. The getters unwrap them, so callers get
 * back their own client. Because init sets both clients to null through the overridden setters,
 * wrappers with a null delegate are in place from the start.
 */
package com.elmebex.framework.webview

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elmebex.framework.config.GameConfig

class GameWebView : WebView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows GameConfig.isDebug, which is false.
            WebView.setWebContentsDebuggingEnabled(GameConfig.isDebug)
        }
        setBackgroundColor(Color.BLACK)
        with(settings) {
            setAllowUniversalAccessFromFileURLs(false)
            setSupportZoom(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            setAppCacheEnabled(true)
            // App cache and geolocation data go in private app directories named "cache" and
            // "geolocation", which getDir creates if they are missing.
            setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).path)
            domStorageEnabled = true
            databaseEnabled = true
            javaScriptEnabled = true
            allowFileAccess = true
            loadWithOverviewMode = true
            useWideViewPort = true
            textZoom = 100
            javaScriptCanOpenWindowsAutomatically = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setGeolocationEnabled(true)
            setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).path)
            mediaPlaybackRequiresUserGesture = false
            setRenderPriority(WebSettings.RenderPriority.HIGH)
        }
        // From API 21 third-party cookies are enabled through CookieManager for this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        else {
            // Older API levels: try the call reflectively on the settings
            val settingsInstance = com.a.a.a.c(WebSettings::class.java, settings)
            // Only the reflective call is inside the try; if it fails, the error is logged under
            // the WebViewUtils tag and construction continues.
            try {
                settingsInstance.a("setAcceptThirdPartyCookies", Boolean::class.javaPrimitiveType, true)
            } catch (e: Exception) {
                Log.e("WebViewUtils", "setAcceptThirdPartyCookies: $e")
            }
        }
        setDownloadListener(DownloadHandler(context))
        setOnKeyListener(BackKeyListener())
        // Passing null goes through the overrides below, so the WebView holds a wrapper even when
        // no client is given.
        webViewClient = null
        webChromeClient = null
    }

    override fun setWebViewClient(client: WebViewClient?) {
        super.setWebViewClient(ForwardingWebViewClient(client))
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        super.setWebChromeClient(ChromeClientWrapper(client))
    }

    /**
     * Returns the caller's client instead of the wrapper; a client that is not a
     * ForwardingWebViewClient is returned unchanged.
     */
    override fun getWebViewClient(): WebViewClient?
            = super.getWebViewClient().let {
        if(it is ForwardingWebViewClient) it.delegate
        else it
    }

    override fun getWebChromeClient(): WebChromeClient?
            = super.getWebChromeClient().let {
        if(it is ChromeClientWrapper) it.delegate
        else it
    }
}
