/*
 * Shows one stored photo record's pages and lets the user batch-select and delete pages, add pages
 * by capture, edit them, rename the record, save them as a PDF or as PNGs in the media store, or
 * open them in another app. The Photo extra supplies the pages and a level, and initData loads the
 * stored FileEntity by id, then finds the matching nested entry by creatTime and remembers its
 * positions. Every change edits the title or images JSON at that depth and re-serialises
 * childTwoDatas into childDatas and childDatas into fileDaoBean. It then calls updateFile with a
 * tag string and acts when status emits that same tag, setting the "isrefresh" preference. Batch
 * mode swaps the plain list (mAdapter) for a selectable list (adapter) built from photos.paths,
 * and showOld swaps back.
 */
package com.app.ui.activity

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.data.FileEntity
import com.app.data.Photo
import com.garravio.dialog.ProgressDialog
import com.garravio.dialog.TitleOptionsDialog
import com.list.adapter.ChooseAdapter
import com.list.adapter.PathAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.utils.ClickUtils
import com.common.utils.FileUtils
import com.common.utils.PrefsStore
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.ixletra.app.activity.CardCaptureActivity
import com.ixletra.app.activity.PhotoEditActivity
import com.obmeren.app.base.BaseVmActivity
import com.app.ocr.sdk.FileOpenUtil
import com.galtavel.viewmodel.RecognitionViewModel
import com.media.bean.ImageItem
import com.common.ext.checkPermisssion
import com.common.ext.copySdcardFile
import com.common.ext.getPermissionExternal
import com.common.ext.loadGGNative
import com.common.ext.loadInter
import com.zj.scan.pupil.R
import java.io.File
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 图片详情：查看、批量删除、添加、编辑、分享与保存
 */
class PhotoDetailActivity2 : BaseVmActivity<RecognitionViewModel>() {

    /**
     * Built anew on each tap of the options button, so listeners never carry over from an earlier
     * dialog.
     */
    var GXShareDialog: TitleOptionsDialog? = null
    /**
     * Created lazily by showProgressDialog and reused; dismissed when the record loads or when an
     * image update reports back.
     */
    private var GXProgressDialog: ProgressDialog? = null
    /**
     * Record from the intent; its paths list is handed to mAdapter, and deletes and additions
     * change that list in place before the adapter is notified.
     */
    var photos: Photo? = null
    /**
     * Id passed to queryFile in initData; it is 0 when the intent has no "id" extra.
     */
    private var fileId = 0
    /**
     * Top-level stored record, replaced by the loaded one in initData; nested entries live inside
     * it as JSON in fileDaoBeans, and pages as JSON in images.
     */
    var fileDaoBean = FileEntity()
    /**
     * Depth of the shown photo: 0 means it is fileDaoBean itself, 1 an entry of
     * fileDaoBean.fileDaoBeans, 2 an entry inside one of those entries' fileDaoBeans; copied from
     * photos.level in initView.
     */
    var level = 0
    /**
     * Found in initData by matching creatTime; it stays 0 when nothing matches.
     */
    var childPositon = 0 //自建文件夹内第二层
    var childTwoPositon = 0 //自建文件夹内第三层
    /**
     * Parsed from fileDaoBean.fileDaoBeans for levels 1 and 2; any edit to it must be serialised
     * back into fileDaoBean.fileDaoBeans before updateFile, or the store keeps the old nesting.
     */
    var childDatas = mutableListOf<FileEntity>()
    /**
     * Level 2 only: the parsed fileDaoBeans of childDatas[childPositon], re-serialised into that
     * entry on every change.
     */
    var childTwoDatas = mutableListOf<FileEntity>()
    /**
     * contentType and cardType are copied from the matched entry in initData, forwarded to the
     * edit and capture screens, and read by isAdd.
     */
    var contentType = 0
    var cardType: String? = null
    override fun setLayoutId() = R.layout.zxmk_qjknhyy
    /**
     * Rebuilt each time batch mode opens, one ImageItem per path in the same order as
     * photos.paths, so a position in this list names the same page in both.
     */
    var paths = mutableListOf<ImageItem>()
    /**
     * Count shown in the title while in batch mode; each tap moves it by one, and select-all sets
     * it to paths.size, which the delete handler reads as "delete everything".
     */
    var isSelectorNumber = 0

