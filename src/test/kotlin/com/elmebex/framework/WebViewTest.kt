/*
 * Tests the GameWebView held by a started GameActivity. Robolectric's shadow exposes the clients
 * and listeners the view installed on itself, which differ from what the view's getters return.
 * The tests cover routing links by scheme, a user-set WebViewClient that is asked first while SSL
 * errors are still cancelled, user clients that are wrapped and handed back by the getters, the
 * back key, and downloads passed to a viewer.
 */
package com.elmebex.framework

import android.content.Intent
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elmebex.framework.webview.ChromeClientWrapper
import com.elmebex.framework.webview.ForwardingWebViewClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.util.Date

/** The GameWebView that GameActivity holds, with the parts it installs itself. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    private lateinit var activity: GameActivity
    private lateinit var webView: WebView

    @Before
    fun start() {
        activity = startGame(null)
        webView = activity.findViewById(R.id.game_web_view)
    }

    /**
     * Calls the view's own installed client: true means the URL was handled outside the web view,
     * false lets the web view load it.
     */
    private fun route(url: String) = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)

    /**
     * Each call takes the next started intent off the queue; null means nothing further was
     * started.
     */
    private fun started(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun linksAreRoutedByScheme() {
        for (url in listOf("https://example.com/", "http://example.com/", "file:///android_asset/game.html", "about:blank")) {
            assertFalse(route(url))
        }
        assertNull(started())

        assertTrue(route("tel:123"))
        assertEquals(Intent.ACTION_DIAL, started()!!.action)

        // A mailto link becomes ACTION_SEND of type message/rfc822, with the recipient, subject,
        // body and cc taken from the URI.
        assertTrue(route("mailto:a@example.com?subject=Hi&body=Text&cc=b@example.com"))
        val mail = started()!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("message/rfc822", mail.type)
        assertArrayEquals(arrayOf("a@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Text", mail.getStringExtra(Intent.EXTRA_TEXT))
        assertArrayEquals(arrayOf("b@example.com"), mail.getStringArrayExtra(Intent.EXTRA_CC))

        assertTrue(route("market://details?id=game"))
        assertEquals(Uri.parse("market://details?id=game"), started()!!.data)
        // An intent: URI naming another app's component and a selector starts an intent marked
        // browsable, with both its component and its selector removed.
        assertTrue(route("intent://open#Intent;scheme=game;component=com.other/.Main;SEL;action=x;end"))
        val other = started()!!
        assertTrue(other.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertNull(other.component)
        assertNull(other.selector)
        // Without the end marker the URI doesn't parse: the link still counts as handled, yet
        // nothing starts.
        assertTrue(route("intent:#Intent;action=x"))
        assertNull(started())
    }

    @Test
    fun delegateIsAskedFirstButNeverPassesAnSslError() {
        var proceeded = false
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = url.startsWith("tel:")

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.proceed()
            }
        }
        // The delegate returns true for tel: and no dial intent starts, so the view's own routing
        // is skipped.
        assertTrue(route("tel:123"))
        assertNull(started())

        val handler = object : SslErrorHandler() {
            var cancelled = false
            override fun cancel() { cancelled = true }
            override fun proceed() { proceeded = true }
        }
        // Called on the installed client: the handler is cancelled and proceed is never called,
        // although the delegate's handler would proceed.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler,
                @Suppress("DEPRECATION")
                SslError(SslError.SSL_UNTRUSTED, SslCertificate("game", "nobody", Date(), Date()), "https://example.com/"))
        assertTrue(handler.cancelled)
        assertFalse(proceeded)
    }

    @Test
    fun clientsAreWrappedAndGivenBack() {
        // The getters give null until the app sets a client, even though the view has its own
        // clients installed.
        assertNull(webView.webViewClient)
        assertNull(webView.webChromeClient)
        val client = WebViewClient()
        val chrome = object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?) = true
            override fun onJsTimeout() = false
        }
        webView.webViewClient = client
        webView.webChromeClient = chrome
        assertSame(client, webView.webViewClient)
        assertSame(chrome, webView.webChromeClient)
        // The installed client forwards to the app's client, which it keeps as its delegate.
        assertSame(client, (shadowOf(webView).webViewClient as ForwardingWebViewClient).delegate)
        val wrapper = shadowOf(webView).webChromeClient as ChromeClientWrapper
        assertTrue(wrapper.onJsAlert(webView, null, null, null))
        assertFalse(wrapper.onJsTimeout())

        webView.webChromeClient = null
        // After null is set the getter returns null, yet a wrapper stays installed and answers
        // with WebChromeClient's defaults.
        val empty = shadowOf(webView).webChromeClient as ChromeClientWrapper
        assertNull(webView.webChromeClient)
        assertFalse(empty.onJsAlert(webView, null, null, null))
        assertTrue(empty.onJsTimeout())
    }

    @Test
    fun backKeyGoesBackOnlyOnKeyUpWithHistory() {
        // View has no getter for its key listener, so the listener is read by reflection from the
        // view's listener info.
        val keys = ReflectionHelpers.getField<View.OnKeyListener>(
                ReflectionHelpers.getField<Any>(webView, "mListenerInfo"), "mOnKeyListener")
        fun press(action: Int) = keys.onKey(webView, KeyEvent.KEYCODE_BACK, KeyEvent(action, KeyEvent.KEYCODE_BACK))
        shadowOf(webView).setCanGoBack(false)
        assertFalse(press(KeyEvent.ACTION_UP))

        shadowOf(webView).setCanGoBack(true)
        // With history present, key down is not consumed and does not go back; only key up calls
        // goBack, once.
        assertFalse(press(KeyEvent.ACTION_DOWN))
        assertEquals(0, shadowOf(webView).goBackInvocations)
        assertTrue(press(KeyEvent.ACTION_UP))
        assertEquals(1, shadowOf(webView).goBackInvocations)
    }

    @Test
    fun downloadsAreHandedToAViewer() {
        val downloads = shadowOf(webView).downloadListener
        // A download starts ACTION_VIEW on the download URL.
        downloads.onDownloadStart("https://example.com/level.zip", "agent", "", "application/zip", 10)
        val view = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://example.com/level.zip"), view.data)

        // Now no activity resolves the viewer intent, so the start fails and one line is logged
        // under ActivityUtil rather than the call throwing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        downloads.onDownloadStart("https://example.com/level.zip", "agent", "", "application/zip", 10)
        assertEquals(1, logs("ActivityUtil").size)
    }
}
