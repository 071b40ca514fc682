/*
 * Runs once when Android creates the provider, ahead of any activity. It keeps the application
 * context in the companion's context, registers the shared LifecycleCallbacks instance so live
 * activities are tracked, creates the default notification channel on Android 8+, and starts the
 * remote config fetch, whose result goes to ConfigFeatures.OnConfigFetchComplete. The data methods
 * serve nothing and return null or 0.
 */
package com.elmebex.framework

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import com.elmebex.framework.config.ConfigFeatures
import com.elmebex.framework.core.LifecycleCallbacks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Installed by the host before any activity starts: keeps the application context for the
 * framework, then sets up activity tracking, the push channel and the remote config fetch.
 */
class InitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        val appContext = getContext()!!.applicationContext
        // Reading the lateinit field before this assignment throws
        // UninitializedPropertyAccessException.
        InitProvider.context = appContext
        (appContext as Application).registerActivityLifecycleCallbacks(LifecycleCallbacks.instance)
        // CloudMessageService posts to this channel, which Android 8+ requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id "default" must match the channel that posted notifications use; PushTest
            // expects it on each notification.
            val channel = NotificationChannel("default",
                    appContext.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            appContext.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        // The fetch completes later, and the listener reports success or failure through the
        // toaster, as StartTest shows.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(ConfigFeatures.OnConfigFetchComplete)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
    }
}
