/*
 * Camera capture screen. Once the camera permission is held, CameraX binds a preview and an
 * ImageCapture to the activity. Each saved shot adds its file path to paths, and gallery picks
 * returned under 700/701 join the same list. toPreview wraps paths in a Photo. With isagin set,
 * the Photo goes back to the caller as result 601. Otherwise PhotoEditActivity opens under request
 * 800, and its result 999 for types 0, 1 and 9 is inserted as a FileEntity before the screen
 * closes. Pressing back while pages exist first asks for confirmation (type 4).
 */
package com.ixletra.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.app.data.FileEntity
import com.app.data.Photo
import com.app.ocr.sdk.FileStorage
import com.common.ext.checkPermisssion
import com.common.ext.permissionCamera
import com.common.utils.DateUtils
import com.common.utils.PrefsStore
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.galtavel.viewmodel.RecognitionViewModel
import com.garravio.dialog.ConfirmDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.obmeren.app.base.BaseVmActivity
import com.obmeren.ui.camera.CaptureButtonClick
import com.obmeren.ui.camera.FlashModeClick
import com.obmeren.ui.camera.IconObservable
import com.obmeren.ui.camera.LoadAdForCardSelect
import com.obmeren.ui.camera.LoadAdForPhotoSelect
import com.obmeren.ui.camera.OrientationListener
import com.obmeren.ui.camera.PreviewAndHideTabs
import com.obmeren.ui.camera.ShowTipOneClick
import com.obmeren.ui.camera.ShowTipTwoClick
import com.obmeren.ui.camera.TabSwitchListener
import com.obmeren.ui.camera.TipCancelListener
import com.obmeren.ui.camera.TipConfirmListener
import com.obmeren.ui.camera.TipToggleClick
import com.obmeren.ui.camera.ToPreviewAfterSave
import com.zj.scan.pupil.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 拍摄：相机拍摄或从相册选择页面，交给编辑页；重拍(isagin 1)和添加页面(isagin 2)把页面直接交回
 */
class CardCaptureActivity : BaseVmActivity<RecognitionViewModel>() {

    /**
     * Also the index into titles, so toPreview and the type-0 dialog need it within 0..9.
     */
    var contentType = 0
    /**
     * May be null from the intent; Photo and FileEntity store it as "" then.
     */
    var cardType: String? = null
    /**
     * 0 is the normal flow. Any other value hides the tabs, caps the pages at isSelectorqNumber
     * and returns result 601. A value of 1 also forces single shot in showFunciton.
     */
    var isagin = 0
    /**
     * The page cap when isagin is set. With the default 0, paths.size >= 0 holds after every shot,
     * so each shot goes straight on. Example: isagin 2 and isSelectorqNumber 3 in multi mode; the
     * third saved shot triggers ToPreviewAfterSave.
     */
    var isSelectorqNumber = 0
    /**
     * Starts as contentType; showCommonTipDialog compares against it to skip confirming a switch
     * to the current tab.
     */
    var lastTabPosition = 0

    var isStartCamera = false
    /**
     * Stays null until startCamera's coroutine builds it, so a shutter tap before then does
     * nothing because of the ?. call.
     */
    var imageCapture: ImageCapture? = null
    /**
     * Starts at FLASH_MODE_OFF and is read only when ImageCapture is built; its setter goes
     * through IconObservable.
     */
    var flashMode: Int by IconObservable(ImageCapture.FLASH_MODE_OFF, this)

    /**
     * Saved shot paths in shooting order. A non-empty list makes back ask first and shows the done
     * button.
     */
    private val paths = mutableListOf<String>()
    /**
     * The type of the last confirmation shown; aginOld reads it to choose the shot mode.
     */
    private var tipType = 0
    /**
     * Built on first use and reused; each later call replaces its listeners and texts.
     */
    private var commonTipDialog: ConfirmDialog? = null
    /**
     * Lazy, so it is created on the first onResume.
     */
    private val orientationListener by lazy { OrientationListener(this) }

    // Tab positions are the content types; 6 and 7 have no editor, so their tabs stay hidden.
    private val titles = arrayOf("文档扫描", "证件扫描", "红酒识别", "文字提取", "试卷分析", "营业执照核验", "拍照翻译", "", "地标识别", "添加水印")

    override fun setLayoutId() = R.layout.activity_card_capture

