/*
 * Reads the remote config value "important_message", parses it with Gson into ImportantData and
 * shows it as a dialog that cannot be cancelled. The return value tells the caller whether the
 * dialog was shown.
 */
package com.elmebex.framework.config.firebase

import android.app.Activity
import android.support.v7.app.AlertDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.elmebex.framework.InitProvider
import com.elmebex.framework.util.ActivityUtils
import com.elmebex.framework.util.LogUtils

object ImportantMessageDialog {
    fun showImportantMessage(activity: Activity) : Boolean {
        val string =
                FirebaseRemoteConfig.getInstance().getString("important_message")
        // An empty value means no message is set, and the method returns false.
        if(string.isNotEmpty()) {
            LogUtils.logError("Important", string)
            try {
                val model = Gson().fromJson(string, ImportantData::class.java)
                // Show dialog
                AlertDialog.Builder(activity)
                    .setTitle(model.title)
                    .setMessage(model.message)
                    .setPositiveButton(model.buttonName?:InitProvider.context.getString(android.R.string.ok)) { _, _ ->
                        if(!ActivityUtils.startUriSafely(activity, model.primaryIntent) ) ActivityUtils.startUriSafely(
                            activity, model.backupIntent)

                    }.apply {
                        // The builder is made non-cancelable only when a button label is given,
                        // but the calls on the created dialog below turn off cancelling in every
                        // case.
                        if(!model.buttonName.isNullOrEmpty()){
                            setCancelable(false)
                        }
                    }.create().also {
                        // Back presses and outside touches are ignored, so the dialog closes only
                        // through its one button, which opens primaryIntent and falls back to
                        // backupIntent when startUriSafely returns false.
                        it.setCanceledOnTouchOutside(false)
                        it.setCancelable(false)
                        it.show()
                    }

                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }
}
