package com.app.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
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
import java.io.File
import java.io.FileOutputStream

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
        // Bitmap writes these three and FileOpenUtil a pdf; the platform writes no other
        val compressFormat = when (target) {
            "jpg" -> Bitmap.CompressFormat.JPEG
            "png" -> Bitmap.CompressFormat.PNG
            "webp" -> Bitmap.CompressFormat.WEBP
            "pdf" -> null
            else -> {
                ToastUtils.showShort("暂不支持转换为$target")
                return
            }
        }
        val progressDialog = ProgressDialog(this, 3)
        progressDialog.showDialog(supportFragmentManager)
        lifecycleScope.launch {
            val file = withContext(Dispatchers.IO) {
                val path = photos!!.paths!![0]
                val dir = File(FileUtils.getRootPath(), getString(R.string.app_name))
                dir.mkdirs()
                val file = File(dir, name!!.substringBeforeLast(".") + "." + target)
                if (compressFormat == null) {
                    FileOpenUtil.imageToPDF(path, file.absolutePath)
                } else {
                    val bitmap = BitmapFactory.decodeFile(path) ?: return@withContext null
                    FileOutputStream(file).use { bitmap.compress(compressFormat, 100, it) }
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
}
