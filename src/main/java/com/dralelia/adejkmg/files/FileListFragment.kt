/*
 * Shows the saved file entities as a list with up to three nesting levels and handles
 * pull-to-refresh, search, sorting, multi-select, rename and delete. Data enters through getData,
 * which asks the view model to query; the fileList observer in startObserve then puts the result
 * into datas and the adapter. The level field decides which of datas, childDatas or childTwoDatas
 * getDatas returns, and every click handler and sort reads and writes that list. A rename edits an
 * entity in place and re-serializes the child lists into their parents' fileDaoBeans JSON. It then
 * passes the top-level entity to the view model. Most user actions are wrapped as action objects
 * handed to loadInter, and each action receives this fragment.
 */
package com.dralelia.adejkmg.files

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.app.data.FileEntity
import com.garravio.dialog.ActionDialog
import com.garravio.dialog.ConfirmDialog
import com.garravio.dialog.InputDialog
import com.garravio.dialog.ProgressDialog
import com.garravio.dialog.SortTypeDialog
import com.list.adapter.FileListAdapter
import com.google.gson.Gson
import com.common.utils.ClickUtils
import com.common.utils.PrefsStore
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.app.ui.base.BaseFragment2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.galtavel.viewmodel.RecognitionViewModel
import com.common.ext.loadGGNative
import com.common.ext.loadInter
import com.obmeren.app.files.SearchActivity
import com.obmeren.ui.files.DeleteDialogAction
import com.obmeren.ui.files.FileCreateTimeComparator
import com.obmeren.ui.files.FileTitlePinyinComparator
import com.obmeren.ui.files.FileUpdateTimeComparator
import com.obmeren.ui.files.NewFolderDialogAction
import com.obmeren.ui.files.OpenFilesAction
import com.obmeren.ui.files.RenameAction
import com.obmeren.ui.files.ShowInputAction
import com.zj.scan.pupil.R

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Implements OnRefreshListener so that the SmartRefreshLayout set up in initView calls onRefresh
 * on a pull.
 */
class FileListFragment : BaseFragment2<RecognitionViewModel>(), OnRefreshListener {

    /**
     * The dialogs are created the first time they are needed and then reused, so their content
     * must be reset through setContent or setters on each later use.
     */
    var editContentDialog: InputDialog? = null
    var sortDialog: SortTypeDialog? = null
    var progressDialog: ProgressDialog? = null
    /**
     * Ranges from 0 to 2 and is read by getDatas. Only the back button lowers it, and toOne and
     * rename read or reset it.
     */
    var level = 0 //当前在第几层级
    /**
     * Holds a value from 0 to 5 that sortData uses to choose the order. onRefresh resets it to 0.
     */
    var sortType: Int = 0
    /**
     * Holds the index in datas of the parent whose children are shown at level 1. reName uses it
     * to write the serialized childDatas back into that parent.
     */
    var positon = 0 //刚操作的那项在第一层的位置
    /**
     * Holds the index in childDatas of the parent whose children are shown at level 2. reName
     * writes the serialized childTwoDatas into childDatas at this index.
     */
    var childPositon = 0 //刚操作的那项在第2层的位置
    var commonTipDialog: ConfirmDialog? = null
    var moreFoldDialog: ActionDialog? = null
    var isRefresh = false

