/*
 * Starts activities and URIs without letting failures propagate, logging any exception and
 * reporting success as a boolean, and switches an activity into immersive full-screen mode.
 */
package com.elmebex.framework.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager

/**
 * Helpers for starting activities and hiding their system UI
 */
object ActivityUtils {
    /**
     * 隐藏状态栏和导航栏
     * @param activity Activity对象
     */
    fun hideSystemUi(activity: Activity){
        val decorView = activity.window.decorView
        // Adds to the existing visibility flags rather than replacing them; immersive sticky mode
        // is only available from API 19.
        var option = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            option = option or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        activity.window.decorView.systemUiVisibility = option
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The cast on the next line requires an AppCompatActivity; any other activity throws
        // ClassCastException there.
        activity.actionBar?.hide()
        (activity as AppCompatActivity).supportActionBar?.hide()
    }


    fun startActivitySafely(context: Context, intent: Intent): Boolean {
        return try{
            context.startActivity(intent)
            true
        }catch (e:Exception){
            // Covers ActivityNotFoundException, thrown when no app handles the intent, among other
            // failures.
            LogUtils.logError("ActivityUtil",":$e")
            false
        }
    }

    fun startUriSafely(context: Context, uri:String?): Boolean {
        if(uri == null) return false
        return try {
            // A malformed URI makes parseUri throw URISyntaxException, which is caught below and
            // yields false.
            val intent = Intent.parseUri(uri, 0)?:return false
            context.startActivity(intent)
            true
        }catch (e:Exception){
            LogUtils.logError("ActivityUtil",":$e")
            false
        }
    }
}
