/*
 * Hosts a single SingleFragment built from the page path in the "webpage" extra, with a
 * transparent status bar when "immerse" is true. Back presses are handed to the fragment rather
 * than finishing the activity directly.
 */
package nordabex.com.jieshi.activity

import android.os.Bundle
import nordabex.com.jieshi.R
import nordabex.com.jieshi.fragment.SingleFragment

class SingleFragmentActivity : BaseActivity() {
    override fun getFragment(): SingleFragment {
        return frag
    }

    override fun onBackPressed() {
        frag.backPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)
        this.supportActionBar?.hide()

        val webpage = intent.getStringExtra("webpage")
        if (intent.getBooleanExtra("immerse", false)) {
            this.setStatusBarTransparent()
        }

        frag = SingleFragment.newInstance(webpage)
        supportFragmentManager.beginTransaction().replace(R.id.single_frame, frag)
                .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fragment's web view is destroyed along with the activity, which relies on onCreate
        // having set the lateinit frag.
        frag.web.destroy()
    }

    lateinit var frag: SingleFragment
}
