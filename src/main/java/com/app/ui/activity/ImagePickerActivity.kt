/*
 * Lists the device's images and opens a chosen one for export. getSystemPhotoList queries
 * MediaStore, keeps only jpg, png, jpeg and bmp files that still exist on disk, stores them in
 * paths and only then attaches the adapter and hands it that data. A row tap runs toPreview inside
 * the loadInter callback. toPreview reads paths at the tapped position, starts ImageExportActivity
 * and closes this screen.
 */
package com.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.data.Photo
import com.dkjakef.kejskg.PhotoListAdapter
import com.common.utils.PrefsStore
import com.common.utils.StatusBarUtils
import com.common.utils.DateUtils
import com.obmeren.app.base.BaseActivity
import com.media.bean.ImageItem
import com.common.ext.loadGGNative
import com.common.ext.loadInter
import com.zj.scan.pupil.R
import java.io.File

class ImagePickerActivity : BaseActivity() {
    /**
     * Only getSystemPhotoList fills this list. toPreview reads it by the tapped row's position.
     */
    private var paths: MutableList<ImageItem> = ArrayList()
    private val mAdapter: PhotoListAdapter by lazy {
        PhotoListAdapter(this)
    }

    override fun onPause() {
        super.onPause()
        PrefsStore.set("isFirst", true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsStore.set("isFirstHome", true)
        findViewById<TextView>(R.id.tkye_yhnir).text = "格式转换"
        findViewById<RecyclerView>(R.id.fyzmor_uuplp).setBackgroundColor(resources.getColor(R.color.fjmo_lawccp))
        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.gngfbl_upej))
        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.fyzmor_uuplp).layoutManager = LinearLayoutManager(this)
        // The whole query runs before initView continues. The adapter is attached inside this
        // call, not here.
        getSystemPhotoList(this)
        // i is the tapped row's position. toPreview gets it only from within the loadInter
        // callback.
        mAdapter.setOnItemClickListener { _, _, i ->
            loadInter {
                toPreview(i)
            }

        }
        loadGGNative(findViewById<FrameLayout>(R.id.inpyok))
    }

    override fun setLayoutId(): Int {
        return R.layout.qtkpts_trrsao_svract
    }

    override fun initData() {

    }

    internal fun toPreview(position: Int) {
        val list = ArrayList<String>()
        // position indexes the same list the adapter shows, so it must be read before
        // getSystemPhotoList clears paths again. A null path throws here.
        list.add(paths[position].path!!)
        val currentTimeMillis = System.currentTimeMillis()
        // The arguments are a one-item path list, the fixed title, that title plus the formatted
        // current time, an empty string, 0 and the same timestamp.
        val photo = Photo(
            list,
            "格式转换",
            "格式转换" + DateUtils.convertMsToDate1(currentTimeMillis),
            "",
            0,
            currentTimeMillis
        )
        val intent = Intent(this, ImageExportActivity::class.java)
        intent.putExtra("photos", photo)
        intent.putExtra("format", paths[position].format)//格式
        intent.putExtra("name", paths[position].name)//名字
        startActivity(intent)
        // Calling finish right after startActivity means going back from ImageExportActivity skips
        // this picker.
        finish()

    }

    fun getSystemPhotoList(context:Context) {
        // Clearing first makes a repeat call replace the list instead of appending to it.
        paths.clear()
        // Projection, selection, arguments and sort order are all null, so every column and every
        // row come back in the provider's default order.
        val cursor =
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null
            )

        // A missing cursor ends the scan; an empty one only on very old API levels
        if (cursor == null || cursor.count <= 0) {
            try {
                // SDK is the legacy string field; if parsing throws, the exception is swallowed
                // and the scan continues.
                if (cursor == null || Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor?.close()
                    return
                }
            } catch (e: Exception) {
            }
        }
        while (cursor!!.moveToNext()) {
            // A row without a file path (newer Android versions) is skipped.
            val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) ?: continue
            // The extension is the text after the last dot, lowercased, so "/x/A.JPG" gives "jpg".
            // With no dot, lastIndexOf gives -1 and the whole path is taken, which then fails the
            // filter.
            val extension = path.substring(path.lastIndexOf(".") + 1, path.length).lowercase()
            if (extension != "jpg" && extension != "png" && extension != "jpeg" && extension != "bmp") {
                continue
            }
            val file = File(path)
            // Rows whose file is gone from disk are dropped.
            if (file.exists()) {
                val imageItem = ImageItem()
                imageItem.path = path
                imageItem.name = file.name
                if (file.name.lastIndexOf(".") != -1) {
                    // Unlike extension, format keeps its original case, so "A.JPG" gives "JPG".
                    imageItem.format = file.name.substring(file.name.lastIndexOf(".") + 1, file.name.length)
                } else {
                    imageItem.format = ""
                }
                paths.add(imageItem)
            }
        }
        try {
            // The cursor is closed once the scan is done.
            cursor.close()
        } catch (e: Exception) {
        }
        // The adapter is attached only after the scan, so it first receives the filtered list in
        // cursor order.
        findViewById<RecyclerView>(R.id.fyzmor_uuplp).adapter = mAdapter
        mAdapter.setNewInstance(paths)
    }


}
