// Stand-in for the Android support library's IconCompat (not served here): the framework's own Icon.
package android.support.v4.graphics.drawable

typealias IconCompat = android.graphics.drawable.Icon
