// Stand-in for the app's backend (a server that can't be had): on 127.0.0.1 only, it answers the
// calls the app makes, counting from data.json in its folder on each request, keeps each user's push
// id, and serves the folder's files.
package backend

import com.alibaba.fastjson.JSON
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class Backend(val root: File) {
    val pushIds = mutableMapOf<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val query = form(exchange.requestURI.rawQuery)
            val body = when (exchange.requestURI.path) {
                "/chat/unreadcount" -> count("messages", query["user"])
                "/entrust/weituoPoint" -> count("entrusts", query["user"])
                "/user/jpushid" -> {
                    val params = form(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                    pushIds[params["user"]!!] = params["jpushRegId"]!!
                    println("backend: push id ${params["jpushRegId"]} bound to user ${params["user"]}")
                    """{"code":0}""".toByteArray()
                }
                else -> File(root, exchange.requestURI.path).takeIf { it.isFile }?.readBytes()
            }
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { it.write(body ?: ByteArray(0)) }
        }
        server.start()
    }

    // Items of the user in the given list of data.json that are still unread.
    private fun count(list: String, user: String?): ByteArray {
        val items = JSON.parseObject(File(root, "data.json").readText()).getJSONArray(list)
        val count = items.count { (it as Map<*, *>)["user"] == user && it["unread"] == true }
        return """{"code":0,"data":{"count":$count}}""".toByteArray()
    }

    private fun form(text: String?): Map<String, String> = (text ?: "").split("&").filter { "=" in it }
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
}
