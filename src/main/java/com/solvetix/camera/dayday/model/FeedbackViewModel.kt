/*
 * Sends feedback through FeedbackRepository on Dispatchers.IO and publishes the returned string to
 * the feedback LiveData.
 */
package com.solvetix.camera.dayday.model

import androidx.lifecycle.MutableLiveData
import com.solvetix.camera.dayday.bean.Feedback
import com.solvetix.camera.dayday.bean.QBCommonResultData
import com.solvetix.camera.dayday.model.base.BaseViewModel
import com.solvetix.camera.dayday.model.repository.FeedbackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedback = MutableLiveData<String>()
    fun getFeedback(beanWm: Feedback) = launchUI {
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(beanWm)
        }
        // Only Success updates feedback; Error and ErrorMessage results leave it unchanged and
        // give observers no signal.
        if (result is QBCommonResultData.Success) {
            feedback.value = result.data
        }

    }
}
