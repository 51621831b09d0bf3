/*
 * Performs the feedback and update-status network requests. Each request builds a fresh client on
 * NEW_URL and maps the response code to a success or error result. Each public method runs its
 * private request method inside safeApiCall.
 */
package com.solvetix.camera.dayday.model.repository.datasource

import com.solvetix.camera.dayday.bean.Feedback
import com.solvetix.camera.dayday.bean.QBCommonResultData
import com.solvetix.camera.dayday.bean.QBUpdateBean
import com.solvetix.camera.dayday.bean.QBUpdateRequest
import com.solvetix.camera.dayday.net.NEW_URL
import com.solvetix.camera.dayday.net.QBRetrofitClient
import com.solvetix.camera.dayday.util.safeApiCall
import java.io.IOException

class DataSource {
    suspend fun feedback(beanWm: Feedback): QBCommonResultData<String> = safeApiCall { requestFeedback(beanWm) }

    private suspend fun requestFeedback(beanWm: Feedback): QBCommonResultData<String> {
        val response = QBRetrofitClient(NEW_URL).service.getFeedResult(beanWm)
        // Only code 200 yields Success with the response data. Any other code becomes an Error
        // whose IOException carries the server message.
        return if (response.code == 200) QBCommonResultData.Success(response.data!!)
        else QBCommonResultData.Error(IOException("Failed to get feedback" + response.message))
    }

    suspend fun getUpdateStatu(body: QBUpdateRequest): QBCommonResultData<QBUpdateBean> = safeApiCall { updateStatu(body) }
    private suspend fun updateStatu(body: QBUpdateRequest): QBCommonResultData<QBUpdateBean> {
        val response = QBRetrofitClient(NEW_URL).service.getUpdate(body)
        // Uses the same mapping as feedback: code 200 gives Success, and anything else gives an
        // Error.
        return if (response.code == 200) QBCommonResultData.Success(response.data!!)
        else QBCommonResultData.Error(IOException("Failed to ad" + response.message))
    }

}
