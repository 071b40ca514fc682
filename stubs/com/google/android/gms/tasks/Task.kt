// Stand-in for Google Play services' Task (not served here): a task that is complete when made.
package com.google.android.gms.tasks

class Task<T>(val isSuccessful: Boolean) {

    /** The task is already complete, so the listener is called at once. */
    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        // Real Play services tasks post this call to the main thread instead.
        listener.onComplete(this)
        return this
    }
}
