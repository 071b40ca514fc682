/*
 * Reads the application's manifest meta-data once, on first use of the object, and exposes it as a
 * shared Bundle.
 */
package com.elmebex.framework.core

import android.content.pm.PackageManager
import android.os.Bundle
import com.elmebex.framework.InitProvider

object AppPreferences {
    val metaData: Bundle = run {
        val packageManager = InitProvider.context.packageManager
        val applicationInfo = (packageManager.getApplicationInfo(InitProvider.context.packageName, PackageManager
                .GET_META_DATA))
        // Because this is assigned to a non-null Bundle, first access throws if the manifest
        // declares no meta-data.
        applicationInfo.metaData
    }
}
