/*
 * Extension helpers that turn relative paths into full URLs, open a page in
 * SingleFragmentActivity, and convert between dp and pixels.
 */
package nordabex.com.jieshi.util

import android.app.Activity
import android.content.Intent
import nordabex.com.jieshi.activity.SingleFragmentActivity
import nordabex.com.jieshi.application.App

fun String.htmlFile(): String{
    return if (this.startsWith("http") || this.startsWith("file:///")){
        this
    }else{
        App.instance.base + this
    }
}

fun String.toServerReq(): String {
    return if (this.startsWith("http")){
        this
    }else{
        App.instance.defaultBase + this
    }
}

fun Activity.startPage(webpage: String, immerse: Boolean = true){
    val intent = Intent(this, SingleFragmentActivity::class.java)
    intent.putExtra("webpage", webpage)
    intent.putExtra("immerse", immerse)
    // The result returns to onActivityResult with request code 322.
    this.startActivityForResult(intent, 322)
}

fun Activity.dip2px(dipValue: Float): Int {
    val scale = this.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
    // 0.5, which is 5.
    return (dipValue * scale + 0.5f).toInt()
}

fun Activity.px2dip(pxValue: Float): Int {
    val scale = this.resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}
