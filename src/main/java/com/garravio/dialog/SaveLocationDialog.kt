/*
 * Shows a two-level folder picker where the user chooses where to save or move a document.
 * Top-level folders come from the view model's file list. Each folder's children are stored as a
 * JSON list in its fileDaoBeans and decoded when the user opens it. The fields level, positon and
 * childPositon record where the user is. Item clicks go one level down and the back button goes
 * one level up. The create button inserts or updates through the view model and waits for a
 * matching status tag. The save button passes the current selection to OnSelectSaveListener and
 * closes the dialog.
 */
package com.garravio.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.app.data.FileEntity
import com.adapter.folder.FolderAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.utils.ClickUtils
import com.common.utils.ToastUtils
import com.app.ui.activity.PhotoDetailActivity2
import com.galtavel.viewmodel.RecognitionViewModel
import com.common.ext.loadFull
import com.zj.scan.pupil.R

/**
 *保存文件夹选择
 */
class SaveLocationDialog(
    val mContext: Context,
    var mViewModelGX: RecognitionViewModel,
    var type: Int = 0
) : DefaultDialog() {
    /**
     * One adapter serves every level; its contents are swapped with setNewInstance whenever the
     * level changes.
     */
    var adapter: FolderAdapter? = null
    /**
     * Only the top-level folders, filtered out of datasAll; positon indexes into this list.
     */
    var datas = mutableListOf<FileEntity>()
    /**
     * Only the folders among the opened parent's children; childPositon indexes this list, not
     * childDatasAll.
     */
    var childDatas = mutableListOf<FileEntity>()
    private var datasAll = mutableListOf<FileEntity>()
    /**
     * Every decoded child of datas[positon], documents and folders alike, so that reserializing it
     * keeps the documents.
     */
    var childDatasAll = mutableListOf<FileEntity>()
    /**
     * Decoded children of the chosen level-1 folder, filled only on reaching level 2.
     */
    var childTwoDatasAll = mutableListOf<FileEntity>()
    var listener: OnSelectSaveListener? = null
    var childPositon = 0
    var positon = 0
    /**
     * 0 shows top-level folders, 1 is inside datas[positon], 2 means a child folder is chosen;
     * each click or back press moves one step.
     */
    var level = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because a DialogFragment reads it when it builds its
        // dialog, which happens later.
        setStyle(STYLE_NO_TITLE, R.style.xitzved)
    }

    override fun getLayoutId(): Int {
        return R.layout.tkgs_njbtsz
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView needs the inflated view, because it calls requireView throughout.
        initView()
    }

    private fun initView() {
        // getTaksList appends to datas without clearing it, so the lists start empty here to avoid
        // duplicate rows.
        datas = mutableListOf<FileEntity>()
        childDatas = mutableListOf<FileEntity>()
        requireView().findViewById<ImageView>(R.id.zumnnwd_poxyqf).setOnClickListener { dismiss() }

        // The adapter must exist before getTaksList, because its observer dereferences adapter
        // with !!.
        adapter = FolderAdapter(mContext)
        getTaksList()


        // Type 2 is the move mode and only changes the header text; type 1 makes the save button
        // just dismiss.
        if(type == 2){
            requireView().findViewById<TextView>(R.id.tkye_yhnir).text="移动至所有文档"
        }

        var createFolder = requireView().findViewById<TextView>(R.id.tfla)
        ClickUtils.doubleClick(createFolder, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val mInputDialog = InputDialog(mContext, "新建文件夹", "新建文件夹")
                mInputDialog.setConfirmListen(object : InputDialog.OnClickListen {
                    override fun onClickConfrim(content: String) {
                        // An empty name returns before anything is inserted or updated.
                        if (content.isEmpty()) {
                            ToastUtils.showShort("文件夹名称不能为空")
                            return
                        }
                        // Creation only happens when the host is PhotoDetailActivity2; any other
                        // host makes confirm a no-op.
                        if (mContext is PhotoDetailActivity2) {
                            // At level 0 a real top-level row is inserted with empty children;
                            // level 2 needs no branch because the create button is disabled there.
                            if (level == 0) {
                                val mFileEntity = FileEntity()
                                mFileEntity.isFolder = true
                                mFileEntity.title = content
                                mFileEntity.creatTime = System.currentTimeMillis()
                                mFileEntity.level = 0
                                mFileEntity.fileDaoBeans = ""
                                showProgressDialog()
                                mViewModelGX.insertFile(mFileEntity, "dialog_insert")
                                // The observer reacts only when status carries the same tag that
                                // was passed to insertFile.
                                mViewModelGX.status.observe(this@SaveLocationDialog) {
                                    if (it == "dialog_insert") {
                                        // datas is replaced before reloading because getTaksList
                                        // appends, so the refreshed list does not repeat the old
                                        // folders.
                                        datas = arrayListOf()
                                        // Re-querying rebuilds datas from storage, which now
                                        // includes the folder just inserted.
                                        getTaksList()

                                        var recycler = requireView().findViewById<RecyclerView>(R.id.dgdlm)
                                        recycler.visibility = View.VISIBLE
                                        requireView().findViewById<LinearLayout>(R.id.skvk_ciwk)
                                            .visibility = View.GONE
                                        GXProgressDialog?.dismiss()

                                    }
                                }
                            } else if (level == 1) {
                                val mFileEntity = FileEntity()
                                mFileEntity.isFolder = true
                                mFileEntity.title = content
                                mFileEntity.creatTime = System.currentTimeMillis()
                                mFileEntity.level = 1
                                // The new folder goes into childDatas so it is shown, and into
                                // childDatasAll so it is persisted.
                                childDatas.add(mFileEntity)

                                childDatasAll.add(mFileEntity)
                                // A level-1 folder has no row of its own: its children live as
                                // JSON in the parent's fileDaoBeans. The whole childDatasAll list
                                // (documents and folders) is reserialized into datas[positon] and
                                // the parent is saved with updateFile.
                                datas[positon].fileDaoBeans= Gson().toJson(childDatasAll)
                                showProgressDialog()
                                // The parent row is saved with its updated fileDaoBeans; the
                                // status tag "dialog_update" marks completion.
                                mViewModelGX.updateFile(datas[positon], "dialog_update")
                                mViewModelGX.status.observe(this@SaveLocationDialog) {
                                    if (it == "dialog_update") {
                                        var recycler = requireView().findViewById<RecyclerView>(R.id.dgdlm)
                                        recycler.visibility = View.VISIBLE
                                        requireView().findViewById<LinearLayout>(R.id.skvk_ciwk)
                                            .visibility = View.GONE
                                        // childDatas was handed to the adapter on entering level
                                        // 1, so a refresh is enough to show the appended folder.
                                        adapter!!.notifyDataSetChanged()
                                        GXProgressDialog?.dismiss()
                                    }
                                }
                            }
                        }
                    }

                })
                mInputDialog.show()
            }
        })

        //移动至
        var saveToAll = requireView().findViewById<TextView>(R.id.fahfj_ayddzz)
        ClickUtils.doubleClick(saveToAll, object : ClickUtils.OnEvent {
            override fun onEventClick() {

                (mContext as Activity).loadFull {
                    // In type 1 nothing reaches the listener; the dialog is only dismissed.
                    if (type == 1) {

                    } else {
                        // Guards the datas[positon] lookup below, which would throw on an empty
                        // list.
                        if(datas == null || datas.size < 1){

                        }else{
                            // The id is always that of the top-level folder. level, positon and
                            // childPositon tell the listener how deep to go. For example, level 2,
                            // positon 1 and childPositon 0 mean the first child folder of
                            // datas[1].
                            listener?.save(
                                datas[positon].id,
                                datas,
                                level,
                                positon,
                                childPositon,
                                childDatasAll,
                                childTwoDatasAll
                            )
                        }
                    }
                    // Runs whether or not the listener was called.
                    dismiss()
                }

            }

        })

        var backBnt = requireView().findViewById<TextView>(R.id.lusfppq)
        ClickUtils.doubleClick(backBnt, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Level 1 to 0: restores the root header, hides the breadcrumb and back button,
                // and shows the top list or the empty view.
                if (level == 1) {
                    requireView().findViewById<TextView>(R.id.tfla).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tfla)
                        .setBackgroundResource(R.drawable.aisrpg_dlspx_yfwlwdu)

                    requireView().findViewById<TextView>(R.id.tkye_yhnir).text =
                        "文档保存至'所有文档'"
                    requireView().findViewById<TextView>(R.id.knre).text = ""
                    requireView().findViewById<TextView>(R.id.knre).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.lusfppq).visibility = View.GONE

                    if (datas != null && datas.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.dgdlm).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.skvk_ciwk).visibility =
                            View.GONE

                        adapter!!.setNewInstance(datas)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.dgdlm).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.skvk_ciwk).visibility =
                            View.VISIBLE
                    }
                    level = 0
                }
                // This check comes after the level-1 block on purpose. If the two were reversed,
                // going from level 2 to level 1 would fall straight into the level-1 branch and
                // land on level 0.
                if (level == 2) {
                    requireView().findViewById<TextView>(R.id.tfla).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tfla)
                        .setBackgroundResource(R.drawable.aisrpg_dlspx_yfwlwdu)

                    requireView().findViewById<TextView>(R.id.tkye_yhnir).text =
                        "文档保存至'" + datas[positon].title + "'"
                    requireView().findViewById<TextView>(R.id.knre).text =
                        datas[positon].title.toString()

                    requireView().findViewById<TextView>(R.id.knre).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.lusfppq).visibility = View.VISIBLE
                    // Hides the second breadcrumb that is only shown at level 2.
                    requireView().findViewById<TextView>(R.id.olufh).visibility = View.GONE

                    if (childDatas != null && childDatas.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.dgdlm).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.skvk_ciwk).visibility =
                            View.GONE

                        adapter!!.setNewInstance(childDatas)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.dgdlm).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.skvk_ciwk).visibility =
                            View.VISIBLE
                    }
                    level = 1
                }
            }
        })

        // A click at level 0 opens a folder, and a click at level 1 picks a child folder. The else
        // branch covers level 2, where the list is normally hidden.
        adapter!!.setOnItemClickListener { madapter, view, position ->
            if (datas == null || datas.size < 1) {

            } else {
                if (level == 0) {
                    // positon is saved first because every title and fileDaoBeans lookup below
                    // reads datas[positon].
                    positon = position
                    level = 1
                    requireView().findViewById<TextView>(R.id.tfla).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tfla)
                        .setBackgroundResource(R.drawable.aisrpg_dlspx_yfwlwdu)

                    requireView().findViewById<TextView>(R.id.tkye_yhnir).text =
                        "文档保存至'" + datas[positon].title + "'"
                    requireView().findViewById<TextView>(R.id.knre).text =
                        datas[positon].title.toString()
                    requireView().findViewById<TextView>(R.id.lusfppq).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.knre).visibility = View.VISIBLE
                    // Fresh lists keep the previously opened parent's children out of this one.
                    childDatas = mutableListOf<FileEntity>()
                    childDatasAll = mutableListOf<FileEntity>()

                    // A null or empty fileDaoBeans means the folder has no children, so both lists
                    // stay empty.
                    if (!datas[positon].fileDaoBeans.isNullOrEmpty()) {
                        val listType = object : TypeToken<List<FileEntity>>() {}.type

                        val mdatas: MutableList<FileEntity> =
                            Gson().fromJson(datas[positon].fileDaoBeans, listType)
                        // Only folders are listed, but the whole decoded list is kept in
                        // childDatasAll for later reserializing.
                        for (i in 0 until mdatas.size) {
                            if (mdatas[i].isFolder) {
                                childDatas.add(mdatas[i])
                            }
                        }
                        childDatasAll = mdatas
                    }



                    // Shows the empty view instead of the list when the opened folder has no
                    // subfolders.
                    if (childDatas != null && childDatas.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.dgdlm).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.skvk_ciwk).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.dgdlm).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.skvk_ciwk).visibility =
                            View.VISIBLE
                    }
                    adapter!!.setNewInstance(childDatas)

                } else if (level == 1) {
                    // The position refers to childDatas. With children [doc, folderA, folderB],
                    // clicking row 1 selects folderB, which is childDatasAll[2].
                    childPositon = position
                    level = 2
                    //完成

                    requireView().findViewById<TextView>(R.id.tfla).isEnabled = false
                    // The create button is greyed out and disabled at level 2, since folders are
                    // created only at levels 0 and 1.
                    requireView().findViewById<TextView>(R.id.tfla)
                        .setBackgroundResource(R.drawable.ghqqge_wweavxc)

                    // The header shows the full path; with titles Work and Receipts it reads
                    // 文档保存至'Work>Receipts', and 移动 replaces 保存 in type 2.
                    requireView().findViewById<TextView>(R.id.tkye_yhnir).text =
                        "文档" + (if (type == 2) "移动" else "保存") + "至'" + datas[positon].title + ">" + childDatas[childPositon].title + '\''
                    requireView().findViewById<TextView>(R.id.knre).text =
                        datas[positon].title.toString()

                    requireView().findViewById<TextView>(R.id.olufh).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.olufh).text =
                        childDatas[childPositon].title.toString()


                    requireView().findViewById<TextView>(R.id.lusfppq).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.knre).visibility = View.VISIBLE


                    // At level 2 both the list and the empty view are hidden, leaving only the
                    // breadcrumb.
                    requireView().findViewById<RecyclerView>(R.id.dgdlm).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.skvk_ciwk).visibility = View.GONE


                    // Reset first, so a child folder without fileDaoBeans does not keep the
                    // previous child's contents.
                    childTwoDatasAll = mutableListOf<FileEntity>()
                    if (!childDatas[childPositon].fileDaoBeans.isNullOrEmpty()) {
                        val listType = object : TypeToken<List<FileEntity>>() {}.type

                        val mdatas: MutableList<FileEntity> =
                            Gson().fromJson(childDatas[childPositon].fileDaoBeans, listType)
                        for (i in 0 until mdatas.size) {
                            childTwoDatasAll.add(mdatas[i])
                        }
                    }


                } else {
                    //完成
                    requireView().findViewById<TextView>(R.id.tfla).isEnabled = false
                    // Level 2 keeps creation disabled and swaps the hidden list for the empty
                    // view.
                    requireView().findViewById<TextView>(R.id.tfla)
                        .setBackgroundResource(R.drawable.ghqqge_wweavxc)

                    requireView().findViewById<RecyclerView>(R.id.dgdlm).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.skvk_ciwk).visibility = View.VISIBLE
                }
            }

        }

    }


    /**
     * Loads all files and keeps only the folders in datas. Callers must clear datas first, because
     * this method only appends.
     */
    fun getTaksList() {
        if (mContext is PhotoDetailActivity2) {

            // A new LiveData is assigned before querying so that observers from earlier calls do
            // not receive this result.
            mViewModelGX.fileList = MutableLiveData<MutableList<FileEntity>>();
            mViewModelGX.queryFileList();
            // LiveData delivers its latest value to a new observer, so the result arrives even if
            // queryFileList set it before this line runs.
            mViewModelGX.fileList.observe(this) {
                if (it != null) {
                    datasAll = it
                    for (i in 0 until datasAll.size) {
                        if (datasAll[i].isFolder) {
                            datas.add(datasAll[i])
                        }
                    }
                    // The adapter receives datas itself, which is the same list the back button
                    // later restores.
                    adapter!!.setNewInstance(datas)

                    // The visibilities are only changed when folders exist; otherwise the layout
                    // keeps what it already shows.
                    if (datas != null && datas.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.dgdlm).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.skvk_ciwk).visibility =
                            View.GONE

                        // The RecyclerView gets its adapter only in this branch.
                        requireView().findViewById<RecyclerView>(R.id.dgdlm).adapter = adapter

                    }

                }
            }
        }


    }


    /**
     * Created on first use and reused afterwards; the status observers dismiss it.
     */
    var GXProgressDialog: ProgressDialog? = null
    fun showProgressDialog() {
        if (null == GXProgressDialog) GXProgressDialog = ProgressDialog(
            mContext,
            1
        )
        // Shown through childFragmentManager, so it belongs to this dialog rather than to the
        // activity.
        GXProgressDialog!!.showDialog(childFragmentManager)
    }


    /**
     * Only one listener is held; each call replaces the previous one, and null clears it.
     */
    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    /**
     * Receives the selection when the save button is pressed outside type 1, together with the
     * decoded child lists, so the caller does not have to parse fileDaoBeans again.
     */
    interface OnSelectSaveListener {
        fun save(
            id: Int,
            datas: MutableList<FileEntity>,
            level: Int,
            positon: Int,
            childPositon: Int,
            childDatasAll: MutableList<FileEntity>,
            childTwoDatasAll: MutableList<FileEntity>
        )
    }
}