    /**
     * Creating the adapter needs requireActivity(), so the lazy delegate must not be touched
     * before the fragment is attached.
     */
    val mAdapter: FileListAdapter by lazy { FileListAdapter(requireActivity()) }
    /**
     * Always points at one of the three level lists instead of holding a copy, so changes made
     * through it reach the adapter's list.
     */
    private var currentDatas: MutableList<FileEntity> = ArrayList()
    /**
     * Renames the JVM getter to getTopDatas so that it does not clash with the getDatas() function
     * declared below, which returns the current level's list instead.
     */
    @get:JvmName("getTopDatas")
    var datas: MutableList<FileEntity> = ArrayList()
    var childDatas: MutableList<FileEntity> = ArrayList()
    var childTwoDatas: MutableList<FileEntity> = ArrayList()
    var isInvertSord = true
    override fun initView() {
        // Passing this as the listener makes pull-to-refresh call onRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.kxrgxm_xqzh).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.kxrgxm_xqzh).setOnRefreshListener(this)
        // Sets the same key that onResume reads before it calls loadGGNative.
        PrefsStore.set("isFirstDocument",true)
        StatusBarUtils.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn))
        StatusBarUtils.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld))
        StatusBarUtils.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.gqrzz_udwd))
        //取消
        requireView().findViewById<TextView>(R.id.vavuc_hipaas).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
            mAdapter.updateAllItems(false)
        }
        //全选
        requireView().findViewById<TextView>(R.id.uuzzgx).setOnClickListener {
            mAdapter.updateAllItems(true)
            var docCount = 0
            for (i in 0 until getDatas().size) {
                if (getDatas()[i].isChoose && !getDatas()[i].isFolder) {
                    docCount++
                }
            }
            if (docCount > 1)
                requireView().findViewById<TextView>(R.id.ocase_vcnt).visibility = View.GONE
        }
        //返回上一级
        requireView().findViewById<TextView>(R.id.lusfppq).setOnClickListener {
            if (level == 2) {
                level = 1
                requireView().findViewById<ImageView>(R.id.yemup).visibility = View.VISIBLE
            } else if (level == 1) {
                level = 0
                requireView().findViewById<ImageView>(R.id.yemup).visibility = View.VISIBLE
            }
            if (level == 0) {
                requireView().findViewById<TextView>(R.id.lusfppq).visibility = View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.gqrzz_udwd).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.gqrzz_udwd).visibility = View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility == View.GONE) {
                requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility = View.VISIBLE
            }
            sortData()
            mAdapter.setNewInstance(getDatas())
        }
        requireView().findViewById<ImageView>(R.id.jbhwdy).setOnClickListener {
            requireActivity().loadInter(NewFolderDialogAction(this))
        }
        // getDatas() is called here only for its side effect of pointing currentDatas at the
        // current level's list.
        requireView().findViewById<TextView>(R.id.nhbt).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.gqrzz_udwd).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
            getDatas()
            mAdapter.notifyDataSetChanged()
        }
        //搜索
        requireView().findViewById<EditText>(R.id.lmtg).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 按了搜索之后开始搜索
                    if (v.text.toString().trim().isNotEmpty()) {
                        this@FileListFragment.startActivityForResult(Intent(requireActivity(), SearchActivity::class.java).putExtra("keyword", v.text.toString().trim()), 300)
                        toOne()
                    } else {
                        ToastUtils.showShort("搜索内容不能为空")
                    }
                    return true
                }
                return false
            }
        })
        requireView().findViewById<TextView>(R.id.dusvf).setOnClickListener {
            requireActivity().loadInter(OpenFilesAction(this))
        }
        requireView().findViewById<TextView>(R.id.ttxj_rlfejdt).setOnClickListener {
            requireActivity().loadInter(DeleteDialogAction(this))
        }
        requireView().findViewById<TextView>(R.id.ocase_vcnt).setOnClickListener {
            requireActivity().loadInter(RenameAction(this))
        }
        requireView().findViewById<RecyclerView>(R.id.qhqz_dgkgdb).adapter = mAdapter
        mAdapter.setEmptyView(LayoutInflater.from(requireActivity()).inflate(R.layout.ebzi_icpiw_mqjp, null))
        // For the more-actions icon, the ActionDialog is built once with the first clicked item's
        // data. The listener is replaced with the current position on every click, and setContent
        // after showNow loads the current item's title and fileDaoBeans.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ctngm_ihvt) {
                if (moreFoldDialog == null) {
                    moreFoldDialog = ActionDialog(requireActivity(), getDatas()[position].title, getDatas()[position].fileDaoBeans)
                }
                moreFoldDialog!!.setOnSelectSaveListener(ItemActionListener(this, position, adapter))
                moreFoldDialog!!.showNow(childFragmentManager, "moreFoldDialog")
                moreFoldDialog!!.setContent(getDatas()[position].title, getDatas()[position].fileDaoBeans)
            }
            // Toggling a checkbox recounts chosen documents and leaves folders out of the count.
            // For example, two documents plus one folder gives docCount 2, which hides rename. A
            // count of 0 leaves selection mode, and any count above 0 shows the selection bars.
            if (view.id == R.id.qbrza) {
                mAdapter.updateItems(position)
                var docCount = 0
                for (i in 0 until getDatas().size) {
                    if (getDatas()[i].isChoose && !getDatas()[i].isFolder) {
                        docCount++
                    }
                }
                if (docCount < 2)
                    requireView().findViewById<TextView>(R.id.ocase_vcnt).visibility = View.VISIBLE
                else
                    requireView().findViewById<TextView>(R.id.ocase_vcnt).visibility = View.GONE
                if (docCount == 0) {
                    requireView().findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.gqrzz_udwd).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.gqrzz_udwd).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.VISIBLE
                }
            }
        }
        // Items of type 3 through 8 open through OpenPhotoAction. Every other type, including 1
        // and 2, goes to ItemClickAction. Both actions receive the clicked position in the current
        // level's list.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (getDatas()[position].type == 3 || getDatas()[position].type == 4 || getDatas()[position].type == 6 || getDatas()[position].type == 5 || getDatas()[position].type == 7 || getDatas()[position].type == 8)
                requireActivity().loadInter(OpenPhotoAction(this, position))
            else
                requireActivity().loadInter(ItemClickAction(this, position))
        }

        // The sort icon's click goes through ClickUtils.doubleClick before ShowSortDialogAction is
        // passed to loadInter.
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.sawa), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter(ShowSortDialogAction(this@FileListFragment))
            }
        })
        requireView().findViewById<ImageView>(R.id.yemup).setOnClickListener {
            requireActivity().loadInter(ShowInputAction(this))
        }
    }

    override fun initData() {
        getData()
    }

    /**
     * The query gives no result here: the list arrives later through the fileList observer in
     * startObserve. Any exception thrown while starting the query is caught and dropped, and no
     * message is shown.
     */
    private fun getData() {
        try {
            mViewModel?.queryFileList()
        } catch (e: Exception) {
        }
    }

    /**
     * Sorts the current level's list in place: 0 newest created first, 1 oldest created first, 2
     * newest updated first, 3 oldest updated first, 4 title (pinyin) ascending, 5 title descending.
     * Any other sortType leaves the order unchanged but still notifies the adapter.
     */
    fun sortData() {
        when (sortType) {
            0 -> {
                // Reversing after an ascending stable sort gives descending order, but items with
                // equal keys also end up in reversed relative order.
                getDatas().sortWith(FileCreateTimeComparator())
                getDatas().reverse()
            }
            1 -> {
                getDatas().sortWith(FileCreateTimeComparator())
            }
            2 -> {
                getDatas().sortWith(FileUpdateTimeComparator())
                getDatas().reverse()
            }
            3 -> {
                getDatas().sortWith(FileUpdateTimeComparator())
            }
            4 -> {
                getDatas().sortWith(FileTitlePinyinComparator())
            }
            5 -> {
                getDatas().sortWith(FileTitlePinyinComparator())
                getDatas().reverse()
            }
        }
        mAdapter.notifyDataSetChanged()

    }

    /**
     * itemPosition indexes the current level's list. eventType must exactly match "renmae_fold" or
     * "renmae_fifle" to get the dialog and bar handling, and the same strings are matched again
     * against the view model's status.
     */
    fun reName(itemPosition: Int, eventType: String) {
        if (editContentDialog == null) {
            editContentDialog = InputDialog(requireActivity(), "重命名", null, getDatas()[itemPosition].title)
        }
        editContentDialog!!.setConfirmListen(object : InputDialog.OnClickListen {
            override fun onClickConfrim(content: String) {
                // i starts as the parent's top-level index and is replaced by itemPosition only at
                // level 0. This way datas[i] is always the top-level entity that holds the change.
                // For example, at level 2 with positon 3 and childPositon 1, renaming updates
                // childDatas[1], then datas[3], and sends datas[3] to updateFile.
                var i = positon
                if (eventType == "renmae_fold") {
                    moreFoldDialog?.dismiss()
                    showProgressDialog()
                } else if (eventType == "renmae_fifle") {
                    if (i == 0)
                        showProgressDialog()
                    requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.gqrzz_udwd).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
                    mAdapter.updateAllItems(false)
                }
                when (level) {
                    0 -> {
                        i = itemPosition
                        getDatas()[itemPosition].title = content
                        getDatas()[itemPosition].updateTime = System.currentTimeMillis()
                    }
                    1 -> {
                        getDatas()[itemPosition].title = content
                        getDatas()[itemPosition].updateTime = System.currentTimeMillis()
                        val gson = Gson()
                        // At level 1 the renamed child lives inside childDatas, so the parent's
                        // fileDaoBeans JSON must be rebuilt from that list for the change to be
                        // saved.
                        datas[positon].fileDaoBeans = gson.toJson(childDatas)
                    }
                    2 -> {
                        //更新本级所操作的文件
                        getDatas()[itemPosition].title = content
                        getDatas()[itemPosition].updateTime = System.currentTimeMillis()
                        val gson = Gson()
                        // The inner list must be written into childDatas before childDatas is
                        // serialized into datas[positon]. The other order would save the parent
                        // without the renamed grandchild.
                        childDatas[childPositon].fileDaoBeans = gson.toJson(childTwoDatas)
                        //保存上级
                        datas[positon].fileDaoBeans = gson.toJson(childDatas)
                    }
                }
                mViewModel.updateFile(datas[i], eventType)
                // The observer reacts only when status equals one of the two rename strings. It
                // then dismisses the progress dialog and redraws just the renamed row.
                mViewModel.status.observe(this@FileListFragment, Observer {
                    it?.let {
                        when (it) {
                            "renmae_fifle", "renmae_fold" -> {
                                progressDialog?.dismiss()
                                // This call is only for its side effect of repointing currentDatas
                                // at the current level's list.
                                getDatas()
                                mAdapter.notifyItemChanged(itemPosition)
                            }
                        }
                    }
                })
            }
        })
        // The dialog is shown first and setContent runs after it. Because the dialog is reused,
        // setContent puts the current item's title in place of the one it was first built with.
        editContentDialog!!.show()
        editContentDialog!!.setContent("重命名", null, getDatas()[itemPosition].title)
    }

    /**
     * getDatas() returns the list for the current level (0 = datas, 1 = childDatas, 2 =
     * childTwoDatas) and also repoints currentDatas at it, so calling it with the result discarded
     * still has that side effect. Any other level value returns whatever currentDatas last held.
     */
    fun getDatas(): MutableList<FileEntity> {
        when (level) {
            0 -> {
                currentDatas = datas
            }
            1 -> {
                currentDatas = childDatas
            }
            2 -> {
                currentDatas = childTwoDatas
            }
        }

        return currentDatas
    }

    override fun initVM(): RecognitionViewModel {
        // Koin's getViewModel resolves the RecognitionViewModel that serves as mViewModel.
        return getViewModel()
    }

    override fun setLayoutResId(): Int {
        return R.layout.yfqfq_tcfto
    }

    override fun startObserve() {
        // Each emission ends the refresh animation and makes the emitted list the new datas. The
        // list is sorted by creatTime ascending and then reversed, so the newest items come first.
        // This matches sortType 0. currentDatas and the adapter are pointed at datas whatever the
        // current level is.
        mViewModel.fileList.observe(this) {
            it?.let {
                requireView().findViewById<SmartRefreshLayout>(R.id.kxrgxm_xqzh).finishRefresh()
                datas = it
                datas.sortWith(Comparator { o1, o2 ->
                    compareValues(o1.creatTime, o2.creatTime)
                })
                datas.reverse()
                currentDatas = datas
                mAdapter.setNewInstance(currentDatas)
                mAdapter.updateAllItems(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including a return from SearchActivity, resets the view to level 0 and
        // reloads. Any folder the user had navigated into is therefore left.
        toOne()
        if (PrefsStore.getBoolean("isFirstDocument"))
            requireActivity().loadGGNative(requireView().findViewById<FrameLayout>(R.id.inpyok))
    }

    /**
     * Assigns new empty lists instead of clearing the old ones. The adapter keeps the list it
     * already holds until the fileList observer passes it the reloaded data.
     */
    private fun toOne() {
        isRefresh=true
        childDatas = ArrayList()
        childTwoDatas = ArrayList()
        level = 0
        positon = 0
        childPositon = 0
        currentDatas = ArrayList()
        datas = ArrayList()
        requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.gqrzz_udwd).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.lusfppq).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.yemup).visibility = View.VISIBLE
        getData()
    }

    /**
     * The refresh work runs inside the loadInter callback. At level 0 it reloads, and the observer
     * later ends the animation. At deeper levels the animation is ended at once and no reload
     * happens. sortType returns to 0 either way.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requireActivity().loadInter {
            isRefresh = true
            sortType = 0
            if (level == 0)
                getData()
            else
                requireView().findViewById<SmartRefreshLayout>(R.id.kxrgxm_xqzh).finishRefresh()
            requireView().findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.gqrzz_udwd).visibility = View.GONE
        }
    }

    fun showProgressDialog(){
        if (progressDialog == null) {
            // Built once with the argument 1 and reused by both rename paths. The rename status
            // observer dismisses it.
            progressDialog = ProgressDialog(requireActivity(),1)
        }
        progressDialog!!.showDialog(childFragmentManager)
    }
    /**
     * Maps a type code to its label. Type 7 and above, like any unknown code, fall back to the
     * document-scan label.
     */
    fun getType(type: Int):String{
        when(type){
            1->{
                return "证件扫描"
            }
            2->{
                return "红酒识别"
            }
            3-> {
                return "拍图识字"
            }
            4->{
                return "试卷分析"
            }
            5->{
                return "营业执照核验"
            }
            6->{
                return "拍照翻译"
            }
            else ->{
                return "文档扫描"
            }
        }
    }

}
