package com.app.notebook.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.main.MainActivity
import com.zj.scan.pupil.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/** The Notes tab of MainActivity: list, add, edit, delete, cover picture. */
@RunWith(RobolectricTestRunner::class)
class NotebookFragmentTest {

    private val zone = TimeZone.getDefault()
    private val host = Robolectric.buildActivity(MainActivity::class.java).setup()
    private lateinit var tab: NotebookFragment

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** Idles past ClickUtils' 500 ms debounce too. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /** Moves the local clock to h:m:30 today by choosing the zone. */
    private fun atLocal(h: Int, m: Int) {
        var offset = ((h * 60 + m) * 60 + 30) * 1000L - System.currentTimeMillis() % 86_400_000
        if (offset > 43_200_000) offset -= 86_400_000 else if (offset < -43_200_000) offset += 86_400_000
        TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "T"))
    }

    private fun openTab() {
        host.get().findViewById<View>(R.id.zybcr_xajlta).performClick()
        idle()
        tab = host.get().supportFragmentManager.fragments.filterIsInstance<NotebookFragment>().single()
    }

    private val list get() = tab.requireView().findViewById<RecyclerView>(R.id.ergsere)

    private fun row(i: Int, id: Int? = null): View {
        idle()
        val item = list.findViewHolderForAdapterPosition(i)!!.itemView
        return if (id == null) item else item.findViewById(id)
    }

    private fun text(i: Int, id: Int) = (row(i, id) as TextView).text.toString()

    private fun titles() = (list.adapter as NotebookAdapter).data.indices.map { text(it, R.id.wcfogrl_psup) }

    private fun editor(): EditNotebookActivity {
        idle()
        val intent = shadowOf(host.get()).nextStartedActivity
        return Robolectric.buildActivity(EditNotebookActivity::class.java, intent).setup().get()
    }

    private fun EditNotebookActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun EditNotebookActivity.field(id: Int) = findViewById<NotebookEditText>(id)

    private fun addNote(title: String, content: String): EditNotebookActivity {
        tab.requireView().findViewById<View>(R.id.ycgrwim).performClick()
        return editor().apply {
            field(R.id.xvhcxf).setText(title)
            field(R.id.sfoviaf_uvuzms).setText(content)
        }
    }

    private fun save(editor: EditNotebookActivity) {
        editor.click(R.id.mglllgk_yeeffq)
        assertTrue(editor.isFinishing)
    }

    private fun EditNotebookActivity.picker(): View {
        click(R.id.tvvta)
        return supportFragmentManager.findFragmentByTag("notebookPictureDialog")!!.requireView()
    }

    private fun View.cover(i: Int) {
        idle()
        findViewById<RecyclerView>(R.id.gypo).findViewHolderForAdapterPosition(i)!!.itemView
            .findViewById<View>(R.id.tdacww).performClick()
    }

    private fun confirmDelete(confirm: Boolean = true) {
        ShadowDialog.getLatestDialog().findViewById<View>(if (confirm) R.id.mihwzjt else R.id.tdzvczx_oweellp).performClick()
        idle()
    }

    @Test
    fun addedNoteComesFirstWithTheTimeOfTheTapAndItsCover() {
        atLocal(9, 0)
        openTab()
        save(addNote("旧", "一"))
        atLocal(12, 5) // the clock moves on while the tab stays open
        val editor = addNote("标题", "内容")
        val picker = editor.picker()
        picker.cover(2)
        picker.findViewById<View>(R.id.wlhpcno).performClick()
        idle()
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.xpwnkb_aarvp).visibility)
        save(editor)

        assertEquals(listOf("标题", "旧"), titles())
        assertEquals("内容", text(0, R.id.axvsas))
        val now = Calendar.getInstance()
        assertEquals("${now[Calendar.MONTH] + 1}/${now[Calendar.DAY_OF_MONTH]}", text(0, R.id.msvom))
        assertEquals("    下午12:05", text(0, R.id.hzaql_jacar))
        assertEquals("    上午9:00", text(1, R.id.hzaql_jacar))
        assertEquals(R.mipmap.ceyqtj_cgkk_zqexwb, NotebookRepository.getNotebookList().last().pictureBean!!.iconId)
    }

    @Test
    fun editedNoteKeepsItsPlaceAndTheNextNewNoteReplacesNothing() {
        openTab()
        listOf("一", "二", "三").forEach { save(addNote(it, "内容$it")) }
        row(2).performClick()
        val editor = editor()
        assertEquals("一", editor.field(R.id.xvhcxf).text.toString())
        editor.field(R.id.xvhcxf).setText("一改")
        save(editor)
        assertEquals(listOf("三", "二", "一改"), titles())

        save(addNote("四", "内容四"))
        assertEquals(listOf("四", "三", "二", "一改"), titles())
    }

    @Test
    fun noteIsDeletedFromTheListOrFromTheEditor() {
        openTab()
        save(addNote("一", "a"))
        save(addNote("二", "b"))
        row(0, R.id.efltgf).performClick()
        idle()
        confirmDelete(false)
        assertEquals(listOf("二", "一"), titles())
        row(0, R.id.efltgf).performClick()
        idle()
        confirmDelete()
        assertEquals(listOf("一"), titles())

        row(0).performClick()
        val editor = editor()
        editor.click(R.id.ltahkjv)
        confirmDelete()
        assertTrue(editor.isFinishing)
        host.pause().resume()
        idle()
        assertEquals(emptyList<String>(), titles())
        assertTrue(NotebookRepository.getNotebookList().isEmpty())
    }

    @Test
    fun emptyTitleOrContentIsRefusedWithItsMessage() {
        openTab()
        tab.requireView().findViewById<View>(R.id.ycgrwim).performClick()
        val editor = editor()
        editor.click(R.id.mglllgk_yeeffq)
        assertEquals("请编辑云签标题", ShadowToast.getTextOfLatestToast())
        editor.field(R.id.xvhcxf).setText("标题")
        assertFalse(editor.findViewById<View>(R.id.mglllgk_yeeffq).isEnabled)
        editor.click(R.id.mglllgk_yeeffq)
        assertEquals("请编辑云签内容", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        assertTrue(NotebookRepository.getNotebookList().isEmpty())
    }

    @Test
    fun coverPickerWantsOneChoiceAndTheCoverCanBeRemoved() {
        openTab()
        val editor = addNote("标题", "内容")
        val picker = editor.picker()
        picker.cover(1)
        picker.cover(1) // a second tap clears the choice
        idle()
        assertFalse(picker.findViewById<View>(R.id.wlhpcno).isEnabled)
        picker.findViewById<View>(R.id.wlhpcno).performClick()
        idle()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        picker.cover(3)
        picker.findViewById<View>(R.id.wlhpcno).performClick()
        idle()
        assertEquals(View.GONE, editor.findViewById<View>(R.id.tvvta).visibility)
        editor.click(R.id.oscxn)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.xpwnkb_aarvp).visibility)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.tvvta).visibility)
        save(editor)
        assertNull(NotebookRepository.getNotebookList()[0].pictureBean)
    }

    @Test
    fun coverPickerIsRebuiltWhenTheEditorIsRecreated() {
        openTab()
        tab.requireView().findViewById<View>(R.id.ycgrwim).performClick()
        idle()
        val editor = Robolectric.buildActivity(EditNotebookActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        editor.get().picker()
        editor.recreate()
        idle()
        val picker = editor.get().supportFragmentManager.findFragmentByTag("notebookPictureDialog") as NotebookPickerDialog
        assertEquals(8, picker.requireView().findViewById<RecyclerView>(R.id.gypo).adapter!!.itemCount)
    }
}
