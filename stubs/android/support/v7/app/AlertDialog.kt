// Stand-in for the Android support library's AlertDialog (not served here): the framework's own.
package android.support.v7.app

import android.content.Context

class AlertDialog {
    class Builder(context: Context) : android.app.AlertDialog.Builder(context)
}
