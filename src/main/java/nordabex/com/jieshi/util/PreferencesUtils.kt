/*
 * Reads and writes strings in the app's default shared preferences. putString commits in the
 * background with apply, but a getString right after it in the same process already sees the new
 * value.
 */
package nordabex.com.jieshi.util

import android.content.Context
import org.jetbrains.anko.defaultSharedPreferences

object PreferencesUtils {
    fun putString(context: Context, key: String, value: String) {
        context.defaultSharedPreferences.edit().putString(key, value).apply()
    }

    fun getString(context: Context, key: String, default: String): String {
        return context.defaultSharedPreferences.getString(key, default) ?: default
    }
}
