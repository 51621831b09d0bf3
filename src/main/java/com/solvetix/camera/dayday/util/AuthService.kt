/*
 * Fetches an access token for the image API by POSTing client credentials as query parameters to
 * the oauth path on the host of OTHER_URL. It then caches the token through MmkvUtil under
 * Constans.TOKEN, where QBPictureHcActivity looks first.
 */
package com.solvetix.camera.dayday.util

import com.solvetix.camera.dayday.config.Constans
import com.solvetix.camera.dayday.net.OTHER_URL
import com.solvetix.camera.dayday.net.getHost

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Gets the image API's access token (client credentials). Blocking: call it off the main thread.
 */
object AuthService {
    private const val API_KEY = "YOUR_BD_API_KEY"
    private const val SECRET_KEY = "YOUR_BD_SECRET_KEY"

    /**
     * Stores the token under Constans.TOKEN and returns it; any failure returns null and stores nothing.
     */
    fun getAuth(): String? {
        return try {
            val url = getHost(OTHER_URL).toHttpUrl().newBuilder()
                .addPathSegments("oauth/2.0/token")
                .addQueryParameter("grant_type", "client_credentials")
                .addQueryParameter("client_id", API_KEY)
                .addQueryParameter("client_secret", SECRET_KEY)
                .build()
            val request = Request.Builder().url(url).post(ByteArray(0).toRequestBody()).build()
            // use closes the response on every path; the return null inside it leaves getAuth, not
            // just the block.
            OkHttpClient().newCall(request).execute().use { response ->
                val body = response.body?.string()
                if (!response.isSuccessful || body == null) return null
                val json = JSONObject(body)
                // A missing, null or empty access_token counts as failure, so no empty token is
                // stored.
                if (json.isNull("access_token")) return null
                val token = json.getString("access_token")
                if (token.isEmpty()) return null
                MmkvUtil.set(Constans.TOKEN, token)
                token
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
