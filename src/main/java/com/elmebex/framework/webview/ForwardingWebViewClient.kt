/*
 * Wraps an optional WebViewClient, logs several WebView callbacks, and passes each callback on to
 * that delegate. Many callbacks fall back to the base WebViewClient when there is no delegate.
 * Others do nothing or return a fixed value in that case. For String-based URL loading, the
 * delegate is asked first. After that, web-type schemes stay in the WebView, tel and mailto become
 * dial or send intents, and other schemes are parsed into Intents for ActivityUtils. SSL errors
 * are always cancelled, and the delegate is not consulted.
 */
package com.elmebex.framework.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.MailTo
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elmebex.framework.util.ActivityUtils
import com.elmebex.framework.util.LogUtils
import java.net.URISyntaxException
import java.util.Locale

/**
 * The delegate may be null, so each override checks for it before forwarding.
 */
class ForwardingWebViewClient(val delegate: WebViewClient?) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        LogUtils.logDebug(TAG, "shouldOverrideUrlLoading:$url")
        // Only a true answer from the delegate ends handling here. A false answer falls through to
        // the scheme checks below.
        if (delegate != null && delegate.shouldOverrideUrlLoading(view, url)) {
            return true
        }

        val uri = Uri.parse(url)
        val scheme = uri.getScheme()!!.lowercase(Locale.getDefault())
        if (HANDLED_SCHEMES.contains(scheme)) {
            // Returning false lets the WebView load the URL itself.
            return false
        } else if ("tel" == scheme) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            val i = Intent(Intent.ACTION_DIAL, Uri.parse(url))
            ActivityUtils.startActivitySafely(view.getContext(), i)
            return true
        } else if ("mailto" == scheme) {
            val mailTo = MailTo.parse(url)
            val i = Intent(Intent.ACTION_SEND)
            // EXTRA_EMAIL and EXTRA_CC expect arrays, so the To and Cc strings are wrapped.
            i.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.getTo()))
            i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody())
            i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject())
            i.putExtra(Intent.EXTRA_CC, arrayOf(mailTo.getCc()))
            // The message/rfc822 type limits matching to apps that handle email messages.
            i.setType("message/rfc822")
            ActivityUtils.startActivitySafely(view.getContext(), i)
            return true
        }

        // Any other scheme, including intent: URIs, becomes an Intent; a malformed one is dropped.
        val i = try {
            Intent.parseUri(url, 0)
        } catch (e: URISyntaxException) {
            // Returning true stops the WebView from loading the malformed URL, and no activity is
            // started for it.
            return true
        }
        // The Intent is marked as browsable, and its explicit component and selector are cleared.
        // Because of this, whatever the URI named, it resolves only to activities that accept
        // browsable intents.
        i.addCategory(Intent.CATEGORY_BROWSABLE)
        i.setComponent(null)
        i.setSelector(null)
        ActivityUtils.startActivitySafely(view.getContext(), i)
        return true
    }

    /**
     * The base implementation calls the String overload with the request's URL. So when the
     * delegate returns false, the delegate is asked again through that overload, and then the
     * scheme handling above runs.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (delegate != null && delegate.shouldOverrideUrlLoading(view, request)) {
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
        LogUtils.logDebug(TAG, "onPageStarted:$url")
        if (delegate != null) delegate.onPageStarted(view, url, bitmap)
    }

    override fun onPageFinished(view: WebView, url: String) {
        LogUtils.logDebug(TAG, "onPageFinished:$url")
        if (delegate != null) delegate.onPageFinished(view, url)
    }

    override fun onLoadResource(view: WebView, url: String) {
        LogUtils.logDebug(TAG, "onLoadResource:$url")
        if (delegate != null) delegate.onLoadResource(view, url)
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        if (delegate != null) delegate.onPageCommitVisible(view, url)
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        LogUtils.logDebug(TAG, "shouldInterceptRequest:$url")
        if (delegate != null) return delegate.shouldInterceptRequest(view, url)
        return null
    }

    /**
     * A null from the delegate falls to the base class, which calls the String overload with the
     * URL. That overload logs the URL and asks the delegate again.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        if (delegate != null) {
            val response = delegate.shouldInterceptRequest(view, request)
            if (response != null) return response
        }
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Exactly one side, either the delegate or the base class, receives the cancel and continue
     * messages. This means one of them is responsible for replying.
     */
    override fun onTooManyRedirects(view: WebView, cancelMsg: Message, continueMsg: Message) {
        if (delegate == null) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg)
        } else {
            delegate.onTooManyRedirects(view, cancelMsg, continueMsg)
        }
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        LogUtils.logDebug(TAG, "onReceivedError:$errorCode:$failingUrl")
        if (delegate != null) delegate.onReceivedError(view, errorCode, description, failingUrl)
    }

    /**
     * With no delegate, the base class forwards main-frame errors to the older overload above, so
     * those errors are still logged.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (delegate == null) {
            super.onReceivedError(view, request, error)
        } else {
            delegate.onReceivedError(view, request, error)
        }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        if (delegate != null) delegate.onReceivedHttpError(view, request, errorResponse)
    }

    /**
     * As with redirects, only one side receives the resend messages.
     */
    override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
        if (delegate == null) {
            super.onFormResubmission(view, dontResend, resend)
        } else {
            delegate.onFormResubmission(view, dontResend, resend)
        }
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        if (delegate != null) delegate.doUpdateVisitedHistory(view, url, isReload)
    }

    /**
     * The delegate is never called here, so it cannot choose to proceed.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Never load pages whose certificate failed validation
        handler.cancel()
    }

    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        if (delegate != null) delegate.onReceivedClientCertRequest(view, request)
    }

    /**
     * With no delegate, the base class cancels the authentication request.
     */
    override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
        if (delegate == null) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        } else {
            delegate.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

    override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
        LogUtils.logDebug(TAG, "shouldOverrideKeyEvent:$event")
        // With no delegate this returns false, so the WebView handles every key event itself.
        return delegate != null && delegate.shouldOverrideKeyEvent(view, event)
    }

    override fun onUnhandledKeyEvent(view: WebView, event: KeyEvent) {
        if (delegate == null) {
            super.onUnhandledKeyEvent(view, event)
        } else {
            delegate.onUnhandledKeyEvent(view, event)
        }
    }

    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
        if (delegate != null) delegate.onScaleChanged(view, oldScale, newScale)
    }

    override fun onReceivedLoginRequest(view: WebView, realm: String, account: String?, args: String) {
        if (delegate != null) delegate.onReceivedLoginRequest(view, realm, account, args)
    }

    /**
     * With no delegate this returns false, which reports the lost render process as not handled.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        return delegate != null && delegate.onRenderProcessGone(view, detail)
    }

    companion object {
        // Schemes left to the WebView itself; anything else is handed to an external activity
        private val HANDLED_SCHEMES = arrayOf(
            "http", "https", "about", "file", "filesystem", "content", "ws", "wss", "blob", "data", "ftp", "gopher", "javascript", "ucext"
        )
        /**
         * Tag passed to every LogUtils call in this class.
         */
        private var TAG = "WebViewClient"
    }
}
