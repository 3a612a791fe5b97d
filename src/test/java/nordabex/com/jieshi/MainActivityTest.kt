package nordabex.com.jieshi

import android.webkit.WebView
import nordabex.com.jieshi.activity.EntryActivity
import nordabex.com.jieshi.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnTheHomePage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val web = activity.currentFragment.view as WebView
        assertEquals("https://app.example/html/home/home.html", shadowOf(web).lastLoadedUrl)
        assertEquals(EntryActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        println(System.currentTimeMillis())
    }
}
