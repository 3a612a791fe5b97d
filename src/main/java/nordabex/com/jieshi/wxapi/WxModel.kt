/*
 * Mutable holder for the fields of a WeChat pay order, each an empty string until set.
 */
package nordabex.com.jieshi.wxapi

class WxModel {
    var partnerid: String = ""
    var prepayid: String = ""
    var packageValue: String = ""
    var noncestr: String = ""
    var timestamp: String = ""
    var sign: String = ""
}
