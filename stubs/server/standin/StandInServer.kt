// Stand-in for the maker's app API (https://app-api.<domain>/gj_app/v1/...) and the Baidu image API
// (https://aip.baidubce.com/), neither reachable here: one HTTPS MockWebServer on port 443 of the address the
// hosts file gives those names (127.0.0.1), routed by host and path. Data files and the key (stand-in.p12)
// are read from stubs/data under the working directory.
package standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * Answers the app and image hosts from one dispatcher. App endpoints read JSON files from the data
 * folder on every request. Feedback, issued tokens, every request line and the last image stay in
 * memory, which start() clears and the getters copy. App replies carry HTTP 200, with code,
 * message and data in the body. An unmatched host, method or path gets 404, and any exception gets
 * 500 with its text.
 */
object StandInServer {
    class FeedbackEntry(
        val appSource: String?, val appVersion: String?, val deviceId: String?,
        val content: String?, val contactInformation: String?, val feedbackType: Int?
    )

    class ImageRequest(val effect: String, val token: String, val width: Int, val height: Int)

    private val dataDir = File("stubs/data")
    private val appHosts = setOf("app-api.xok.example", "app-api.xok-backup.example")
    internal val gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()
    private var server: MockWebServer? = null
    private val kept = CopyOnWriteArrayList<FeedbackEntry>()
    private val received = CopyOnWriteArrayList<String>()
    internal val issued = ConcurrentHashMap<String, String>()

    /** Feedback accepted since the last start. */
    val feedback: List<FeedbackEntry> get() = kept.toList()

    /** Tokens issued since the last start: token to client_id. */
    val tokens: Map<String, String> get() = issued.toMap()

    /** Every request since the last start, as "METHOD host/path". */
    val requests: List<String> get() = received.toList()

    /** The last image accepted by an image-process endpoint. */
    @Volatile
    var lastImage: ImageRequest? = null
        internal set

    /** Starts a fresh server (state cleared) unless one is running. */
    @Synchronized
    fun start() {
        if (server != null) return
        kept.clear(); received.clear(); issued.clear(); lastImage = null
        val pass = "stand-in".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { File(dataDir, "stand-in.p12").inputStream().use { load(it, pass) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, pass) }
        val tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        // Sets up the JDK's TLS classes now, before Robolectric puts Conscrypt first (it fails on their EC curves).
        tls.createSSLEngine()
        server = MockWebServer().apply {
            useHttps(tls.socketFactory, false)
            dispatcher = router
            start(InetAddress.getByName("aip.baidubce.com"), 443) // where the hosts file points the names
        }
    }

    @Synchronized
    fun shutdown() {
        server?.shutdown()
        server = null
    }

    private val router = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val host = (request.getHeader(":authority") ?: request.getHeader("Host") ?: "").substringBefore(':').lowercase()
            val path = request.requestUrl?.encodedPath?.removePrefix("/") ?: ""
            val method = request.method ?: ""
            received += "$method $host/$path"
            return try {
                when (host) {
                    in appHosts -> appApi(method, path, request)
                    "aip.baidubce.com" -> if (method == "POST") ImageApi.answer(path, params(request)) else null
                    else -> null
                } ?: MockResponse().setResponseCode(404)
            } catch (e: Exception) {
                MockResponse().setResponseCode(500).setBody(e.toString())
            }
        }
    }

    private fun appApi(method: String, path: String, request: RecordedRequest): MockResponse? = when {
        method == "POST" && path == "gj_app/v1/protocol/config/getConfig.json" -> {
            val source = request.getHeader("reqAppSource")
            val list = read("protocols.json").asJsonArray
                .filter { source == null || it.asJsonObject["appSource"]?.asString == source }
            result(200, "success", list)
        }
        method == "POST" && path == "gj_app/v1/configInfo/list.json" -> {
            val key = bodyJson(request)?.get("configKey")?.takeIf { it.isJsonPrimitive }?.asString
            val stored = key?.let { read("configs.json").asJsonObject[it] }?.asJsonObject?.deepCopy()
            if (stored == null) result(404, "no config for key $key", null)
            else {
                stored["configValue"]?.takeUnless { it.isJsonPrimitive }?.let { stored.addProperty("configValue", it.toString()) }
                result(200, "success", stored)
            }
        }
        method == "POST" && path == "gj_app/v1/feedback/add.json" -> {
            val entry = bodyJson(request)?.let { gson.fromJson(it, FeedbackEntry::class.java) }
            if (entry == null || entry.content.isNullOrBlank() || entry.contactInformation.isNullOrBlank()) {
                result(400, "反馈内容和联系方式不能为空", null)
            } else {
                kept += entry
                result(200, "success", "已收到您的反馈(类型 ${entry.feedbackType})：${entry.content}")
            }
        }
        method == "GET" && path.startsWith("download/") -> {
            val file = File(dataDir, URLDecoder.decode(path.removePrefix("download/"), "UTF-8"))
            if (file.name.endsWith(".apk") && file.parentFile == dataDir && file.isFile) {
                MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(Buffer().write(file.readBytes()))
            } else null
        }
        else -> null
    }

    private fun read(name: String): JsonElement = JsonParser.parseString(File(dataDir, name).readText())

    private fun bodyJson(request: RecordedRequest): JsonObject? =
        runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }.getOrNull()

    private fun result(code: Int, message: String, data: Any?) =
        json(200, mapOf("code" to code, "message" to message, "data" to data))

    internal fun json(status: Int, body: Any): MockResponse = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json;charset=utf-8").setBody(gson.toJson(body))

    /** Query parameters, then the url-encoded form body (which wins). */
    private fun params(request: RecordedRequest): Map<String, String> {
        val out = HashMap<String, String>()
        request.requestUrl?.let { url -> url.queryParameterNames.forEach { n -> url.queryParameter(n)?.let { out[n] = it } } }
        if (request.getHeader("Content-Type")?.contains("x-www-form-urlencoded") == true) {
            request.body.readUtf8().split('&').filter { it.isNotEmpty() }.forEach {
                out[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
        }
        return out
    }
}
