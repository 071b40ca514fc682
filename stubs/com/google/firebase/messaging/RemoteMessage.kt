// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served here).
package com.google.firebase.messaging

class RemoteMessage(val notification: Notification?, val data: Map<String, String>) {
    class Notification(val title: String?, val body: String?)
}
