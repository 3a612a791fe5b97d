/*
 * Robolectric tests of Pay.pay for Alipay, WeChat and an unknown method. The WeChat answer comes
 * through the WeChat SDK's own message channel. pay stores the last outcome in paid, which stays
 * null until a callback arrives.
 */
package nordabex.com.jieshi

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import nordabex.com.jieshi.pay.Pay
import nordabex.com.jieshi.pay.WeixinConfig
import nordabex.com.jieshi.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private var paid: Boolean? = null

    private fun pay(pm: String, order: String) = Pay.pay(activity, order, pm) { paid = it }

    @Test
    fun alipayIsPaidOnlyFor9000() {
        pay("alipay", "order")
        waitFor { paid != null }
        // PayTask answers 4000 unless told otherwise, and that counts as unpaid.
        assertEquals(false, paid)
        // resultStatus is shared by every PayTask, so the finally puts back 4000 for the other
        // tests.
        PayTask.resultStatus = "9000"
        try {
            pay("alipay", "order")
            waitFor { paid == true }
        } finally {
            PayTask.resultStatus = "4000"
        }
    }

    @Test
    fun anotherMethodDoesNothing() {
        pay("card", "order")
        // Sleeps and drains the looper long enough for an async answer to arrive; paid stays null,
        // so an unknown method calls back with nothing at all.
        Thread.sleep(200)
        idle()
        assertNull(paid)
    }

    // Delivers WeChat's answer the way WeChat does, through the SDK's own channel.
    private fun answer(errCode: Int) {
        val bundle = Bundle()
        // PayResp writes itself into the bundle with the pay command type, which is what
        // WXPayEntryActivity checks before calling back.
        PayResp().apply { this.errCode = errCode }.toBundle(bundle)
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            // The content names the same app id that WXPayEntryActivity creates its API with.
            content = "weixin://sendresp?appid=${WeixinConfig.appid}"
            this.bundle = bundle
        })
        val intent = shadowOf(app).nextStartedActivity
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        // The entry activity finishes after handling the answer, by which time the callback has
        // run synchronously.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun wechatAnswerReachesTheCallback() {
        // The order for WeChat is a JSON object with the fields WxModel holds.
        pay("wx", """{"partnerid":"p1","prepayid":"wx1","packageValue":"Sign=WXPay","noncestr":"n","timestamp":"1","sign":"s"}""")
        answer(BaseResp.ErrCode.ERR_OK)
        // ERR_OK (0) gives true, and a user cancel gives false.
        assertEquals(true, paid)
        answer(BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals(false, paid)
    }
}
