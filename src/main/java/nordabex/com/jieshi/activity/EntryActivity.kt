/*
 * Shows a full-screen splash layout with a transparent status bar and no action bar, then finishes
 * itself after one second, uncovering the activity that started it.
 */
package nordabex.com.jieshi.activity

import android.os.Bundle
import android.os.Handler
import nordabex.com.jieshi.R
import nordabex.com.jieshi.fragment.SingleFragment

class EntryActivity : BaseActivity() {
    override fun getFragment(): SingleFragment = TODO("not implemented")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entry)
        this.setStatusBarTransparent()
        this.supportActionBar?.hide()
        Handler().postDelayed({
            finish()
        }, 1000)
    }
}
