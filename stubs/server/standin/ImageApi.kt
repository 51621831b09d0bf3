// Stand-in for the Baidu image API (aip.baidubce.com, not reachable here): issues OAuth tokens and runs the
// image-process endpoints as plain per-pixel filters (no served package does these effects).
package standin

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.random.Random
import okhttp3.mockwebserver.MockResponse

internal object ImageApi {
    private const val PROCESS = "rest/2.0/image-process/v1/"
    private val effects = setOf("colourize", "contrast_enhance", "dehaze", "selfie_anime", "style_trans")

    fun answer(path: String, p: Map<String, String>): MockResponse? = when {
        path == "oauth/2.0/token" -> token(p)
        // Extra parameters such as style_trans's option are ignored here, whereas Baidu picks the
        // style from them.
        path.startsWith(PROCESS) && path.removePrefix(PROCESS) in effects -> process(path.removePrefix(PROCESS), p)
        else -> null
    }

    private fun token(p: Map<String, String>): MockResponse {
        val client = p["client_id"]
        return when {
            p["grant_type"] != "client_credentials" ->
                StandInServer.json(400, mapOf("error" to "unsupported_grant_type", "error_description" to "The authorization grant type is not supported"))
            // client_secret is never checked in this stub, while Baidu's token endpoint answers
            // invalid_client to a wrong secret.
            client.isNullOrBlank() ->
                StandInServer.json(401, mapOf("error" to "invalid_client", "error_description" to "unknown client id"))
            else -> {
                val token = "24.${UUID.randomUUID().toString().replace("-", "")}.2592000.${System.currentTimeMillis() / 1000}"
                StandInServer.issued[token] = client
                StandInServer.json(200, mapOf("access_token" to token, "expires_in" to 2592000, "scope" to "brain_all_scope"))
            }
        }
    }

    private fun process(effect: String, p: Map<String, String>): MockResponse {
        val token = p["access_token"]
        // Tokens issued here never lapse, though expires_in gives 2592000 seconds (30 days), while
        // Baidu rejects an expired token with error 111.
        if (token == null || !StandInServer.issued.containsKey(token)) return error(110, "Access token invalid or no longer valid")
        val base64 = p["image"]
        if (base64.isNullOrBlank()) return error(216101, "param image not exist")
        // Any image that ImageIO can read is accepted whatever its size, while Baidu rejects
        // images outside its size limits.
        val src = runCatching { ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))) }.getOrNull()
            ?: return error(216201, "image format error")
        val png = ByteArrayOutputStream().also { ImageIO.write(filter(effect, src), "png", it) }.toByteArray()
        StandInServer.lastImage = StandInServer.ImageRequest(effect, token, src.width, src.height)
        return StandInServer.json(200, mapOf("log_id" to Random.nextLong(1, Long.MAX_VALUE), "image" to Base64.getEncoder().encodeToString(png)))
    }

    private fun error(code: Int, msg: String) = StandInServer.json(200, mapOf("error_code" to code, "error_msg" to msg))

    private fun filter(effect: String, src: BufferedImage): BufferedImage {
        val w = src.width
        val h = src.height
        val px = src.getRGB(0, 0, w, h, null, 0, w)
        var lo = 255
        var hi = 0
        if (effect == "contrast_enhance") for (c in px) luma(c shr 16 and 255, c shr 8 and 255, c and 255).let { lo = minOf(lo, it); hi = maxOf(hi, it) }
        val scale = 255.0 / maxOf(1, hi - lo)
        val map: (Int, Int, Int) -> Int = when (effect) {
            // grey, then a warm (red/yellow) tint
            "colourize" -> { r, g, b -> luma(r, g, b).let { rgb(it * 1.1 + 25, it * 0.95 + 10, it * 0.75) } }
            // stretch the luminance range to 0..255
            "contrast_enhance" -> { r, g, b -> rgb((r - lo) * scale, (g - lo) * scale, (b - lo) * scale) }
            // lift shadows (gamma 0.8), then raise contrast around the middle
            "dehaze" -> { r, g, b -> rgb(dehaze(r), dehaze(g), dehaze(b)) }
            // posterize each channel to 4 levels
            "selfie_anime" -> { r, g, b -> rgb(r / 64 * 85, g / 64 * 85, b / 64 * 85) }
            // style_trans: rotate the colour channels
            else -> { r, g, b -> rgb(b, r, g) }
        }
        for (i in px.indices) {
            val c = px[i]
            px[i] = (c and 0xFF000000.toInt()) or map(c shr 16 and 255, c shr 8 and 255, c and 255)
        }
        return BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB).apply { setRGB(0, 0, w, h, px, 0, w) }
    }

    private fun luma(r: Int, g: Int, b: Int) = (0.299 * r + 0.587 * g + 0.114 * b).roundToInt()

    private fun dehaze(c: Int) = ((c / 255.0).pow(0.8) - 0.5) * 1.25 * 255 + 127.5

    private fun channel(v: Number) = v.toDouble().roundToInt().coerceIn(0, 255)

    private fun rgb(r: Number, g: Number, b: Number) = (channel(r) shl 16) or (channel(g) shl 8) or channel(b)
}
