/*
 * Callback contract for HTTP calls: a subclass receives either the parsed JSON object on success
 * or the error on failure.
 */
package nordabex.com.jieshi.util

import com.alibaba.fastjson.JSONObject

abstract class HttpResp{
    abstract fun onSuccess(result: JSONObject)
    abstract fun onFailure(error: Throwable)
}
