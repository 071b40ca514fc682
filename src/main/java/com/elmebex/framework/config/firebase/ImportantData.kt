package com.elmebex.framework.config.firebase

/**
 * The remote value important_message, read by Gson; primaryIntent and backupIntent are intent URIs.
 */
class ImportantData(
    val title: String? = null,
    val message: String? = null,
    val buttonName: String? = null,
    val primaryIntent: String? = null,
    val backupIntent: String? = null
)
