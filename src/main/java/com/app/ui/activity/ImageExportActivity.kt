/*
 * Converts one picture to a format the user picks and saves the copy. initView reads the Photo,
 * current format and file name from the intent; the button builds one ConvertFormatDialog whose
 * choice reaches convert, which encodes on the IO dispatcher and then, on the main thread, scans
 * the file and shows its name. JPEG, PNG and WEBP use Bitmap.compress, HEIC HeifWriter, PDF
 * FileOpenUtil, and BMP and GIF are encoded by hand.
 */
package com.app.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.heifwriter.HeifWriter
import androidx.lifecycle.lifecycleScope
import com.app.data.Photo
import com.app.ocr.sdk.FileOpenUtil
import com.bumptech.glide.Glide
import com.common.ext.loadGGNative
import com.common.utils.ClickUtils
import com.common.utils.FileUtils
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.garravio.dialog.ConvertFormatDialog
import com.garravio.dialog.ProgressDialog
import com.obmeren.app.base.BaseActivity
import com.zj.scan.pupil.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Format conversion: shows the picture chosen in ImagePickerActivity, lets the user pick the target
 * format and writes the converted copy to <root>/<app_name>/<name>.<format>.
 */
class ImageExportActivity : BaseActivity() {
    private var photos: Photo? = null
    private var format: String? = null
    private var name: String? = null
    private var convertDialog: ConvertFormatDialog? = null

