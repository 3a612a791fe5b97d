/*
 * Robolectric tests of MainActivity with jieshi.base set to port 1 of the local host, so every
 * request fails. They cover five things: the first page and the splash, bottom tabs and their
 * status bar, the server dialog opened by quick taps on the last tab, the double back press to
 * leave, and the badges when requests fail. url reads the last URL the current fragment's WebView
 * loaded. tap clicks a tab's item view, then drains the looper so the tab's fragment transaction
 * has run.
 */
package nordabex.com.jieshi

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import nordabex.com.jieshi.activity.EntryActivity
import nordabex.com.jieshi.activity.MainActivity
import nordabex.com.jieshi.util.PreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        // A backend that is down.
        @BeforeClass @JvmStatic fun point() { System.setProperty("jieshi.base", "http://127.0.0.1:1") }
    }

    private val app = RuntimeEnvironment.getApplication()
    private fun url(activity: MainActivity) = shadowOf(activity.currentFragment.web).lastLoadedUrl
    private fun tap(activity: MainActivity, tab: Int) = activity.bottom.getBottomNavigationItemView(tab).performClick().also { idle() }

    @Test
    fun startsOnTheHomePageUnderTheSplash() {
        val activity = startMain()
        // The home page is the base followed by /html/home/home.html.
        assertEquals("http://127.0.0.1:1/html/home/home.html", url(activity))
        // The splash, EntryActivity, is started on top of the main screen at launch.
        assertEquals(EntryActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun tabsAreCreatedOnceThenShownWithTheirStatusBar() {
        val activity = startMain()
        tap(activity, 3)
        val mine = activity.currentFragment
        assertEquals("http://127.0.0.1:1/html/mine/mine.html", url(activity))
        assertEquals(app.getColor(R.color.colorAccent), activity.window.statusBarColor)
        // On tab 3 the status bar takes the accent color with the light-status-bar flag cleared,
        // so its icons are light. On tab 0 it turns white with the flag set, so its icons are
        // dark.
        assertEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        // tapBottom is called directly here instead of through a click, and idle then runs the
        // fragment transaction.
        activity.tapBottom(0)
        idle()
        assertTrue(mine.isHidden)
        assertEquals(app.getColor(R.color.white), activity.window.statusBarColor)
        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        activity.tapBottom(3)
        idle()
        assertSame(mine, activity.currentFragment)
        assertFalse(mine.isHidden)
        // Only tabs 0 and 3 were visited, so there are two fragments: a revisited tab shows its
        // hidden fragment again instead of making a new one.
        assertEquals(2, activity.fragments.size)
    }

    /**
     * Eleven back-to-back taps on tab 3 in all: after ten no dialog may show, and the eleventh
     * opens it.
     */
    private fun serverDialog(activity: MainActivity): AlertDialog {
        tap(activity, 3)
        repeat(9) { tap(activity, 3) }
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
        tap(activity, 3)
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun quickTapsOnTheLastTabChangeTheServer() {
        var activity = startMain()
        var dialog = serverDialog(activity)
        dialog.findViewById<EditText>(R.id.edit)!!.setText("http://localhost:8080")
        // Confirming stores the address under "ip" and finishes the screen, so the new base only
        // applies to the next MainActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }
        assertTrue(activity.isFinishing)
        assertEquals("http://localhost:8080", PreferencesUtils.getString(app, "ip", ""))
        activity = startMain()
        assertEquals("http://localhost:8080/html/home/home.html", url(activity))

        dialog = serverDialog(activity)
        // The neutral button returns to the default base, here the jieshi.base value, and stores
        // that under "ip" too.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick().also { idle() }
        assertEquals("http://127.0.0.1:1", PreferencesUtils.getString(app, "ip", ""))
        assertEquals("http://127.0.0.1:1/html/home/home.html", url(startMain()))
    }

    @Test
    fun backTwiceWithinTheWindowLeaves() {
        val activity = startMain()
        activity.onBackPressed()
        // The toast asks the user to press back again to exit.
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast())
        // Moves the first press 1501 ms into the past, outside the exit window. The next press
        // then counts as a first press and only toasts. The press right after it falls within the
        // window and finishes the screen.
        activity.backTime -= 1501
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noBadgeAndNoCrashWhenTheBackendIsDown() {
        PreferencesUtils.putString(app, "uid", "u1")
        val activity = startMain()
        // Sleeps and drains the looper so the failed request has come back before the check;
        // badges stay empty and nothing throws.
        Thread.sleep(500)
        idle()
        assertTrue(activity.badges.isEmpty())
    }
}
