/*
 * Robolectric tests that run MainActivity, HttpUtils and FileUtil against the local backend from
 * TestBackend. point sets jieshi.base to that server once for the class, and data restores
 * data.json before each test. The tests cover several cases. A logged-in user gets two tab badges
 * and has a push id bound. With nobody logged in, badges and push ids stay empty. A push message
 * refreshes the badges of a live screen only. A non-JSON body fails. A downloaded file is reused
 * until it is deleted.
 */
package nordabex.com.jieshi

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import kotlin.concurrent.thread
import nordabex.com.jieshi.activity.MainActivity
import nordabex.com.jieshi.util.FileUtil
import nordabex.com.jieshi.util.HttpResp
import nordabex.com.jieshi.util.HttpUtils
import nordabex.com.jieshi.util.PreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackendTest {
    companion object {
        @BeforeClass @JvmStatic fun point() { System.setProperty("jieshi.base", TestBackend.backend.url) }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun data() { TestBackend.reset() }

    @Test
    fun loggedInUserSeesBadgesAndBindsThePushId() {
        PreferencesUtils.putString(app, "uid", "u1")
        val activity = startMain()
        // badges is keyed by tab index; with data.json as copied, tab 2 counts 2 and tab 1 counts
        // 1.
        waitFor { activity.badges.size == 2 }
        assertEquals("2", activity.badges[2]!!.text)
        assertEquals("1", activity.badges[1]!!.text)
        // The backend records push ids per user, so u1's entry must equal the registration id kept
        // for this install.
        waitFor { TestBackend.backend.pushIds["u1"] == JPushInterface.getRegistrationID(app) }
    }

    @Test
    fun nobodyLoggedInAsksNothing() {
        val activity = startMain()
        // When no request should happen there is nothing to wait for, so the test sleeps and then
        // drains the looper to let any stray response land before checking.
        Thread.sleep(500)
        idle()
        assertTrue(activity.badges.isEmpty())
        // Had an empty uid been sent with a push id, the backend would have stored it under "".
        assertFalse("" in TestBackend.backend.pushIds)
    }

    @Test
    fun aNewMessageRefreshesTheBadges() {
        PreferencesUtils.putString(app, "uid", "u1")
        // A first MainActivity is started and then destroyed, to show that a destroyed screen no
        // longer reacts to messages.
        val closed = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { closed.get().badges[2]?.text == "2" }
        closed.destroy()
        val activity = startMain()
        waitFor { activity.badges[2]?.text == "2" }
        val data = File(TestBackend.dir, "data.json")
        // Flips every unread flag to true. The backend rereads data.json on each request, so the
        // counts rise: tab 2 from 2 to 3, tab 1 from 1 to 2. The replace matches the exact text
        // "unread": false, one space after the colon.
        data.writeText(data.readText().replace("\"unread\": false", "\"unread\": true"))
        // Sent the way JPush sends a custom message, with the app's package as category, so that
        // NewMsgReceiver gets it and fires the registered callbacks.
        app.sendBroadcast(Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.packageName))
        waitFor { activity.badges[2]!!.text == "3" && activity.badges[1]!!.text == "2" }
        Thread.sleep(500)
        idle()
        // After the same settle time the destroyed screen still shows 2, so it did not take part
        // in the refresh.
        assertEquals("2", closed.get().badges[2]!!.text)
    }

    @Test
    fun aBodyThatIsNotJsonIsAFailure() {
        // The backend serves any file in its folder, so this page comes back with status 200 and a
        // body that is not JSON.
        File(TestBackend.dir, "a.html").writeText("<html></html>")
        var failure: Throwable? = null
        HttpUtils.get(TestBackend.backend.url + "/a.html", object : HttpResp() {
            override fun onSuccess(result: JSONObject) {}
            override fun onFailure(error: Throwable) { failure = error }
        })
        // Only onFailure sets failure; a wrong onSuccess would leave it null and waitFor would
        // time out after five seconds.
        waitFor { failure != null }
    }

    @Test
    fun aFileIsDownloadedOnceWhileItStays() {
        val served = File(TestBackend.dir, "a.docx")
        served.writeText("v1")
        val url = TestBackend.backend.url + "/a.docx"
        val path = FileUtil.url2filepath(app, url, "a.docx")
        assertEquals("v1", File(path).readText())
        // The server's copy changes, but the file on disk stays, so the second call returns the
        // same path without fetching and still reads v1.
        served.writeText("v2")
        assertEquals(path, FileUtil.url2filepath(app, url, "a.docx"))
        assertEquals("v1", File(path).readText())
        // Once the local file is gone, the next call downloads again to the same path and gets v2.
        File(path).delete()
        assertEquals(path, FileUtil.url2filepath(app, url, "a.docx"))
        assertEquals("v2", File(path).readText())
        val uri = FileUtil.filepath2Uri(app, path)
        // The URI is built from the file provider's authority and a jieshi path; changing either
        // of them breaks opening the file elsewhere.
        assertEquals("content://nordabex.com.jieshi.file_provider/jieshi/a.docx", uri.toString())
    }

    @Test
    fun aDownloadCutShortIsAFailure() {
        // Port 0 lets the system pick a free port.
        ServerSocket(0).use { server ->
            thread { server.accept().use { it.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\na\r\nabc".toByteArray()) } }
            assertThrows(IOException::class.java) { FileUtil.url2filepath(app, "http://127.0.0.1:${server.localPort}/b.docx", "b.docx") }
        }
    }
}
