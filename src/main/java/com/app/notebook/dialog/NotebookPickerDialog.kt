/*
 * Picks one image from a fixed two-column grid. On each resume, onResume sizes the window to full
 * screen width and content height. It then builds a fresh NotebookPictureAdapter and fills it from
 * notebookList. Tapping an item's image toggles a single selection, kept as positions in
 * choosePicture and icon ids in chooseOnePicIdList, while the adapter's own map drives the check
 * marks. The confirm view hands the first selected id back as a NotebookPicture, or shows a toast
 * when nothing is selected. Cancel and destroy clear the selection, and showAllowingStateLoss sets
 * private DialogFragment flags by reflection before committing an add or show.
 */
package com.app.notebook.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.ClickUtils
import com.common.utils.ToastUtils
import com.zj.scan.pupil.R
import android.content.Context

/**
 * Single-choice picker over a fixed list of eight bundled images, shown two per row; confirming
 * passes the chosen one to the listener. The context has a default, so the system can rebuild
 * the dialog after a recreation.
 */
class NotebookPickerDialog(context: Context? = null) : DialogFragment() {

    var listener: OnChooseListener? = null

    /**
     * Maps selected positions to true. It never holds more than one entry, because every tap
     * clears it before adding.
     */
    private val choosePicture = mutableMapOf<Int, Boolean>()
    /**
     * Icon ids of the current selection, parallel to choosePicture. Only index 0 is read on
     * confirm.
     */
    private val chooseOnePicIdList = mutableListOf<Int>()
    /**
     * Assigned in onResume, so initView, which uses it, must run after that assignment.
     */
    private lateinit var notebookPictureAdapter: NotebookPictureAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.rzkot_tfkeny_wwlgk, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the style is in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.xitzved)
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window

        val dm = requireActivity().resources.displayMetrics
        // The !! throws NullPointerException if this fragment has no dialog window at resume time.
        val lp = window!!.attributes
        lp.width = dm.widthPixels * 1
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        // A new adapter is built on each resume, so its check-mark map starts empty every time.
        notebookPictureAdapter = NotebookPictureAdapter()
        // Registers the item image as a child-click view; without this, the child click listener
        // set in initView would not fire for it.
        notebookPictureAdapter.addChildClickViewIds(R.id.tdacww)
        requireView().findViewById<RecyclerView>(R.id.gypo).apply {
            adapter = notebookPictureAdapter
            layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
        }

        // The list and click handling are only set up while the fragment is visible.
        if (!isHidden) initView()
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.wlhpcno),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // For example, after tapping the item at position 3, the list holds that
                    // item's icon id, and confirm passes NotebookPicture(thatId).
                    if (chooseOnePicIdList.size > 0) {
                        listener?.checkImage(NotebookPicture(chooseOnePicIdList[0]))
                    } else {
                        ToastUtils.showShort("请选择图片")
                    }
                }
            })
    }

    private fun initView() {
        notebookPictureAdapter.setNewInstance(notebookList)
        notebookPictureAdapter.setOnItemChildClickListener { adapter, view, position ->
            val picture = adapter.data[position] as NotebookPicture
            when (view.id) {
                R.id.tdacww -> {
                    // Tapping the already selected position clears everything. Tapping another
                    // position replaces the selection, for example {2=true} becomes {5=true}.
                    val isCheck = choosePicture.containsKey(position)
                    if (isCheck) {
                        choosePicture.clear()
                        notebookPictureAdapter.deleteAllChoosePicture()
                        chooseOnePicIdList.clear()
                        // Only the tapped row held a check mark, so only it needs redrawing.
                        adapter.notifyItemChanged(position)
                    } else {
                        choosePicture.clear()
                        notebookPictureAdapter.deleteAllChoosePicture()
                        chooseOnePicIdList.clear()
                        choosePicture[position] = true
                        chooseOnePicIdList.add(picture.iconId)
                        notebookPictureAdapter.setChooseOnePicture(position, true)
                        // A full refresh is needed so the previously checked row, at some other
                        // position, redraws as unchecked.
                        adapter.notifyDataSetChanged()
                    }
                    // The confirm view is enabled only while one picture is selected.
                    requireView().findViewById<TextView>(R.id.wlhpcno).isEnabled =
                        chooseOnePicIdList.size > 0
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        choosePicture.clear()
        chooseOnePicIdList.clear()
    }

    /**
     * Cancelling drops the selection so a later showing does not confirm a stale choice.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        choosePicture.clear()
        chooseOnePicIdList.clear()
    }

    companion object {
        /**
         * Attaches an empty arguments bundle.
         */
        fun newInstance(mContext: Context): NotebookPickerDialog {
            val notebookPicPickerDialog = NotebookPickerDialog(mContext)
            val args = Bundle()

            notebookPicPickerDialog.arguments = args
            return notebookPicPickerDialog
        }
    }

    fun setOnChooseListener(listener: OnChooseListener?) {
        this.listener = listener
    }

    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        //通过反射设置DialogFragment内部的显示状态，再允许状态丢失地提交
        try {
            // If a field is not found or cannot be set, the exception is printed and the method
            // still goes on to commit.
            val dismissedField = DialogFragment::class.java.getDeclaredField("mDismissed")

            dismissedField.isAccessible = true
            dismissedField.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        try {
            val shownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")

            shownByMeField.isAccessible = true
            shownByMeField.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        val ft = manager.beginTransaction()
        // If a fragment already exists under this tag, it is shown instead of adding this instance
        // a second time.
        val fragment = manager.findFragmentByTag(tag)
        if (null != fragment) {
            ft.show(fragment)
        } else {
            ft.add(this, tag);
        }
        // Does not throw after the host's state is saved, but this transaction can be lost if that
        // state is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Filled at construction, so the data is ready by the first onResume. Positions 0 to 7 index
     * these eight entries.
     */
    private val notebookList = arrayListOf(
            NotebookPicture(R.mipmap.rbuyg_sfhlgmw),
            NotebookPicture(R.mipmap.mcwplsa_bsoqvr),
            NotebookPicture(R.mipmap.ceyqtj_cgkk_zqexwb),
            NotebookPicture(R.mipmap.rrfdf_omamh_xinyj),
            NotebookPicture(R.mipmap.nbhuqqt_jvbr_mlzub),
            NotebookPicture(R.mipmap.pkse_uxuzgs_ldxyp),
            NotebookPicture(R.mipmap.mauyhgc_njscwc),
            NotebookPicture(R.mipmap.zxkon_dzhpxdr)
        )

    /**
     * Receives the confirmed picture. It is called each time confirm is pressed with a selection.
     */
    interface OnChooseListener {
        fun checkImage(picture: NotebookPicture)
    }

}