    /**
     * adapter serves the selectable batch list, mAdapter the normal page list.
     */
    private val adapter: ChooseAdapter by lazy { ChooseAdapter(this) }
    private val mAdapter: PathAdapter by lazy { PathAdapter(this) }

    override fun onPause() {
        super.onPause()
        // Set to true on every pause.
        PrefsStore.set("isFirst", true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Reads the intent, fills the normal list and wires every button; photos must be non-null
        // for most handlers, which use photos!!.
        PrefsStore.set("isFirstDocument", true)
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.xrhsm_nbch))

        findViewById<ImageView>(R.id.phhwf_pivmloz).setImageResource(R.mipmap.qxdpft_vymjfl)
        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.vcehis_dxjd).text = "批量"
        findViewById<RecyclerView>(R.id.fpzuhd).adapter = mAdapter
        val intent = intent
        if (intent != null) {
            photos = intent.getParcelableExtra("photos")
            fileId = intent.getIntExtra("id", 0)
            // The title and level come from the Photo itself, before initData has loaded the
            // stored record.
            photos?.run {
                this@PhotoDetailActivity2.level = this.level
                findViewById<TextView>(R.id.tkye_yhnir).text = this.title
                if (!this.paths.isNullOrEmpty()) {
                    mAdapter.setNewInstance(this.paths)
                }
            }
        }
        // The same view acts as "批量" (enter batch mode) and, once batch mode is on, as "全选"
        // (select all); its current text picks the branch.
        findViewById<TextView>(R.id.vcehis_dxjd).setOnClickListener {
            if (findViewById<TextView>(R.id.vcehis_dxjd).text.toString().trim() == "批量") {
                loadInter {
                    findViewById<RecyclerView>(R.id.afigm).visibility=View.VISIBLE
                    findViewById<RelativeLayout>(R.id.grfnxf_rwpplp).visibility=View.GONE
                    findViewById<TextView>(R.id.rbybtx_loicoma).text = "取消"
                    findViewById<TextView>(R.id.rbybtx_loicoma).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.phhwf_pivmloz).visibility = View.GONE
                    findViewById<TextView>(R.id.tkye_yhnir).text = "已选择0项"
                    findViewById<TextView>(R.id.vcehis_dxjd).text = "全选"
                    findViewById<LinearLayout>(R.id.foglof_bmcwdv).visibility = View.GONE
                    findViewById<TextView>(R.id.ttxj_rlfejdt).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.afigm).adapter = adapter
                    isSelectorNumber = 0
                    // A fresh list drops any choices from an earlier batch session.
                    paths = mutableListOf()
                    photos!!.paths?.apply {
                        for (i in 0 until this.size) {
                            val item = ImageItem()
                            item.path = this[i]
                            item.isChoose = false
                            item.isShowChoose = false
                            paths.add(item)
                        }
                    }


                    adapter.setNewInstance(paths)
                    // updateItems toggles the tapped item first, so isChoose read right after is
                    // the new state; two taps on one page move the count 0 → 1 → 0.
                    adapter.setOnItemChildClickListener { _, view, position ->
                        when (view.id) {
                            R.id.zekfg -> {
                                adapter.updateItems(position)
                                if (paths.get(position).isChoose)
                                    ++isSelectorNumber
                                else
                                    --isSelectorNumber

                                findViewById<TextView>(R.id.tkye_yhnir).text = "已选择图片${isSelectorNumber}张"


                            }
                        }
                    }
                }
            } else {
                // Select-all marks every item and makes the count equal paths.size; e.g. 5 pages
                // gives 5, so the next delete removes the whole record or entry.
                isSelectorNumber = paths.size
                findViewById<TextView>(R.id.tkye_yhnir).text = "已选择" + isSelectorNumber + "项"
                adapter.updateAllItems(true)

            }
        }

        findViewById<TextView>(R.id.rbybtx_loicoma).setOnClickListener {
            // Leaves batch mode without saving anything.
            showOld()

        }

        ClickUtils.doubleClick(findViewById<TextView>(R.id.ttxj_rlfejdt), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {

                    photos?.let {
                        // Whole deletion when every page is chosen, e.g. 4 of 4.
                        if (isSelectorNumber == paths.size) { //删除全部


                            // Only at level 0 with the loaded record matching this photo's
                            // creatTime is the stored record deleted outright; the screen closes
                            // once status reports "delete_all".
                            if (level == 0 && fileDaoBean.creatTime == it.creatTime) { //根目录
                                mViewModel.deleteFile(fileDaoBean, "delete_all")
                                mViewModel.status.observe(this@PhotoDetailActivity2) {
                                    if (it == "delete_all") {
                                        PrefsStore.set("isrefresh", true)
                                        finish()
                                    }
                                }
                                return@loadInter
                            }
                            // At level 1 the child entry itself is removed from childDatas and the
                            // parent is rewritten with updateFile, so the top record survives.
                            if (level == 1) {
                                if (childDatas.size > childPositon) { //删除
                                    childDatas.removeAt(childPositon)
                                    val gson = Gson()
                                    fileDaoBean.fileDaoBeans = gson.toJson(childDatas)
                                    mViewModel.updateFile(fileDaoBean, "delete_iamge")
                                    mViewModel.status.observe(this@PhotoDetailActivity2) {
                                        if (it == "delete_iamge") {
                                            PrefsStore.set("isrefresh", true)
                                            finish()
                                        }
                                    }
                                }
                            } else if (level == 2) {
                                // Inner list is serialised into childDatas[childPositon] before
                                // childDatas is serialised into fileDaoBean; swapping the two
                                // writes would store the old inner JSON.
                                if (childTwoDatas.size > childTwoPositon) { //删除
                                    val gson = Gson()

                                    childTwoDatas.removeAt(childTwoPositon)
                                    childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)
                                    fileDaoBean.fileDaoBeans = gson.toJson(childDatas)

                                    mViewModel.updateFile(fileDaoBean, "delete_iamge")
                                    mViewModel.status.observe(this@PhotoDetailActivity2) {
                                        if (it == "delete_iamge") {
                                            PrefsStore.set("isrefresh", true)
                                            finish()
                                        }
                                    }
                                }
                            }

                        } else {

                            // selected is the same list object as paths, so isChoose flags set
                            // through adapter taps are read here.
                            val selected = paths
                            if (level == 0) { //根目录

                                // Partial deletion at level 0 edits fileDaoBean.images directly;
                                // with no stored images JSON nothing is removed but updateFile
                                // still runs below.
                                if (!fileDaoBean.images.isNullOrEmpty()) {
                                    val type = object : TypeToken<List<String>>() {}.type
                                    val gson = Gson()
                                    val images: MutableList<String> = gson.fromJson(fileDaoBean.images, type)

                                    // Runs from the last index down, so it.paths.removeAt(i) never
                                    // shifts an index still to be visited; with pages 1 and 3 of
                                    // 0..3 chosen, 3 goes first, then 1.
                                    for (i in it.paths!!.size - 1 downTo 0) {
                                        if (selected.get(i).isChoose) {

                                            // Inner loop also runs backwards so removeAt(j) leaves
                                            // earlier entries in place; it stops at the first match,
                                            // so a path stored twice loses only the chosen page.
                                            for (j in images.size - 1 downTo 0) {
                                                if (selected.get(i).path!! == images.get(j)) {
                                                    images.removeAt(j)
                                                    // A page leaves photos.paths only when its path was
                                                    // found in the stored images, keeping the shown list
                                                    // and the stored JSON in step.
                                                    it.paths!!.removeAt(i)
                                                    break
                                                }
                                            }

                                        }
                                    }
                                    // Written back as a JSON array of the surviving paths.
                                    fileDaoBean.images = gson.toJson(images)
                                }
                            } else if (level == 1) {
                                // Same removal against the chosen child entry's images; the edited
                                // child list is then serialised back into fileDaoBean.
                                if (childDatas.size > childPositon) {
                                    if (!childDatas[childPositon].images.isNullOrEmpty()) {
                                        val type =
                                            object : TypeToken<List<String>>() {}.type
                                        val gson = Gson()

                                        val images = gson.fromJson<MutableList<String>>(
                                            childDatas[childPositon].images,
                                            type
                                        )

                                        for (i in it.paths!!.size - 1 downTo 0) {
                                            if (selected.get(i).isChoose) {

                                                for (j in images.size - 1 downTo 0) {
                                                    if (selected.get(i).path!! == images.get(j)) {
                                                        images.removeAt(j)
                                                        it.paths!!.removeAt(i)
                                                        break
                                                    }
                                                }

                                            }
                                        }

                                        childDatas[childPositon].images = gson.toJson(images)
                                        fileDaoBean.fileDaoBeans = gson.toJson(childDatas)

                                    }

                                }
                            } else if (level == 2) {
                                // Same removal one level deeper, against the grandchild entry's
                                // images.
                                if (childTwoDatas.size > childTwoPositon) {
                                    if (!childTwoDatas[childTwoPositon].images.isNullOrEmpty()) {
                                        val type =
                                            object : TypeToken<List<String>>() {}.type
                                        val gson = Gson()

                                        val images = gson.fromJson<MutableList<String>>(
                                            childTwoDatas[childTwoPositon].images,
                                            type
                                        )

                                        for (i in it.paths!!.size - 1 downTo 0) {
                                            if (selected.get(i).isChoose) {

                                                for (j in images.size - 1 downTo 0) {
                                                    if (selected.get(i).path!! == images.get(j)) {
                                                        images.removeAt(j)
                                                        it.paths!!.removeAt(i)
                                                        break
                                                    }
                                                }

                                            }
                                        }
                                        // Written inner to outer: grandchild images, then the
                                        // child's fileDaoBeans, then the top record's
                                        // fileDaoBeans.
                                        childTwoDatas[childTwoPositon].images = gson.toJson(images)
                                        childDatas[childPositon].fileDaoBeans =
                                            gson.toJson(childTwoDatas)
                                        fileDaoBean.fileDaoBeans = gson.toJson(childDatas)

                                    }
                                }
                            }
                            // One updateFile covers partial deletes at every level; on
                            // "delete_iamge" the screen stays open, leaves batch mode and redraws
                            // the normal list.
                            mViewModel.updateFile(fileDaoBean, "delete_iamge")
                            // status carries a tag string, and each observer acts only on its own
                            // tag, so observers added by other actions ignore this emission.
                            mViewModel.status.observe(this@PhotoDetailActivity2) {
                                if (it == "delete_iamge") {
                                    PrefsStore.set("isrefresh", true)
                                    showOld()
                                    mAdapter.notifyDataSetChanged()
                                }
                            }

                        }


                    }

                }
            }
        })
        ClickUtils.doubleClick(findViewById<TextView>(R.id.oqqo_glxrbpu), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    // Result code 1009 with request 1008 is handled in onActivityResult, which
                    // replaces the page list with the edited one.
                    startActivityForResult(
                        Intent(this@PhotoDetailActivity2, PhotoEditActivity::class.java)
                            .putExtra("photos", photos)
                            .putExtra("contentType", contentType)
                            .putExtra("cardType", cardType)
                            .putExtra("isEdit", true), 1008)
                }
            }
        })
        ClickUtils.doubleClick(findViewById<TextView>(R.id.esclou_ebcsh), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    // Caps a record at 20 pages; the capture screen is told how many are left,
                    // e.g. 17 pages gives 3.
                    if (photos!!.paths!!.size < 20) {
                        //最多只能添加20张图片
                        startActivityForResult(
                            Intent(this@PhotoDetailActivity2, CardCaptureActivity::class.java)
                                .putExtra("contentType", contentType)
                                .putExtra("isagin", 2)
                                .putExtra("isSelectorqNumber", 20 - photos!!.paths!!.size)
                                .putExtra("cardType", cardType)
                            , 600
                        )
                    } else {
                        ToastUtils.showShort("当前已有20张图片，不可继续添加")

                    }
                }
            }
        })
        ClickUtils.doubleClick(findViewById<TextView>(R.id.dusvf), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter {
                    // Options dialog positions: 0 builds a PDF, 1 saves PNG copies, 2 opens the
                    // pages in another app, 3 renames using the typed text.
                    GXShareDialog = TitleOptionsDialog(
                        this@PhotoDetailActivity2,
                        photos!!.title
                    )
                    GXShareDialog!!.showDialog(supportFragmentManager)
                    GXShareDialog!!.setOnSelectSaveListener(object : TitleOptionsDialog.OnSelectSaveListener {
                        override fun save(positon: Int, content: String?) {


                            when (positon) {
                                0 //保存到本地
                                -> showPermissonTip(1)
                                1 //分享到本地
                                -> showPermissonTip(2)
                                2 //打开查看
                                -> {

                                    // One page opens as a single File; more pages go as a list of
                                    // Files.
                                    if (photos!!.paths!!.size == 1) {


                                        FileOpenUtil.openFileByApp(
                                            this@PhotoDetailActivity2,
                                            File( photos!!.paths!![0])
                                        )
                                    } else {
                                        val files = ArrayList<File>()
                                        for (i in 0 until photos!!.paths!!.size){
                                            files.add(File( photos!!.paths!![i]))
                                        }
                                        FileOpenUtil.openFileByApp(this@PhotoDetailActivity2,files)

                                    }

                                }
                                3 //重命名
                                -> {
                                    // content!! expects the dialog to pass the new name for
                                    // position 3.
                                    updateNameDao(content!!)
                                }
                            }
                        }

                    })
                }
            }
        })
        loadGGNative(findViewById<FrameLayout>(R.id.dkoyjf_niqefoy))


    }

    /**
     * 保存到本地
     *
     */
    fun showPermissonTip(type: Int) {
        // Both actions run only inside the checkPermisssion callback for getPermissionExternal();
        // type 1 writes all pages into one PDF, type 2 copies each page as a PNG.
        checkPermisssion(getPermissionExternal(), 0) {
            //写存储权限和读取权限
            when (type) {
                1 -> {
                    val rootPath = FileUtils.getRootPath().path
                    // Output folder is the app_name string under the root path, created on first
                    // use.
                    val dir = "$rootPath/${this.resources.getString(com.qq.e.R.string.app_name)}"
                    if (!File(dir).exists())
                        File(dir).mkdirs()
                    // One file named by the current millisecond; imageToPDF is called once per
                    // page with the same target, and the toast shows only after the last page and
                    // only if the file exists.
                    val file = File(dir + "/" + System.currentTimeMillis().toString() + ".pdf")
                    for (i in 0 until photos!!.paths!!.size) {
                        FileOpenUtil.imageToPDF(photos!!.paths!![i], file.absolutePath)
                        if (i == photos!!.paths!!.size - 1) {
                            if (file.exists())
                                ToastUtils.showShort("保存本地成功")
                        }
                    }


                }
                2 -> {
                    val rootPath = FileUtils.getRootPath().path
                    val dir = "$rootPath/${this.resources.getString(com.qq.e.R.string.app_name)}"
                    // Every page is copied, registered with MediaStore and announced to the
                    // scanner before the next one.
                    for (i in 0 until photos!!.paths!!.size) {

                        if (!File(dir).exists())
                            File(dir).mkdirs()
                        // Names come from the current millisecond and the page's index, so two
                        // copies in the same millisecond keep apart.
                        val file = File(dir, System.currentTimeMillis().toString() + "_$i.png")
                        copySdcardFile(photos!!.paths!![i], file.absolutePath)
                        val localContentValues = ContentValues()
                        // DATA holds the copied file's absolute path and the MIME type is
                        // image/png, matching the file name suffix.
                        localContentValues.put(MediaStore.Images.Media.DATA, file.absolutePath)
                        localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                        contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            localContentValues
                        )!!
                        sendBroadcast(
                            Intent(
                                "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                Uri.parse("file://" + file.absolutePath)
                            )
                        )
                    }
                    // Shown once, after every page has been copied.
                    ToastUtils.showShort("保存成功")

                }

            }

        }
    }

    override fun initData() {
        mViewModel.run {
            // Progress dialog stays up until fileBean emits; a null record means it no longer
            // exists, so the screen toasts and closes.
            showProgressDialog()

            queryFile(fileId)
            fileBean.observe(this@PhotoDetailActivity2) {

                if (it != null) {
                    fileDaoBean = it
                    // At level 0 the loaded record is the photo, so its own type and cardType
                    // apply.
                    if (level == 0) {
                        contentType = it.type
                        cardType = fileDaoBean.cardType

                    } else if (level == 1) {
                        val type = object : TypeToken<List<FileEntity>>() {}.type
                        val gson = Gson()
                        // Null or empty JSON gives an empty list, so the size checks below skip
                        // the lookup.
                        childDatas = if (!it.fileDaoBeans.isNullOrEmpty())
                            gson.fromJson(it.fileDaoBeans, type)
                        else
                            mutableListOf<FileEntity>()
                        if (childDatas.size > 0) {
                            for (i in 0 until childDatas.size) {
                                // First entry whose creatTime equals the photo's wins; with no
                                // match, childPositon and contentType keep their earlier values.
                                if (childDatas[i].creatTime == photos!!.creatTime) {
                                    childPositon = i
                                    contentType = childDatas[i].type
                                    cardType = childDatas[i].cardType
                                    break
                                }
                            }
                        }
                    } else if (level == 2) {
                        val gson = Gson()
                        val childTwoType = object : TypeToken<List<FileEntity>>() {}.type


                        childDatas = if (!it.fileDaoBeans.isNullOrEmpty())
                            gson.fromJson(it.fileDaoBeans, childTwoType)
                        else
                            mutableListOf<FileEntity>()

                        if (childDatas.size > 0) {
                            // Parses each child's fileDaoBeans in turn and looks for a grandchild
                            // with the photo's creatTime; break@loop leaves both loops, so
                            // childTwoDatas is left holding the list that contains the match.
                            loop@ for (i in 0 until childDatas.size) {
                                if (!childDatas[i].fileDaoBeans.isNullOrEmpty())
                                    childTwoDatas = gson.fromJson(childDatas[i].fileDaoBeans, childTwoType)
                                if (childTwoDatas.size > 0) {
                                    for (j in 0 until childTwoDatas.size) {
                                        if (childTwoDatas[j].creatTime == photos!!.creatTime) {
                                            childPositon = i
                                            childTwoPositon = j
                                            contentType = childTwoDatas[j].type
                                            cardType = childTwoDatas[j].cardType
                                            break@loop
                                        }
                                    }
                                }
                            }
                        }


                    }
                    // Add button visibility is decided only now, after contentType and cardType
                    // are known.
                    if (isAdd()) {
                        findViewById<TextView>(R.id.esclou_ebcsh).visibility = View.VISIBLE

                    } else {
                        findViewById<TextView>(R.id.esclou_ebcsh).visibility = View.GONE

                    }

                    GXProgressDialog?.dismiss()
                } else {
                    GXProgressDialog?.dismiss()
                    ToastUtils.showShort("当前文件已被删除")
                    finish()

                }

            }


        }
    }

    override fun initVM() = getViewModel<RecognitionViewModel>()
    override fun startObserve() {

    }

    /**
     * Worked cases: contentType 0 with 19 pages → true; contentType 1 with cardType "护照" and 20
     * pages → false; contentType 1 with any other cardType, or any other contentType → false.
     */
    private fun isAdd(): Boolean { //是否可继续添加：图片不足20张，且为普通类型或指定的证件类型
        if (contentType == 0) {
            if (photos!!.paths!!.size < 20) {

                return true
            }
        } else if (contentType == 1 && cardType != null) {
            when (cardType) {
                "卡证", "护照", "户口本", "银行卡", "驾驶证" -> {

                    if (photos!!.paths!!.size < 20) {

                        return true
                    } else {
                        return false
                    }
                }
                else -> {
                    return false
                }
            }


        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Exceptions from either branch are caught and dropped, including a result whose paths are
        // null hitting the !! checks.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Capture result: new paths are appended to the shown list, then the whole list is
            // stored.
            if (requestCode == 600 && resultCode == 601 && data != null) {
                val result = data.getParcelableExtra<Photo>("photos")
                photos!!.paths!!.addAll(result?.paths!!)
                mAdapter.notifyDataSetChanged()
                photos?.let {
                    showProgressDialog()
                    // Copy of the full page list; updateDaoImage replaces the stored images JSON
                    // with it rather than merging.
                    val iamges = mutableListOf<String>()
                    for (i in 0 until it.paths!!.size) {
                        iamges.add(it.paths!![i])
                    }
                    updateDaoImage(iamges)
                    // Hides the add button at exactly 20 pages, matching the cap checked before
                    // launching capture.
                    if (iamges.size == 20)
                        findViewById<TextView>(R.id.esclou_ebcsh).visibility = View.GONE

                }
            }
            // Edit result: the page list is replaced by a new list holding the edited paths,
            // handed to mAdapter with setNewInstance, then stored.
            if (requestCode == 1008 && resultCode == 1009 && data != null) {
                val result = data.getParcelableExtra<Photo>("photos")
                photos!!.paths = mutableListOf<String>()
                photos!!.paths!!.addAll(result?.paths!!)
                mAdapter.setNewInstance(photos!!.paths)
                photos?.let {
                    showProgressDialog()
                    val iamges = mutableListOf<String>()
                    for (i in 0 until it.paths!!.size) {
                        iamges.add(it.paths!![i])
                    }
                    updateDaoImage(iamges)

                }

            }
        } catch (e: Exception) {
        }


    }


    /**
     * Replaces the images JSON at the photo's depth and re-serialises the outer lists; at levels 1
     * and 2 nothing is written when a stored position is out of range.
     */
    private fun updateDaoImage(iamges: MutableList<String>) {


        if (level == 0) { //保存根目录图片


            val gson = Gson()

            fileDaoBean.images = gson.toJson(iamges)
            updateImagesAction(fileDaoBean)

        } else if (level == 1) { //保存自建文件夹内图片
            if (childDatas.size > childPositon) {
                val gson = Gson()
                childDatas[childPositon].images = gson.toJson(iamges)

                fileDaoBean.fileDaoBeans = gson.toJson(childDatas)

                updateImagesAction(fileDaoBean)
            }
        } else if (level == 2) { //保存自建文件夹内图片
            if (childTwoDatas.size > childTwoPositon && childDatas.size > childPositon) {
                val gson = Gson()
                childTwoDatas[childTwoPositon].images = gson.toJson(iamges)
                childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)

                fileDaoBean.fileDaoBeans = gson.toJson(childDatas)


                updateImagesAction(fileDaoBean)
            }
        }




    }

    /**
     * Sends the record with tag "complate_update_images"; on that tag it sets the refresh flag,
     * dismisses the progress dialog and redraws the batch list.
     */
    private fun updateImagesAction(photoDaoBean: FileEntity) {

        mViewModel.updateFile(photoDaoBean, "complate_update_images") //更新图片json
        mViewModel.status.observe(this) {
            if (it == "complate_update_images") {
                PrefsStore.set("isrefresh", true)
                GXProgressDialog?.dismiss()
                adapter.notifyDataSetChanged()

            }
        }
    }


    fun updateNameDao(content: String) {
        // Title changes at the photo's depth; photos.title and the on-screen title change only
        // after status reports "complate_update_name".
        if (level == 0) { //根目录

            fileDaoBean.title = content
            mViewModel.updateFile(fileDaoBean, "complate_update_name") //更新名称

            mViewModel.status.observe(this) {
                if (it == "complate_update_name") {
                    PrefsStore.set("isrefresh", true)
                    photos!!.title = content
                    findViewById<TextView>(R.id.tkye_yhnir).text = content

                }
            }
        } else if (level == 1) { //自建文件夹内
            // At level 1 the child entry's title changes, then childDatas is re-serialised into
            // the top record.
            if (childDatas.size > childPositon) {
                childDatas[childPositon].title = content

                val gson = Gson()
                fileDaoBean.fileDaoBeans = gson.toJson(childDatas)


                mViewModel.updateFile(fileDaoBean, "complate_update_name") //更新名称
                mViewModel.status.observe(this) {
                    if (it == "complate_update_name") {
                        PrefsStore.set("isrefresh", true)
                        photos!!.title = content
                        findViewById<TextView>(R.id.tkye_yhnir).text = content

                    }
                }
            }
        } else if (level == 2) { //自建文件夹内
            // At level 2 the grandchild's title changes, then both lists are re-serialised inner
            // to outer.
            if (childTwoDatas.size > childTwoPositon && childDatas.size > childPositon) {
                childTwoDatas[childTwoPositon].title = content
                val gson = Gson()
                childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)

                fileDaoBean.fileDaoBeans = gson.toJson(childDatas)


                mViewModel.updateFile(fileDaoBean, "complate_update_name") //更新名称
                mViewModel.status.observe(this) {
                    if (it == "complate_update_name") {
                        PrefsStore.set("isrefresh", true)
                        photos!!.title = content
                        findViewById<TextView>(R.id.tkye_yhnir).text = content

                    }
                }
            }
        }


    }



    override fun onDestroy() {
        // Only calls super.
        super.onDestroy()
    }

    private fun showProgressDialog() {
        // One dialog instance is reused across calls.
        if (GXProgressDialog == null) {
            GXProgressDialog = ProgressDialog(this, 1)
        }

        GXProgressDialog!!.showDialog(supportFragmentManager)
    }




    /**
     * Restores normal mode: hides the batch list, cancel text and delete control, shows the back
     * icon and the bottom bar, and resets the title and the "批量" label; it does not clear the
     * selection state in paths.
     */
    internal fun showOld(){
        findViewById<TextView>(R.id.rbybtx_loicoma).text = ""
        findViewById<TextView>(R.id.rbybtx_loicoma).visibility = View.GONE
        findViewById<ImageView>(R.id.phhwf_pivmloz).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tkye_yhnir).text = photos!!.title
        findViewById<TextView>(R.id.vcehis_dxjd).text = "批量"
        findViewById<LinearLayout>(R.id.foglof_bmcwdv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.ttxj_rlfejdt).visibility = View.GONE
        findViewById<RecyclerView>(R.id.afigm).visibility=View.GONE
        findViewById<RelativeLayout>(R.id.grfnxf_rwpplp).visibility=View.VISIBLE


    }


}
