/*
 * Holds app-wide values and a Toaster that always logs a message under the "toast" tag and also
 * posts a toast through ThreadUtil when isDebug is true.
 */
package com.elmebex.framework.config

import android.widget.Toast
import com.elmebex.framework.InitProvider
import com.elmebex.framework.util.LogUtils
import com.elmebex.framework.util.ThreadUtil

object GameConfig {

    val isDebug = false

    var revision : Int = 0

    var lastUpdate : Long = 0

    object Toaster {

        fun show(message: String?) {
            // isDebug is the constant false, so only the log line below runs.
            if (isDebug){
                ThreadUtil.post {
                    Toast.makeText(InitProvider.context , "=:$message" , Toast.LENGTH_SHORT).show()
                }
            }
            LogUtils.logError("toast" , "=:$message")
        }

    }

}
