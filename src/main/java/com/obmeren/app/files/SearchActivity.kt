/*
 * Searches the stored scan records by title and lets the user open, share, rename or delete the
 * matches. getData asks RecognitionViewModel for the full list through queryFileList and observes
 * fileList. It keeps that list in datasAll and copies every entry whose title holds the keyword,
 * up to two folder levels deep, into datas, which the adapter shows. A folder keeps its children
 * as a JSON array in fileDaoBeans. To edit a nested entry, the code parses that JSON, changes the
 * child, writes the JSON back and saves the top-level entry through updateFile. Tapping an item's
 * qbrza child marks it as chosen and shows two action bars, whose buttons act on every chosen
 * entry; the status LiveData's string tags tell the delete and rename observers that the save has
 * finished.
 */
package com.obmeren.app.files

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.app.data.FileEntity
import com.app.data.Photo
import com.garravio.dialog.ConfirmDialog
import com.garravio.dialog.InputDialog
import com.garravio.dialog.ProgressDialog
import com.list.adapter.FileListAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.utils.PrefsStore
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.obmeren.app.base.BaseVmActivity
import com.app.ui.activity.PhotoDetailActivity2
import com.app.ocr.sdk.FileOpenUtil
import com.dralelia.adejkmg.files.PhotoViewActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.galtavel.viewmodel.RecognitionViewModel
import com.zj.scan.pupil.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

/**
 * Implements OnRefreshListener, so a pull on the SmartRefreshLayout lands in onRefresh here; the
 * view model comes from initVM, and the layout comes from setLayoutId.
 */
class SearchActivity : BaseVmActivity<RecognitionViewModel>(), OnRefreshListener {

    /**
     * Built on the first showProgressDialog call and reused after that; the delete status observer
     * dismisses it, or the delete listener dismisses it at once when no chosen entry had images.
     */
    var GXProgressDialog: ProgressDialog? = null
    /**
     * Built on the first delete click and kept; each click passes it a fresh confirm listener
     * before it is shown again.
     */
    private var commonTipDialog: ConfirmDialog? = null
    /**
     * Read from the launching intent; getData defaults to it, so onResume and pull-to-refresh
     * search with this value. The IME search passes its typed text straight to getData and does
     * not store it here, so that text is not reused later.
     */
    private var keyword: String? = null
    /**
     * Lazy, so the adapter is built the first time initView touches it, after the activity exists
     * as its context.
     */
    val mAdapter by lazy {
        FileListAdapter(this)
    }
    /**
     * Built once, with the title of the first entry that is renamed; later calls refresh its text
     * through setContent after show.
     */
    private var editContentDialog: InputDialog? = null

    /**
     * Matches of the latest search, in the order they were found; the positions that the click
     * listeners receive are used as indexes into this list. getData replaces it with a new list on
     * each fileList emission.
     */
    var datas: MutableList<FileEntity> = mutableListOf<FileEntity>()


    /**
     * Last full top-level list emitted by fileList. Delete, rename and item click search the
     * fileDaoBeans JSON of its folders to find where a nested match lives.
     */
    var datasAll: List<FileEntity> = listOf<FileEntity>()


    /**
     * Wires every control of the screen; no data loads here, because the first search runs from
     * onResume.
     */
    override fun initView(savedInstanceState: Bundle?) {

        PrefsStore.set("isFirstDocument", true)

        // If the extra is missing, keyword stays null and getData does nothing until the user
        // types a search.
        intent?.let {
            keyword = it.getStringExtra("keyword")
        }

        // Pull-to-refresh routes to onRefresh, which runs the stored keyword search again.
        findViewById<SmartRefreshLayout>(R.id.kxrgxm_xqzh).apply {
            setEnableRefresh(true)
            setOnRefreshListener(this@SearchActivity)
        }

        StatusBarUtils.setPaddingSmart(this@SearchActivity, findViewById<LinearLayout>(R.id.gqrzz_udwd))

        findViewById<ImageView>(R.id.phhwf_pivmloz).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.nhbt).setOnClickListener {
            finish()
        }

        // Cancels selection: hides both action bars, then passes false to updateAllItems so that
        // no item stays chosen.
        findViewById<TextView>(R.id.vavuc_hipaas).setOnClickListener {
            findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
            findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
            mAdapter.updateAllItems(false)
        }

