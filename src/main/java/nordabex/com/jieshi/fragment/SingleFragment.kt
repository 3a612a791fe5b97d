/*
 * A fragment whose whole view is one WebView showing the page given to newInstance. The page
 * string travels in the fragment's arguments, so it is still there when the system re-creates the
 * fragment. onCreateView reads it, turns it into a full URL with htmlFile (a path such as
 * "/html/detail.html" gets the app's base in front) and loads it. web is set only in onCreateView,
 * so calling backPress before the view exists throws.
 */
package nordabex.com.jieshi.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import nordabex.com.jieshi.util.htmlFile

class SingleFragment : Fragment() {
    lateinit var web: WebView

    companion object {
        fun newInstance(webpage: String): SingleFragment {
            val frag = SingleFragment()
            // The key "webpage" must match the one onCreateView reads; a fragment built without
            // newInstance has no arguments and fails there on the !!.
            frag.arguments = Bundle().apply { putString("webpage", webpage) }
            return frag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        web = WebView(activity)
        web.settings.javaScriptEnabled = true
        // With a WebViewClient set, links open inside this WebView rather than in a browser.
        web.webViewClient = WebViewClient()
        web.loadUrl(arguments!!.getString("webpage")!!.htmlFile())
        return web
    }

    // Back goes back in the page's history, else closes the screen.
    fun backPress() {
        if (web.canGoBack()) web.goBack() else activity!!.finish()
    }
}
