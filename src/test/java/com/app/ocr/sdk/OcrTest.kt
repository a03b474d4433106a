/*
 * Drives OcrAuthManager.initOcr and DocRecognizer through their callbacks, which push each answer
 * into one blocking queue that the test thread drains in order with next(). Keys come from two
 * system properties that are set per case and cleared after it. ApiStandIn is started or stopped
 * to decide whether the calls get an answer. The cases are a token followed by two recognitions
 * parsed with Gson, no keys, and no network.
 */
package com.app.ocr.sdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import com.google.gson.Gson
import com.ocr.bean.DocAnalysisBean
import com.ocr.bean.SupScanBean
import com.zj.scan.pupil.stub.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Callbacks may arrive on other threads; the queue keeps their order and lets the test block
     * until each one arrives.
     */
    private val results = LinkedBlockingQueue<Any>()

    @After
    fun tearDown() {
        // Cleared after every case so a case without keys sees none, whatever ran before it.
        System.clearProperty("baidu.ocr.ak")
        System.clearProperty("baidu.ocr.sk")
    }

    private fun setKeys() {
        System.setProperty("baidu.ocr.ak", "ocr-test-ak")
        System.setProperty("baidu.ocr.sk", "ocr-test-sk")
    }

    /**
     * poll answers null after 60 seconds, and !! turns a missing callback into a failure instead
     * of a hang.
     */
    private fun next(): Any = results.poll(60, TimeUnit.SECONDS)!!

    /** A page with big clear words, as the camera would hand it over. */
    private fun drawPage(): String {
        val bitmap = Bitmap.createBitmap(1000, 300, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawText("SCAN 2024", 60f, 190f, Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = 110f
        })
        val file = File(app.cacheDir, "page.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    @Test
    fun ocrReadsTheWordsOfADrawnPage() {
        ApiStandIn.start()
        setKeys()
        val path = drawPage()
        OcrAuthManager.initOcr(app, object : OcrAuthManager.InitListener {
            override fun onResult(result: Boolean?) {
                results.put(result!!)
                // Recognition is started only after init reports true. On false nothing more is
                // queued, and the following next() fails after its timeout.
                if (result) {
                    DocRecognizer.recGeneralBasic(app, path) { results.put(it) }
                }
            }
        })
        assertEquals(true, next())
        val general = Gson().fromJson(next() as String, SupScanBean::class.java)
        assertEquals("SCAN 2024", general.words_result!!.joinToString(" ") { it.words })

        DocRecognizer.recExampleDoc(app, path) { results.put(it) }
        val doc = Gson().fromJson(next() as String, DocAnalysisBean::class.java)
        assertEquals("SCAN 2024", doc.results!!.joinToString(" ") { it.words!!.word!! })
    }

    @Test
    fun noKeysForThisMachineMeansNoToken() {
        OcrAuthManager.initOcr(app, object : OcrAuthManager.InitListener {
            override fun onResult(result: Boolean?) {
                results.put(result!!)
            }
        }, object : OcrAuthManager.TokenListener {
            override fun onResult(accessToken: String?) {
                results.put(accessToken!!)
            }
        })
        // Without keys the init listener gets false first, then the token listener gets an empty
        // string.
        assertEquals(false, next())
        assertEquals("", next())
    }

    @Test
    fun noNetworkIsToldAndTheCallerStillGetsItsAnswer() {
        setKeys()
        ApiStandIn.stop()
        try {
            OcrAuthManager.initOcr(app, object : OcrAuthManager.InitListener {
                override fun onResult(result: Boolean?) {
                    results.put(result!!)
                }
            })
            assertEquals(false, next())
        } finally {
            // Restarted in finally so later cases find ApiStandIn running even when the assertion
            // fails.
            ApiStandIn.start()
        }
        // The network warning toast is posted to the main looper, so the looper is run before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
    }
}
