/*
 * Tracks activities as one shared Application.ActivityLifecycleCallbacks. Every created activity
 * stays in a list until it is destroyed, and the most recently started one is remembered until an
 * activity stops. It holds no data until it is registered with an Application.
 */
package com.elmebex.framework.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle

class LifecycleCallbacks private constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Ordered by creation and holding strong references, so entries must be removed on destroy or
     * dead activities would be kept.
     */
    val activities: MutableList<Activity> = ArrayList()
    private var currentActivity: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity?) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity?) {

    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {
        // Clears on any stop, not only the remembered activity's, so this is null whenever the
        // last such event was a stop.
        currentActivity = null
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        val instance = LifecycleCallbacks()
    }
}
