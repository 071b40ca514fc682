/*
 * Forwards each callback it overrides to an optional delegate, so GameWebView can always install a
 * non-null chrome client while its getter returns what callers set. With no delegate, most
 * callbacks do nothing and Boolean callbacks return false, leaving the WebView's default handling.
 * onPermissionRequest, onExceededDatabaseQuota and onReachedMaxAppCacheSize fall back to the
 * superclass instead, onConsoleMessage(ConsoleMessage) also asks the superclass, and onJsTimeout
 * returns true.
 */
package com.elmebex.framework.webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView

/**
 * A null delegate stands for no client set, which is what GameWebView's init passes.
 */
class ChromeClientWrapper(val delegate: WebChromeClient?) : WebChromeClient() {
    override fun onRequestFocus(view: WebView?) {
        delegate?.onRequestFocus(view)
    }
    /**
     * Comparing with true maps a null delegate to false, which tells the WebView to use its own
     * alert handling.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean
            = delegate?.onJsAlert(view, url, message, result) == true

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean
            = delegate?.onJsPrompt(view, url, message, defaultValue, result) == true

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        delegate?.onShowCustomView(view, callback)
    }

    override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
        delegate?.onShowCustomView(view, requestedOrientation, callback)
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        delegate?.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        // Without a delegate the superclass handles the request, and by default it denies it.
        when(delegate) {
            null -> {
                super.onPermissionRequest(request)
            }
            else -> delegate.onPermissionRequest(request)
        }
    }

    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        delegate?.onConsoleMessage(message, lineNumber, sourceID)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean
            = delegate?.onConsoleMessage(consoleMessage) == true || super.onConsoleMessage(consoleMessage)

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        delegate?.onPermissionRequestCanceled(request)
    }

    /**
     * With no delegate this returns false, so no chooser is shown and filePathCallback is not
     * invoked here.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean
            = delegate?.onShowFileChooser(webView, filePathCallback, fileChooserParams) == true

    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        delegate?.onReceivedTouchIconUrl(view, url, precomposed)
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        delegate?.onReceivedIcon(view, icon)
    }

    /**
     * The when expression yields Unit from whichever branch runs; the superclass version runs only
     * when there is no delegate.
     */
    override fun onExceededDatabaseQuota(url: String?, databaseIdentifier: String?, quota: Long, estimatedDatabaseSize: Long, totalQuota: Long, quotaUpdater: WebStorage.QuotaUpdater?) = when {
            delegate == null -> super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater)
            else -> delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater)
        }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        delegate?.onReceivedTitle(view, title)
    }

    override fun onReachedMaxAppCacheSize(requiredStorage: Long, quota: Long, quotaUpdater: WebStorage.QuotaUpdater?) = when {
            delegate == null -> super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
            else -> delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
        }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        delegate?.onProgressChanged(view, newProgress)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean
            = delegate?.onJsConfirm(view, url, message, result) == true

    override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {
        delegate?.getVisitedHistory(callback)
    }

    /**
     * Null when no delegate is set, so no custom progress view is supplied.
     */
    override fun getVideoLoadingProgressView(): View?
            = delegate?.videoLoadingProgressView

    override fun onGeolocationPermissionsHidePrompt() {
        delegate?.onGeolocationPermissionsHidePrompt()
    }

    override fun getDefaultVideoPoster(): Bitmap?
            = delegate?.defaultVideoPoster

    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean
            = delegate?.onJsBeforeUnload(view, url, message, result) == true

    override fun onHideCustomView() {
        delegate?.onHideCustomView()
    }

    /**
     * False with no delegate, so requests to open a new window are declined.
     */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean
            = delegate?.onCreateWindow(view, isDialog, isUserGesture, resultMsg) == true

    override fun onCloseWindow(window: WebView?) {
        delegate?.onCloseWindow(window)
    }

    /**
     * "!= false" yields true both for a null delegate and for a delegate that returns true; only
     * an explicit false from the delegate gives false.
     */
    override fun onJsTimeout(): Boolean
            = delegate?.onJsTimeout() != false
}
