/*
 * Shows the captured pages of one Photo in a pager and lets the user crop, rotate, watermark,
 * restore, recognize and save them, with the screen's title and buttons chosen by the contentType
 * extra. initView reads the intent extras, fills PhotoPageAdapter from the page paths and wires
 * every button, and most buttons pass an action object to loadInter or loadFull. Three Photo
 * fields share the page state: photos holds the working paths, markedPhotos (when set) holds
 * watermarked paths at the same indexes, and copyPhotos keeps a copy taken on open for
 * double-sided cards. Recognition results arrive through the view model observers in startObserve,
 * which open RecognitionResultActivity with request 777. onActivityResult then saves or closes,
 * and it also applies single-page retakes returned with request 600.
 */
package com.ixletra.app.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.bumptech.glide.Glide
import com.app.data.FileEntity
import com.app.data.Photo
import com.garravio.dialog.ConfirmDialog
import com.garravio.dialog.FileTypeDialog
import com.garravio.dialog.InputDialog
import com.garravio.dialog.OcrResultSheet
import com.garravio.dialog.ProgressDialog
import com.garravio.dialog.SingleConfirmDialog
import com.views.adapter.PhotoPageAdapter
import com.google.gson.Gson
import com.common.utils.ClickUtils
import com.common.utils.PrefsStore
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.obmeren.app.base.BaseVmActivity
import com.app.ocr.sdk.FileStorage
import com.galtavel.viewmodel.RecognitionViewModel
import com.model.response.BusinessLicenseResponse
import com.model.response.CarIdentyResponse
import com.model.response.CarQualityResponse
import com.model.response.LocationIdentyResponse
import com.model.response.RedWineResponse
import com.model.response.SealIdentyResponse
import com.ocr.bean.WordsResultBean
import com.common.ext.drawTextToBitmap
import com.common.ext.loadFull
import com.common.ext.loadInter
import com.common.ext.saveBitmap
import com.obmeren.app.activity.ExportSelectListener
import com.obmeren.app.activity.HideCorpAction
import com.obmeren.app.activity.ShowCorpAction
import com.obmeren.app.activity.WatermarkInputAction
import com.obmeren.app.ui.ResetCopyPhotos
import com.obmeren.app.ui.RotateCopyPhoto
import com.obmeren.app.ui.RotateCurrentPhoto
import com.obmeren.app.ui.StartOcrCompression
import com.zj.scan.pupil.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The pager's current item is the shared index that cropping, showCorp and the page counter use to
 * pick a page in photos and markedPhotos.
 */
class PhotoEditActivity : BaseVmActivity<RecognitionViewModel>() {

    /**
     * Working pages from the "photos" intent extra. While it is null the pager gets no adapter and
     * most handlers do nothing, but several paths dereference it with !!.
     */
    var photos: Photo? = null
    /**
     * Watermarked version of the pages, indexed like photos. No line in this class assigns the
     * field itself, and while it is null every reader falls back to photos.
     */
    var markedPhotos: Photo? = null
    /**
     * Snapshot of the page paths built in initView for the double-sided card types only. The
     * restore handler reads it with !!, so that handler needs it set.
     */
    var copyPhotos: Photo? = null

    /**
     * Progress dialog shared by the save path, updateProgress and every recognition observer,
     * which all dismiss it when done.
     */
    var dialogGX: ProgressDialog? = null
    val mAdapter by lazy { PhotoPageAdapter(this) }

    var commonTipDialog: ConfirmDialog? = null
    private var noLicenseTipDialog: SingleConfirmDialog? = null

    /**
     * Page index that a retake result (request 600, result 601) overwrites in photos and
     * markedPhotos. It starts at the first page.
     */
    var aginIndex = 0
    /**
     * Word results handed to OcrResultSheet the first time showIdentifyTextDialog builds the
     * sheet.
     */
    var identifyText = mutableListOf<WordsResultBean>()
    private var GXIdentifyTextDialog: OcrResultSheet? = null

    var editContentDialog: InputDialog? = null

    /**
     * Feature code from the "contentType" extra, 0 when absent. It picks the title, the visible
     * buttons, the retake label and the FileEntity type that is saved.
     */
    var contentType = 0
    var cardType: String? = null
    /**
     * True when an existing record is opened for editing. The delete button is then hidden, and
     * saving returns the pages with result 1009 instead of inserting a new file.
     */
    var isEdit = false

