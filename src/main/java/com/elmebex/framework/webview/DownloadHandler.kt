/*
 * Hands each WebView download to the system by opening its URL with an ACTION_VIEW intent through
 * ActivityUtils.startActivitySafely. The user agent, content disposition, MIME type and length are
 * ignored.
 */
package com.elmebex.framework.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener
import com.elmebex.framework.util.ActivityUtils

class DownloadHandler(
    private val context: Context) : DownloadListener {
    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        ActivityUtils.startActivitySafely(context, intent)
    }
}
