/*
 * End-to-end Robolectric tests of the scanning flow: the capture screen takes pages from the
 * camera and from a test gallery, passes them to the photo editor, and the editor or a result
 * screen saves a document row in the Room database. Screens are chained by hand. next() builds the
 * screen another one started for a result from its recorded intent, and hand() delivers the
 * finished screen's result code and data back, so each step depends on the previous screen having
 * set its result. Pages are drawn PNGs in the cache directory, so the asserts can read pixels back
 * to check rotation, cropping and watermark ink. Background work is awaited with waitFor, and
 * setUp/tearDown set and clear the permissions, properties and gallery content each test depends
 * on.
 */
package com.ixletra.app.activity

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.data.AppDatabase
import com.app.data.FileEntity
import com.app.data.Photo
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.zj.scan.pupil.R
import com.zj.scan.pupil.stub.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * NATIVE graphics mode makes Bitmap, Canvas and BitmapFactory really draw and decode, which the
 * pixel checks rely on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The device's gallery as MediaStore answers it: the DATA column of each picture. */
    class Gallery : ContentProvider() {
        // With no pictures it answers no cursor at all, as a device without a media store does.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? =
            if (pictures.isEmpty()) null
            else MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { pictures.forEach { addRow(arrayOf(it)) } }

        // Returning true marks the provider as ready, so MediaStore queries reach query().
        override fun onCreate() = true
        // Every operation other than query is unused by the flow and does nothing.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        companion object {
            /**
             * Shared through the companion because Robolectric creates the provider instance
             * itself; a null entry is a row without a path. It is cleared in tearDown.
             */
            val pictures = mutableListOf<String?>()
        }
    }

    @Before
    fun setUp() {
        // Granted up front, so the screens go straight to their work without permission dialogs.
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Started before each test; the screens tested here run against it.
        ApiStandIn.start()
        // Both properties are set for every test; failedTokenClosesTheProgressAndSendsNothing
        // clears one of them to get a failure.
        System.setProperty("baidu.ocr.ak", "capture-ak")
        System.setProperty("baidu.ocr.sk", "capture-sk")
    }

    @After
    fun tearDown() {
        // The camera picture property is cleared too, so a page set by one test is never picked up
        // by the next.
        listOf("baidu.ocr.ak", "baidu.ocr.sk", "androidx.camera.picture").forEach { System.clearProperty(it) }
        Gallery.pictures.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /**
     * idle() runs only tasks that are already due and does not move the clock. The sleep gives
     * background threads time to finish; after 60 s the assert fails with "timed out".
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A page of one colour with a black block in its top-left corner, or lines of words when given. */
    private fun picture(name: String, color: Int, words: String? = null, size: Float = 110f): String {
        val lines = words?.lines().orEmpty()
        // A plain page is 300×200. A page with words is 1000 wide and 300 tall plus 1.5 × size per
        // extra line; three lines at size 56 give 300 + 2 × 84 = 468.
        val bitmap = Bitmap.createBitmap(if (words == null) 300 else 1000, if (words == null) 200 else 300 + (lines.size - 1) * (size * 1.5f).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(color)
        if (words == null) {
            // The black block covers the top-left quarter of each side (75 of 300 wide, 50 of 200
            // high), so a rotation can be detected from where it ends up.
            canvas.drawRect(0f, 0f, 75f, 50f, Paint().apply { this.color = Color.BLACK })
        } else {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = size }
            // Baselines start at 80 + size and step down by 1.5 × size; with the default size 110,
            // the first baseline is at 190.
            lines.forEachIndexed { i, line -> canvas.drawText(line, 60f, 80f + size + i * size * 1.5f, paint) }
        }
        val file = File(app.cacheDir, name)
        // PNG is lossless, so the colours drawn here are the exact values read back later.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /**
     * Points the androidx.camera.picture property at the page to use for the next shutter tap.
     */
    private fun camera(picture: String) = System.setProperty("androidx.camera.picture", picture)

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    private fun click(activity: Activity, id: Int) {
        activity.view<View>(id).performClick()
        idle()
    }

    /**
     * Taps R.id.yaech_qlbgup on whichever dialog was shown last.
     */
    private fun confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yaech_qlbgup).performClick()
        idle()
    }

    /** The capture screen as Home starts it. */
    private fun capture(type: Int) = Robolectric.buildActivity(
        CardCaptureActivity::class.java, Intent(app, CardCaptureActivity::class.java).putExtra("contentType", type)
    ).setup().get()

    /** Starts the screen [from] opened for a result. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): Pair<T, Intent> {
        // nextStartedActivityForResult takes the intent out of the queue, so each started screen
        // can be built only once.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component!!.className)
        // Builds the target with the recorded intent, so it gets the same extras. The intent is
        // returned as well, so callers can check those extras.
        return Robolectric.buildActivity(type, started.intent).setup().get().also { idle() } to started.intent
    }

    private fun hand(back: Pair<Activity, Intent>, to: Activity) {
        // Passes the finished screen's result code and data into the opener's onActivityResult.
        shadowOf(to).receiveResult(back.second, shadowOf(back.first).resultCode, shadowOf(back.first).resultIntent)
        idle()
    }

    // the document rows holding exactly these pages
    private fun rows(pages: List<String>): List<FileEntity> =
        runBlocking { AppDatabase.getInstance().fileDao()!!.queryFileList() }.filter { it.images == Gson().toJson(pages) }

    /**
     * Pixels are row-major, so the pixel at (x, y) is at index y × width + x. The decoded bitmap
     * comes with them for its size.
     */
    private fun pixels(path: String) = BitmapFactory.decodeFile(path).let { b -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) } to b }

    // watermark ink: clearly red over the grey pages
    private fun redPixels(path: String) = pixels(path).first.count { Color.red(it) > Color.green(it) + 30 }

    @Test
    fun documentPagesFromCameraAndGalleryAreEditedAndSaved() {
        // a row without a file path, as newer Android versions give, is passed over
        Gallery.pictures += listOf(null, picture("g1.png", 0xFFC8C8C8.toInt()), picture("g2.png", 0xFFD2D2D2.toInt()))
        // Registers Gallery under MediaStore's authority, so the app's gallery queries reach it.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        camera(picture("cam.png", 0xFFBEBEBE.toInt()))
        val capture = capture(0)

        // multi-shot: a camera page waits for more
        click(capture, R.id.gwwhde)
        confirmDialog()
        click(capture, R.id.capture_shutter)
        // The done label counts the pages taken so far.
        assertEquals("完成(1)", capture.view<TextView>(R.id.capture_done).text)

        // two gallery pictures join it
        click(capture, R.id.capture_album)
        val select = next(capture, PhotoSelectActivity::class.java)
        val grid = select.first.view<RecyclerView>(R.id.fyzmor_uuplp)
        // Only the two rows with paths are listed, so positions 0 and 1 are the two grey pictures.
        for (i in 0..1) grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.zekfg).performClick()
        click(select.first, R.id.wbkfq_hjnp)
        // The select screen answers with result code 701, which the capture screen receives
        // through hand().
        assertEquals(701, shadowOf(select.first).resultCode)
        hand(select, capture)

        val edit = next(capture, PhotoEditActivity::class.java)
        val editor = edit.first
        val pages = editor.photos!!.paths!!
        // Three distinct paths: one camera page and two gallery pages.
        assertEquals(3, pages.toSet().size)
        assertEquals("1/3", editor.view<TextView>(R.id.jluubqy_cziiw).text)

        // delete the second page: the third takes its place
        click(editor, R.id.ikwpkm_ozcsau)
        click(editor, R.id.eiiueb_xdhvv)
        // pages is the editor's own list, so the deletion is visible through it.
        assertEquals(2, pages.size)
        assertEquals("2/2", editor.view<TextView>(R.id.jluubqy_cziiw).text)
        // At (150, 150) of a 300-wide page the index is 150 × 300 + 150. A red value of 0xD2
        // matches g2.png, so the former third page now sits second.
        assertEquals(0xD2, Color.red(pixels(pages[1]).first[150 * 300 + 150]))

        // rotate it a quarter turn to the left: portrait, the corner block at the bottom left
        click(editor, R.id.tmonvin_qaznkxk)
        pixels(pages[1]).let { (px, b) ->
            assertEquals(200 to 300, b.width to b.height)
            // The pixel 5 px in from the bottom-left corner is dark, so the block that was at the
            // top left is now at the bottom left.
            assertTrue(Color.red(px[(b.height - 5) * b.width + 5]) < 60)
        }

        // crop it to the frame
        click(editor, R.id.cieph_uoozcni)
        click(editor, R.id.whnf)
        // The cropped page is no wider than 200 and between 100 and 300 tall.
        pixels(pages[1]).second.let { assertTrue(it.width <= 200 && it.height < 300 && it.height > 100) }
        assertEquals(View.VISIBLE, editor.view<View>(R.id.uvicmwr).visibility)

        // watermark every page
        click(editor, R.id.mnquy_scdkyym)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.vwtq_infir).setText("CONFIDENTIAL")
        confirmDialog()
        // Watermarking runs in the background and writes new files; this waits until every marked
        // path differs from the page at the same index.
        waitFor { editor.markedPhotos!!.paths!!.indices.all { editor.markedPhotos!!.paths!![it] != pages[it] } }
        val marked = editor.markedPhotos!!.paths!!
        // The unmarked page keeps no ink, so the watermark went into copies, not into the
        // originals.
        assertEquals(0, redPixels(pages[0]))
        assertTrue(marked.all { redPixels(it) > 50 })

        // rotating after the watermark turns the marked page shown, in both lists
        val before = pixels(marked[1]).second
        click(editor, R.id.tmonvin_qaznkxk)
        // After this rotation both lists hold the same path at index 1.
        assertEquals(marked[1], pages[1])
        // The marked page's width and height are swapped compared with before, and the check after
        // this shows that its ink is kept.
        pixels(marked[1]).second.let { assertEquals(before.height to before.width, it.width to it.height) }
        assertTrue(redPixels(marked[1]) > 50)

        // next: the capture screen saves the marked pages as one document
        click(editor, R.id.izgbsf_wuptuio)
        // The editor finishes with result code 999, which makes the capture screen save the
        // document.
        assertEquals(999, shadowOf(editor).resultCode)
        hand(edit, capture)
        waitFor { capture.isFinishing }
        // Exactly one row holds the marked pages, with type 0 for the document tab.
        assertEquals(0, rows(marked).single().type)
    }

    /** Takes one page with words through the camera into the editor of [type]. */
    private fun wordsInEditor(capture: CardCaptureActivity, page: String = picture("words.png", Color.WHITE, "SCAN 2024")): Pair<PhotoEditActivity, Intent> {
        camera(page)
        // The shutter goes straight to the editor here, unlike the multi-shot mode used in the
        // first test.
        click(capture, R.id.capture_shutter)
        return next(capture, PhotoEditActivity::class.java)
    }

    /** Next in the editor runs the OCR; the sheet shows the page's words and saves the page. */
    private fun ocrShownAndSaved(edit: Pair<PhotoEditActivity, Intent>, type: Int, capture: CardCaptureActivity) {
        val editor = edit.first
        click(editor, R.id.izgbsf_wuptuio)
        var sheet: DialogFragment? = null
        waitFor {
            // The sheet is looked up by its tag; a non-null view means it has been created and
            // inflated.
            sheet = editor.supportFragmentManager.findFragmentByTag("OcrResultSheet") as DialogFragment?
            sheet?.view != null
        }
        // The recognised text contains the words drawn on the page.
        assertTrue(sheet!!.requireView().findViewById<EditText>(R.id.rvdey_nsimk).text.contains("SCAN 2024"))
        // R.id.izgbsf_wuptuio on the sheet saves the page and finishes the editor.
        sheet!!.requireView().findViewById<View>(R.id.izgbsf_wuptuio).performClick()
        waitFor { editor.isFinishing }
        assertEquals(999, shadowOf(editor).resultCode)
        hand(edit, capture)
        // The capture screen finishes as soon as it gets the result, without saving anything
        // itself.
        assertTrue(capture.isFinishing)
        // the editor saved it; the capture screen adds no second row
        assertEquals(type, rows(editor.photos!!.paths!!).single().type)
    }

    @Test
    fun textOcrTabShowsTheWordsAndSavesThePage() {
        val capture = capture(0)
        // Selecting tab 3 shows a dialog, which is confirmed before contentType changes.
        capture.view<TabLayout>(R.id.djakqhy).getTabAt(3)!!.select()
        confirmDialog()
        // For this tab, the content type ends up equal to the tab index, 3.
        assertEquals(3, capture.contentType)
        ocrShownAndSaved(wordsInEditor(capture), 3, capture)
    }

    @Test
    fun examAnalysisShowsTheWordsAndSavesThePage() {
        // Type 4 is passed straight in the start intent, with no tab selection.
        val capture = capture(4)
        ocrShownAndSaved(wordsInEditor(capture), 4, capture)
    }

    /** 立即识别 / 立即核验 in the editor of [type]: the result screen's title and body, then 保存 makes a row of that type. */
    private fun recognisedAndSaved(type: Int, page: String, title: String): String {
        val capture = capture(type)
        val edit = wordsInEditor(capture, page)
        // R.id.qwiaa_bbgwacy starts recognition in the background, so the result screen opens
        // later.
        click(edit.first, R.id.qwiaa_bbgwacy)
        // The peek leaves the intent in the queue, so next() can still take it.
        waitFor { shadowOf(edit.first).peekNextStartedActivityForResult() != null }
        val result = next(edit.first, RecognitionResultActivity::class.java)
        // The result screen receives the editor's type as its typeResult extra.
        assertEquals(type, result.second.getIntExtra("typeResult", 0))
        assertEquals(title, result.first.view<TextView>(R.id.tkye_yhnir).text)
        val body = result.first.view<TextView>(R.id.fnprh_cith).text.toString()
        // The editor's progress dialog has closed by the time the result screen opens.
        assertFalse(edit.first.dialogGX!!.dialog?.isShowing ?: false)

        click(result.first, R.id.vcehis_dxjd)
        // R.id.vcehis_dxjd finishes the result screen with code 778, and the editor saves the row
        // once it receives that result.
        assertEquals(778, shadowOf(result.first).resultCode)
        hand(result, edit.first)
        waitFor { rows(edit.first.photos!!.paths!!).isNotEmpty() }
        assertEquals(type, rows(edit.first.photos!!.paths!!).single().type)
        return body
    }

    @Test
    fun landmarkRecognitionShowsTheServiceAnswerAndSaves() {
        // the stand-in recognises no landmark: its answer is an empty name
        assertEquals("", recognisedAndSaved(8, picture("words.png", Color.WHITE, "SCAN 2024"), "地标识别结果"))
    }

    @Test
    fun businessLicenceShowsTheFieldsReadOnThePage() {
        // Text size 56 keeps the three longer lines on the 1000-wide page.
        val page = picture("licence.png", Color.WHITE, "单位名称：星河科技有限公司\n成立日期：2019年05月20日\n类型：有限责任公司", 56f)
        // The body does not repeat the page text as drawn: the fields come in a different order,
        // and each ends with a newline.
        assertEquals("成立日期：2019年05月20日\n单位名称：星河科技有限公司\n类型：有限责任公司\n",
            recognisedAndSaved(5, page, "营业执照核验结果"))
    }

    @Test
    fun failedTokenClosesTheProgressAndSendsNothing() {
        // Only one of the two properties is removed.
        System.clearProperty("baidu.ocr.ak")
        // no token for a page; a page that is gone fails already at its compression
        for (page in listOf(picture("wine.png", 0xFFC8C8C8.toInt()), File(app.cacheDir, "gone.png").path)) {
            val editor = Robolectric.buildActivity(
                PhotoEditActivity::class.java,
                Intent(app, PhotoEditActivity::class.java).putExtra("photos", Photo(mutableListOf(page), "红酒识别", "红酒识别")).putExtra("contentType", 2)
            ).setup().get()
            click(editor, R.id.qwiaa_bbgwacy)
            // The progress dialog must close on failure too; the wait ends only once it is no
            // longer showing.
            waitFor { editor.dialogGX!!.dialog?.isShowing != true }
            // No result screen was started for either page.
            assertEquals(null, shadowOf(editor).peekNextStartedActivityForResult())
        }
    }

    @Test
    fun watermarkClosesWhenEveryPageIsDoneWhicheverFinishesLast() {
        // a camera-sized first page takes its compression; the small last one is done at once,
        // cannot be read, or is gone
        val noise = IntArray(1200 * 1200) { (0xFF000000.toInt() or (it * 7919 % 0xFFFFFF)) }
        val big = File(app.cacheDir, "big.jpg").apply {
            outputStream().use { Bitmap.createBitmap(noise, 1200, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it) }
        }
        assertTrue(big.length() > 100 * 1024)
        // The file has a .png name but holds plain text, so it cannot be decoded as an image.
        val notAnImage = File(app.cacheDir, "notes.png").apply { writeText("not a picture") }.path
        // Each run pairs the large page with a last page that is plain, unreadable or missing.
        for (last in listOf(picture("p2.png", 0xFFC8C8C8.toInt()), notAnImage, File(app.cacheDir, "gone.png").path)) {
            val editor = Robolectric.buildActivity(
                PhotoEditActivity::class.java,
                Intent(app, PhotoEditActivity::class.java).putExtra("photos", Photo(mutableListOf(big.path, last)))
            ).setup().get()
            click(editor, R.id.mnquy_scdkyym)
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.vwtq_infir).setText("CONFIDENTIAL")
            confirmDialog()
            // The dialog closes in every variant, whether the large page or the last one finishes
            // later.
            waitFor { editor.dialogGX!!.dialog?.isShowing != true }
            // The large first page was marked in every variant.
            assertTrue(editor.markedPhotos!!.paths!![0] != big.path)
            // Identity, not equality: the adapter shows the very list held in markedPhotos.
            assertTrue(editor.mAdapter.data === editor.markedPhotos!!.paths)
        }
    }

    @Test
    fun exportedTextOpensAsText() {
        val editor = Robolectric.buildActivity(
            PhotoEditActivity::class.java,
            Intent(app, PhotoEditActivity::class.java).putExtra("photos", Photo(mutableListOf(picture("qr.png", Color.WHITE)), qrtext = "https://example.org"))
        ).setup().get()
        // R.id.vpkycaq_makfrie opens the format dialog, and R.id.pqkz_gwzij confirms its default
        // choice.
        click(editor, R.id.vpkycaq_makfrie)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pqkz_gwzij).performClick()
        val chooser = shadowOf(editor).nextStartedActivity
        // The started intent is a chooser; the view intent it wraps sits in EXTRA_INTENT.
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The exported file is offered as text/plain.
        assertEquals("text/plain", view.type)
        assertEquals("导出成功!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun galleryWithoutMediaStoreShowsNoPictures() {
        // The gallery list is empty, so query() returns a null cursor.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val select = Robolectric.buildActivity(PhotoSelectActivity::class.java).setup().get()
        // A null cursor gives an empty grid and no crash.
        assertEquals(0, select.view<RecyclerView>(R.id.fyzmor_uuplp).adapter!!.itemCount)
    }
}
