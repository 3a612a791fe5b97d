/*
 * Holds one shared AsyncHttpClient, created on first access, so every caller uses the same client.
 */
package nordabex.com.jieshi.util

import com.loopj.android.http.AsyncHttpClient

object HttpClient {
    val defaultClient: AsyncHttpClient = AsyncHttpClient()
}
