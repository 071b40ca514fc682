// Stand-in for Google Play services' OnCompleteListener (not served here).
package com.google.android.gms.tasks

interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