        // Selects all, then counts the chosen non-folder entries. With more than one, the rename
        // button is hidden. With 0 or 1, its visibility is left as it was, for example 3 chosen
        // files give size 3, so rename is hidden.
        findViewById<TextView>(R.id.uuzzgx).setOnClickListener {
            mAdapter.updateAllItems(true)

            var size = 0
            for (i in datas.indices) {
                if (datas.get(i).isChoose && !datas.get(i).isFolder) {
                    size++
                }
            }

            if (size > 1) {
                findViewById<TextView>(R.id.ocase_vcnt).visibility = View.GONE
            }
        }

        // Only the IME search action is handled; the trimmed text runs a new search without
        // changing keyword.
        findViewById<EditText>(R.id.lmtg).setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val content = v!!.text.toString().trim()
                    if (content.isNotEmpty()) {
                        getData(content)
                    } else {
                        // Blank or whitespace-only input shows a toast that the search text cannot
                        // be empty, and the list is not touched.
                        ToastUtils.showShort("搜索内容不能为空")
                    }
                    // Returning true consumes the search action, and other actions return false so
                    // the default IME handling still runs.
                    true
                }
                else -> false
            }
        }

        // Collects the image files of every chosen entry and passes them to FileOpenUtil to open
        // in another app, then leaves selection mode.
        findViewById<TextView>(R.id.dusvf).setOnClickListener {

            val files = mutableListOf<File>()
            if (datas.size > 0) {
                for (i in datas.indices) {
                    if (datas.get(i).isChoose) {
                        if (!datas.get(i).images.isNullOrEmpty()) {
                            // The images field holds a JSON array of path strings, and each path
                            // becomes one File. Chosen entries with null or empty images add
                            // nothing, so the list can be empty when it reaches openFileByApp.
                            val type = object : TypeToken<List<String>>() {}.type
                            val imagePath: List<String> = Gson().fromJson(datas.get(i).images, type)
                            for (u in imagePath.indices) {
                                files.add(File(imagePath.get(u)))
                            }
                        }
                    }
                }
            }
            FileOpenUtil.openFileByApp(this, files)
            mAdapter.updateAllItems(false)
            findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
            findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
        }

        // Asks for confirmation, then deletes every chosen entry that has images, from the list
        // and from storage.
        findViewById<TextView>(R.id.ttxj_rlfejdt).setOnClickListener {

            if (commonTipDialog == null) {
                commonTipDialog = ConfirmDialog(
                    this@SearchActivity,
                    "温馨提示",
                    "确定删除该文件吗？",
                    true,
                )
            }
            commonTipDialog!!.setConfirmListen(object : ConfirmDialog.OnClickListen {
                override fun onClickConfrim() {
                    // With an empty datas, nothing is shown or deleted.
                    if (datas.size > 0) {

                        showProgressDialog()
                        // Set once a status observer is there to close the progress dialog.
                        var closing = false
                        // Walks from the last index down, so removeAt(i) only shifts entries that
                        // were already visited and the next i still points at an unvisited one.
                        // For example, with chosen entries at 1 and 3, removing 3 first leaves
                        // index 1 unchanged.
                        for (i in datas.size - 1 downTo 0) {
                            if (datas.get(i).isChoose) {
                                if (!datas.get(i).images.isNullOrEmpty()) {

                                    if (i == datas.size - 1) {
                                        showProgressDialog()
                                    }
                                    var isDelete = false
                                    // A top-level entry is a row of its own, so the view model
                                    // deletes it directly under the delete tag, and it leaves
                                    // datas at once.
                                    if (datas.get(i).level == 0) {
                                        mViewModel.deleteFile(
                                            datas.get(i),
                                            "search_deleta_fifle"
                                        )
                                        datas.removeAt(i)
                                    } else if (datas.get(i).level == 1) {
                                        // the file sits inside a top-level folder: remove it from that folder's JSON
                                        val type =
                                            object : TypeToken<List<FileEntity>>() {}.type
                                        // A level-1 entry exists only inside its parent folder's
                                        // JSON. Each top-level folder is parsed in turn to find
                                        // the child with the same creatTime.
                                        for (x in datasAll.indices) {
                                            if (datasAll.get(x).isFolder) {
                                                if (!datasAll.get(x).fileDaoBeans.isNullOrEmpty()) {
                                                    val child: MutableList<FileEntity> =
                                                        Gson().fromJson(
                                                            datasAll.get(x).fileDaoBeans,
                                                            type
                                                        )
                                                    if (child.size > 0) {
                                                        for (d in child.size - 1 downTo 0) {
                                                            Log.v("测试","childDatas : ${child.size}  d :${d}-----datas:${datas.size}  i${i}")
                                                            // Entries are matched by creatTime alone, because
                                                            // the parsed children are new objects and not the
                                                            // ones held in datas.
                                                            if (child.get(d).creatTime == datas.get(i).creatTime) {
                                                                child.removeAt(d)
                                                                // The shortened child list is written back as JSON
                                                                // into the folder held in datasAll, and the view
                                                                // model saves that whole folder under the update
                                                                // tag.
                                                                datasAll.get(x).fileDaoBeans =
                                                                    Gson().toJson(child)
                                                                mViewModel.updateFile(
                                                                    datasAll.get(x),
                                                                    "search_udapte_fifle"
                                                                )
                                                                isDelete = true
                                                                // The break leaves only the child loop, so the
                                                                // remaining top-level folders are still scanned and
                                                                // changed if they also hold that creatTime.
                                                                break
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The entry leaves datas only when some folder held it;
                                        // otherwise it stays in the list.
                                        if (isDelete)
                                            datas.removeAt(i)
                                    } else if (datas.get(i).level == 2) {
                                        // the file sits inside a sub-folder: rewrite both nested JSON lists
                                        val type =
                                            object : TypeToken<List<FileEntity>>() {}.type
                                        // A level-2 entry sits in a sub-folder's JSON, which
                                        // itself sits in a top-level folder's JSON, so both arrays
                                        // are parsed here.
                                        for (x in datasAll.indices) {
                                            if (datasAll.get(x).isFolder) {
                                                if (!datasAll.get(x).fileDaoBeans.isNullOrEmpty()) {
                                                    val child: MutableList<FileEntity> =
                                                        Gson().fromJson(
                                                            datasAll.get(x).fileDaoBeans,
                                                            type
                                                        )
                                                    if (child.size > 0) {
                                                        for (h in child.indices) {
                                                            if (child.get(h).isFolder) {
                                                                if (!child.get(h).fileDaoBeans.isNullOrEmpty()) {
                                                                    val child2: MutableList<FileEntity> =
                                                                        Gson().fromJson(
                                                                            child.get(h).fileDaoBeans,
                                                                            type
                                                                        )
                                                                    for (d in child2.size - 1 downTo 0) {
                                                                        if (child2.get(d).creatTime == datas.get(
                                                                                i
                                                                            ).creatTime
                                                                        ) {
                                                                            child2.removeAt(d)
                                                                            child.get(h).fileDaoBeans =
                                                                                Gson().toJson(child2)
                                                                            // Both levels are written back in order: first the
                                                                            // sub-folder's list into child, then the updated
                                                                            // child list into the top-level folder, which is the
                                                                            // only entity saved.
                                                                            datasAll.get(x).fileDaoBeans =
                                                                                Gson().toJson(child)
                                                                            mViewModel.updateFile(
                                                                                datasAll.get(x),
                                                                                "search_udapte_fifle"
                                                                            )
                                                                            isDelete = true
                                                                            break
                                                                        }
                                                                    }

                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                        if (isDelete)
                                            datas.removeAt(i)
                                    }

                                    // A new observer is added for each entry deleted here, and it
                                    // stays for the activity's lifetime. Any non-null status hides
                                    // the action bars and dismisses the progress dialog; the two
                                    // delete tags also set isrefresh and redraw the list from the
                                    // updated datas.
                                    mViewModel.status.observe(this@SearchActivity) {
                                        if (it != null) {
                                            if (it == "search_deleta_fifle" || it == "search_udapte_fifle") {
                                                PrefsStore.set("isrefresh", true)
                                                mAdapter.notifyDataSetChanged()
                                            }
                                            findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility =
                                                View.GONE
                                            findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility =
                                                View.GONE
                                            if (GXProgressDialog != null)
                                                GXProgressDialog?.dismiss()
                                        }
                                    }
                                    closing = true

                                }
                            }
                        }
                        // No chosen entry had images, so nothing reports back: the dialog closes now.
                        if (!closing) GXProgressDialog?.dismiss()

                    }
                }
            })
            // The title and content are set again after show, so a reused dialog shows these
            // texts.
            commonTipDialog!!.show()
            commonTipDialog!!.setContent("确定删除该文件吗？")
            commonTipDialog!!.setTitle("温馨提示")

        }

        // Rename applies to each chosen entry that has images. The button is visible only when at
        // most one non-folder entry is chosen.
        findViewById<TextView>(R.id.ocase_vcnt).setOnClickListener {

            if (datas.size > 0) {
                for (i in datas.indices) {
                    if (datas.get(i).isChoose) {
                        if (!datas.get(i).images.isNullOrEmpty()) {
                            reName(i, "renmae_search_fifle")
                        }
                    }
                }
            }

        }

        findViewById<RecyclerView>(R.id.qhqz_dgkgdb).apply {
            adapter = mAdapter
        }


        // The empty view is inflated with no parent, and the adapter shows it whenever datas is
        // empty after a search.
        mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.ebzi_icpiw_mqjp, null))

        // Only the qbrza child is handled: it switches the chosen state of that row, then recounts
        // the selection to set the bars.
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.qbrza -> {
                        mAdapter.updateItems(position)

                        var size = 0
                        for (i in datas.indices) {
                            if (datas.get(i).isChoose && !datas.get(i).isFolder) {
                                size++
                            }
                        }

                        // Rename is shown only for 0 or 1 chosen files, and folders are not
                        // counted. For example, 2 files plus 1 folder give size 2, so rename is
                        // hidden and the bars stay visible.
                        if (size >= 2) {
                            findViewById<TextView>(R.id.ocase_vcnt).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.ocase_vcnt).visibility = View.VISIBLE
                        }

                        // When no file is chosen, both action bars close, so only a chosen file
                        // keeps them open.
                        if (size == 0) {
                            findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.VISIBLE
                        }

                    }
                }
            }
        })

        // A row tap opens the entry's images. Codes 3, 4 and 6 go to PhotoViewActivity, and all
        // other codes go to PhotoDetailActivity2 along with the id of the top-level entry that
        // holds the file.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (datas.get(position).type == 3 || datas.get(position).type == 4 || datas.get(
                    position
                ).type == 6
            ) {
                // An entry with null or empty images opens nothing, but selection is still cleared
                // below.
                if (!datas.get(position).images.isNullOrEmpty()) {
                    val mUrl = ArrayList<String>()
                    val type = object : TypeToken<List<String>>() {}.type
                    val imagePath: List<String> =
                        Gson().fromJson(datas.get(position).images, type)
                    for (i in imagePath.indices) {
                        mUrl.add(imagePath.get(i))
                    }
                    // Level is passed as 0 for these codes. creatTime!! throws if the entry has no
                    // creation time.
                    startActivity(
                        Intent(this, PhotoViewActivity::class.java).putExtra(
                            "photos", Photo(
                                mUrl,
                                getType(datas.get(position).type),
                                datas.get(position).title,
                                datas.get(position).cardType,
                                0,
                                datas.get(position).creatTime!!
                            )
                        )
                    )

                }
            } else {
                if (!datas.get(position).images.isNullOrEmpty()) {
                    val mUrl = ArrayList<String>()
                    // fileId is the id of the top-level entry that is stored as its own row: the
                    // entry itself at level 0, or the top-level folder that holds it at levels 1
                    // and 2.
                    val fileId: Int
                    val type = object : TypeToken<List<String>>() {}.type
                    val imagePath: List<String> =
                        Gson().fromJson(datas.get(position).images, type)
                    for (i in imagePath.indices) {
                        mUrl.add(imagePath.get(i))
                    }
                    // id of the top-level entry that holds the file
                    if (datas.get(position).level == 0) {
                        fileId = datas.get(position).id
                    } else if (datas.get(position).level == 1) {
                        var next = 0
                        // The break ends only the child loop, so if several folders hold this
                        // creatTime, the last one scanned gives the id.
                        for (i in datasAll.indices) {
                            if (datasAll.get(i).isFolder) {
                                if (!datasAll.get(i).fileDaoBeans.isNullOrEmpty()) {
                                    val type = object : TypeToken<List<FileEntity>>() {}.type
                                    val child: MutableList<FileEntity> =
                                        Gson().fromJson(datasAll.get(i).fileDaoBeans, type)
                                    if (child.size > 0) {
                                        for (d in child.size - 1 downTo 0) {
                                            if (child.get(d).creatTime == datas.get(position).creatTime) {
                                                next = datasAll.get(i).id
                                                break
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // Stays 0 when no folder holds a child with this creatTime.
                        fileId = next
                    } else if (datas.get(position).level == 2) {
                        var next = 0
                        // Each top-level folder's sub-folders are parsed to find the grandchild
                        // with this creatTime, and the top-level folder's id is kept, not the
                        // sub-folder's.
                        for (i in datasAll.indices) {
                            if (datasAll.get(i).isFolder) {
                                if (!datasAll.get(i).fileDaoBeans.isNullOrEmpty()) {
                                    val type = object : TypeToken<List<FileEntity>>() {}.type
                                    val child: MutableList<FileEntity> =
                                        Gson().fromJson(datasAll.get(i).fileDaoBeans, type)
                                    if (child.size > 0) {
                                        for (d in child.indices) {
                                            if (child.get(d).isFolder) {
                                                if (!child.get(d).fileDaoBeans.isNullOrEmpty()) {
                                                    val type =
                                                        object : TypeToken<List<FileEntity>>() {}.type
                                                    val child2: MutableList<FileEntity> =
                                                        Gson().fromJson(
                                                            child.get(d).fileDaoBeans,
                                                            type
                                                        )
                                                    for (e in child2.size - 1 downTo 0) {
                                                        if (child2.get(e).creatTime == datas.get(
                                                                position
                                                            ).creatTime
                                                        ) {
                                                            next = datasAll.get(i).id
                                                            break
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        fileId = next
                    } else {
                        // Any level other than 0, 1 or 2 sends id 0.
                        fileId = 0
                    }

                    // Unlike the viewer above, this intent carries the entry's own level, together
                    // with the container id.
                    startActivity(
                        Intent(this, PhotoDetailActivity2::class.java).putExtra("id", fileId)
                            .putExtra(
                                "photos", Photo(
                                    mUrl,
                                    getType(datas.get(position).type),
                                    datas.get(position).title,
                                    datas.get(position).cardType,
                                    datas.get(position).level,
                                    datas.get(position).creatTime!!
                                )
                            )
                    )
                }
            }

            // Any row tap leaves selection mode, whether or not an activity was started.
            mAdapter.updateAllItems(false)
            findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
            findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
        }


    }

    /**
     * Left empty: data loads from onResume through getData, and observers are attached inside
     * getData, delete and rename.
     */
    override fun initData() {

    }

    override fun startObserve() {
    }

    /**
     * Reloads on each return to the screen, so changes made in the viewers show up here; it
     * searches with the intent keyword.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * Searches with the given keyword, or with keyword by default. A null or empty value returns
     * without querying, so the list stays as it was.
     */
    private fun getData(mkeyword: String? = keyword) {
        if (!mkeyword.isNullOrEmpty()) {

            // The query is sent first and the observer attached after; observe still delivers the
            // result whether fileList updates before or after this line.
            mViewModel.queryFileList()
            // The observer of an earlier call goes first, so each emission rebuilds datas once,
            // for this keyword.
            mViewModel.fileList.removeObservers(this)
            mViewModel.fileList.observe(this) {

                // A null emission is ignored and keeps the old datas and datasAll.
                if (it != null) {
                    datasAll = it
                    // The result is always a new list, so rows left over from an earlier keyword
                    // never stay.
                    datas = mutableListOf()
                    if (it.size > 0) {

                        // matches are searched up to two folder levels deep
                        val type = object : TypeToken<List<FileEntity>>() {}.type
                        for (i in it.indices) {

                            // A top-level file matches on its title. Any folder, and any top-level
                            // file that does not match, goes on to have its fileDaoBeans searched.
                            if (!it.get(i).isFolder && it.get(i).title.contains(mkeyword)) {
                                datas.add(it.get(i))
                            } else {

                                // For example, with the keyword "tax": the file "tax 2" is added
                                // above; the folder "Work" is parsed, its child "tax form" is
                                // added, and its sub-folder "Old" is parsed below for "tax old".
                                if (!it.get(i).fileDaoBeans.isNullOrEmpty()) {
                                    val child: MutableList<FileEntity> =
                                        Gson().fromJson(it.get(i).fileDaoBeans, type)
                                    for (d in child.indices) {
                                        if (!child.get(d).isFolder && child.get(d).title.contains(mkeyword)) {
                                            datas.add(child.get(d))
                                        } else {
                                            if (!child.get(d).fileDaoBeans.isNullOrEmpty()) {

                                                // Grandchildren are the deepest level searched;
                                                // folders nested any deeper are not parsed.
                                                val child2: MutableList<FileEntity> =
                                                    Gson().fromJson(child.get(d).fileDaoBeans, type)

                                                for (h in child2.indices) {
                                                    // This level has no folder check, so a
                                                    // sub-sub-folder whose title holds the keyword is
                                                    // added too. contains is case-sensitive at every
                                                    // level.
                                                    if (child2.get(h).title.contains(mkeyword)) {
                                                        datas.add(child2.get(h))
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }

                            }

                        }
                        // The refresh spinner stops only when the emitted list is non-empty;
                        // onRefresh also stops it right away.
                        findViewById<SmartRefreshLayout>(R.id.kxrgxm_xqzh).finishRefresh()
                    }
                    // Runs for empty results as well, which lets the empty view appear.
                    mAdapter.setNewInstance(datas)

                }

            }


        }
    }

    override fun onPause() {
        super.onPause()
        PrefsStore.set("isFirst", true)
    }

    /**
     * Renames datas[position] in storage. even is the status tag passed to updateFile, and it also
     * decides whether selection mode is cleared on confirm.
     */
    private fun reName(position: Int, even: String) {

        if (editContentDialog == null) {
            editContentDialog =
                InputDialog(this, "重命名", null, datas.get(position).title)
        }
        editContentDialog!!.setConfirmListen(object : InputDialog.OnClickListen {
            override fun onClickConfrim(content: String) {
                // For the search tag, selection mode ends as soon as the user confirms, before the
                // save.
                if (even == "renmae_search_fifle") {
                    findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
                    mAdapter.updateAllItems(false)
                }
                var entryToSave: FileEntity? = null
                // A top-level match is the same object as its entry in datasAll, so changing it
                // here changes both lists, and that object is saved.
                if (datas.get(position).level == 0) {
                    datas.get(position).title = content
                    datas.get(position).updateTime = System.currentTimeMillis()
                    entryToSave = datas.get(position)
                } else if (datas.get(position).level == 1) {
                    // A level-1 entry is renamed inside its parent's parsed JSON, because the
                    // object in datas is a separate parsed copy; the parent folder is the entity
                    // saved.
                    val type = object : TypeToken<List<FileEntity>>() {}.type
                    for (i in datasAll.indices) {
                        if (datasAll.get(i).isFolder) {
                            if (!datasAll.get(i).fileDaoBeans.isNullOrEmpty()) {
                                val child: MutableList<FileEntity> =
                                    Gson().fromJson(datasAll.get(i).fileDaoBeans, type)
                                if (child.size > 0) {
                                    for (d in child.size - 1 downTo 0) {
                                        if (child.get(d).creatTime == datas.get(position).creatTime) {
                                            child.get(d).title = content
                                            child.get(d).updateTime = System.currentTimeMillis()
                                            // The change only persists once the child list goes
                                            // back into the parent's fileDaoBeans.
                                            datasAll.get(i).fileDaoBeans = Gson().toJson(child)
                                            entryToSave = datasAll.get(i)
                                            break
                                        }
                                    }
                                }
                            }

                        }
                    }

                } else if (datas.get(position).level == 2) {
                    // For level 2, the grandchild is renamed, its sub-folder's JSON is rebuilt,
                    // and then the top-level folder's JSON is rebuilt around it.
                    val type = object : TypeToken<List<FileEntity>>() {}.type
                    for (i in datasAll.indices) {
                        if (datasAll.get(i).isFolder) {
                            if (!datasAll.get(i).fileDaoBeans.isNullOrEmpty()) {
                                val child: MutableList<FileEntity> =
                                    Gson().fromJson(datasAll.get(i).fileDaoBeans, type)
                                if (child.size > 0) {
                                    for (d in child.indices) {
                                        if (child.get(d).isFolder) {
                                            if (!child.get(d).fileDaoBeans.isNullOrEmpty()) {
                                                val type =
                                                    object : TypeToken<List<FileEntity>>() {}.type
                                                val child2: MutableList<FileEntity> =
                                                    Gson().fromJson(
                                                        child.get(d).fileDaoBeans,
                                                        type
                                                    )
                                                for (e in child2.size - 1 downTo 0) {
                                                    if (child2.get(e).creatTime == datas.get(
                                                            position
                                                        ).creatTime
                                                    ) {
                                                        child2.get(e).title = content
                                                        child2.get(e).updateTime =
                                                            System.currentTimeMillis()
                                                        // The break leaves only the grandchild loop, so if
                                                        // more folders hold the same creatTime, they are
                                                        // changed too, and the last one becomes entryToSave.
                                                        entryToSave = datasAll.get(i)
                                                        child.get(d).fileDaoBeans =
                                                            Gson().toJson(child2)
                                                        datasAll.get(i).fileDaoBeans =
                                                            Gson().toJson(child)
                                                        break
                                                    }
                                                }
                                            }

                                        }
                                    }

                                }
                            }

                        }


                    }
                }

                // When no entry matched, nothing is saved and no observer is added.
                if (entryToSave != null) {
                    mViewModel.updateFile(
                        entryToSave!!,
                        even
                    )
                    // When the tag comes back, the search runs again with the stored keyword and
                    // the row is redrawn; another observer is added on each confirmed rename.
                    mViewModel.status.observe(this@SearchActivity) {
                        if (it != null) {
                            if (it == "renmae_search_fifle" || it == "renmae_search_fifle") {
                                PrefsStore.set("isrefresh", true)
                                getData()
                                mAdapter.notifyItemChanged(position)
                            }

                        }

                    }
                }


            }
        })
        // show comes before setContent, so a dialog reused from an earlier rename shows this
        // entry's title.
        editContentDialog!!.show()
        editContentDialog!!.setContent("重命名", null, datas.get(position).title)

    }

    /**
     * The view model is resolved through Koin.
     */
    override fun initVM(): RecognitionViewModel {
        return getViewModel()
    }

    /**
     * Returns the layout that holds every view id looked up in initView.
     */
    override fun setLayoutId(): Int {
        return R.layout.resf_nbyb
    }


    /**
     * Runs the stored keyword search again, stops the spinner at once without waiting for the
     * result, and leaves selection mode.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getData()
        findViewById<SmartRefreshLayout>(R.id.kxrgxm_xqzh).finishRefresh()
        findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
        findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
    }


    /**
     * Builds the dialog on first use, then shows it through the fragment manager on each call,
     * including a second call during the same delete.
     */
    fun showProgressDialog() {
        if (GXProgressDialog == null) {
            GXProgressDialog = ProgressDialog(
                this@SearchActivity,
                1
            )
        }
        GXProgressDialog!!.showDialog(supportFragmentManager)
    }

    /**
     * Falls back to "文档扫描" for codes that are not listed.
     */
    private fun getType(data: Int): String {
        var type = "文档扫描"
        // Codes 1 to 6 each map to one label. Item clicks put this label into the Photo they send,
        // for example code 6 gives "拍照翻译".
        when (data) {
            1 -> {
                type = "证件扫描"
            }
            2 -> {
                type = "红酒识别"
            }
            3 -> {
                type = "拍图识字"
            }
            4 -> {
                type = "试卷分析"
            }
            5 -> {
                type = "营业执照核验"
            }
            6 -> {
                type = "拍照翻译"
            }
        }
        return type
    }


}
