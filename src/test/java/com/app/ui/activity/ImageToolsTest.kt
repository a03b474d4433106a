/*
 * Drives the image screens end to end. A Gallery provider registered under the MediaStore
 * authority lists files written to external DCIM. Each screen change is followed by taking the
 * next started Intent and building that activity from it, and idle() pumps the main looper while
 * worker threads finish. convert() walks the picker, the export screen and its format dialog and
 * returns the written file, which the conversion cases decode with ImageIO or heif-convert to
 * check format, size and colour.
 */
package com.app.ui.activity

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.data.AppDatabase
import com.airbnb.lottie.LottieAnimationView
import com.bramerel.app.feature.gallery.ChoosePicActivity
import com.bramerel.app.feature.gallery.TakePhotoActivity
import com.dralelia.photo.feature.PhotoFeatureActivity
import com.google.gson.Gson
import com.model.response.StretchRestoreResponse
import com.zj.scan.pupil.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Format conversion (Home → ImagePickerActivity → ImageExportActivity) and the AI photo feature path. */
@RunWith(RobolectricTestRunner::class)
class ImageToolsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Test data: the device gallery, a MediaStore listing the given files (null: one that answers no cursor). */
    class Gallery(private val paths: List<String?>?) : ContentProvider() {
        // Every insert's values are kept here and the insert answers a null Uri. cursors keeps
        // each cursor handed out so callers can be checked for closing them.
        val inserted = mutableListOf<ContentValues>()
        val cursors = mutableListOf<Cursor>()
        override fun onCreate() = true
        // Projection, selection and sort are ignored: the answer is one DATA column with one row
        // per path, or no cursor at all when paths is null.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            paths?.let { MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { it.forEach { path -> addRow(arrayOf(path)) } } }?.also { cursors += it }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null.also { inserted += values!! }
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** The gallery also lists a row without a file path, as newer Android versions give. */
    private fun gallery(vararg files: File) =
        Gallery(listOf(null) + files.map { it.path }).also { ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, it) }

    /**
     * Writes a solid red w by h bitmap at quality 100 to DCIM/name on external storage, creating
     * DCIM first. A name used twice overwrites the same file.
     */
    private fun image(name: String, w: Int, h: Int, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG) =
        File(Environment.getExternalStorageDirectory(), "DCIM/$name").apply {
            parentFile!!.mkdirs()
            outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(format, 100, it) }
        }

    /** Idles the main looper (past ClickUtils' debounce) until [done], while worker threads finish. */
    private fun idle(done: () -> Boolean = { true }) {
        // Runs at most 400 rounds, each advancing the looper clock by 600 ms and sleeping 5 ms of
        // real time for workers. It returns as soon as done() holds; otherwise it gives up
        // silently and leaves the next assertion to fail.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            if (done()) return
            Thread.sleep(5)
        }
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // nextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once. The same intent is then used to build the screen so its extras arrive.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun Activity.cell(list: Int, position: Int): View {
        val grid = findViewById<RecyclerView>(list)
        // View holders exist only after layout, so the grid is measured and laid out at a fixed
        // 1080 by 1920 before the lookup.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun convert(source: File, option: Int): File? {
        val store = gallery(source)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java).setup().get()
        // The picker must close every cursor it gets from the gallery.
        assertTrue(store.cursors.isNotEmpty() && store.cursors.all { it.isClosed })
        // Position 0 must be the source file, so the picker has to skip the gallery's leading null
        // row.
        picker.cell(R.id.fyzmor_uuplp, 0).performClick()
        assertTrue(picker.isFinishing)
        val export = next(picker, ImageExportActivity::class.java)
        assertEquals(source.name, export.text(R.id.tkye_yhnir))
        export.findViewById<View>(R.id.vcehis_dxjd).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The option's label becomes the output extension in the expected path.
        val target = dialog.findViewById<TextView>(option).text.toString()
        dialog.findViewById<View>(option).performClick()
        // A new toast marks the end of the conversion. The count is taken before confirming, and
        // idle waits until it grows.
        val toasts = ShadowToast.shownToastCount()
        dialog.findViewById<View>(R.id.yaech_qlbgup).performClick()
        idle { ShadowToast.shownToastCount() > toasts }
        // The expected file is named after the source with the chosen label as extension: for
        // shot.png and a label L it is <storage>/<app name>/shot.L.
        val out = File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/" + source.nameWithoutExtension + "." + target)
        // Null when nothing was written, so callers fail at their !!.
        return out.takeIf { it.exists() }
    }

    @Test
    fun galleryPngIsConvertedToJpeg() {
        val out = convert(image("shot.png", 40, 30), R.id.xxljsp_pzfa)!!
        // The reader is chosen from the file's content, not its name, and must be the JPEG one.
        val reader = ImageIO.getImageReaders(ImageIO.createImageInputStream(out)).next()
        assertEquals("jpeg", reader.formatName.lowercase())
        val decoded = ImageIO.read(out)
        assertEquals(40 to 30, decoded.width to decoded.height)
        assertEquals("已保存至" + out.path, ShadowToast.getTextOfLatestToast())

        // bmp and gif are written by the app itself and decode back whole, in the source's colour
        for ((source, option) in listOf(image("big.jpg", 640, 480, Bitmap.CompressFormat.JPEG) to R.id.apaj, image("small.png", 200, 120) to R.id.vrpw_zznan)) {
            val written = ImageIO.read(convert(source, option)!!)
            val original = ImageIO.read(source)
            assertEquals(original.width to original.height, written.width to written.height)
            // The mask keeps the top three bits of red and green and the top two of blue, so small
            // shifts from lossy coding vanish. For example, a decoded 0xFE0102 masks to 0xE00000,
            // the same as pure red.
            assertEquals(0xE00000, written.getRGB(original.width - 1, original.height - 1) and 0xE0E0C0)
        }
    }

    @Test
    fun heicIsWrittenThroughHeifWriterAtTheSourceSize() {
        for (source in listOf(image("big.jpg", 640, 480, Bitmap.CompressFormat.JPEG), image("small.png", 200, 120))) {
            val heic = convert(source, R.id.gcdoelj)!!
            // Bytes 4 to 11 of an ISO base media file hold the ftyp box type and its major brand,
            // which must be heic.
            assertEquals("ftypheic", String(heic.readBytes().copyOfRange(4, 12)))
            val png = File(heic.parent, "back.png")
            // heif-convert must be on the PATH. Exit code 0 means it decoded the HEIC into a PNG
            // that ImageIO can read.
            assertEquals(0, ProcessBuilder("heif-convert", heic.path, png.path).redirectErrorStream(true).start().waitFor())
            val original = ImageIO.read(source)
            val decoded = ImageIO.read(png)
            assertEquals(original.width to original.height, decoded.width to decoded.height)
            assertEquals(0xE00000, decoded.getRGB(original.width - 1, original.height - 1) and 0xE0E0C0)
        }
    }

    @Test
    fun pickerWithoutGalleryCursorShowsNothing() {
        // With a null cursor the picker must still open and list nothing. Its adapter may be
        // unset, hence the ?: 0.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Gallery(null))
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java).setup().get()
        assertEquals(0, picker.findViewById<RecyclerView>(R.id.fyzmor_uuplp).adapter?.itemCount ?: 0)
    }

    @Test
    fun featureRunsFromIntroThroughGalleryToResultAndBack() {
        val photo = image("face.png", 16, 16)
        gallery(photo)
        // Storage permissions are granted up front so no permission request stops the flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val intro = Robolectric.buildActivity(PhotoFeatureActivity::class.java,
            Intent(app, PhotoFeatureActivity::class.java).putExtra("from_statu", 11)).setup().get()
        assertEquals("图像拉伸恢复", intro.text(R.id.qfnl))
        val demo = intro.findViewById<LottieAnimationView>(R.id.hhhm_wsxp)
        // The Lottie composition loads asynchronously, so the looper is pumped until it is set.
        idle { demo.composition != null }
        assertTrue(demo.composition != null)
        intro.findViewById<View>(R.id.niaycdb_gsnzn).performClick()
        val choose = next(intro, ChoosePicActivity::class.java)
        choose.cell(R.id.vgunj_wquwqnh, 1).findViewById<View>(R.id.prtmnq).performClick()
        choose.findViewById<View>(R.id.pqkz_gwzij).performClick()
        idle()
        // Before any result arrives, the R.id.vcehis_dxjd button reads 下一步.
        // restoredPictureIsShownSavedAndRenamed waits for it to read 重命名 after saving.
        val result = next(choose, PhotoRestoreActivity::class.java)
        assertEquals("下一步", result.text(R.id.vcehis_dxjd))
        result.findViewById<View>(R.id.phhwf_pivmloz).performClick()
        assertTrue(result.isFinishing)
    }

    @Test
    fun cameraShotIsPickedForTheFeature() {
        val store = gallery(image("old.png", 8, 8))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val choose = Robolectric.buildActivity(ChoosePicActivity::class.java,
            Intent(app, ChoosePicActivity::class.java).putExtra("from_statu", 23)).setup().get()
        choose.cell(R.id.vgunj_wquwqnh, 0).findViewById<View>(R.id.vdqrek).performClick()
        // Peeking leaves the intent queued for next(). The intent is kept so TakePhotoActivity's
        // result can be routed back to the chooser.
        val takeIntent = shadowOf(choose).peekNextStartedActivityForResult().intent
        val take = next(choose, TakePhotoActivity::class.java)
        val camera = shadowOf(take).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // the camera app writes its picture where it is told to
        val shot = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        take.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(shot) }
        // Answering the capture request with RESULT_OK must make TakePhotoActivity finish with its
        // own result.
        shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null)
        assertTrue(take.isFinishing)
        shadowOf(choose).receiveResult(takeIntent, Activity.RESULT_OK, shadowOf(take).resultIntent)
        // Exactly one row, of JPEG type, must have been inserted into the gallery; single() fails
        // on none or several.
        assertEquals("image/jpeg", store.inserted.single().getAsString(MediaStore.MediaColumns.MIME_TYPE))
        choose.findViewById<View>(R.id.pqkz_gwzij).performClick()
        idle()
        val path = shadowOf(choose).nextStartedActivity.getStringExtra("imageUri")!!
        // The path handed on holds the captured bytes unchanged.
        assertArrayEquals(shot, File(path).readBytes())
    }

    @Test
    fun restoredPictureIsShownSavedAndRenamed() {
        val result = Robolectric.buildActivity(PhotoRestoreActivity::class.java, Intent(app, PhotoRestoreActivity::class.java)
            .putExtra("from_statu", 11).putExtra("imageUri", image("old.png", 8, 8).path)).setup().get()
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // The view model's LiveData is fed directly with a Base64 JPEG, so no service call is
        // made.
        result.mViewModel.GXStretchRestoreData.value = StretchRestoreResponse(Base64.encodeToString(jpeg, Base64.DEFAULT))
        idle { result.text(R.id.vcehis_dxjd) == "重命名" }
        val dao = AppDatabase.getInstance().fileDao()!!
        // The row is found by the title shown on screen. Its images field is a JSON array of paths
        // whose first entry must hold the JPEG bytes.
        val row = runBlocking { dao.queryFileList() }.single { it.title == result.text(R.id.tkye_yhnir) }
        assertArrayEquals(jpeg, File(Gson().fromJson(row.images, Array<String>::class.java)[0]).readBytes())
        result.findViewById<View>(R.id.vcehis_dxjd).performClick()
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.vwtq_infir).setText("修复后")
        rename.findViewById<View>(R.id.yaech_qlbgup).performClick()
        idle { result.text(R.id.tkye_yhnir) == "修复后" }
        // The rename must reach the same row, matched by id.
        assertEquals("修复后", runBlocking { dao.queryFileList() }.single { it.id == row.id }.title)
    }

    @Test
    fun restoreWithoutTokenSaysItFailed() {
        // No from_statu extra and no token are set up. The restore must end in the failure dialog,
        // whose confirm button closes the screen.
        val result = Robolectric.buildActivity(PhotoRestoreActivity::class.java, Intent(app, PhotoRestoreActivity::class.java)
            .putExtra("imageUri", image("old.png", 8, 8).path)).setup().get()
        result.findViewById<View>(R.id.vcehis_dxjd).performClick()
        idle { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.vwtq_infir)?.text == "图片恢复失败" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yaech_qlbgup).performClick()
        assertTrue(result.isFinishing)
    }
}
