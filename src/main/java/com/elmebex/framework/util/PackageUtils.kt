/*
 * Queries the package manager about installed packages by name, turning a missing package into
 * null or 0. It also renders an app's icon into a bitmap of at most 128 pixels per side for use as
 * an IconCompat.
 */
package com.elmebex.framework.util

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.support.v4.graphics.drawable.IconCompat
import com.elmebex.framework.InitProvider
import kotlin.math.min

object PackageUtils {
    fun getPackageInfo(packageName: String): PackageInfo? {
        val packageManager = InitProvider.context.packageManager
        return try {
            packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun getVersionCode(packageName: String): Int {
        // A package that is not installed yields 0.
        return getPackageInfo(packageName)?.versionCode ?: 0
    }
    fun getAppLabel(packageName: String): CharSequence? {
        val packageManager = InitProvider.context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            if (packageInfo != null) {
                return packageManager.getApplicationLabel(packageInfo.applicationInfo)
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }

        return null
    }

    /**
     * Only bitmap icons and, on API 26 and later, adaptive icons are converted; any other drawable
     * type, or any exception such as an unknown package, returns null.
     */
    fun getAppIcon(packageName: String): IconCompat? {
        val packageManager = InitProvider.context.packageManager
        try {
            val drawable = packageManager.getApplicationIcon(packageName)
            if (drawable is BitmapDrawable){
                // Each side is capped separately, so a 192x144 icon becomes 128x128 and is
                // stretched, while a 96x96 icon keeps its size.
                val width = min(drawable.intrinsicWidth, 128)
                val height = min(drawable.intrinsicHeight, 128)
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawBitmap(drawable.bitmap, null, Rect(0, 0, width, height), null)
                return IconCompat.createWithBitmap(bitmap)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable is AdaptiveIconDrawable) {
                val width = min(drawable.intrinsicWidth, 128)
                val height = min(drawable.intrinsicHeight, 128)
                // Background and foreground are stacked in that order and drawn into one bitmap
                // for createWithAdaptiveBitmap.
                val drawables = arrayOf(drawable.background, drawable.foreground)
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val layer = LayerDrawable(drawables)
                layer.setBounds(0, 0, width, height)
                layer.draw(Canvas(bitmap))
                return IconCompat.createWithAdaptiveBitmap(bitmap)
            }
        } catch (ignored: Exception) {
        }
        return null
    }
}
