// Stand-in for the Android support library's NotificationCompat (not served here): the framework's
// own Notification.Builder.
package android.support.v4.app

import android.app.Notification
import android.content.Context
import android.os.Build

class NotificationCompat {
    class Builder(context: Context, channelId: String) : Notification.Builder(context) {
        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setChannelId(channelId)
            }
        }
    }
}
