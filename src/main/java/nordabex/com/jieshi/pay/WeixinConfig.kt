/*
 * Holds the WeChat app id, used both to register the API and in each pay request; only this object
 * can change it.
 */
package nordabex.com.jieshi.pay

object WeixinConfig {
    var appid: String = "YOUR_WX_APP_ID"
        private set
}
