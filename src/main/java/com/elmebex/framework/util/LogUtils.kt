package com.elmebex.framework.util

import android.util.Log
import com.elmebex.framework.config.GameConfig

object LogUtils{
    /**
     * Always logged, unlike debug output, which appears only when GameConfig.isDebug is true.
     */
    fun logError(tag: String, info: String){
        Log.e(tag, info)
    }

    fun logDebug(tag: String, info: String){
        if (GameConfig.isDebug){
            Log.d(tag, info)
        }
    }
}
