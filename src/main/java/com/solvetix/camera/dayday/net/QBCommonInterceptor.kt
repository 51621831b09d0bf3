/*
 * Adds the shared headers to every request and passes it on. If the host cannot be resolved, it
 * replaces the global XokUtils config, swaps the old base host in the URL for the new one and
 * retries exactly once. Any other exception, or a failure of the retry, reaches the caller.
 */
package com.solvetix.camera.dayday.net

import android.util.Log

import com.jljz.ok.XokUtils
import com.jljz.ok.yapi.BuConfig

import java.io.IOException
import java.net.UnknownHostException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 拦截器
 */
class QBCommonInterceptor(private val headMap: Map<String, Any>?) : Interceptor {

    companion object {
        private const val TAG = "okhttp"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {


        val request: Request = chain.request()
        // headMap must be non-null here even though the constructor accepts null. The builder is
        // kept so the retry keeps these headers.
        val requestBuilder: Request.Builder = QBReqHeaderHelper.getCommonHeaders(request, headMap!!)
        val headedRequest: Request = requestBuilder.build()
        return try {
            chain.proceed(headedRequest)
        } catch (e: Exception) {
            when (e) {
                is UnknownHostException -> {
                    try {
                        // 域名无法解析时切换配置，用新的域名重新请求
                        val oldUrl = XokUtils.baseUrl
                        // Replacing the config is global. XokUtils.baseUrl is read again below,
                        // and later getHost calls also see the new value.
                        XokUtils.config = BuConfig(IS_DEBUG)
                        val newRequest = requestBuilder.url(headedRequest.url.toString().replace(oldUrl, XokUtils.baseUrl)).build()
                        Log.e(TAG,"${newRequest.url}"  + "=============新的请求url==============" )
                        // A failure here propagates, so the retry does not loop.
                        return chain.proceed(newRequest)
                    } catch (ex: QBApiException) {
                        throw ex
                    }
                }
                else -> throw e
            }
        }
    }
}
