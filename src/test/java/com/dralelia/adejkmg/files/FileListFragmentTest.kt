/*
 * Each case empties the Room store, inserts FileEntity rows through the dao and opens
 * MainActivity's Files tab or the history screen. It then drives the FileListFragment with clicks
 * and input dialogs and checks both the adapter's titles and what Room holds. await() pumps the
 * main looper between steps because the Room work lands later. A folder keeps its children as a
 * JSON list in its own fileDaoBeans, so child checks parse that field instead of reading rows.
 */
package com.dralelia.adejkmg.files

import android.content.Context
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.data.AppDatabase
import com.app.data.FileEntity
import com.app.ui.activity.PhotoDetailActivity2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obmeren.app.files.SearchActivity
import com.obmeren.main.MainActivity
import com.zj.scan.pupil.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** The Files tab of MainActivity (and Home's history screen), search, and a saved document (PhotoDetailActivity2). */
@RunWith(RobolectricTestRunner::class)
class FileListFragmentTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val dao get() = AppDatabase.getInstance().fileDao()!!
    private lateinit var screen: AppCompatActivity
    /**
     * Looked up on every access in whichever screen is current; first() throws if no
     * FileListFragment is attached.
     */
    private val tab get() = screen.supportFragmentManager.fragments.first { it is FileListFragment } as FileListFragment

    @Before
    fun emptyStore() = runBlocking { dao.queryFileList().forEach { dao.deleteFile(it) } }

    /** Idles the main looper (past ClickUtils' 500 ms debounce) until the Room work behind [done] has landed. */
    private fun await(done: () -> Boolean = { true }) {
        // Runs at most 100 rounds of 600 ms looper time plus a 5 ms real sleep. It returns once
        // done() holds and gives up silently otherwise.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            if (done()) return
            Thread.sleep(5)
        }
    }

    private fun page(name: String) = File(context.cacheDir, "$name.png").apply {
        // Writes a black 20 by 30 PNG. The same name gives the same path, which the detail case
        // uses to store one page twice.
        ImageIO.write(BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", this)
    }.path

    /**
     * images holds the JSON list of page paths, by default one page named after the title.
     * updateTime defaults to the creation time.
     */
    private fun doc(title: String, creat: Long, update: Long = creat, level: Int = 0, pages: List<String> = listOf(page(title))) =
        FileEntity().apply { this.title = title; creatTime = creat; updateTime = update; this.level = level; images = Gson().toJson(pages) }

    private fun folder(title: String, creat: Long, level: Int = 0, vararg children: FileEntity) =
        FileEntity().apply { this.title = title; isFolder = true; creatTime = creat; this.level = level; fileDaoBeans = Gson().toJson(children) }

    private fun store(vararg rows: FileEntity) = runBlocking { rows.forEach { dao.insertFile(it) } }

    private fun stored() = runBlocking { dao.queryFileList() }

    /**
     * Returns the titles of a folder's children as stored in its fileDaoBeans; first() throws if
     * no stored row has that title.
     */
    private fun children(folder: String): List<String> = Gson().fromJson<List<FileEntity>>(
        stored().first { it.title == folder }.fileDaoBeans, object : TypeToken<List<FileEntity>>() {}.type).map { it.title }

    /** The Files tab of MainActivity, or with [fromHome] the history screen that Home's entry starts. */
    private fun open(rows: Int, fromHome: Boolean = false) {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With fromHome the click starts HistoryActivity, which is built from that intent so tab
        // finds the fragment there.
        main.findViewById<View>(if (fromHome) R.id.dqkkkbm else R.id.njgsfwf).performClick()
        await()
        screen = if (!fromHome) main else
            Robolectric.buildActivity(HistoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Done only when the adapter holds exactly the expected count, so a partly loaded list is
        // never checked.
        await { tab.mAdapter.data.size == rows }
    }

    private fun titles() = tab.mAdapter.data.map { it.title }

    private fun row(title: String, id: Int? = null): View {
        val list = tab.requireView().findViewById<RecyclerView>(R.id.qhqz_dgkgdb)
        // A holder exists only for a row that is laid out, so the list is scrolled to it first.
        // The index is looked up again on each use.
        list.scrollToPosition(titles().indexOf(title))
        await { list.findViewHolderForAdapterPosition(titles().indexOf(title)) != null }
        val item = list.findViewHolderForAdapterPosition(titles().indexOf(title))!!.itemView
        return if (id == null) item else item.findViewById(id)
    }

    private fun click(view: View, done: () -> Boolean = { true }) {
        view.performClick()
        await(done)
    }

    private fun tap(id: Int) = click(tab.requireView().findViewById(id))

    /** Types into the input dialog that is showing and confirms. */
    private fun input(text: String, done: () -> Boolean) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.vwtq_infir).setText(text)
        click(dialog.findViewById(R.id.yaech_qlbgup), done)
    }

    @Test
    fun documentsAndFoldersListAndAFolderIsCreatedRenamedEnteredAndDeleted() {
        store(doc("合同", 1000), folder("发票", 2000, 0, doc("内页", 1500, level = 1)), doc("收据", 3000))
        open(3)
        // Top level, newest creation first: 收据 3000, 发票 2000, 合同 1000. 内页 lives only inside 发票.
        assertEquals(listOf("收据", "发票", "合同"), titles())

        tap(R.id.jbhwdy)
        input("新夹") { stored().any { it.title == "新夹" && it.isFolder } }
        await { titles().size == 4 }
        // The new folder is the newest row, so it is listed first.
        assertEquals("新夹", titles()[0])

        click(row("新夹", R.id.ctngm_ihvt))
        click(tab.moreFoldDialog!!.requireView().findViewById(R.id.ocase_vcnt))
        input("旧夹") { stored().any { it.title == "旧夹" } }
        assertEquals(listOf("旧夹", "收据", "发票", "合同"), stored().sortedBy { -it.creatTime!! }.map { it.title })

        click(row("发票"))
        // Entering a folder lists only its children; R.id.lusfppq returns to the four top-level
        // rows.
        assertEquals(listOf("内页"), titles())
        tap(R.id.lusfppq)
        assertEquals(4, titles().size)

        click(row("旧夹", R.id.ctngm_ihvt))
        click(tab.moreFoldDialog!!.requireView().findViewById(R.id.ttxj_rlfejdt))
        // Waits until both Room and the list are down to three, since the delete and the refresh
        // land separately.
        click(tab.commonTipDialog!!.findViewById(R.id.yaech_qlbgup)) { stored().size == 3 && titles().size == 3 }
        assertEquals(listOf("收据", "发票", "合同"), titles())
        assertEquals(setOf("收据", "发票", "合同"), stored().map { it.title }.toSet())
    }

    @Test
    fun multiSelectDeleteRemovesExactlyTheChosenRowsAtTheTopAndInsideAFolder() {
        store(doc("甲", 1000), doc("乙", 2000), doc("丙", 3000),
            folder("夹", 4000, 0, doc("子一", 1100, level = 1), doc("子二", 1200, level = 1), doc("子三", 1300, level = 1)))
        open(4)
        click(row("丙", R.id.qbrza))
        click(row("甲", R.id.qbrza))
        tap(R.id.ttxj_rlfejdt)
        click(tab.commonTipDialog!!.findViewById(R.id.yaech_qlbgup)) { stored().size == 2 && titles().size == 2 }
        assertEquals(setOf("乙", "夹"), stored().map { it.title }.toSet())
        assertEquals(listOf("夹", "乙"), titles())

        click(row("夹"))
        click(row("子二", R.id.qbrza))
        tap(R.id.ttxj_rlfejdt)
        // Inside a folder the delete rewrites the folder's fileDaoBeans instead of removing rows,
        // so it is checked through children().
        click(tab.commonTipDialog!!.findViewById(R.id.yaech_qlbgup)) { children("夹").size == 2 && titles().size == 2 }
        assertEquals(setOf("子一", "子三"), children("夹").toSet())
        assertEquals(children("夹").toSet(), titles().toSet())
    }

    @Test
    fun eachSortOptionGivesItsOrder() {
        // created 北京 < 阿里 < 草原; updated 阿里 < 草原 < 北京; pinyin a(阿) < bei(北) < cao(草)
        store(doc("北京", 1, 30), doc("阿里", 2, 10), doc("草原", 3, 20))
        open(3)
        // linkedMapOf keeps the options in this order. From the data: khbzmt is creation
        // ascending, vlfg_jsdvmo creation descending, hixjayk_idqrlai update ascending, efrquu
        // update descending, mtowgt pinyin ascending and bgdqqnd pinyin descending.
        val orders = linkedMapOf(
            R.id.khbzmt to "北京 阿里 草原", R.id.efrquu to "北京 草原 阿里", R.id.hixjayk_idqrlai to "阿里 草原 北京",
            R.id.mtowgt to "阿里 北京 草原", R.id.bgdqqnd to "草原 北京 阿里", R.id.vlfg_jsdvmo to "草原 阿里 北京")
        for ((option, order) in orders) {
            tap(R.id.sawa)
            click(tab.sortDialog!!.requireView().findViewById(option))
            assertEquals(order, titles().joinToString(" "))
        }
    }

    @Test
    fun searchFromTheListFindsDocumentsInsideFolders() {
        store(doc("发票封面", 1000), folder("夹", 2000, 0, doc("发票内页", 1700, level = 1),
            folder("子夹", 1500, 1, doc("深处的发票", 1600, level = 2)), doc("收据", 1800, level = 1)))
        open(2)
        tap(R.id.yemup)
        // The search action starts SearchActivity, which is then built from that intent.
        tab.requireView().findViewById<EditText>(R.id.lmtg).apply { setText("发票") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        await { search.datas.size == 3 }
        assertEquals(setOf("发票封面", "发票内页", "深处的发票"), search.datas.map { it.title }.toSet())
    }

    @Test
    fun aDocumentOpensLosesAChosenPageIsRenamedAndExportsAPdfOfAllItsPages() {
        // page("二") twice gives the same path, so the document stores one page twice.
        val pages = listOf(page("一"), page("二"), page("二"), page("三"))
        store(doc("合同", 1000, pages = pages))
        open(1, fromHome = true)
        click(row("合同"))
        val detail = Robolectric.buildActivity(PhotoDetailActivity2::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The detail screen loads its row from Room; a non-zero id shows it has arrived.
        await { detail.fileDaoBean.id != 0 }
        val shown = detail.findViewById<RecyclerView>(R.id.fpzuhd).adapter!!
        assertEquals(4, shown.itemCount)

        // a path stored twice: only the chosen copy goes
        click(detail.findViewById(R.id.vcehis_dxjd))
        val grid = detail.findViewById<RecyclerView>(R.id.afigm)
        await { grid.findViewHolderForAdapterPosition(2) != null }
        // Position 2 is the second copy of 二. Only that entry must go, leaving pages 0, 1 and 3.
        click(grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById(R.id.zekfg))
        click(detail.findViewById(R.id.ttxj_rlfejdt)) { stored()[0].images == Gson().toJson(listOf(pages[0], pages[1], pages[3])) && shown.itemCount == 3 }
        assertEquals(Gson().toJson(listOf(pages[0], pages[1], pages[3])), stored()[0].images)
        assertEquals(3, shown.itemCount)

        click(detail.findViewById(R.id.dusvf))
        val options = detail.GXShareDialog!!.requireView()
        click(options.findViewById(R.id.tkye_yhnir))
        input("新合同") { stored()[0].title == "新合同" && detail.findViewById<TextView>(R.id.tkye_yhnir).text.toString() == "新合同" }
        assertEquals("新合同", detail.findViewById<TextView>(R.id.tkye_yhnir).text.toString())

        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path) // all-files access is held
        click(options.findViewById(R.id.bbxn))
        click(options.findViewById(R.id.yshxtr))
        // The export must be the only file in the app's folder on external storage.
        val pdf = File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name)).listFiles()!!.single()
        val text = String(pdf.readBytes(), Charsets.ISO_8859_1)
        // The \b after Page rejects /Pages, so only page objects count: three after the removal.
        assertEquals(3, Regex("/Type\\s*/Page\\b").findAll(text).count())
    }
}
