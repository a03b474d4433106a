/*
 * Shows a screen that creates or edits one notebook entry, handed in through the companion's
 * static notebookBean by actionStart. initData decides the mode: an entry with id 0 is new and
 * gets the next id from the notebookId counter, while any other entry has its title, content and
 * picture loaded into the fields. Text watchers on both fields enable the save button only when
 * both are filled. Saving writes the field values back into the same shared entry, inserts it
 * through NotebookRepository, tells the optional listener and closes. pictureBean drives which
 * picture controls toPictureState shows.
 */
package com.app.notebook.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.common.utils.ClickUtils
import com.common.utils.PrefsStore
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.obmeren.app.base.BaseActivity
import com.common.ext.loadFull
import com.common.ext.loadInter
import com.common.ext.notebookId
import com.zj.scan.pupil.R

class EditNotebookActivity: BaseActivity() {

    /**
     * The id written into the entry on save. For a new entry it comes from the notebookId counter.
     * Otherwise it is the entry's own id.
     */
    private var diaryId = 0
    /**
     * Copied from the entry in initData and written back unchanged on save.
     */
    private var time: IntArray? = null
    private var title: String? = ""
    private var content: String? = ""

    /**
     * Null means no picture. Then the picker button shows and the saved entry gets a null picture.
     */
    private var pictureBean: NotebookPicture? = null

    private var notebookPictureDialog: NotebookPickerDialog? = null
    private var deleteNotebookDialog: NotebookDeleteDialog? = null

    override fun onPause() {
        super.onPause()

        // Both flags are set to true on every pause, whether or not anything was saved.
        PrefsStore.set("isFirst", true)
        PrefsStore.set("isFirst2", true)

    }

