package com.elmebex.framework

import android.app.Activity
import android.view.View
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * Does the host's part: installs InitProvider, whose fetch reads [remoteConfig] as the remote
 * config file (none when null).
 */
fun installProvider(remoteConfig: String?) {
    // Clearing the property leaves the fetch no file, which makes it report failure.
    if (remoteConfig == null) {
        System.clearProperty("remoteconfig.file")
    } else {
        // Each call writes a fresh temp file, deleted when the JVM exits.
        val file = File.createTempFile("remote", ".properties").apply { deleteOnExit() }
        file.writeText(remoteConfig)
        System.setProperty("remoteconfig.file", file.path)
    }
    // This creates the provider and runs its onCreate, as the system does before launching an
    // activity.
    Robolectric.setupContentProvider(InitProvider::class.java)
}

/** Installs InitProvider, then launches GameActivity as the host does. */
fun startGame(remoteConfig: String?): GameActivity {
    installProvider(remoteConfig)
    return Robolectric.buildActivity(GameActivity::class.java).setup().get()
}

/**
 * Messages are listed in log order. adStates turns "ad_event {type=splash, state=load}" into
 * "load" by cutting at a comma or trimming the brace.
 */
fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

/** The states of the ad events sent so far, in order. */
fun adStates(): List<String> = logs("MobclickAgent").map { it.substringAfter("state=").substringBefore(",").trimEnd('}') }

/** The windows added through the activity's window manager: its own, and the splash while shown. */
fun windows(activity: Activity): List<View> = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
