/*
 * Runs the whole launch once for a person to look at. Unlike TestBackend, this backend serves
 * stubs/backend itself rather than a temp copy. Push ids are only kept in memory, so the folder is
 * not changed.
 */
package nordabex.com.jieshi

import backend.Backend
import java.io.File
import nordabex.com.jieshi.util.PreferencesUtils
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The README's start: the launcher under Robolectric, the host here, against the backend stand-in
// serving stubs/backend, with user u1 logged in; prints what the screen shows.
@RunWith(RobolectricTestRunner::class)
class Start {
    companion object {
        @BeforeClass @JvmStatic fun backend() { System.setProperty("jieshi.base", Backend(File("stubs/backend")).url) }
    }

    @Test
    fun start() {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "uid", "u1")
        val activity = startMain()
        // Waits until both badge requests have answered so the printout shows counts; if the
        // backend gives nothing, waitFor fails after five seconds.
        waitFor { activity.badges.size == 2 }
        val menu = activity.bottom.menu
        for (i in 0 until menu.size()) {
            // A tab without a badge prints nothing after its title.
            val badge = activity.badges[i]?.text?.let { "  badge $it" } ?: ""
            println("tab $i: ${menu.getItem(i).title}${if (menu.getItem(i).isChecked) " (shown)" else ""}$badge")
        }
        println("page: ${shadowOf(activity.currentFragment.web).lastLoadedUrl}")
    }
}
