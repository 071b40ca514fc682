/*
 * Looks up the platform navigation_bar_height dimension once and caches it, returning 0 when the
 * resource does not exist.
 */
package com.elmebex.framework.util

import com.elmebex.framework.InitProvider

/**
 * 导航栏工具
 */
object NavigationBar {
    private var cachedHeight: Int? = null

    /**
     * 获取底部导航栏高度
     */
    fun getHeight(): Int {
        if (cachedHeight == null) {
            synchronized(NavigationBar::class.java) {
                if (cachedHeight == null) {
                    val resources = InitProvider.context.resources
                    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    // This is the resource value in pixels, returned even when no navigation bar
                    // is visible.
                    cachedHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
                }
            }
        }
        return cachedHeight!!
    }
}
