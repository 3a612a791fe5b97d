/*
 * An activity WeChat opens to report a payment. onCreate hands the launching intent to the WeChat
 * SDK, which calls back onReq or onResp. A pay response tells WxPayCallback.callback whether it
 * succeeded. Both callbacks finish the activity, so it does not stay on screen.
 */
package nordabex.com.jieshi.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import nordabex.com.jieshi.pay.WeixinConfig
import nordabex.com.jieshi.pay.WxPayCallback

// WeChat sends a payment's answer here.
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, WeixinConfig.appid).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) = finish()

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only errCode 0 counts as paid; a user cancel (-2) or any error gives false, and with
            // no callback set the answer is dropped.
            WxPayCallback.callback?.invoke(resp.errCode == 0)
        }
        finish()
    }
}
