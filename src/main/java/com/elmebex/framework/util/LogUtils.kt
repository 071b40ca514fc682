package com.elmebex.framework.util

import android.util.Log
import com.elmebex.framework.config.Config

object LogUtils{
    /**
     * Always logged, unlike debug output, which appears only when Config.debugMode is on.
     */
    fun logError(tag: String, info: String){
        Log.e(tag, info)
    }

    fun logDebug(tag: String, info: String){
        if (Config.debugMode){
            Log.d(tag, info)
        }
    }
}
