/*
 * Runs the four-tab main screen. Each bottom-navigation selection goes through changePage, which
 * creates one SingleFragment per tab page on first use, hides the others and recolors the status
 * bar. Badge counts for the entrust and message tabs come from two HTTP endpoints and are
 * refreshed on create, on resume and whenever NewMsgCallback fires. The bottom property must be
 * assigned before the first changePage call, because changePage reads its menu.
 */
package nordabex.com.jieshi.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSONObject
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.loopj.android.http.RequestParams
import q.rorbin.badgeview.QBadgeView
import nordabex.com.jieshi.R
import nordabex.com.jieshi.application.App
import nordabex.com.jieshi.fragment.SingleFragment
import nordabex.com.jieshi.util.HttpResp
import nordabex.com.jieshi.util.HttpUtils
import nordabex.com.jieshi.util.NewMsgCallback
import nordabex.com.jieshi.util.PreferencesUtils
import nordabex.com.jieshi.util.UserUtil

class MainActivity : BaseActivity() {
    /**
     * These per-tab tables are indexed by tab position 0 to 3, so pages, darks and statusBarColor
     * must keep the same length and order as the bottom menu items.
     */
    val pages = arrayOf("/html/home/home.html", "/html/entrust/entrust.html", "/html/message/message.html", "/html/mine/mine.html")
    val darks = arrayOf(true, true, true, false)
    val statusBarColor = arrayOf(R.color.white, R.color.white, R.color.white, R.color.colorAccent)
    /**
     * Fragments are keyed by tab index and are only hidden, never removed, so each tab's page
     * loads once and keeps its state across switches.
     */
    val fragments: MutableMap<Int, SingleFragment> = mutableMapOf()

    lateinit var currentFragment: SingleFragment

    /**
     * Starting at -1 means the first changePage(0) never matches the current index and always
     * builds the first tab.
     */
    var currentIndex = -1

    lateinit var bottom: BottomNavigationViewEx
    var prevMenu: MenuItem? = null

