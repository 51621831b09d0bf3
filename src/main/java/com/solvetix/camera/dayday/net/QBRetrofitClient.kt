/*
 * Builds an OkHttp client whose interceptors run in the order added: shared headers, basic
 * logging, then body buffering. A Gson Retrofit service is bound to getHost(hostType). service is
 * lazy, so the host and the header values are fixed on first access.
 */
package com.solvetix.camera.dayday.net

import com.jljz.ok.utils.AppUtils
import com.jljz.ok.utils.DeviceUtils
import com.solvetix.camera.dayday.util.MmkvUtil

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 配置网络参数
 */
class QBRetrofitClient(hostType: Int) {
    companion object {
        private const val TIME_OUT = 20
    }

    val service by lazy {
        getService(QBApiService::class.java,hostType)
    }

    /**
     * Reads the whole body into memory and wraps it in a fresh body with the same media type.
     * Later readers can still consume it, but large responses are fully buffered.
     */
    private val mLoggingInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            val mediaType = response.body?.contentType()
            val content = response.body?.string()
            return response.newBuilder()
                .body(
                    if (content != null)
                        content.toResponseBody(mediaType)
                    else
                        null
                ).build()
        }
    }

    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor =
            HttpLoggingInterceptor()
        // BASIC logs only the request and response lines, not headers or bodies.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

        // The header map is built once per client, so reqtime is the creation time, not the time
        // of each request.
        builder.addInterceptor(QBCommonInterceptor(getCommonHeadParams()))
            .addInterceptor(loggingInterceptor) //日志
            .addInterceptor(mLoggingInterceptor)
            .connectTimeout(10, TimeUnit.SECONDS)  //十秒
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)     //错误重连
        return builder.build()
    }

    fun <S> getService(serviceClass: Class<S>,hostType: Int): S {
        val retrofit = Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getHost(hostType))
            .build()
        return retrofit.create(serviceClass)
    }

    protected fun getCommonHeadParams(): Map<String, Any> {
        val headParms: MutableMap<String, Any> = HashMap()
        val brand = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        val requestTime: Long = System.currentTimeMillis()
        // The version is turned into an integer by dropping its dots, so "1.2.3" becomes 123. A
        // version containing any non-digit other than a dot makes toInt throw.
        val versionName = AppUtils.getAppVersionName().replace(".", "").toInt()
        headParms["brand"] = brand
        headParms["reqtime"] = requestTime
        headParms["reqAppSource"] = "camera_ttxj"
        headParms["appver"] = versionName
        headParms["reqimei"] = ""
        // Falls back to an empty channel when nothing is stored under "dst_chl".
        headParms["channel"] = MmkvUtil.getString("dst_chl") ?: ""
        return headParms
    }

}
