/*
 * Sends a feedback submission to the shared data source and hands back its success-or-error result
 * unchanged.
 */
package com.solvetix.camera.dayday.model.repository

import com.solvetix.camera.dayday.bean.Feedback
import com.solvetix.camera.dayday.bean.QBCommonResultData
import com.solvetix.camera.dayday.model.repository.datasource.DataSource

class FeedbackRepository(
    private val feedbackDataSource: DataSource
) {
    suspend fun feedback(beanWm: Feedback): QBCommonResultData<String> = feedbackDataSource.feedback(beanWm)
}