    /**
     * A back press never finishes the screen directly; it first shows the confirmation from
     * showBackTip.
     */
    override fun onBackPressed() {
        showBackTip()
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.xrhsm_nbch))

        // All extras are read before any view setup below, because the later branches depend on
        // contentType, cardType and photos.
        intent?.let {
            photos = it.getParcelableExtra("photos")
            contentType = it.getIntExtra("contentType", 0)
            cardType = it.getStringExtra("cardType")
            isEdit = it.getBooleanExtra("isEdit", false)
            if (isEdit) {
                findViewById<ImageView>(R.id.eiiueb_xdhvv).visibility = View.GONE
            }
        }


        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener { showBackTip() }
        // For codes 2, 3, 5, 7, 8 and 9 this button is relabelled and routed to
        // RetakeDialogAction. Any other code keeps the layout's text and click handling for it.
        if (contentType == 3 || contentType == 7 || contentType == 8 || contentType == 2 || contentType == 5 || contentType == 8 || contentType == 9) {
            findViewById<TextView>(R.id.vcehis_dxjd).text = "重拍"
            findViewById<TextView>(R.id.vcehis_dxjd).setOnClickListener {
                loadInter(this, RetakeDialogAction(this))
            }
        }

        // Sets the title for each listed code. Codes 6, 7 and any unlisted value keep the title
        // from the layout.
        when (contentType) {

            0 -> {//文档扫描
                findViewById<TextView>(R.id.tkye_yhnir).text = "文档扫描"
            }

            1 -> {//证件扫描
                findViewById<TextView>(R.id.tkye_yhnir).text = "证件扫描"
            }

            2 -> {//红酒识别
                findViewById<TextView>(R.id.tkye_yhnir).text = "红酒识别"
            }

            3 -> {//文字提取
                findViewById<TextView>(R.id.tkye_yhnir).text = "文字提取"
            }

            4 -> {//试卷分析
                findViewById<TextView>(R.id.tkye_yhnir).text = "试卷分析"
            }

            5 -> {//营业执照核验
                findViewById<TextView>(R.id.tkye_yhnir).text = "营业执照核验"
            }

            8 -> {//地标识别
                findViewById<TextView>(R.id.tkye_yhnir).text = "地标识别"
            }

            9 -> {//添加水印
                findViewById<TextView>(R.id.tkye_yhnir).text = "添加水印"
            }
        }

        // Keeps one page on each side of the visible page laid out.
        findViewById<ViewPager2>(R.id.uhlnh_mykj).offscreenPageLimit = 1
        photos?.let {
            findViewById<ViewPager2>(R.id.uhlnh_mykj).adapter = mAdapter
            mAdapter.setNewInstance(it.paths)
            // The counter starts at the first page; onPageSelected keeps it current after that.
            // paths must be non-null here because of the !!.
            findViewById<TextView>(R.id.jluubqy_cziiw).text = "1/${it.paths!!.size}"
        }

        // This second pass over contentType adjusts the bottom bar. Codes 0, 6, 7 and 9 keep the
        // layout as inflated.
        when (contentType) {
            1 -> {//证件扫描：双面证件先展示两张图
                when (cardType) {
                    "身份证", "户口本(双拼)", "卡证(双拼)" -> {
                        val paths = mutableListOf<String>()
                        paths.addAll(photos!!.paths!!)
                        copyPhotos = Photo(
                            paths,
                            photos!!.type,
                            photos!!.title,
                            cardType ?: "",
                            0,
                            photos!!.creatTime
                        )

                        // The two previews are loaded from photos before the adapter is pointed at
                        // the copied list.
                        showCardTwo()

                        copyPhotos?.let {
                            // From here on the pager shows copyPhotos' list, which is a different
                            // list instance from photos.paths.
                            mAdapter.setNewInstance(it.paths)
                        }
                    }
                }
            }

            // The recognition codes (2, 5 and 8) hide the edit buttons and the submit row, and
            // show the single action button with a code-specific label.
            2 -> {
                findViewById<TextView>(R.id.cieph_uoozcni).visibility = View.GONE
                findViewById<TextView>(R.id.tmonvin_qaznkxk).visibility = View.GONE
                findViewById<TextView>(R.id.mnquy_scdkyym).visibility = View.GONE
                findViewById<LinearLayout>(R.id.izgbsf_wuptuio).visibility = View.GONE
                findViewById<TextView>(R.id.qwiaa_bbgwacy).visibility = View.VISIBLE
                findViewById<TextView>(R.id.qwiaa_bbgwacy).text = "立即识别"
            }

            // Codes 3 and 4 differ only in tmonvin_qaznkxk: code 4 shows it and code 3 hides it.
            3 -> {
                findViewById<TextView>(R.id.mset_ibwux).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cieph_uoozcni).text = "裁剪图片"
                findViewById<TextView>(R.id.tmonvin_qaznkxk).visibility = View.GONE
                findViewById<TextView>(R.id.mnquy_scdkyym).visibility = View.GONE
                findViewById<TextView>(R.id.fbkdx_ajfib).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cyqje_zytpyi).visibility = View.GONE
            }

            4 -> {
                findViewById<TextView>(R.id.mset_ibwux).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cieph_uoozcni).text = "裁剪图片"
                findViewById<TextView>(R.id.tmonvin_qaznkxk).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mnquy_scdkyym).visibility = View.GONE
                findViewById<TextView>(R.id.fbkdx_ajfib).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cyqje_zytpyi).visibility = View.GONE
            }

            5 -> {//营业执照核验

                findViewById<TextView>(R.id.cieph_uoozcni).visibility = View.GONE
                findViewById<TextView>(R.id.tmonvin_qaznkxk).visibility = View.GONE
                findViewById<TextView>(R.id.mnquy_scdkyym).visibility = View.GONE
                findViewById<LinearLayout>(R.id.izgbsf_wuptuio).visibility = View.GONE
                findViewById<TextView>(R.id.qwiaa_bbgwacy).visibility = View.VISIBLE
                findViewById<TextView>(R.id.qwiaa_bbgwacy).text = "立即核验"
            }

            8 -> {//地标识别
                findViewById<TextView>(R.id.cieph_uoozcni).visibility = View.GONE
                findViewById<TextView>(R.id.tmonvin_qaznkxk).visibility = View.GONE
                findViewById<TextView>(R.id.mnquy_scdkyym).visibility = View.GONE
                findViewById<LinearLayout>(R.id.izgbsf_wuptuio).visibility = View.GONE
                findViewById<TextView>(R.id.qwiaa_bbgwacy).visibility = View.VISIBLE
                findViewById<TextView>(R.id.qwiaa_bbgwacy).text = "立即识别"
            }
        }


        // Refreshes the page counter and the previous/next arrows on every page change. Example
        // with 3 pages: position 0 shows 1/3 with aumau disabled and ikwpkm_ozcsau enabled, and
        // position 2 shows 3/3 with the two reversed. A single page disables both arrows.
        findViewById<ViewPager2>(R.id.uhlnh_mykj).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                photos?.let {
                    val pos = position + 1
                    findViewById<TextView>(R.id.jluubqy_cziiw).text = "$pos/${it.paths!!.size}"

                    // The single-page test comes first, so one page is not mistaken for the first
                    // of several.
                    if (it.paths!!.size == 1) {
                        findViewById<ImageView>(R.id.ikwpkm_ozcsau).isEnabled = false
                        findViewById<ImageView>(R.id.ikwpkm_ozcsau).setImageResource(R.mipmap.gngtnno_phkqths_ixhm)

                        findViewById<ImageView>(R.id.aumau).isEnabled = false
                        findViewById<ImageView>(R.id.aumau).setImageResource(R.mipmap.ovhziga_ircizz)
                    } else if (pos == 1) {
                        findViewById<ImageView>(R.id.aumau).isEnabled = false
                        findViewById<ImageView>(R.id.aumau).setImageResource(R.mipmap.ovhziga_ircizz)

                        findViewById<ImageView>(R.id.ikwpkm_ozcsau).isEnabled = true
                        findViewById<ImageView>(R.id.ikwpkm_ozcsau).setImageResource(R.mipmap.mjgud_hdmbu)
                    } else if (pos == it.paths!!.size) {
                        findViewById<ImageView>(R.id.ikwpkm_ozcsau).isEnabled = false
                        findViewById<ImageView>(R.id.ikwpkm_ozcsau).setImageResource(R.mipmap.gngtnno_phkqths_ixhm)

                        findViewById<ImageView>(R.id.aumau).isEnabled = true
                        findViewById<ImageView>(R.id.aumau).setImageResource(R.mipmap.wkrnkl_zzxttrr_ipjbg)
                    } else {
                        findViewById<ImageView>(R.id.ikwpkm_ozcsau).isEnabled = true
                        findViewById<ImageView>(R.id.ikwpkm_ozcsau).setImageResource(R.mipmap.mjgud_hdmbu)

                        findViewById<ImageView>(R.id.aumau).isEnabled = true
                        findViewById<ImageView>(R.id.aumau).setImageResource(R.mipmap.wkrnkl_zzxttrr_ipjbg)
                    }
                }
            }
        })

        // aumau steps back one page and ikwpkm_ozcsau steps forward one page. ViewPager2 clamps
        // the item to the adapter's range, and onPageSelected disables each arrow at its end.
        findViewById<ImageView>(R.id.aumau).setOnClickListener {
            findViewById<ViewPager2>(R.id.uhlnh_mykj).setCurrentItem(findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem - 1)
        }

        findViewById<ImageView>(R.id.ikwpkm_ozcsau).setOnClickListener {
            findViewById<ViewPager2>(R.id.uhlnh_mykj).setCurrentItem(findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem + 1)
        }

        // Deletion is handed to DeletePhotoAction through loadInter. This button is hidden in edit
        // mode.
        findViewById<ImageView>(R.id.eiiueb_xdhvv).setOnClickListener {
            loadInter(this, DeletePhotoAction(this))
        }

        // tmonvin_qaznkxk and mset_ibwux both start RotateCurrentPhoto, so the rotate action stays
        // reachable whichever of the two buttons a contentType shows.
        ClickUtils.doubleClick(findViewById<TextView>(R.id.tmonvin_qaznkxk), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(
                    this@PhotoEditActivity,
                    RotateCurrentPhoto(this@PhotoEditActivity)
                )
            }
        })

        ClickUtils.doubleClick(findViewById<TextView>(R.id.mnquy_scdkyym), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(
                    this@PhotoEditActivity,
                    WatermarkInputAction(this@PhotoEditActivity)
                )
            }
        })

        //复制二维码信息
        ClickUtils.doubleClick(findViewById<TextView>(R.id.dzfaym_rcuhv), object : ClickUtils.OnEvent {
            // Copies photos.qrtext to the clipboard as plain text. Nothing happens when photos or
            // qrtext is null.
            override fun onEventClick() {
                photos?.let {
                    if (it.qrtext != null) {
                        val cm: ClipboardManager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val mClipData = ClipData.newPlainText("Label", it.qrtext)
                        cm.setPrimaryClip(mClipData)
                        Toast.makeText(this@PhotoEditActivity.application, "复制成功", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })

        // Opens FileTypeDialog with the current time and photos.qrtext, and ExportSelectListener
        // receives the user's choice. Nothing opens while photos is null.
        ClickUtils.doubleClick(findViewById<TextView>(R.id.vpkycaq_makfrie), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                photos?.let {
                    val dialog = FileTypeDialog(
                        this@PhotoEditActivity,
                        System.currentTimeMillis(),
                        it.qrtext
                    )
                    dialog.setOnSelectButtonListener(ExportSelectListener(this@PhotoEditActivity))
                    dialog.show()
                }
            }
        })

        //裁剪
        ClickUtils.doubleClick(findViewById<TextView>(R.id.cieph_uoozcni), object : ClickUtils.OnEvent {
            // Opening the crop view is handed to ShowCorpAction, and the close button below uses
            // HideCorpAction.
            override fun onEventClick() {
                loadInter(
                    this@PhotoEditActivity,
                    ShowCorpAction(this@PhotoEditActivity)
                )

            }
        })

        ClickUtils.doubleClick(findViewById<ImageView>(R.id.bulfsi_jyqnakp), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(
                    this@PhotoEditActivity,
                    HideCorpAction(this@PhotoEditActivity)
                )
            }
        })

        //裁剪确定
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.whnf), object : ClickUtils.OnEvent {
            // Crops the current page to the overlay's frame and saves it as a new PNG named by the
            // current millisecond. On success the new path replaces the current index in
            // markedPhotos (when present) and in photos. If the save fails the lists are left as
            // they were. The crop view is closed in both cases.
            override fun onEventClick() {
                // frameRect is the overlay's selection. crop cuts that area out of the page that
                // showCorp(true) loaded into the CropView.
                val cropRect = findViewById<FrameOverlayView>(R.id.otjjj).frameRect
                val bitmap = findViewById<CropView>(R.id.maaelcc_tbbiv).crop(cropRect)
                val saveFile =
                    FileStorage.getSaveFile(this@PhotoEditActivity, "${System.currentTimeMillis()}.png")
                if (saveBitmap(bitmap, saveFile)) {
                    bitmap.recycle()

                    // Both lists are written at the pager's current index, keeping them aligned.
                    // photos is dereferenced with !!, so it must exist here.
                    markedPhotos?.let {
                        it.paths!![findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem] =
                            saveFile.absolutePath
                    }
                    photos!!.paths!![findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem] =
                        saveFile.absolutePath
                    // Only the current page is rebound, not the whole list.
                    mAdapter.notifyItemChanged(findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem)

                }
                showCorp(false)
            }
        })

        ClickUtils.doubleClick(findViewById<TextView>(R.id.mset_ibwux), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(
                    this@PhotoEditActivity,
                    RotateCurrentPhoto(this@PhotoEditActivity)
                )
            }
        })

        // Resetting the pages is handed to ResetCopyPhotos.
        ClickUtils.doubleClick(findViewById<TextView>(R.id.bluuwpd), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(
                    this@PhotoEditActivity,
                    ResetCopyPhotos(this@PhotoEditActivity)
                )
            }
        })

        // Closes the two-preview panel without changing any page list.
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.kolhqy), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                closeLeftTwo()
            }
        })

        // 用 copyPhotos 的路径覆盖当前图片并刷新两张预览图
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.fyet_bjmv), object : ClickUtils.OnEvent {
            // Restores the pages from copyPhotos, the list copied when the screen opened. It then
            // reloads the two side-by-side previews. A new list is built each time, so later edits
            // to the restored list never change copyPhotos, and the restore can be repeated.
            // markedPhotos is restored when it exists, otherwise photos. The second preview is
            // hidden when fewer than two pages remain.
            override fun onEventClick() {
                if (markedPhotos != null) {
                    val paths = mutableListOf<String>()
                    paths.addAll(copyPhotos!!.paths!!)
                    markedPhotos!!.paths = paths
                    Glide.with(this@PhotoEditActivity).load(markedPhotos!!.paths!![0])
                        .into(findViewById<ImageView>(R.id.zlqtq))

                    if (markedPhotos!!.paths!!.size >= 2) {
                        Glide.with(this@PhotoEditActivity).load(markedPhotos!!.paths!![1])
                            .into(findViewById<ImageView>(R.id.cqnoi_jdkg))
                    } else {
                        findViewById<ImageView>(R.id.cqnoi_jdkg).visibility = View.GONE
                    }
                } else {
                    val paths = mutableListOf<String>()
                    paths.addAll(copyPhotos!!.paths!!)
                    photos!!.paths = paths
                    Glide.with(this@PhotoEditActivity).load(photos!!.paths!![0])
                        .into(findViewById<ImageView>(R.id.zlqtq))

                    if (photos!!.paths!!.size >= 2) {
                        Glide.with(this@PhotoEditActivity).load(photos!!.paths!![1])
                            .into(findViewById<ImageView>(R.id.cqnoi_jdkg))
                    } else {
                        findViewById<ImageView>(R.id.cqnoi_jdkg).visibility = View.GONE
                    }
                }
                closeLeftTwo()
            }
        })

        // Rotation inside the two-preview panel uses RotateCopyPhoto, which is separate from the
        // pager's RotateCurrentPhoto.
        ClickUtils.doubleClick(findViewById<TextView>(R.id.pmcxkqt), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(
                    this@PhotoEditActivity,
                    RotateCopyPhoto(this@PhotoEditActivity)
                )
            }
        })

        //立即识别 / 立即核验
        ClickUtils.doubleClick(findViewById<TextView>(R.id.qwiaa_bbgwacy), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // This button alone goes through loadFull rather than loadInter.
                loadFull(this@PhotoEditActivity, StartOcrCompression(this@PhotoEditActivity))
            }
        })

        // Submitting the edited pages is handed to ResultSubmitAction.
        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.izgbsf_wuptuio), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(
                    this@PhotoEditActivity,
                    ResultSubmitAction(this@PhotoEditActivity)
                )
            }

        })
    }

    /**
     * Reports progress only while dialogGX is showing, with the total taken from photos.paths.
     * Example: index 2 with 5 paths passes 2 and 5, and calls made before the dialog shows are
     * dropped.
     */
    fun updateProgress(index: Int) {
        dialogGX?.let {
            if (it.dialog != null && it.dialog!!.isShowing) {
                it.updateProgress(index, photos!!.paths!!.size)
            }
        }
    }

    /**
     * Draws the text onto orgBitmap, saves the result as a new PNG, and stores its path at positon
     * in markedPhotos only. photos keeps the unmarked path. orgBitmap is recycled as soon as
     * drawing succeeds, so callers must not use it after this call. It returns false when drawing
     * yields null or the save fails. On a failed save the drawn bitmap is recycled too.
     */
    fun addWatermark(orgBitmap: Bitmap, content: String, positon : Int): Boolean {
        val bitmap = drawTextToBitmap(this, orgBitmap, content)
        bitmap?.let {
            orgBitmap.recycle()
            val saveFile =
                FileStorage.getSaveFile(this@PhotoEditActivity, "${System.currentTimeMillis()}.png")

            // photos and markedPhotos must both be non-null with at least one path before this
            // runs, because these log lines dereference them with !!.
            Log.v("fiflepath", photos!!.paths!![0])
            Log.v("fiflepathMarket", markedPhotos!!.paths!![0])
            if (saveBitmap(it, saveFile)) {
                // The slot is chosen by positon rather than the pager index, so the caller decides
                // which page receives the watermark.
                markedPhotos!!.paths!![positon] =
                    saveFile.absolutePath
                Log.v("fiflepath", photos!!.paths!![0])
                Log.v("fiflepathMarket", markedPhotos!!.paths!![0])
                return true
            } else {
                it.recycle()
            }

        }
        return false
    }

    /**
     * Hides the two-preview overlay and restores the pager area and bottom bar. showLeftTwo sets
     * the same five views to the opposite visibility.
     */
    private fun closeLeftTwo() {
        findViewById<FrameLayout>(R.id.uvicmwr).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.ybkl_xpejo).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.xnqr).visibility = View.GONE
        findViewById<LinearLayout>(R.id.foglof_bmcwdv).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.awivog).visibility = View.GONE
    }

    /**
     * Opens the two-preview overlay; the close and restore handlers in initView undo it through
     * closeLeftTwo.
     */
    fun showLeftTwo() {
        findViewById<FrameLayout>(R.id.uvicmwr).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.ybkl_xpejo).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.xnqr).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.foglof_bmcwdv).visibility = View.GONE
        findViewById<LinearLayout>(R.id.awivog).visibility = View.VISIBLE
    }

    /**
     * Loads the first two pages into the side-by-side previews and swaps the crop and rotate
     * buttons for bluuwpd. With a single page the second preview keeps whatever the layout gives
     * it. photos must be non-null.
     */
    private fun showCardTwo() {
        findViewById<NestedScrollView>(R.id.ybkl_xpejo).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.uvicmwr).visibility = View.GONE

        Glide.with(this@PhotoEditActivity).load(photos!!.paths!![0])
            .into(findViewById<ImageView>(R.id.zlqtq))

        if (photos!!.paths!!.size >= 2) {
            Glide.with(this@PhotoEditActivity).load(photos!!.paths!![1])
                .into(findViewById<ImageView>(R.id.cqnoi_jdkg))
        }

        findViewById<TextView>(R.id.cieph_uoozcni).visibility = View.GONE
        findViewById<TextView>(R.id.tmonvin_qaznkxk).visibility = View.GONE
        findViewById<TextView>(R.id.bluuwpd).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.awivog).visibility = View.GONE
    }

    /**
     * The sheet is built once and reused. Its listener is registered again after every showDialog,
     * and currentType only affects what the save branch returns.
     */
    fun showIdentifyTextDialog(currentType: Int) {
        GXIdentifyTextDialog?.let {

        } ?: let {
            GXIdentifyTextDialog = OcrResultSheet(this@PhotoEditActivity, identifyText)
        }

        GXIdentifyTextDialog!!.showDialog(supportFragmentManager)

        GXIdentifyTextDialog!!.setOnSelectButtonListener(object : OcrResultSheet.OnSelectActionListener {
            // Type 0 leads to the back confirmation rather than finishing at once.
            override fun sure(type: Int) {
                when (type) {
                    0 -> {//取消
                        showBackTip()
                    }

                    // Type 3 moves back one page. Types 4, 7 and 8 all move forward one page.
                    3 -> {//上一张
                        findViewById<ViewPager2>(R.id.uhlnh_mykj).setCurrentItem(
                            findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem - 1
                        )
                    }

                    4, 7 -> {//下一张
                        findViewById<ViewPager2>(R.id.uhlnh_mykj).setCurrentItem(
                            findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem + 1
                        )
                    }

                    8 -> {//下一张
                        findViewById<ViewPager2>(R.id.uhlnh_mykj).setCurrentItem(
                            findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem + 1
                        )
                    }

                    // Saves the pages. In edit mode they go back to the caller with result 1009.
                    // Otherwise a FileEntity is inserted and the screen finishes once the view
                    // model reports "save_insert".
                    1 -> {//保存
                        photos?.let {
                            if (dialogGX == null) {
                                dialogGX = ProgressDialog(this@PhotoEditActivity)
                            }
                            dialogGX!!.showDialog(supportFragmentManager)

                            // In edit mode the progress dialog is shown and then dismissed
                            // straight away. "isrefresh" is set in both branches.
                            if (isEdit) {
                                dialogGX?.dismiss()
                                PrefsStore["isrefresh"] = true

                                val intent = Intent()
                                // markedPhotos takes priority, so watermarked pages are returned
                                // whenever they exist.
                                if (markedPhotos != null) {
                                    intent.putExtra("photos", markedPhotos)
                                } else {
                                    intent.putExtra("photos", photos)
                                }

                                setResult(1009, intent)
                                finish()
                            } else {
                                updateProgress(0)

                                val fileEntity = FileEntity()
                                val nowTime = System.currentTimeMillis()
                                fileEntity.isFolder = false
                                fileEntity.title = it.title
                                fileEntity.creatTime = nowTime
                                fileEntity.level = 0
                                fileEntity.type = contentType
                                fileEntity.cardType = cardType ?: ""

                                // images is a JSON array of photos.paths in page order, for
                                // example ["a.png","b.png"], and progress moves 0, 1, 2 for those
                                // two pages. The paths come from photos, not markedPhotos.
                                val allStr = mutableListOf<String>()
                                for (item in it.paths!!.indices) {
                                    allStr.add(it.paths!![item])
                                    updateProgress(item + 1)
                                }
                                val json = Gson().toJson(allStr)
                                fileEntity.images = json

                                mViewModel.insertFile(fileEntity, "save_insert")

                                // The observer reacts only to the status string passed to
                                // insertFile just above.
                                mViewModel.status.observe(this@PhotoEditActivity) {
                                    if (it == "save_insert") {
                                        dialogGX?.dismiss()

                                        PrefsStore["isrefresh"] = true

                                        val intent = Intent()
                                        // Code 2 returns 999 with no extras, and code 4 returns
                                        // 999 with the pages. Any other currentType finishes
                                        // without setting a result here.
                                        when (currentType) {
                                            2 -> {//红酒识别
                                                setResult(999, intent)
                                            }

                                            4 -> {//试卷分析
                                                if (markedPhotos != null) {
                                                    intent.putExtra("photos", markedPhotos)
                                                } else {
                                                    intent.putExtra("photos", photos)
                                                }

                                                setResult(999, intent)
                                            }
                                        }

                                        finish()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds the same FileEntity as the save branch of showIdentifyTextDialog, without showing
     * dialogGX, so its updateProgress calls take effect only if the dialog is already showing. It
     * runs when the result screen returns 778.
     */
    private fun insertFile() {
        photos?.let {
            updateProgress(0)

            val fileEntity = FileEntity()
            val nowTime = System.currentTimeMillis()
            fileEntity.isFolder = false
            fileEntity.title = it.title
            fileEntity.creatTime = nowTime
            fileEntity.level = 0
            fileEntity.type = contentType
            fileEntity.cardType = cardType ?: ""

            val allStr = mutableListOf<String>()
            for (item in it.paths!!.indices) {
                allStr.add(it.paths!![item])
                updateProgress(item + 1)
            }
            val json = Gson().toJson(allStr)
            fileEntity.images = json

            mViewModel.insertFile(fileEntity, "save_insert")
        }
    }

    /**
     * Switches between the crop view and the normal editor. The page that opens in the crop view
     * is the one under the pager's current item, taken from markedPhotos when it exists, otherwise
     * from photos. The bounds check leaves the crop view empty when the index is past the list.
     * Closing the crop view clears its file path.
     */
    fun showCorp(show: Boolean) {
        if (show) {
            findViewById<FrameLayout>(R.id.uvicmwr).visibility = View.GONE
            findViewById<LinearLayout>(R.id.awivog).visibility = View.GONE
            findViewById<LinearLayout>(R.id.foglof_bmcwdv).visibility = View.GONE
            findViewById<FrameLayout>(R.id.ngjqgj_ynhsrz).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.guyxwxv).visibility = View.VISIBLE

            markedPhotos?.let {
                if (it.paths!!.size > findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem) {
                    findViewById<CropView>(R.id.maaelcc_tbbiv).setFilePath(it.paths!![findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem])
                }
            } ?: let {
                if (photos!!.paths!!.size > findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem) {
                    findViewById<CropView>(R.id.maaelcc_tbbiv).setFilePath(photos!!.paths!![findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem])
                }
            }

        } else {
            findViewById<FrameLayout>(R.id.uvicmwr).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.awivog).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.foglof_bmcwdv).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.ngjqgj_ynhsrz).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.guyxwxv).visibility = View.GONE
            findViewById<CropView>(R.id.maaelcc_tbbiv).setFilePath(null)
        }
    }

    /**
     * Handles a retake return (600 with 601) and a result-screen return (777). Result 778 saves
     * the pages before passing 999 up, while 779 passes 999 up without saving.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)

            if (requestCode == 600 && resultCode == 601 && data != null) {
                val photo: Parcelable? = data.getParcelableExtra("photos")
                // Only the first path of the returned Photo is used, and only when the list has at
                // least one entry.
                if (photo != null && (photo as Photo).paths != null && photo.paths!!.size > 0) {
                    photos?.let {
                        // The same index is written into photos and, if it exists, markedPhotos,
                        // so both lists stay aligned page for page. Only that one adapter item is
                        // then redrawn.
                        it.paths!![aginIndex] = photo.paths!![0]
                        markedPhotos?.let {
                            it.paths!![aginIndex] = photo.paths!![0]
                        }
                        mAdapter.notifyItemChanged(aginIndex)
                    }
                }
            }

            if (requestCode == 777 && resultCode == 778) {
                // insertFile starts the insert and the screen finishes right after, without
                // waiting for the "save_insert" status.
                insertFile()
                setResult(999)
                finish()
            }

            if (requestCode == 777 && resultCode == 779) {
                setResult(999)
                finish()
            }
        } catch (e: Exception) {

        }

    }

    /**
     * The dialog is built once. Its confirm listener is set again on each call, and title and
     * content are set after show(). Confirming finishes the activity.
     */
    private fun showBackTip() {
        if (commonTipDialog == null) {
            commonTipDialog = ConfirmDialog(this,"提示", "返回将放弃已拍摄页面，确认返回吗？")
        }
        commonTipDialog!!.setConfirmListen(object : ConfirmDialog.OnClickListen {
            override fun onClickConfrim() {
                finish()
            }
        })
        commonTipDialog!!.show()
        commonTipDialog!!.setTitle("提示")
        commonTipDialog!!.setContent("返回将放弃已拍摄页面，确认返回吗？")
    }

    override fun initData() {

    }

    /**
     * getViewModel resolves RecognitionViewModel through Koin for this activity.
     */
    override fun initVM(): RecognitionViewModel = getViewModel()

    /**
     * Each observer handles one recognition result. A non-null result opens
     * RecognitionResultActivity with request 777 and a typeResult code; a null one shows a toast,
     * except for business licenses. Every branch dismisses dialogGX afterwards.
     */
    override fun startObserve() {
        mViewModel.redWineData.observe(this) {
            if (it?.result != null) {
                // The red wine branch passes only it.result. The car, car quality, seal and
                // location branches also pass the first page path as "image".
                startActivityForResult(
                    Intent(this, RecognitionResultActivity::class.java)
                        .putExtra("typeResult", 2)
                        .putExtra("redWineResult", it.result),
                    777
                )
            } else {
                ToastUtils.showShort("无识别结果")
            }

            dialogGX?.dismiss()
        }

        mViewModel.businessLicenseData.observe(this) {
            if (it?.words_result != null) {
                startActivityForResult(
                    Intent(this, RecognitionResultActivity::class.java)
                        .putExtra("typeResult", 5)
                        .putExtra("businessLicenseResult", it.words_result),
                    777
                )
            } else {
                // With no license data, the single-button dialog is built once, and confirming it
                // finishes this activity.
                if (noLicenseTipDialog == null) {
                    noLicenseTipDialog = SingleConfirmDialog(this)
                }
                noLicenseTipDialog!!.setConfirmListen(object : SingleConfirmDialog.OnClickListen {
                    override fun onClickConfrim() {
                        finish()
                        noLicenseTipDialog!!.dismiss()
                    }
                })
                noLicenseTipDialog!!.show()
            }

            dialogGX?.dismiss()
        }

        mViewModel.carIdentyData.observe(this) {
            if (it?.result != null) {
                // Car results reuse typeResult 2, the same code as red wine, and send the whole
                // response instead of only its result field.
                startActivityForResult(
                    Intent(this, RecognitionResultActivity::class.java)
                        .putExtra("typeResult", 2)
                        .putExtra("image", photos?.paths!![0])
                        .putExtra("carResult", it),
                    777
                )
            } else {
                ToastUtils.showShort("无识别结果")
            }

            dialogGX?.dismiss()
        }

        mViewModel.carQualityData.observe(this) {
            if (it?.words_result != null) {
                // Car quality sends typeResult 4 with the words_result field only.
                startActivityForResult(
                    Intent(this, RecognitionResultActivity::class.java)
                        .putExtra("typeResult", 4)
                        .putExtra("image", photos?.paths!![0])
                        .putExtra("carQualityResult", it.words_result),
                    777
                )
            } else {
                ToastUtils.showShort("无识别结果")
            }

            dialogGX?.dismiss()
        }

        mViewModel.sealIdentyData.observe(this) {
            if (it?.result != null) {
                // Seal results send typeResult 3 with the whole response.
                startActivityForResult(
                    Intent(this, RecognitionResultActivity::class.java)
                        .putExtra("typeResult", 3)
                        .putExtra("image", photos?.paths!![0])
                        .putExtra("sealResult", it),
                    777
                )
            } else {
                ToastUtils.showShort("无识别结果")
            }

            dialogGX?.dismiss()
        }

        mViewModel.locationIdentyData.observe(this) {
            if (it?.result != null) {
                // Location results send typeResult 8 with the whole response.
                startActivityForResult(
                    Intent(this, RecognitionResultActivity::class.java)
                        .putExtra("typeResult", 8)
                        .putExtra("image", photos?.paths!![0])
                        .putExtra("locationResult", it),
                    777
                )
            } else {
                ToastUtils.showShort("无识别结果")
            }

            dialogGX?.dismiss()
        }
    }

    /**
     * The layout must contain every view id that the findViewById calls above look up.
     */
    override fun setLayoutId(): Int {
        return R.layout.nkcytt_wnfpvu_ddoklbd
    }
}