    override fun getFragment(): SingleFragment {
        return currentFragment
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun changePage(index: Int) {
        showChangeIP()
        if (index != currentIndex) {
            currentIndex = index
            genSystemUIView(index)
            prevMenu?.setChecked(false)
            prevMenu = bottom.menu.getItem(index)
            prevMenu?.setChecked(true)

            val transaction = this.supportFragmentManager.beginTransaction()
            // Every cached fragment is hidden first, then only the target is shown or added, so
            // exactly one tab is visible after the commit.
            fragments.values.forEach {
                transaction.hide(it)
            }

            var frag =fragments.get(index)
            if (frag != null) {
                transaction.show(frag)
            } else {
                frag = SingleFragment.newInstance(pages[index])
                fragments.put(index, frag)
                transaction.add(R.id.main_frame, frag)
            }
            transaction.commit()
            this.currentFragment = frag
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun genSystemUIView(index: Int) {
        val ver = Build.VERSION.SDK_INT

        if (ver < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        var flag = 0
        if (ver >= Build.VERSION_CODES.M && darks[index]) {
            flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // The whole value is assigned rather than combined with earlier flags, so moving to the
        // last tab clears the light-status-bar flag set for the white tabs.
        window?.decorView?.systemUiVisibility = flag
        window.statusBarColor = this.resources.getColor(statusBarColor[index])
    }

    var changeTime: Long = 0
    var count: Int = 0

    // Tapping the last tab nine times quickly opens a dialog for changing the server address
    fun showChangeIP() {
        if (currentIndex != pages.size - 1) {
            return
        }

        val current = System.currentTimeMillis()
        // Calls less than 1000 ms apart extend the streak, and a longer gap resets count to 0. The
        // resetting call starts the streak, so count reaches 9 on the tenth quick call in a row.
        // Further quick calls push count past 9 without reopening the dialog.
        if (current - changeTime < 1000) {
            count++
            if (count == 9) {
                val view = layoutInflater.inflate(R.layout.prompt, null)
                val edit = view.findViewById<EditText>(R.id.edit)
                edit.setText(App.instance.base)
                edit.setHint("http开头，末位不加/")
                edit.setSelection(App.instance.base.length)
                AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setTitle(this.title)
                        .setView(view)
                        .setPositiveButton("确定") { dialog: DialogInterface, which: Int ->
                            val text = edit.text.toString()
                            // The new base is saved under "ip" and applied to App.instance.base,
                            // then MainActivity is restarted so every page reloads against it.
                            PreferencesUtils.putString(this, "ip", text)
                            App.instance.base = text
                            startActivity(Intent(this, MainActivity::class.java))
                            finish()
                        }
                        .setNeutralButton("服务器") { _, _ ->
                            PreferencesUtils.putString(this, "ip", App.instance.defaultBase)
                            // Both the stored preference and the live base go back to
                            // App.instance.defaultBase before the same restart.
                            App.instance.base = App.instance.defaultBase
                            startActivity(Intent(this, MainActivity::class.java))
                            finish()
                        }
                        .show()
            }
        } else {
            count = 0
        }
        changeTime = current
    }

    var backTime: Long = 0
    override fun onBackPressed() {
        val current = System.currentTimeMillis()
        // A first press, or a press more than 1500 ms after the last hint, only shows the toast.
        // For example, with backTime at 10000, a press at 11000 finishes, while a press at 12000
        // shows the toast again.
        if (current > backTime + 1500) {
            backTime = current
            val toast = Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        updateCount()
    }

    fun tapBottom(tab: Int) {
        // Unknown tab numbers fall back to the first tab, and setSelectedItemId then reaches
        // changePage through the selection listener.
        val id = when (tab) {
            0 -> R.id.menu0
            1 -> R.id.menu1
            2 -> R.id.menu2
            3 -> R.id.menu3
            else -> R.id.menu0
        }
        bottom.setSelectedItemId(id)
    }

    var badges = mutableMapOf<Int, QBadgeView>()
    fun addBadgeAt(position: Int, number: Int) {
        // Each position gets its badge view on first use, bound to that item's view, and later
        // calls only change the number.
        var badge = badges[position]
        if (badge == null) {
            badge = QBadgeView(this)
            badge.setGravityOffset(12.0f, 0.0f, true)
            badge.bindTarget(bottom.getBottomNavigationItemView(position))
            badges.put(position, badge)
        }
        badge.setBadgeNumber(number)
    }

    fun updateChatCount() {
        // With an empty uid no request is sent and the badge keeps its previous number.
        if (UserUtil.uid.length == 0) {
            return
        }
        HttpUtils.get("/chat/unreadcount?user=${UserUtil.uid}", object : HttpResp() {
            override fun onFailure(error: Throwable) {
            }

            override fun onSuccess(result: JSONObject) {
                // Failures are ignored. On success, data.count goes to the message tab at position
                // 2, and getIntValue yields 0 when the key is absent.
                val data = result.getJSONObject("data")
                if (data != null) {
                    val count = data.getIntValue("count")
                    addBadgeAt(2, count)
                }
            }
        })
    }

    fun updateWeituoCount() {
        if (UserUtil.uid.length == 0) {
            return
        }

        HttpUtils.get("/entrust/weituoPoint?user=${UserUtil.uid}", object : HttpResp() {
            override fun onFailure(error: Throwable) {
            }

            override fun onSuccess(result: JSONObject) {
                // This follows the same pattern as updateChatCount, but the count goes to the
                // entrust tab at position 1.
                val data = result.getJSONObject("data")
                if (data != null) {
                    val count = data.getIntValue("count")
                    addBadgeAt(1, count)
                }
            }
        })
    }

    fun updateCount() {
        updateChatCount()
        updateWeituoCount()
    }

    fun bindPushId() {
        // The push registration id is sent with the uid, and the response and any error are
        // ignored.
        val id = JPushInterface.getRegistrationID(this)
        val params = RequestParams()
        params.put("user", UserUtil.uid) // uid唯一用户标识
        params.put("jpushRegId", id) //极光id
        HttpUtils.put("/user/jpushid", params, object : HttpResp() {
            override fun onFailure(error: Throwable) {
            }

            override fun onSuccess(result: JSONObject) {
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        supportActionBar?.hide()
        this.setStatusBarTransparent()
        this.startActivity(Intent(this, EntryActivity::class.java))
        val bottom = findViewById<BottomNavigationViewEx>(R.id.bottom_navigation)
        bottom.enableShiftingMode(false)
        bottom.setItemIconTintList(null)
        bottom.setTextVisibility(true)
        bottom.enableItemShiftingMode(false)
        bottom.enableAnimation(false)
        // Unknown ids map to the last tab, and returning true marks the tapped item as selected.
        bottom.setOnNavigationItemSelectedListener {
            when (it.getItemId()) {
                R.id.menu0 -> changePage(0)
                R.id.menu1 -> changePage(1)
                R.id.menu2 -> changePage(2)
                R.id.menu3 -> changePage(3)
                else -> changePage(3)
            }
            true
        }
        this.bottom = bottom

        changePage(0)
        if (UserUtil.uid.length > 0) {
            bindPushId()
            updateCount()
        }

        NewMsgCallback.addCallback(newMsg)
    }

    /**
     * The lambda is kept as a property so the identical instance can be removed in onDestroy.
     * Property initializers run at construction, so it exists before onCreate registers it.
     */
    val newMsg = {
        updateCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the addCallback in onCreate, so new-message events stop reaching this
        // activity once it is destroyed.
        NewMsgCallback.removeCallback(newMsg)
    }
}
