// Stand-in for the JPush push service (not served here): a registration id made once per
// install and kept.
package cn.jpush.android.api

import android.content.Context
import java.util.UUID

object JPushInterface {
    /**
     * Unlike JPush, whose registration id comes from its server after registering, this makes a
     * random UUID locally on first call and keeps it.
     */
    fun getRegistrationID(context: Context): String {
        val prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE)
        return prefs.getString("regId", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("regId", it).apply()
        }
    }
}
