/*
 * Sends keys and values as one form-encoded body and keeps the status and the reply text. send
 * posts the body and reads the reply from the input stream when the status is below 400, or from
 * the error stream otherwise. isSuccessful then checks the stored status. Call send before reading
 * body or isSuccessful, which hold nothing until it has run.
 */
package network

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * One blocking form-encoded request. The system property api.base, when set, replaces the
 * host https://api.example, so that a run or a test reaches a server on this machine.
 */
class ApiRequest(
    private val url: String,
    private val method: String,
    private val keys: Array<String>,
    private val values: Array<String>
) {
    var body: String? = null
        private set
    private var status = 0

    /** False when no answer came. */
    fun send(): Boolean {
        return try {
            val base = System.getProperty("api.base") ?: DEFAULT_BASE
            val connection = URL(url.replace(DEFAULT_BASE, base)).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // Pairs follow the keys' indices. For example, keys [a, b] with values [1, "x y"] give
            // a=1&b=x+y.
            val form = keys.indices.joinToString("&") {
                URLEncoder.encode(keys[it], "UTF-8") + "=" + URLEncoder.encode(values[it], "UTF-8")
            }
            connection.outputStream.use { it.write(form.toByteArray()) }
            status = connection.responseCode
            val stream = if (status < 400) connection.inputStream else connection.errorStream
            body = stream?.bufferedReader()?.use { it.readText() }
            true
        } catch (e: IOException) {
            false
        }
    }

    fun isSuccessful() = status in 200..299

    companion object {
        private const val DEFAULT_BASE = "https://api.example"
        private const val TIMEOUT_MILLIS = 10000
    }
}
