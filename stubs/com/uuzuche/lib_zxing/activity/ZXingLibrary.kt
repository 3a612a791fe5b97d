// Stand-in for the ZXing scanner library (not served here): keeps the display metrics it is
// initialised with.
package com.uuzuche.lib_zxing.activity

import android.content.Context
import android.util.DisplayMetrics

object ZXingLibrary {
    var displayMetrics: DisplayMetrics? = null

    fun initDisplayOpinion(context: Context) {
        displayMetrics = context.resources.displayMetrics
    }
}
