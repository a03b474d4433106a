/*
 * Lets the user pick images from the device's MediaStore list and returns copies of them to the
 * calling screen. initView reads intent extras to choose single or multi selection and the
 * selection limit, scans the gallery once storage permission is granted, and keeps a running
 * selection count from adapter clicks. Confirming runs showView, which passes showProgress as the
 * callback to loadInter; showProgress copies each chosen file into app storage while a progress
 * dialog counts up, and toPreview then returns the copied paths as a Photo with result code 701.
 * The paths list is shared: getSystemPhotoList fills it, and both the click handler and
 * showProgress read its isChoose flags.
 */
package com.ixletra.app.activity

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.data.Photo
import com.garravio.dialog.ProgressDialog
import com.ui.adapter.PhotoSelectAdapter
import com.common.utils.ClickUtils
import com.common.utils.DateUtils
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.obmeren.app.base.BaseActivity
import com.app.ocr.sdk.FileStorage
import com.media.bean.ImageItem
import com.common.ext.checkPermisssion
import com.common.ext.copySdcardFile
import com.common.ext.getPermissionExternal
import com.common.ext.loadGGNative
import com.common.ext.loadInter
import com.zj.scan.pupil.R
import java.io.File
import java.util.Locale

class PhotoSelectActivity : BaseActivity() {

    private var contentType = 0
    private var cardType = ""
    /**
     * showProgress compares the number of copies against this count to decide when to finish, so
     * it must match the number of chosen items in paths.
     */
    private var isSelectorNumber = 0  // 记录选中的图片数量
    private val mAdapter by lazy { PhotoSelectAdapter(this) }
    private val paths: MutableList<ImageItem> = ArrayList()

    /**
     * Upper limit for multi-selection; it starts at 20 and may be replaced by the card type or by
     * isSelectorqNumber.
     */
    private var numberTip = 20

    private var photos: MutableList<String> = ArrayList()

    private var dialogGX: ProgressDialog? = null

    private var isLoad = false  //是否加载过

    private var isagin = 0
    private var isSelectorqNumber = 0

    override fun setLayoutId(): Int {
        return R.layout.unvzha_rvvzzp_fwpuj
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener {
            finish()
        }

        val inIntent = getIntent()
        if (inIntent != null) {
            contentType = inIntent.getIntExtra("contentType", 0)
            isSelectorqNumber = inIntent.getIntExtra("isSelectorqNumber", 0)
            isagin = inIntent.getIntExtra("isagin", 0)
            inIntent.getStringExtra("cardType")?.let {
                cardType = it
                // Two-page card types allow 2 images and the other listed types allow 20; an
                // unlisted type keeps the current limit. For example, "身份证" gives 2.
                numberTip = when (cardType) {
                    "卡证(双拼)" -> 2
                    "卡证" -> 20
                    "护照" -> 20
                    "户口本" -> 20
                    "行驶证" -> 20
                    "身份证" -> 2
                    "银行卡" -> 20
                    "驾驶证" -> 20
                    "户口本(双拼)" -> 2
                    else -> numberTip
                }
            }

            // A non-zero isagin makes the passed count win over the card type, e.g.
            // isSelectorqNumber 1 limits even "卡证" to one image.
            if (isagin != 0) {
                numberTip = isSelectorqNumber
            }
        }

        StatusBarUtils.setPaddingSmart(this, findViewById<View>(R.id.gngfbl_upej))

        // The gallery scan only starts from the permission callback.
        checkPermisssion(getPermissionExternal(), myType = 5) {
            getSystemPhotoList(this)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.zekfg) {
                // 单选模式
                if (contentType == 3 || contentType == 4
                    || contentType == 5 || contentType == 7
                    || contentType == 8 || contentType == 2
                    || contentType == 9
                ) {
                    // Single mode replaces any earlier choice, so the count is set to 1 instead of
                    // being incremented.
                    mAdapter.updateSingleItems(position)
                    isSelectorNumber = 1
                } else {
                    // 多选模式
                    if (isSelectorNumber == numberTip && !paths[position].isChoose && contentType != 4) {
                        // Only a new pick is refused at the limit: with numberTip 2 and two
                        // chosen, tapping a third shows this toast, while tapping a chosen one
                        // still deselects it.
                        ToastUtils.showShort("最多支持选择" + numberTip + "张")
                    } else {
                        mAdapter.updateItems(position)
                        // The count follows the item's state after the adapter update, moving up
                        // when it became chosen and down when it was cleared.
                        if (paths[position].isChoose) {
                            isSelectorNumber++
                        } else {
                            isSelectorNumber--
                        }
                    }
                }

                findViewById<TextView>(R.id.fvoi_isfvm).text =
                    "已选择图片" + isSelectorNumber + "张"
            }
        }

