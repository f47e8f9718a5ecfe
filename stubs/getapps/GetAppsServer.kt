/*
 * Stand-in for the getApps.php server: answers POST /wicca/getApps.php (form fields lang and
 * appid) with the JSON list of apps for that language, read from its catalog folder
 * (LANG.json, en.json when the language has none). Only on this machine's loopback.
 * By hand: GetAppsServerKt [port], then run with -Dapi.base=http://localhost:PORT.
 */
package getapps

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicInteger

class GetAppsServer(port: Int = 0, private val catalog: File = File("stubs/getapps/catalog")) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val requests = AtomicInteger()
    val baseUrl get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/wicca/getApps.php") { exchange ->
            requests.incrementAndGet()
            val form = exchange.requestBody.bufferedReader().readText().split("&").associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val lang = form["lang"].orEmpty().filter { it.isLetter() }
            val file = File(catalog, "$lang.json").takeIf { it.isFile } ?: File(catalog, "en.json")
            val reply = file.readBytes()
            exchange.sendResponseHeaders(if (exchange.requestMethod == "POST") 200 else 405, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}

fun main(args: Array<String>) {
    val server = GetAppsServer(args.firstOrNull()?.toInt() ?: 8080)
    println("getApps stand-in at " + server.baseUrl)
}
