/*
 * Runs the repository's feedback call in launchUI and publishes exactly one string on feedback per
 * call, whether the call succeeds or not.
 */
package com.galtavel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galtavel.viewmodel.base.CoroutineViewModel
import com.melvivex.andsmg.identyapi.IdentityApiRepository
import com.model.response.FeedbackBean
import com.obmeren.base.result.Outcome

/**
 * Sends a feedback; feedback gets the backend's answer, or a failure message.
 */
class FeedbackViewModel(private val repository: IdentityApiRepository) : CoroutineViewModel() {
    val feedback = MutableLiveData<String>()

    /**
     * Returns launchUI's Job; the block starts on the main thread and suspends at the repository
     * call.
     */
    fun getFeedback(bean: FeedbackBean) = launchUI {
        val result = repository.feedback(bean)
        // Any Outcome other than Success gets the fixed failure text, so an observer gets a
        // message either way.
        feedback.value = if (result is Outcome.Success) result.data else "反馈提交失败，请稍后重试"
    }
}
