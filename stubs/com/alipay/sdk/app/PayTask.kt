// Stand-in for Alipay's PayTask (a billing service, not rebuilt): no wallet here, so every
// payment answers unpaid ("4000"); only a test's own call may change resultStatus.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(val activity: Activity) {
    companion object {
        var resultStatus = "4000"
    }

    /**
     * Unlike Alipay's payV2, which runs the payment and also returns result and memo, this ignores
     * both arguments and returns only resultStatus.
     */
    fun payV2(orderInfo: String, showLoading: Boolean): HashMap<String, String> {
        return hashMapOf("resultStatus" to resultStatus)
    }
}
