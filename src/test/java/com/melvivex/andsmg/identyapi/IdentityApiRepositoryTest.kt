package com.melvivex.andsmg.identyapi

import android.os.Looper
import com.galtavel.viewmodel.FeedbackViewModel
import com.google.gson.JsonParser
import com.model.response.FeedbackBean
import com.obmeren.base.result.Outcome
import com.zj.scan.pupil.stub.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class IdentityApiRepositoryTest {

    private fun feedback() = FeedbackBean().apply {
        appSource = "mtsmC"
        // The nanoTime suffix makes each content unique, so the lookup below can use single() even
        // when the server already holds feedback from earlier tests.
        content = "识别结果很准确 " + System.nanoTime()
        contactInformation = "13800138000"
        feedbackType = 2
    }

    @Test
    fun feedbackReachesTheServerAndItsAnswerComesBack() {
        val port = ApiStandIn.start()
        val bean = feedback()
        // runBlocking holds the test thread until the suspend call returns its Outcome.
        val result = runBlocking { IdentityApiRepository().feedback(bean) }
        assertTrue(result is Outcome.Success && result.data.isNotEmpty())

        // A GET on the same path lists stored feedback under data; single() fails the test if zero
        // entries or more than one carry this content.
        val stored = JsonParser.parseString(URL("http://127.0.0.1:$port/api/feedback").readText())
            .asJsonObject.getAsJsonArray("data").map { it.asJsonObject }
            .single { it.get("content").asString == bean.content }
        assertEquals("13800138000", stored.get("contactInformation").asString)
        assertEquals(2, stored.get("feedbackType").asInt)
    }

    @Test
    fun feedbackWithNoServerTellsTheUserItFailed() {
        // The view model comes from the Koin graph that the application started under Robolectric,
        // and it is fetched before the server goes down.
        val vm: FeedbackViewModel = GlobalContext.get().get()
        ApiStandIn.stop()
        try {
            vm.getFeedback(feedback())
            val end = System.currentTimeMillis() + 10_000
            // The result arrives off the main thread, so the loop drains the main looper until
            // feedback has a value, giving up after 10 seconds; the assert then fails on null.
            while (vm.feedback.value == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals("反馈提交失败，请稍后重试", vm.feedback.value)
        } finally {
            ApiStandIn.start()
        }
    }
}
