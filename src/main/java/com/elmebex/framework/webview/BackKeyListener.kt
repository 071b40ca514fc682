/*
 * Lets the back key step through a WebView's history, consuming only the key-up event and only
 * when a previous page exists. Otherwise it returns false so the host handles back as usual.
 */
package com.elmebex.framework.webview

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView

class BackKeyListener : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean = when {
        v is WebView && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
            when {
                v.canGoBack() -> {
                    v.goBack()
                    true
                }
                else -> false
            }
        }
        else -> false
    }
}
