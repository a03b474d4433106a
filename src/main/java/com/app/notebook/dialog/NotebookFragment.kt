/*
 * Shows the saved notes, newest first, in a two-column staggered grid and refreshes it from
 * NotebookRepository in initData, onResume, after a delete and when the editor reports "add". The
 * add button and a tap on a note both run through loadInter before opening EditNotebookActivity,
 * which gets this fragment as its StatusEditor callback. The delete button on a card opens one
 * reused confirmation dialog.
 */
package com.app.notebook.dialog

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.common.ext.loadGGNative
import com.common.ext.loadInter
import com.dralelia.adejkmg.dbaengs.BaseFragment
import com.common.utils.ClickUtils
import com.common.utils.PrefsStore
import com.common.utils.StatusBarUtils
import com.zj.scan.pupil.R

/**
 *File description: notebook fragment
 */
class NotebookFragment : BaseFragment(), StatusEditor {

    private var deleteNotebookDialog: NotebookDeleteDialog? = null
    private var notebookAdapter: NotebookAdapter? = null
    /**
     * Holds the list in the order shown, so an item click's position can index it directly;
     * showAdapter replaces it on every refresh.
     */
    private var realList: List<NotebookItem> = ArrayList()

    override fun setLayoutResId(): Int = R.layout.gwvxpu_czth_ksccwp

    override fun initView() {
        // Set here so that the next onResume loads the native ad once and then clears the flag.
        PrefsStore.set("isFirst2", true)
        val context = requireActivity()
        StatusBarUtils.setPaddingSmart(context, requireView().findViewById(R.id.ulyrsn))
        StatusBarUtils.darkMode(context)
        ClickUtils.doubleClick(requireView().findViewById(R.id.ycgrwim), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    // A new note starts with only its time set, from the current date as year,
                    // month, day, hour of day, 12-hour hour and minute.
                    EditNotebookActivity.actionStart(requireActivity(), NotebookItem(time = NotebookRepository.getCurrentDate()), this@NotebookFragment)
                }
            }
        })
        val layoutManager: StaggeredGridLayoutManager = object : StaggeredGridLayoutManager(
            2,
            RecyclerView.VERTICAL
        ) {
            // The grid never scrolls vertically by itself.
            override fun canScrollVertically(): Boolean = false
        }
        requireView().findViewById<RecyclerView>(R.id.ergsere).layoutManager = layoutManager
        notebookAdapter = NotebookAdapter()
        requireView().findViewById<RecyclerView>(R.id.ergsere).adapter = notebookAdapter
        // Without this registration, taps on the delete button would not reach the child-click
        // listener below.
        notebookAdapter?.addChildClickViewIds(R.id.efltgf)
        notebookAdapter?.setOnItemClickListener { _, _, position ->
            requireActivity().loadInter {
                EditNotebookActivity.actionStart(requireActivity(), realList[position], this@NotebookFragment)
            }
        }
        notebookAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item: NotebookItem = adapter.data[position] as NotebookItem
            if (view.id == R.id.efltgf) {
                requireActivity().loadInter {
                    if (deleteNotebookDialog == null) {
                        deleteNotebookDialog = NotebookDeleteDialog(requireActivity())
                    }
                    // The listener is set again on every tap, so the reused dialog always deletes
                    // the note that was just clicked.
                    deleteNotebookDialog!!.setOnDeleteListener(object : NotebookDeleteDialog.OnClickListener {
                        override fun delete() {
                            NotebookRepository.deleteNotebook(item)
                            showAdapter()
                        }
                    })
                    deleteNotebookDialog!!.show()
                }
            }
        }
    }

    override fun initData() {
        showAdapter()
    }

    override fun edit(status: String) {
        if (status == "add") {
            showAdapter()
        }
    }

    private fun showAdapter() {
        // Reversed because insertNotebook appends new notes at the end, so the newest note comes
        // first.
        realList = NotebookRepository.getNotebookList().reversed()
        realList.let {
            if (realList.isNotEmpty()) {
                notebookAdapter?.setList(it)
            } else {
                // The empty list is still set so that old rows are cleared before the empty view
                // appears.
                notebookAdapter?.setList(it)
                notebookAdapter?.setEmptyView(R.layout.xyaydd_fqfvk_pwpver)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showAdapter()
        // Load the native ad only on the first resume after initView
        if (PrefsStore.getBoolean("isFirst2")) {
            PrefsStore.set("isFirst2", false)
            requireActivity().loadGGNative(requireView().findViewById(R.id.inpyok))
        }
    }
}
