/*
 * Holds the app name, which only this object can change because the setter is private.
 */
package nordabex.com.jieshi.config

object GlobalConfig {
    var appName: String = "tdc"
        private set
}
