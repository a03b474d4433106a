/*
 * Drives the app's screens through Robolectric. It covers consent on first launch, the tabs of
 * MainActivity, the settings rows that open WebActivity, and the widget and service paths that the
 * basis.events property turns on. Within one test, prefs and dialogs carry over from step to step,
 * so the order of steps matters. idle() drains the main looper after clicks that post work. One
 * test installs ProviderUpdates as a shadow so that updates by provider reach the pinned widget.
 */
package com.zj.scan.pupil.launch

import android.app.ActivityManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.widget.PinWidgetProvider
import app.widget.showApWidget
import com.app.config.AppConfigPrefs
import com.app.notebook.dialog.NotebookFragment
import com.app.ui.activity.HomeFragment
import com.common.utils.PrefsStore
import com.dralelia.adejkmg.files.FileListFragment
import com.obmeren.app.files.SettingsActivity
import com.obmeren.app.web.WebActivity
import com.obmeren.main.MainActivity
import com.welveto.ui.dialog.AgreementDialog
import com.zj.scan.pupil.R
import com.zj.scan.pupil.ui.splash.SplashActivityZs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowDialog
import service.NotifyService

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Runs every task that is due now on the main looper; fragment transactions and posted
     * messages from clicks take effect only after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun firstLaunchAsksConsentThenLaterLaunchesGoStraightHome() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        // The cast fails the test if the first dialog is of any other type.
        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        dialog.findViewById<View>(R.id.yunijxw_wvzvzz).performClick()
        assertTrue(AppConfigPrefs.isAgree())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        val again = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        // assertSame shows the second launch opened no new dialog: the latest dialog is still the
        // one already answered.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun notNowClosesWithoutConsent() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.gpfd).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AppConfigPrefs.isAgree())
        // Null means the splash started nothing after the refusal.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun eachTabShowsItsFragment() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Only visible fragments are counted, so pages the manager keeps hidden are left out; each
        // check expects exactly one.
        fun shown() = controller.get().supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
        assertEquals(listOf(HomeFragment::class.java), shown())
        // The last pair goes back to the home tab already shown, and the single-element check
        // fails if two pages are visible at once.
        for ((tab, fragment) in listOf(R.id.njgsfwf to FileListFragment::class.java,
                R.id.zybcr_xajlta to NotebookFragment::class.java, R.id.bgbrqe_symrz to HomeFragment::class.java)) {
            main.findViewById<View>(tab).performClick()
            idle()
            assertEquals(listOf(fragment), shown())
            assertTrue(main.findViewById<View>(tab).isSelected)
        }

        // a recreated screen starts again with one home page, and its tabs still open one page each
        controller.recreate()
        idle()
        assertEquals(listOf(HomeFragment::class.java), shown())
        // recreate() makes a new activity instance, so the view is looked up through
        // controller.get() again rather than through main.
        controller.get().findViewById<View>(R.id.njgsfwf).performClick()
        idle()
        assertEquals(listOf(FileListFragment::class.java), shown())
    }

    @Test
    fun agreementKeyShowsShippedPageAndUrlLoadsAsIs() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Clicks a row and builds WebActivity from the intent that settings recorded. It returns
        // the URL the WebView last loaded, according to Robolectric's shadow, or null if nothing
        // loaded.
        fun opened(row: Int): String? {
            settings.findViewById<View>(row).performClick()
            idle()
            val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
            return shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        }
        assertEquals("file:///android_asset/web/privacy_agreement.html", opened(R.id.rmzl))
        // The loaded asset path must point at a file that is shipped in assets and holds the
        // expected text.
        assertTrue(app.assets.open("web/privacy_agreement.html").reader().readText().contains("隐私政策"))
        // The second row's address is expected to reach the WebView unchanged.
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", opened(R.id.gcpzp_xyyqy))
    }

    @Test
    fun taskEventsPinTheWidgetAndHuaweiChannelPostsTheNotification() {
        val manager = AppWidgetManager.getInstance(app)
        // Unless this is set, the shadow reports pinning as unsupported and no widget id would be
        // created.
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        // The channel is read from application meta-data; writing it into Robolectric's mutable
        // package info is how the app sees it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("UMENG_CHANNEL", "huawei_store") }
        // The property is read while MainActivity sets up; finally clears it so other tests see no
        // events.
        System.setProperty("basis.events", "1,5")
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            idle()
        } finally {
            System.clearProperty("basis.events")
        }
        // Exactly one pinned widget of PinWidgetProvider is expected after the events run.
        assertEquals(1, manager.getAppWidgetIds(ComponentName(app, PinWidgetProvider::class.java)).size)
        assertTrue(PrefsStore.getBoolean("isCreateWg"))

        // Robolectric records started services without running them, so the service is built by
        // hand to check that it entered the foreground.
        val started = shadowOf(app).nextStartedService
        assertEquals(NotifyService::class.java.name, started.component!!.className)
        // startCommand(0, 1) passes flags 0 and start id 1.
        val service = Robolectric.buildService(NotifyService::class.java, started).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }

    /** As the platform does: an update by provider reaches every widget of that provider. */
    @Implements(AppWidgetManager::class)
    class ProviderUpdates : ShadowAppWidgetManager() {
        /**
         * Maps the provider to its current widget ids and delegates to the update by id array, so
         * an update the app sends by ComponentName lands in the views that getViewFor reads.
         */
        @Implementation
        protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) =
            updateAppWidget(getAppWidgetIds(provider), views)
    }

    @Test
    @Config(shadows = [ProviderUpdates::class])
    fun pinnedWidgetSetsFlagAndMainFillsIt() {
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        // showApWidget reports whether the pin request was made; idle lets the posted work run so
        // isCreateWg is set before it is checked.
        assertTrue(showApWidget(app))
        idle()
        assertTrue(PrefsStore.getBoolean("isCreateWg"))

        // 512 MB free: the free share is counted in GB, so the RAM bar shows a small free part
        val memory = ActivityManager.MemoryInfo()
        // 512 × 1024 × 1024 = 536,870,912 bytes, which is half a GB.
        memory.availMem = 512L * 1024 * 1024
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
        // single() fails unless exactly one widget of this provider exists.
        val id = manager.getAppWidgetIds(ComponentName(app, PinWidgetProvider::class.java)).single()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Gives the view the shadow built from the last RemoteViews applied to that widget id.
        val widget = shadowOf(manager).getViewFor(id)
        assertTrue(widget.findViewById<TextView>(R.id.vytri_odef).text.matches(Regex("\\d+GB")))
        // A value from 1 to 99 rules out both an empty bar and a full bar.
        assertTrue(widget.findViewById<ProgressBar>(R.id.ozqw).progress in 1..99)
        assertTrue(widget.findViewById<TextView>(R.id.boloe).text.matches(Regex("\\d+GB")))
    }
}
