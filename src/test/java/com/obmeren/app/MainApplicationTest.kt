/*
 * Checks that starting MainApplication under Robolectric took the main-process branch, and that
 * the manifest's launcher intent opens SplashActivityZs.
 */
package com.obmeren.app

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.common.utils.PrefsStore
import com.zj.scan.pupil.ui.splash.SplashActivityZs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    @Test
    fun startsThroughTheMainProcessAndOpensTheLauncher() {
        // The main-process branch started Koin and stored the channel config.
        assertNotNull(GlobalContext.getOrNull())
        assertEquals("official", PrefsStore.getString("cpt_chl"))

        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // The launcher is resolved from the manifest rather than named in the test, so a change to
        // the launcher entry fails here.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        // Robolectric's setup() runs create, start, postCreate, resume and visible, so the class
        // check applies to an activity that came up without throwing.
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        assertEquals(SplashActivityZs::class.java, activity.javaClass)
    }
}
