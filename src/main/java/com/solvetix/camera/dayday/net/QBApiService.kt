/*
 * Declares suspend Retrofit endpoints of two kinds. The JSON-body calls return a QBCommonResult
 * envelope, which callers unwrap with apiData. The form-encoded image calls return QBComic
 * directly, with no envelope or code check. Each service instance is bound to one base URL, so the
 * caller picks the hostType whose host serves the endpoints it needs.
 */
package com.solvetix.camera.dayday.net

import com.solvetix.camera.dayday.bean.Feedback
import com.solvetix.camera.dayday.bean.QBAgreementConfig
import com.solvetix.camera.dayday.bean.QBComic
import com.solvetix.camera.dayday.bean.QBUpdateBean
import com.solvetix.camera.dayday.bean.QBUpdateRequest

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Paths are relative, so the base URL from getHost must end with "/". Retrofit refuses wildcard
 * types, which Kotlin would give the @FieldMap maps.
 */
@JvmSuppressWildcards
interface QBApiService {
    //获取协议配置
    @POST("gj_app/v1/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): QBCommonResult<List<QBAgreementConfig>>

    /**
     * data is nullable, so a successful envelope can still yield null from apiData.
     */
    @POST("gj_app/v1/configInfo/list.json")
    suspend fun getUpdate(@Body body: QBUpdateRequest): QBCommonResult<QBUpdateBean?>

    //反馈
    @POST("gj_app/v1/feedback/add.json")
    suspend fun getFeedResult(@Body map: Feedback): QBCommonResult<String?>

    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/colourize")
    suspend fun getColourize(@FieldMap map: Map<String, Any?>): QBComic

    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/contrast_enhance")
    suspend fun getContrastEnhance(@FieldMap map: Map<String, Any?>): QBComic

    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/dehaze")
    suspend fun getDehaze(@FieldMap map: Map<String, Any?>): QBComic

    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/selfie_anime")
    suspend fun getSelfieAnime(@FieldMap map: Map<String, Any?>): QBComic


    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/style_trans")
    suspend fun getStyleTranse(@FieldMap map: Map<String, Any?>): QBComic


}