        ClickUtils.doubleClick(findViewById<TextView>(R.id.wbkfq_hjnp), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Confirming does nothing beyond a toast while no image is chosen.
                if (isSelectorNumber > 0) {
                    if (!isLoad) {
                        showView()
                    }
                } else {
                    ToastUtils.showShort("请选择图片")
                }
            }
        })

        loadGGNative(findViewById<FrameLayout>(R.id.inpyok))
    }

    /*
        展示广告
     */
    private fun showView() {
        loadInter(this) {
            showProgress()
        }
    }

    private fun showProgress() {
        // A fresh list keeps a repeated confirm from appending to copies from an earlier run.
        photos = ArrayList()
        if (dialogGX == null) {
            dialogGX = ProgressDialog(this)
        }
        dialogGX!!.showDialog(supportFragmentManager)
        updateProgress(0)

        var index = 0
        // Only chosen items whose path is non-empty and points to an existing file are copied and
        // counted.
        for (i in paths.indices) {
            if (paths[i].isChoose) {
                paths[i].path?.let {
                    if (it.isNotEmpty()) {
                        val file = File(it)
                        if (file.exists()) {
                            //创建目标文件（同一毫秒内复制的几张图以序号区分）
                            val newFile =
                                FileStorage.getSaveFile(this, "${System.currentTimeMillis()}_$i.jpg")
                            // A failed copy stops the run, so no missing page is handed on.
                            if (copySdcardFile(it, newFile.absolutePath) != 0) {
                                dialogGX?.dismiss()
                                ToastUtils.showShort("图片读取失败")
                                return
                            }
                            photos.add(newFile.absolutePath)

                            index++
                            updateProgress(index)
                            // With 3 images chosen, the preview opens right after the third copy
                            // succeeds.
                            if (photos.size == isSelectorNumber) {
                                dialogGX?.dismiss()
                                toPreview()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Progress is posted to the UI thread and shown as i out of isSelectorNumber, but only while
     * the dialog is on screen.
     */
    private fun updateProgress(i: Int) {
        runOnUiThread {
            if (dialogGX != null && dialogGX!!.dialog != null && dialogGX!!.dialog!!.isShowing) {
                dialogGX!!.updateProgress(i, isSelectorNumber)
            }
        }
    }

    private fun toPreview() {
        // The label depends on the entry mode; 7 has no entry and gets an empty label.
        val type: String = when (contentType) {
            0 -> "文档扫描"
            1 -> "证件扫描"
            2 -> "红酒识别"
            3 -> "拍图识字"
            4 -> "试卷分析"
            5 -> "营业执照核验"
            6 -> "拍照翻译"
            8 -> "地标识别"
            9 -> "添加水印"
            else -> ""
        }
        val time = System.currentTimeMillis()
        // The same time value is used in the title, after the label, and passed as the last
        // argument.
        val photo = Photo(
            photos,
            type,
            type + DateUtils.convertMsToDate1(time),
            cardType,
            0,
            time
        )
        val intent = Intent()
        intent.putExtra("photos", photo)
        // The caller receives the Photo under the "photos" extra with result code 701.
        setResult(701, intent)
        finish()
    }

    override fun initData() {

    }

    //获取相册图片文件列表
    fun getSystemPhotoList(context: Context) {
        // Clearing first stops a repeated scan from listing images twice.
        paths.clear()
        val mImageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val mContentResolver: ContentResolver = context.contentResolver
        // All columns of every external image row are requested, with no filter or sort order.
        val cursor = mContentResolver.query(
            mImageUri,
            null,
            null,
            null,
            null
        )
        // An empty or null cursor only returns early on SDK versions below 14. Otherwise execution
        // falls through to the loop below, which reads nothing from a null cursor.
        if (cursor == null || cursor.count <= 0) {
            try {
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor?.close()
                    return
                }
            } catch (e: Exception) {
            }
        }

        while (cursor != null && cursor.moveToNext()) {
            // A row without a file path (newer Android versions) is skipped.
            val path =
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) ?: continue

            // The extension is the text after the last dot; a path with no dot yields the whole
            // path, e.g. "/a/b", which fails the filter below.
            val extension = path.substring(path.lastIndexOf(".") + 1, path.length)

            //筛选出图片
            if (extension.lowercase(Locale.getDefault()) == "jpg" ||
                extension.lowercase(Locale.getDefault()) == "png" ||
                extension.lowercase(Locale.getDefault()) == "jpeg" ||
                extension.lowercase(Locale.getDefault()) == "bmp"
            ) {
                // Rows whose file no longer exists on disk are left out of the list.
                val file = File(path)
                if (file.exists()) {
                    val imageItem = ImageItem()
                    imageItem.path = path
                    paths.add(imageItem)
                }
            }
        }

        // The cursor is closed once the scan is done.
        try {
            cursor?.close()
        } catch (e: Exception) {
        }
        // The adapter is attached and handed the list only after the scan has finished.
        findViewById<RecyclerView>(R.id.fyzmor_uuplp).adapter = mAdapter
        mAdapter.setNewInstance(paths)
    }

}
