/*
 * Shared helpers for the Robolectric tests. idle runs what is queued on the main looper, and
 * waitFor repeats that until a condition holds. startMain builds MainActivity through its whole
 * start-up. TestBackend runs one backend for the test process in a temp folder.
 */
package nordabex.com.jieshi

import android.os.Looper
import backend.Backend
import java.io.File
import java.nio.file.Files
import nordabex.com.jieshi.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

fun idle() = shadowOf(Looper.getMainLooper()).idle()

// Runs the main looper until the condition holds, for at most five seconds.
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        // With the condition still false after five seconds, check throws IllegalStateException
        // with "timed out".
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        // The pause gives the HTTP client's background threads time to post their results to the
        // looper before the next idle.
        Thread.sleep(20)
    }
}

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

// The backend stand-in on a copy of its folder; a test class points the app at it before the app starts.
object TestBackend {
    // Made once, on first use of TestBackend, so every test in the process shares one folder, one
    // server and one port.
    val dir: File = Files.createTempDirectory("backend").toFile()
    val backend = Backend(dir)

    // Only data.json is copied, overwriting the old one; files tests wrote into dir, such as
    // a.html or a.docx, stay.
    fun reset() = File("stubs/backend/data.json").copyTo(File(dir, "data.json"), true)
}
