package com.elmebex.framework

import java.io.File
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

/**
 * Does the host's part: installs InitProvider, whose fetch reads [remoteConfig] as the remote
 * config file (none when null).
 */
fun installProvider(remoteConfig: String?) {
    if (remoteConfig == null) {
        System.clearProperty("remoteconfig.file")
    } else {
        val file = File.createTempFile("remote", ".properties").apply { deleteOnExit() }
        file.writeText(remoteConfig)
        System.setProperty("remoteconfig.file", file.path)
    }
    Robolectric.setupContentProvider(InitProvider::class.java)
}

/** Installs InitProvider, then launches GameActivity as the host does. */
fun startGame(remoteConfig: String?): GameActivity {
    installProvider(remoteConfig)
    return Robolectric.buildActivity(GameActivity::class.java).setup().get()
}

fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }
