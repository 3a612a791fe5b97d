/*
 * Starts a payment through Alipay or WeChat, chosen by pm, and reports success through a Boolean
 * callback. Alipay's blocking payV2 runs on a new thread, and its result goes back through a
 * Handler to the caller's looper. The WeChat result arrives later through another path, so the
 * callback is parked in WxPayCallback. Any pm other than "alipay" or "wx" does nothing, and the
 * callback is never called.
 */
package nordabex.com.jieshi.pay

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.support.v4.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import nordabex.com.jieshi.application.App
import nordabex.com.jieshi.wxapi.WxModel

object Pay {
    /**
     * Created once, when Pay is first used, so App.instance must already be set by then.
     */
    private val msgApi = WXAPIFactory.createWXAPI(App.instance, null)
    fun pay(activity: FragmentActivity, orderInfo: String, pm: String, callback: (Boolean) -> Unit){
        if (pm == "alipay") {
            alipay(activity, orderInfo, callback)
        } else if (pm == "wx") {
            wxpay(orderInfo, callback)
        }
    }

    private fun alipay(activity: FragmentActivity, orderInfo: String, callback: (Boolean) -> Unit){
        @SuppressLint("HandlerLeak")
        val mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                val rs = msg.obj as HashMap<*, *>
                val resultStatus = rs["resultStatus"] as String
                // Only the status "9000" counts as success; any other status gives false.
                callback(resultStatus == "9000")
            }
        }
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun wxpay(orderInfo: String, callback: (Boolean) -> Unit){
        // Stored before the request is sent because WeChat answers asynchronously; a newer wxpay
        // call replaces any callback still waiting.
        WxPayCallback.callback = callback
        val wxModel: WxModel = JSON.parseObject(orderInfo, WxModel::class.java)
        msgApi.registerApp(WeixinConfig.appid)
        val request = PayReq()
        request.appId = WeixinConfig.appid
        request.partnerId = wxModel.partnerid
        request.prepayId = wxModel.prepayid
        request.packageValue = wxModel.packageValue
        request.nonceStr = wxModel.noncestr
        request.timeStamp = wxModel.timestamp
        request.sign = wxModel.sign
        msgApi.sendReq(request)
    }
}