    override fun setLayoutId(): Int {
        return R.layout.erqujpe_skwkuze
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The preview and convert dereference photos, its first path and name with !!, so the
        // starting intent must carry these extras.
        photos = intent.getParcelableExtra("photos")
        format = intent.getStringExtra("format")
        name = intent.getStringExtra("name")
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.xrhsm_nbch))
        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tkye_yhnir).text = name
        findViewById<TextView>(R.id.vcehis_dxjd).text = "转换格式"
        Glide.with(this).load(photos!!.paths!![0]).into(findViewById<ImageView>(R.id.yasirq))
        ClickUtils.doubleClick(findViewById<TextView>(R.id.vcehis_dxjd), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (convertDialog == null) {
                    // The dialog hides the current format by its lower-case name
                    convertDialog = ConvertFormatDialog(this@ImageExportActivity, format?.lowercase())
                    convertDialog!!.setConfirmListen(object : ConvertFormatDialog.OnClickListen {
                        override fun onClickConfrim(content: String) {
                            convert(content.lowercase())
                        }
                    })
                }
                convertDialog!!.show()
            }
        })
    }

    override fun initData() {
        loadGGNative(findViewById<FrameLayout>(R.id.inpyok))
    }

    private fun convert(target: String) {
        // Bitmap writes these three, FileOpenUtil a pdf, writeBmp / writeGif their formats and HeifWriter a heic
        val compressFormat = when (target) {
            "jpg" -> Bitmap.CompressFormat.JPEG
            "png" -> Bitmap.CompressFormat.PNG
            "webp" -> Bitmap.CompressFormat.WEBP
            "pdf", "bmp", "gif", "heic" -> null
            else -> {
                ToastUtils.showShort("暂不支持转换为$target")
                return
            }
        }
        val progressDialog = ProgressDialog(this, 3)
        progressDialog.showDialog(supportFragmentManager)
        // lifecycleScope cancels the work when the activity is destroyed; code after withContext
        // runs on the main thread, where views may be touched.
        lifecycleScope.launch {
            val file = withContext(Dispatchers.IO) {
                val path = photos!!.paths!![0]
                val dir = File(FileUtils.getRootPath(), getString(R.string.app_name))
                dir.mkdirs()
                // Only the last extension is replaced: "scan.2.png" to jpg gives "scan.2.jpg"; a
                // name without a dot keeps its whole text.
                val file = File(dir, name!!.substringBeforeLast(".") + "." + target)
                if (target == "pdf") {
                    // FileOpenUtil keeps pages per PDF path, so converting the same name to PDF
                    // again in one process adds the picture as a further page.
                    FileOpenUtil.imageToPDF(path, file.absolutePath)
                } else {
                    // A picture that cannot be decoded yields null, which the main thread reports
                    // as a failed conversion.
                    val bitmap = BitmapFactory.decodeFile(path) ?: return@withContext null
                    // The bitmap is fed as one image; stop waits up to 30,000 ms for encoding to
                    // finish, and use closes the writer.
                    if (target == "heic") HeifWriter.Builder(file.absolutePath, bitmap.width, bitmap.height, HeifWriter.INPUT_MODE_BITMAP).build().use {
                        it.start()
                        it.addBitmap(bitmap)
                        it.stop(30_000)
                    } else FileOutputStream(file).use {
                        when (target) {
                            "bmp" -> writeBmp(bitmap, it)
                            "gif" -> writeGif(bitmap, it)
                            else -> bitmap.compress(compressFormat!!, 100, it)
                        }
                    }
                }
                file
            }
            progressDialog.dismiss()
            if (file == null) {
                ToastUtils.showShort("格式转换失败")
            } else {
                MediaScannerConnection.scanFile(this@ImageExportActivity, arrayOf(file.absolutePath), null, null)
                findViewById<TextView>(R.id.tkye_yhnir).text = file.name
                ToastUtils.showLong("已保存至" + file.absolutePath)
            }
        }
    }

    /** BMP: a 54-byte header, then 24-bit rows bottom-up, each padded to 4 bytes, no compression. */
    private fun writeBmp(bitmap: Bitmap, out: OutputStream) {
        val w = bitmap.width
        val h = bitmap.height
        // Each row is 3 bytes per pixel rounded up to a multiple of 4: width 5 gives 15 bytes,
        // padded to 16.
        val row = (w * 3 + 3) / 4 * 4
        // The buffer holds exactly header plus pixel data, little-endian as BMP stores numbers;
        // allocate zero-fills it, so the skipped padding bytes stay 0.
        val buffer = ByteBuffer.allocate(54 + row * h).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put('B'.code.toByte()).put('M'.code.toByte()).putInt(54 + row * h).putInt(0).putInt(54)
        // Info header: size 40, width, a positive height meaning bottom-up rows, one plane, 24
        // bits per pixel, no compression, data size, resolution in pixels per metre, no palette
        // counts.
        buffer.putInt(40).putInt(w).putInt(h).putShort(1).putShort(24).putInt(0).putInt(row * h)
            .putInt(2835).putInt(2835).putInt(0).putInt(0)
        val pixels = IntArray(w)
        for (y in h - 1 downTo 0) {
            bitmap.getPixels(pixels, 0, w, 0, y, w, 1)
            for (c in pixels) buffer.put(Color.blue(c).toByte()).put(Color.green(c).toByte()).put(Color.red(c).toByte())
            buffer.position(buffer.position() + row - w * 3)
        }
        out.write(buffer.array())
    }

    /** GIF89a: one frame over a fixed 3-3-2 palette of 256 colours, its pixels LZW-coded. */
    private fun writeGif(bitmap: Bitmap, out: OutputStream) {
        val w = bitmap.width
        val h = bitmap.height
        val gif = ByteArrayOutputStream()
        fun short(v: Int) = gif.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
        gif.write("GIF89a".toByteArray())
        short(w)
        short(h)
        // Packed screen byte: global colour table present, 8-bit colour resolution, table size
        // 2^(7+1) = 256; then background index 0 and no aspect ratio.
        gif.write(byteArrayOf(0xF7.toByte(), 0, 0))
        // Entry i reads as bits RRRGGGBB scaled to 0..255: i = 169 (101 010 01) gives red 182,
        // green 72, blue 85.
        for (i in 0 until 256) intArrayOf((i shr 5) * 255 / 7, (i shr 2 and 7) * 255 / 7, (i and 3) * 255 / 3).forEach { gif.write(it) }
        gif.write(0x2C)
        short(0)
        short(0)
        short(w)
        short(h)
        gif.write(byteArrayOf(0, 8))

        // LZW with 8-bit roots: 256 clears the table, 257 ends, codes grow from 9 to 12 bits
        val codes = ByteArrayOutputStream()
        // Keys pack a prefix code and the next index as prefix shl 8 or index; values are the
        // codes given to those strings.
        val table = HashMap<Int, Int>()
        var next = 258
        var width = 9
        var bits = 0
        var pending = 0
        fun emit(code: Int) {
            pending = pending or (code shl bits)
            bits += width
            while (bits >= 8) {
                codes.write(pending and 0xFF)
                pending = pending ushr 8
                bits -= 8
            }
            // Checked after each emit: once next reaches 2^width the width grows, e.g. to 10 bits
            // when next is 512, never past 12.
            if (next >= 1 shl width && width < 12) width++
        }
        emit(256)
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        var prefix = -1
        for (c in pixels) {
            // Keeps the top 3 bits of red and green and top 2 of blue to match the palette: (200,
            // 100, 50) becomes 192 + 12 + 0 = 204.
            val index = (Color.red(c) shr 5 shl 5) or (Color.green(c) shr 5 shl 2) or (Color.blue(c) shr 6)
            if (prefix < 0) {
                prefix = index
                continue
            }
            // The string grows while the table knows it; otherwise the prefix's code is written
            // and the longer string gets the next code.
            val known = table[prefix shl 8 or index]
            if (known != null) {
                prefix = known
                continue
            }
            emit(prefix)
            // At 4096 entries the table is full: a clear code restarts it and the width returns to
            // 9 bits.
            if (next < 4096) {
                table[prefix shl 8 or index] = next++
            } else {
                emit(256)
                table.clear()
                next = 258
                width = 9
            }
            prefix = index
        }
        emit(prefix)
        emit(257)
        if (bits > 0) codes.write(pending and 0xFF)
        val data = codes.toByteArray()
        // Data goes out in sub-blocks of at most 255 bytes, each led by its length: 600 bytes give
        // 255, 255 and 90.
        for (start in data.indices step 255) {
            val size = minOf(255, data.size - start)
            gif.write(size)
            gif.write(data, start, size)
        }
        gif.write(byteArrayOf(0, 0x3B))
        out.write(gif.toByteArray())
    }
}
