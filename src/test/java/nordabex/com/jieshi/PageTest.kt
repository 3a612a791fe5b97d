/*
 * Robolectric tests of the splash screen's one-second close, of a page opened in its own
 * SingleFragmentActivity with back navigation and WebView teardown, and of the URL and dp helpers.
 * caller is a plain started activity used to launch pages and to convert sizes.
 */
package nordabex.com.jieshi

import android.app.Activity
import android.os.Looper
import java.time.Duration
import nordabex.com.jieshi.activity.EntryActivity
import nordabex.com.jieshi.activity.SingleFragmentActivity
import nordabex.com.jieshi.application.App
import nordabex.com.jieshi.util.dip2px
import nordabex.com.jieshi.util.htmlFile
import nordabex.com.jieshi.util.px2dip
import nordabex.com.jieshi.util.startPage
import nordabex.com.jieshi.util.toServerReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PageTest {
    private val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun theSplashClosesAfterOneSecond() {
        val splash = Robolectric.buildActivity(EntryActivity::class.java).create().get()
        // 999 ms keeps the splash open and one more ms reaches 1000, so it closes after exactly
        // one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertFalse(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aPageOpensInItsOwnScreen() {
        caller.startPage("/html/detail.html")
        val started = shadowOf(caller).nextStartedActivityForResult
        // startPage starts the screen for a result with request code 322, so any result handling
        // must use the same code.
        assertEquals(322, started.requestCode)
        val screen = Robolectric.buildActivity(SingleFragmentActivity::class.java, started.intent).setup()
        val web = screen.get().frag.web
        assertEquals(App.instance.base + "/html/detail.html", shadowOf(web).lastLoadedUrl)
        shadowOf(web).pushEntryToHistory(shadowOf(web).lastLoadedUrl)
        // Two history entries make canGoBack true, so the first back steps back once and keeps the
        // screen. With one entry left, the second back finishes it.
        shadowOf(web).pushEntryToHistory("http://localhost/next.html")
        screen.get().onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(screen.get().isFinishing)
        screen.get().onBackPressed()
        assertTrue(screen.get().isFinishing)
        screen.destroy()
        // Destroying the screen destroys its WebView.
        assertTrue(shadowOf(web).wasDestroyCalled())
    }

    @Test
    @Config(qualifiers = "hdpi")
    fun urlAndDpRules() {
        App.instance.base = "http://localhost:8080"
        // htmlFile puts the changed base in front of a path starting with / and leaves full file:
        // and https: URLs alone.
        assertEquals("http://localhost:8080/a.html", "/a.html".htmlFile())
        assertEquals("file:///android_asset/a.html", "file:///android_asset/a.html".htmlFile())
        assertEquals("https://app.example/b", "https://app.example/b".htmlFile())
        // toServerReq still uses defaultBase, not the base set above, for a relative path, and
        // leaves a full URL unchanged.
        assertEquals(App.instance.defaultBase + "/user", "/user".toServerReq())
        assertEquals("http://localhost/user", "http://localhost/user".toServerReq())
        assertEquals(5, caller.dip2px(3f))
        assertEquals(3, caller.px2dip(5f))
    }
}