    // The caller's listener is let go with this screen, so the static field keeps no old owner.
    override fun onDestroy() {
        super.onDestroy()
        editDiaryInterface = null
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.illx))

        ClickUtils.doubleClick(findViewById(R.id.motqsm), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        ClickUtils.doubleClick(findViewById(R.id.ltahkjv), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@EditNotebookActivity) {
                    // The dialog is made once and reused. Its delete listener is set again before
                    // each show.
                    if (deleteNotebookDialog == null) {
                        deleteNotebookDialog = NotebookDeleteDialog(this@EditNotebookActivity)
                    }
                    deleteNotebookDialog!!.setOnDeleteListener(object : NotebookDeleteDialog.OnClickListener{
                        override fun delete() {
                            // Deletes the shared companion entry. The !! throws if actionStart
                            // never set it.
                            NotebookRepository.deleteNotebook(EditNotebookActivity.notebookBean!!)
                            finish()
                        }
                    })
                    deleteNotebookDialog!!.show()
                }
            }
        })

        ClickUtils.doubleClick(findViewById(R.id.tvvta), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@EditNotebookActivity) {
                    toDialog()
                }
            }
        })

        findViewById<NotebookEditText>(R.id.xvhcxf).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Both fields use the same check, so an edit to either one re-evaluates the
                // button.
                findViewById<TextView>(R.id.mglllgk_yeeffq).isEnabled = isCanAddNotebook()
            }

        })

        findViewById<NotebookEditText>(R.id.sfoviaf_uvuzms).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.mglllgk_yeeffq).isEnabled = isCanAddNotebook()
            }
        })

        ClickUtils.doubleClick(findViewById(R.id.mglllgk_yeeffq), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The title is checked before the content, so with both empty only the title
                // message shows.
                if (TextUtils.isEmpty(findViewById<NotebookEditText>(R.id.xvhcxf).text.toString())) {
                    ToastUtils.showShort("请编辑云签标题")

                } else if (TextUtils.isEmpty(findViewById<NotebookEditText>(R.id.sfoviaf_uvuzms).text.toString())) {
                    ToastUtils.showShort("请编辑云签内容")

                } else {
                    loadFull(this@EditNotebookActivity) {
                        toAddNotebook()
                    }
                }
            }

        })

        ClickUtils.doubleClick(findViewById(R.id.oscxn), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Clears the picture. A save after this stores a null picture in the entry.
                pictureBean = null

                toPictureState()
            }
        })

    }

    override fun initData() {
        // Add mode needs a non-null entry with id 0. A null entry falls to the edit branch, which
        // leaves diaryId at 0 and the title and content null.
        var isAdd = false
        (notebookBean != null && notebookBean!!.id == 0)
            .let {
                if (it) {
                    isAdd = true
                }
            }

        if (isAdd) {
            findViewById<ImageView>(R.id.ltahkjv).visibility = View.GONE

            // The counter is used rather than the list size. With notebookId 7 the new entry gets
            // 8, even if fewer entries remain after deletes. An empty list restarts at 1.
            if (NotebookRepository.getNotebookList().isEmpty()) {
                diaryId = 1
            } else {
                diaryId = notebookId + 1
            }

            time = notebookBean?.time

        } else {
            diaryId = notebookBean?.id ?: 0
            time = notebookBean?.time
            title = notebookBean?.title
            content = notebookBean?.content

            findViewById<ImageView>(R.id.ltahkjv).visibility = View.VISIBLE

            // An existing entry with no picture gets a default image, so edit mode opens with a
            // picture shown.
            pictureBean = if (notebookBean?.pictureBean != null) {
                notebookBean?.pictureBean
            } else {
                NotebookPicture(R.mipmap.rbuyg_sfhlgmw)
            }

            findViewById<NotebookEditText>(R.id.xvhcxf).setText(title)
            findViewById<NotebookEditText>(R.id.sfoviaf_uvuzms).setText(content)

            findViewById<NotebookEditText>(R.id.xvhcxf).clearFocus()
            findViewById<NotebookEditText>(R.id.sfoviaf_uvuzms).clearFocus()

        }

        // Runs in both modes. A new entry has a null pictureBean here, so only the picker button
        // shows.
        toPictureState()

    }

    private fun isCanAddNotebook(): Boolean {
        return (findViewById<NotebookEditText>(R.id.xvhcxf).text.isNotEmpty() && findViewById<NotebookEditText>(R.id.sfoviaf_uvuzms).text.isNotEmpty())
    }

    fun toAddNotebook() {

        // The counter is saved before the insert, so the next new entry gets diaryId + 1. Saving
        // an existing entry leaves the counter alone.
        if (notebookBean?.id == 0) notebookId = diaryId

        // The fields are set on the very object the caller passed to actionStart, so the caller
        // sees the changes even before the insert.
        notebookBean?.id = diaryId
        notebookBean?.time = time
        notebookBean?.title = findViewById<NotebookEditText>(R.id.xvhcxf).text.toString()
        notebookBean?.content = findViewById<NotebookEditText>(R.id.sfoviaf_uvuzms).text.toString()
        notebookBean?.pictureBean = pictureBean

        if (notebookBean != null)
            NotebookRepository.insertNotebook(notebookBean!!)

        // Sends "add" for both new and existing entries.
        editDiaryInterface?.edit("add")

        finish()
    }

    fun toDialog() {
        // Made once and reused. Its choose listener is replaced on each call.
        if (notebookPictureDialog == null)
            notebookPictureDialog = NotebookPickerDialog.newInstance(this)

        notebookPictureDialog!!.setOnChooseListener(object : NotebookPickerDialog.OnChooseListener{
            override fun checkImage(picture: NotebookPicture) {
                // The dialog closes at once, but the chosen picture is applied only inside the
                // loadInter block.
                notebookPictureDialog!!.dismiss()

                loadInter(this@EditNotebookActivity) {
                    pictureBean = picture

                    toPictureState()
                }

            }

        })
        // Skips showing while the activity is finishing. showAllowingStateLoss lets it show after
        // state has been saved.
        if (!isFinishing) {
            notebookPictureDialog!!.showAllowingStateLoss(supportFragmentManager, "notebookPictureDialog")
        }
    }

    fun toPictureState() {
        if (pictureBean == null) {
            findViewById<ImageView>(R.id.xpwnkb_aarvp).visibility = View.GONE
            findViewById<ImageView>(R.id.oscxn).visibility = View.GONE
            findViewById<ImageView>(R.id.tvvta).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.xpwnkb_aarvp).setImageDrawable(null)
        } else {
            findViewById<ImageView>(R.id.xpwnkb_aarvp).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.oscxn).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tvvta).visibility = View.GONE

            // Throws if the picture has a null iconId.
            findViewById<ImageView>(R.id.xpwnkb_aarvp).setImageResource(pictureBean?.iconId!!)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.ltncpi_rnjpoul
    }

    companion object {

        /**
         * Shared across instances. It must be set before the activity starts, or initData and
         * delete see null.
         */
        var notebookBean: NotebookItem? = null

        private var editDiaryInterface: StatusEditor? = null

        /**
         * Stores the entry and listener in the static fields before starting the activity, since
         * the Intent carries neither.
         */
        fun actionStart(activity: Activity, notebookBean: NotebookItem, editDiaryInterface: StatusEditor? = null) {

            EditNotebookActivity.notebookBean = notebookBean
            EditNotebookActivity.editDiaryInterface = editDiaryInterface

            val intent = Intent(activity, EditNotebookActivity::class.java)
            activity.startActivity(intent)

        }

    }

}
