/*
 * Walks the app's first screens under Robolectric's native graphics, printing each screen's
 * visible text and drawing it to a PNG. start() resolves an activity class by name and runs it
 * through setup(). show() lets the main looper run, lays the root out by hand if it has no size,
 * then passes it to texts() and to a bitmap. The steps depend on order: first the consent dialog,
 * then the activity the splash recorded, then two tabs clicked in turn.
 */
package com.zj.scan.pupil.launch

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.zj.scan.pupil.R
import com.zj.scan.pupil.stub.ApiStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README): `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the app as the phone does — MainApplication, then the manifest's launcher intent — with
 * the API stand-in running, and leaves it on its first screens: each is printed and drawn to
 * app/target/screens/<n>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart {
    /**
     * The path is relative to the working directory of the test run; mkdirs leaves an existing
     * folder as it is.
     */
    private val dir = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        // start() returns the port the server listens on.
        println("API stand-in on 127.0.0.1:" + ApiStandIn.start())
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("application: " + app.javaClass.name)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = start(launch.component!!.className, launch)
        // The splash is expected to open its dialog during setup; otherwise getLatestDialog gives
        // null and the !! below ends the run.
        val dialog = ShadowDialog.getLatestDialog()
        show("1-consent", dialog.window!!.decorView)
        // This click is what the run relies on for the splash to record its next activity.
        dialog.findViewById<View>(R.id.yunijxw_wvzvzz).performClick()

        // Robolectric only records the started intent and does not launch it, so the next activity
        // is built by hand from that intent.
        val next = shadowOf(splash).nextStartedActivity
        val main = start(next.component!!.className, next)
        show("2-home", main.window.decorView)
        // Each click is followed by show(), whose looper idle lets the fragment switch settle
        // before the screen is drawn.
        for ((name, tab) in listOf("3-files" to R.id.njgsfwf, "4-notes" to R.id.zybcr_xajlta)) {
            main.findViewById<View>(tab).performClick()
            show(name, main.window.decorView)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(name: String, intent: android.content.Intent): Activity {
        println("\n> start " + name)
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }

    private fun show(name: String, root: View) {
        // long enough for the next frames: the screen is laid out as it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val metrics = root.resources.displayMetrics
        // A root that was never laid out has width 0, and createBitmap would throw on that. It is
        // therefore measured exactly at the screen width and at most at the screen height. At
        // xhdpi (density 2), w360dp-h720dp gives 720 by at most 1440 pixels.
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        println("== $name ==")
        texts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The dark grey fill makes transparent areas visible in the PNG.
        canvas.drawColor(Color.DKGRAY)
        root.draw(canvas)
        val file = File(dir, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   drawn to " + file.absolutePath)
    }

    private fun texts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("   " + view.text.toString().replace("\n", " "))
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
