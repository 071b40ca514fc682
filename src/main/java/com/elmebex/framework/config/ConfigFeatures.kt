/*
 * Reports whether a Boolean task, such as a config fetch, succeeded by passing a fixed message to
 * GameConfig.Toaster, which logs it.
 */
package com.elmebex.framework.config

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ConfigFeatures {

    object OnConfigFetchComplete : OnCompleteListener<Boolean>{

        override fun onComplete(task: Task<Boolean>) {
            if (task.isSuccessful){
                GameConfig.Toaster.show("firebase success")
            }else{
                GameConfig.Toaster.show("firebase failed")
            }
        }

    }

}