    override fun initVM(): RecognitionViewModel = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.capture_top))
        contentType = intent.getIntExtra("contentType", 0)
        isagin = intent.getIntExtra("isagin", 0)
        isSelectorqNumber = intent.getIntExtra("isSelectorqNumber", 0)
        cardType = intent.getStringExtra("cardType")
        lastTabPosition = contentType

        val tabs = findViewById<TabLayout>(R.id.djakqhy)
        for (title in titles) {
            // Tabs are added unselected, then the wanted tab is selected before the listener is
            // attached, so this initial selection never reaches TabSwitchListener.
            tabs.addTab(tabs.newTab().setText(title), false)
        }
        tabs.getTabAt(6)?.view?.visibility = View.GONE
        tabs.getTabAt(7)?.view?.visibility = View.GONE
        // getTabAt gives null for a contentType outside the tabs, and the ?. skips the selection
        // then.
        tabs.getTabAt(contentType)?.select()
        tabs.addOnTabSelectedListener(TabSwitchListener(this))
        // A retake or added pages keep the document's mode.
        if (isagin != 0) tabs.visibility = View.GONE
        // The shot mode lives in the radio buttons' isSelected flags rather than in a RadioGroup
        // check; isMore reads the multi button's flag.
        findViewById<RadioButton>(R.id.capture_single).isSelected = true
        showFunciton(contentType)

        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.ybvykg).setOnClickListener { FlashModeClick(this)() }
        findViewById<ImageView>(R.id.auuwf).setOnClickListener { TipToggleClick(this)() }
        // Each mode button acts only when the other mode is current, so tapping the current mode
        // does nothing.
        findViewById<RadioButton>(R.id.capture_single).setOnClickListener { if (isMore()) ShowTipOneClick(this)() }
        findViewById<RadioButton>(R.id.gwwhde).setOnClickListener { if (!isMore()) ShowTipTwoClick(this)() }
        findViewById<ImageView>(R.id.capture_shutter).setOnClickListener { CaptureButtonClick(this)() }
        findViewById<ImageView>(R.id.capture_album).setOnClickListener {
            // Card mode (1) uses its own album route.
            if (contentType == 1) LoadAdForCardSelect(this)() else LoadAdForPhotoSelect(this)()
        }
        findViewById<TextView>(R.id.capture_done).setOnClickListener { PreviewAndHideTabs(this)() }
    }

    override fun initData() {
        startCamera()
    }

    override fun startObserve() {
    }

    override fun onResume() {
        super.onResume()
        // Enabled only while resumed, and disabled again in onPause.
        if (orientationListener.canDetectOrientation()) orientationListener.enable()
    }

    override fun onPause() {
        super.onPause()
        orientationListener.disable()
    }

    override fun onBackPressed() {
        // With pages taken, back shows confirmation type 4 instead of leaving.
        if (paths.isEmpty()) super.onBackPressed() else showCommonTipDialog(4)
    }

    /** Opens the back camera with a preview and a still capture, once the camera permission is held. */
    fun startCamera() {
        checkPermisssion(permissionCamera, 2) {
            lifecycleScope.launch {
                // Suspends until the provider is ready; lifecycleScope cancels this if the
                // activity is destroyed first.
                val provider = ProcessCameraProvider.awaitInstance(this@CardCaptureActivity)
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(findViewById<PreviewView>(R.id.capture_preview).surfaceProvider)
                // The flash mode is fixed when the capture is built, so a later flashMode change
                // needs a rebuild here to take effect.
                imageCapture = ImageCapture.Builder().setFlashMode(flashMode).build()
                // Unbinding first lets startCamera run again without binding the use cases twice.
                provider.unbindAll()
                provider.bindToLifecycle(this@CardCaptureActivity, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
                isStartCamera = true
            }
        }
    }

    /** Saves one shot as a page; a single shot, or the last page allowed, goes on to the preview. */
    fun takePicture() {
        // Each shot gets its own file, named by the current milliseconds.
        val file = FileStorage.getSaveFile(this, "${System.currentTimeMillis()}.jpg")
        // The callbacks run on the main executor, so they may touch paths and the views.
        imageCapture?.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    paths.add(file.absolutePath)
                    showCount()
                    // The cap is isSelectorqNumber with isagin set, else 20. Example: normal flow
                    // in multi mode; the 20th saved shot goes to the preview. In single mode every
                    // shot goes on.
                    if (!isMore() || paths.size >= if (isagin != 0) isSelectorqNumber else 20) {
                        ToPreviewAfterSave(this@CardCaptureActivity)()
                    }
                }

                override fun onError(exception: ImageCaptureException) {
                    // A failed shot adds no path, and the count stays as it was.
                    ToastUtils.showShort("拍照失败")
                }
            })
    }

    private fun isMore() = findViewById<RadioButton>(R.id.gwwhde).isSelected

    private fun showCount() {
        // The done button is hidden while there are no pages and otherwise shows their count.
        findViewById<TextView>(R.id.capture_done).visibility = if (paths.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.capture_done).text = "完成(${paths.size})"
    }

    /** Documents and cards may take several pages; the other modes, and a retake, one page. */
    fun showFunciton(pos: Int) {
        // Example: pos 0 with isagin 2 gives true; pos 0 with isagin 1 gives false; pos 3 gives
        // false.
        val more = (pos == 0 || pos == 1) && isagin != 1
        findViewById<LinearLayout>(R.id.pohbgne).visibility = if (more) View.VISIBLE else View.GONE
        // Forcing single shot here keeps isMore false in modes that allow one page.
        if (!more) {
            findViewById<RadioButton>(R.id.capture_single).isSelected = true
            findViewById<RadioButton>(R.id.gwwhde).isSelected = false
        }
    }

    /** Starts the pages over; a shot-mode tip also switches to the mode it names. */
    fun aginOld() {
        paths.clear()
        showCount()
        // Types 0 and 4 leave the shot mode as it is.
        if (tipType == 1 || tipType == 2) {
            findViewById<RadioButton>(R.id.capture_single).isSelected = tipType == 1
            findViewById<RadioButton>(R.id.gwwhde).isSelected = tipType == 2
        }
    }

    /** Type 0 switches the mode to tabPosition, 1 and 2 the shot mode, 4 leaves the screen. */
    fun showCommonTipDialog(type: Int, tabPosition: Int = 0) {
        // Choosing the mode already shown needs no confirmation.
        if (type == 0 && tabPosition == lastTabPosition) return
        // Stored for aginOld, which runs after this dialog's choice.
        tipType = type
        val title = when (type) {
            0 -> "切换模式"
            1 -> "单张拍摄"
            2 -> "多张拍摄"
            else -> "提示"
        }
        val content = when (type) {
            // tabPosition indexes titles, so it must be within 0..9.
            0 -> "切换到${titles[tabPosition]}将清空已拍摄的图片，确定切换吗？"
            1, 2 -> "切换${title}将清空已拍摄的图片，确定切换吗？"
            else -> "返回将放弃已拍摄页面，确认返回吗？"
        }
        // The first call passes the texts to the constructor; later calls depend on setTitle and
        // setContent below to replace them.
        if (commonTipDialog == null) {
            commonTipDialog = ConfirmDialog(this, title, content)
        }
        // Listeners are set anew on every call so they carry this call's type and tabPosition.
        commonTipDialog!!.setConfirmListen(TipConfirmListener(type, this, tabPosition))
        commonTipDialog!!.setCancleListen(TipCancelListener(type, this))
        commonTipDialog!!.show()
        commonTipDialog!!.setTitle(title)
        commonTipDialog!!.setContent(content)
    }

    /** Hands the pages on: back to the caller for a retake or added pages, else to the editor. */
    fun toPreview() {
        // With no pages there is nothing to hand on, and the call does nothing.
        if (paths.isEmpty()) return
        val time = System.currentTimeMillis()
        // The page list is copied, so later changes to paths do not reach the Photo. The title is
        // the mode name followed by the date of time.
        val photo = Photo(
            paths.toMutableList(),
            titles[contentType],
            titles[contentType] + DateUtils.convertMsToDate1(time),
            cardType ?: "",
            0,
            time
        )
        if (isagin != 0) {
            // Result 601 with the Photo under "photos"; the caller reads it from there.
            setResult(601, Intent().putExtra("photos", photo))
            finish()
        } else {
            startActivityForResult(
                Intent(this, PhotoEditActivity::class.java)
                    .putExtra("photos", photo)
                    .putExtra("contentType", contentType)
                    .putExtra("cardType", cardType),
                800
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gallery's pages join the ones already shot.
        if (requestCode == 700 && resultCode == 701 && data != null) {
            // Gallery paths are appended after the shots already taken.
            data.getParcelableExtra<Photo>("photos")?.paths?.let { paths.addAll(it) }
            ToPreviewAfterSave(this)()
        }
        if (requestCode == 800) {
            if (resultCode == 999) {
                // The editor saved the recognition and OCR types itself; the page types come back here.
                val photo = data?.getParcelableExtra<Photo>("photos")
                // Example: contentType 0 saves a row; contentType 5 just finishes.
                if (photo != null && (contentType == 0 || contentType == 1 || contentType == 9)) save(photo) else finish()
            } else {
                // The editor discarded the pages: shoot again.
                paths.clear()
                showCount()
                // The tabs come back only in the normal flow; a retake or added pages keep them
                // hidden.
                findViewById<TabLayout>(R.id.djakqhy).visibility = if (isagin == 0) View.VISIBLE else View.GONE
            }
        }
    }

    /** Saves the pages as a document row, then closes. */
    private fun save(photo: Photo) {
        val fileEntity = FileEntity()
        fileEntity.isFolder = false
        fileEntity.title = photo.title
        fileEntity.creatTime = System.currentTimeMillis()
        // Level 0 with isFolder false gives a top-level document row.
        fileEntity.level = 0
        fileEntity.type = contentType
        fileEntity.cardType = cardType ?: ""
        // The pages are stored as a JSON array of path strings, which FileListAdapter reads back
        // to show the first page.
        fileEntity.images = Gson().toJson(photo.paths)
        // The view model makes a new status per insert: observe it after the call.
        mViewModel.insertFile(fileEntity, "save_insert")
        // The observer finishes only on the "save_insert" status.
        mViewModel.status.observe(this) {
            if (it == "save_insert") {
                // The flag is set before finish so it is in place when the screen closes.
                PrefsStore["isrefresh"] = true
                finish()
            }
        }
    }
}
