/*
 * Exercises the settings, account, version-check and feedback screens against ApiStandIn, which
 * @Before starts. The version answer comes from a temporary JSON file whose path is published in
 * the api.stub.version system property. version() rewrites that file between clicks, so one test
 * can see both an update and an up-to-date answer. Network replies finish off the main thread, so
 * waitFor drains the main looper until a condition holds or ten seconds pass.
 */
package com.zj.scan.pupil.launch

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.config.PushSettings
import com.dralelia.adejkmg.files.FeedbackActivity
import com.garravio.dialog.VersionDialog
import com.google.gson.JsonParser
import com.obmeren.app.files.AccountActivity
import com.obmeren.app.files.SettingsActivity
import com.obmeren.main.MainActivity
import com.zj.scan.pupil.R
import com.zj.scan.pupil.stub.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsFeedbackTest {
    private var port = 0
    private val config = File.createTempFile("version", ".json")

    @Before
    fun startStandIn() {
        port = ApiStandIn.start()
        // The test expects the version answer to be read from this file; @After clears the
        // property again.
        System.setProperty("api.stub.version", config.path)
    }

    @After
    fun dropConfig() {
        System.clearProperty("api.stub.version")
        config.delete()
    }

    /** Runs the main looper until the answer from the stand-in has come back. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The condition is asserted again after the loop, so a timeout fails the test instead of
        // passing silently.
        assertTrue(done())
    }

    /**
     * The test expects 9.0.0 to count as newer than the installed version and 1.0.0 not to.
     */
    private fun version(id: String) = config.writeText("""{"version_message_info":{"versionId":"$id",
        "versionBody":"新功能","downloadUrl":"http://127.0.0.1:$port/app.apk","mustUpdate":false}}""")

    @Test
    fun homeOpensSettingsWhichTogglesPush() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.home_settings).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)

        val switch = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
            .findViewById<View>(R.id.slcq_hgbfhpx)
        // Push starts out enabled. One click turns it off, and a freshly built settings screen
        // reading it as unselected shows the change was stored.
        assertTrue(switch.isSelected)
        switch.performClick()
        assertFalse(switch.isSelected)
        assertFalse(PushSettings.getInstance().push)
        assertFalse(Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            .findViewById<View>(R.id.slcq_hgbfhpx).isSelected)
    }

    @Test
    fun accountRowShowsOnlyWithTaskEventFiveAndOpensTheAccount() {
        // With no basis.events property, the account row stays hidden.
        assertEquals(View.GONE, Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            .findViewById<View>(R.id.cadb).visibility)
        System.setProperty("basis.events", "1,5")
        try {
            val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            val row = settings.findViewById<View>(R.id.cadb)
            assertEquals(View.VISIBLE, row.visibility)
            row.performClick()
            val intent = shadowOf(settings).nextStartedActivity
            assertEquals(AccountActivity::class.java.name, intent.component!!.className)
            Robolectric.buildActivity(AccountActivity::class.java, intent).setup()
        } finally {
            System.clearProperty("basis.events")
        }
    }

    @Test
    fun versionCheckAnswersFromStandIn() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The file is written after the screen is built and before the click, so the request made
        // by this click sees 9.0.0.
        version("9.0.0")
        settings.findViewById<View>(R.id.svpt).performClick()
        waitFor { ShadowDialog.getLatestDialog() is VersionDialog }

        version("1.0.0")
        // Runs a second of main-looper time, including delayed posts, before the second check is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settings.findViewById<View>(R.id.svpt).performClick()
        // Only an exact match of the up-to-date toast text ends the wait.
        waitFor { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun feedbackTypesShowWholeInOneLevelRow() {
        // The qualifiers give a 360dp-wide screen, and native graphics measure text with real
        // fonts, so lineCount reflects real wrapping.
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java,
            Intent().putExtra("title", "意见反馈")).setup().get()
        val types = listOf(R.id.gpxe, R.id.rmbtg_vujmw, R.id.dksm_ozbnike, R.id.yijxag_ygkk).map { activity.findViewById<TextView>(it) }
        // All four type labels must fit on one line, and a single distinct top means they share
        // one row.
        assertEquals(listOf(1, 1, 1, 1), types.map { it.lineCount })
        assertEquals(1, types.map { it.top }.distinct().size)
    }

    @Test
    fun feedbackIsCheckedThenStoredWithItsType() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java,
            Intent().putExtra("title", "意见反馈")).setup().get()
        val content = activity.findViewById<EditText>(R.id.dkhzml_hrop)
        val phone = activity.findViewById<EditText>(R.id.ikzd_hlclrz)
        // Fills both fields and taps the submit view. It idles the looper so the check can post
        // its toast, then returns the latest toast text.
        fun submit(text: String, number: String): CharSequence? {
            content.setText(text)
            phone.setText(number)
            activity.findViewById<View>(R.id.rrije).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return ShadowToast.getTextOfLatestToast()
        }
        // Empty content with a valid number gives the empty-field message; a seven-digit number
        // with content gives the phone-number message.
        assertEquals("反馈内容或者联系人不能为空", submit("", "13812345678"))
        assertEquals("请输入正确的手机号码", submit("识别很准", "1381234"))

        // Selecting this type is expected to store feedbackType 3, as the assert below checks.
        activity.findViewById<View>(R.id.dksm_ozbnike).performClick()
        submit("识别很准", "13812345678")
        // The activity finishing marks a successful submission.
        waitFor { activity.isFinishing }
        // last() takes the most recently stored entry, which relies on the server appending
        // entries in order.
        val stored = JsonParser.parseString(URL("http://127.0.0.1:$port/api/feedback").readText())
            .asJsonObject.getAsJsonArray("data").last().asJsonObject
        assertEquals("识别很准", stored.get("content").asString)
        assertEquals(3, stored.get("feedbackType").asInt)
    }
}
