/*
 * Holds the callback of the latest WeChat payment so the code that receives WeChat's result can
 * report it.
 */
package nordabex.com.jieshi.pay

object WxPayCallback {
    var callback: ((Boolean) -> Unit)? = null
}
