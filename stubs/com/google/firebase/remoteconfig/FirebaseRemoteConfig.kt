// Stand-in for Firebase Remote Config (not served here). In place of the remote server it reads a
// local properties file named by the system property remoteconfig.file.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import java.io.File
import java.util.Properties

class FirebaseRemoteConfig private constructor() {
    private var values = Properties()

    /** Reads and activates the file; fails, keeping the values, when it is unset or unreadable. */
    fun fetchAndActivate(): Task<Boolean> {
        val fetched = Properties()
        return try {
            File(System.getProperty("remoteconfig.file")).reader().use { fetched.load(it) }
            values = fetched
            Task(true)
        } catch (e: Exception) {
            Task(false)
        }
    }

    fun getString(key: String): String = values.getProperty(key, "")

    fun getLong(key: String): Long = values.getProperty(key)?.toLongOrNull() ?: 0

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
