/*
 * Sends GET and PUT requests through a shared async client, after resolving the path with
 * toServerReq. Both requests report to the caller's HttpResp through one handler. A 2xx body that
 * parses to a JSON object goes to onSuccess. An HTTP or network error, or a body that is not JSON,
 * goes to onFailure.
 */
package nordabex.com.jieshi.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import cz.msebera.android.httpclient.Header

object HttpUtils {
    fun get(path: String, resp: HttpResp) {
        HttpClient.defaultClient.get(path.toServerReq(), handler(resp))
    }

    fun put(path: String, params: RequestParams, resp: HttpResp) {
        HttpClient.defaultClient.put(path.toServerReq(), params, handler(resp))
    }

    private fun handler(resp: HttpResp) = object : AsyncHttpResponseHandler() {
        override fun onSuccess(statusCode: Int, headers: Array<Header>?, body: ByteArray?) {
            // A null body is read as empty. A parse error or a null result is turned into a
            // JSONException for onFailure, so an HTML page served with 200 still counts as a
            // failure.
            val json = try { JSON.parseObject(String(body ?: ByteArray(0))) } catch (e: JSONException) { null }
            if (json != null) resp.onSuccess(json) else resp.onFailure(JSONException("not JSON"))
        }

        override fun onFailure(statusCode: Int, headers: Array<Header>?, body: ByteArray?, error: Throwable) {
            resp.onFailure(error)
        }
    }
}
