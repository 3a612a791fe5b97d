// Stand-in for MobSDK (not served here): keeps the application context it is initialised with.
package com.mob

import android.content.Context

object MobSDK {
    var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
