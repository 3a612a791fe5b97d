/*
 * Abstract activity whose subclasses must supply a SingleFragment through getFragment, with a
 * helper that lets content be drawn under a see-through status bar.
 */
package nordabex.com.jieshi.activity

import android.graphics.Color
import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.view.View
import nordabex.com.jieshi.fragment.SingleFragment

abstract class BaseActivity : AppCompatActivity() {
    abstract fun getFragment(): SingleFragment

    // Content is laid out under a transparent status bar.
    fun setStatusBarTransparent() {
        // statusBarColor and these layout flags need API 21, so on older devices the call does
        // nothing and the default status bar stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
    }
}
