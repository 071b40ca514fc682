// Stand-in for the Android support library's AppCompatActivity (not served here).
package android.support.v7.app

import android.app.ActionBar
import android.app.Activity

open class AppCompatActivity : Activity() {
    val supportActionBar: ActionBar?
        get() = actionBar
}
