/*
 * Reads the id again from preferences on every access, so a value just written under "uid" is seen
 * at once.
 */
package nordabex.com.jieshi.util

import nordabex.com.jieshi.application.App

object UserUtil {
    // The logged-in user's id as the login keeps it; empty when nobody is logged in.
    val uid: String
        get() = PreferencesUtils.getString(App.instance, "uid", "")
}
