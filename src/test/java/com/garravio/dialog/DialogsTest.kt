/*
 * Robolectric tests that show the app's dialogs and dialog fragments, tap views inside them and
 * check the texts, visibility, listener calls, started intents, toasts and database rows that
 * follow. Before each test, host() builds a fresh resumed AppCompatActivity, and fm always reads
 * that activity's fragment manager. Every tap goes through click(), which runs the listener and
 * then advances the main looper by 600 ms, so posted dismissals, fragment transactions and toasts
 * have landed before the asserts read them. Dialogs the app creates itself are fetched with
 * ShadowDialog.getLatestDialog(). Some dialogs are only reachable from their screens, so those
 * tests start PhotoEditActivity, PhotoDetailActivity2 or SettingsActivity instead.
 */
package com.garravio.dialog

import android.app.AppOpsManager
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.data.AppDatabase
import com.app.data.FileEntity
import com.app.data.Photo
import com.app.ui.activity.PhotoDetailActivity2
import com.common.ext.checkPermisssion
import com.common.ext.getPermissionCamera
import com.common.ext.getPermissionExternal
import com.common.utils.PrefsStore
import com.dralelia.adejkmg.dhasjrksg.dialog.ads.AdFinishDialog
import com.google.gson.Gson
import com.ixletra.app.activity.PhotoEditActivity
import com.obmeren.app.files.SettingsActivity
import com.ocr.bean.WordsResultBean
import com.tbruyelle.rxpermissions2.RxPermissions
import com.welveto.ui.dialog.AgreementDialog
import com.zj.scan.pupil.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * RobolectricTestRunner supplies the Android framework on the JVM, so dialogs inflate and views
 * respond to performClick without a device.
 */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * Rebuilt by host() before every test, so a dialog left open by one test never shows up in the
     * next.
     */
    private lateinit var act: AppCompatActivity
    /**
     * A getter rather than a stored value, so it always reads the current test's activity and
     * never one captured earlier.
     */
    private val fm get() = act.supportFragmentManager

    @Before
    fun host() {
        // setup() runs create, start and resume. The fragment manager only accepts the showNow and
        // showDialog commits the tests make once the activity is resumed.
        act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs every task that falls due,
     * including delayed posts, not only the ones queued for now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    /**
     * performClick runs the click listener synchronously. The idle that follows flushes whatever
     * that listener posted, such as a dismissal, so the next assert sees the settled state.
     */
    private fun click(root: View, id: Int) = root.findViewById<View>(id).performClick().also { idle() }
    /**
     * Searching from the window's decor view covers the dialog's whole inflated layout.
     */
    private fun click(d: Dialog, id: Int) = click(d.window!!.decorView, id)
    /**
     * A missing id gives a null view, so .text fails with an exception instead of returning an
     * empty string.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as false.
     */
    private fun shown(root: View, id: Int) = root.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun confirmDialogSetsItsTextsAndReachesItsListeners() {
        // Records the order of the callbacks, so one assert proves that each button reached only
        // its own listener and only once.
        val calls = mutableListOf<String>()
        val d = ConfirmDialog(act, "温馨提示", "确定删除该文件吗？", true)
        d.setConfirmListen(object : ConfirmDialog.OnClickListen {
            override fun onClickConfrim() { calls += "ok" }
        })
        d.setCancleListen(object : ConfirmDialog.OnCancleClickListen {
            override fun onClickCancle() { calls += "cancel" }
        })
        // The setters are called after show(), which checks that they update views that are
        // already inflated.
        d.show()
        d.setContent("确定删除该文件夹吗？")
        d.setTitle("提示")
        val v = d.window!!.decorView
        // Comparing both texts as one Pair reports the content and the title together when either
        // is wrong.
        assertEquals("确定删除该文件夹吗？" to "提示", text(v, R.id.vwtq_infir) to text(v, R.id.tkye_yhnir))
        // This tap must both dismiss the dialog and call the confirm listener, which adds "ok"
        // first.
        click(d, R.id.yaech_qlbgup)
        assertFalse(d.isShowing)
        // The same instance is shown again so its second button can be tapped after the first one
        // dismissed it.
        d.show()
        click(d, R.id.nhbt)
        assertEquals(listOf("ok", "cancel"), calls)
        assertFalse(d.isShowing)
    }

    @Test
    fun inputDialogLimitsLengthAndRefusesEmptyNamesByTitle() {
        // title, length limit, toast for empty input (null: empty input is confirmed as "")
        for ((title, limit, emptyToast) in listOf(Triple("新建文件夹", 8, "文件夹名称不能为空"),
                Triple("重命名", 25, "文件名称不能为空"), Triple("添加水印", 30, null))) {
            // A fresh list and dialog for each row of the table, so one case's confirmed text
            // cannot leak into the next.
            val got = mutableListOf<String>()
            val d = InputDialog(act, title, title)
            d.setConfirmListen(object : InputDialog.OnClickListen {
                override fun onClickConfrim(content: String) { got += content }
            })
            d.show()
            val edit = d.findViewById<EditText>(R.id.vwtq_infir)
            // 40 characters is more than every limit in the table (8, 25 and 30), so the text kept
            // equals the limit; for the first row, 40 becomes 8.
            edit.setText("字".repeat(40))
            // The title doubles as the assert message, so a failure names the case it came from.
            assertEquals(title, limit, edit.text.length)
            // Only spaces: the limited cases treat this as empty, and the unlimited case confirms
            // it as "", so the input is trimmed before the check and before the callback.
            edit.setText("   ")
            click(d, R.id.yaech_qlbgup)
            if (emptyToast != null) {
                assertEquals(emptyToast, ShadowToast.getTextOfLatestToast())
                assertTrue(got.isEmpty() && d.isShowing)
                // Spaces around the name are trimmed, since only the bare name reaches the
                // listener.
                edit.setText(" 新名字 ")
                click(d, R.id.yaech_qlbgup)
                assertEquals(listOf("新名字"), got)
            } else assertEquals(listOf(""), got)
            assertFalse(d.isShowing)
            // After a confirm the field is cleared, so the next show() of this instance starts
            // empty.
            assertEquals("", edit.text.toString())
        }
        // a name longer than the limit is cut to it, with the cursor at its end
        val long = InputDialog(act, "重命名", null, "字".repeat(30))
        long.show()
        val edit = long.findViewById<EditText>(R.id.vwtq_infir)
        // Both length and cursor are 25: the 30-character start text is cut to the rename limit
        // and the selection is placed at its end.
        assertEquals(25 to 25, edit.text.length to edit.selectionEnd)
    }

    @Test
    fun progressDialogShowsItsTypeViewsAndCounts() {
        val p = ProgressDialog(act)
        // showDialog commits the fragment, so p.view exists for the lookups that follow.
        p.showDialog(fm)
        // With 3 of 5, the bar reads progress 3 and max 5, and the label joins them as "3/5".
        p.updateProgress(3, 5)
        val bar = p.view.findViewById<ProgressBar>(R.id.szkdd_teznuh)
        assertEquals(Triple(3, 5, "3/5"), Triple(bar.progress, bar.max, text(p.view, R.id.gbfd_ynhwf)))
        // The default type keeps R.id.wbodjb hidden while the counting views are used.
        assertFalse(shown(p.view, R.id.wbodjb))
        // A tap on R.id.zumnnwd_poxyqf removes the fragment, so isAdded turns false after the
        // idle.
        click(p.view, R.id.zumnnwd_poxyqf)
        assertFalse(p.isAdded)

        // Type 1 shows only R.id.wbodjb; the bar, the count text and R.id.zumnnwd_poxyqf all stay
        // hidden, as the next assert lists.
        val busy = ProgressDialog(act, 1)
        busy.showDialog(fm)
        assertEquals(listOf(true, false, false, false),
            listOf(R.id.wbodjb, R.id.szkdd_teznuh, R.id.gbfd_ynhwf, R.id.zumnnwd_poxyqf).map { shown(busy.view, it) })
        // one instance is shown again and again by the screens; a dismiss still pending must not stop it
        busy.dismiss()
        // No idle between dismiss() and showDialog(), so the dismissal transaction is still
        // pending when the show runs.
        busy.showDialog(fm)
        assertTrue(busy.dialog!!.isShowing)

        // Type 3 shows R.id.wbodjb, the bar and the R.id.nnresy text, and hides the count text and
        // the R.id.tkye_yhnir title.
        val convert = ProgressDialog(act, 3)
        convert.showDialog(fm)
        assertEquals(listOf(true, true, false, false, true),
            listOf(R.id.wbodjb, R.id.szkdd_teznuh, R.id.gbfd_ynhwf, R.id.tkye_yhnir, R.id.nnresy).map { shown(convert.view, it) })
        assertEquals("图片格式转化中..", text(convert.view, R.id.nnresy))
    }

    @Test
    fun sortDialogReportsTheTappedOption() {
        var got = 0
        val d = SortTypeDialog(act)
        d.setOnSelectSaveListener(object : SortTypeDialog.OnSelectSaveListener {
            override fun save(sortType: Int) { got = sortType }
        })
        // showNow commits synchronously, so d.view exists when setDefalut is called on the next
        // line.
        d.showNow(fm, "sortDialog")
        // setDefalut(true) checks R.id.vlfg_jsdvmo, as the next assert reads back.
        d.setDefalut(true)
        assertTrue(d.view.findViewById<RadioButton>(R.id.vlfg_jsdvmo).isChecked)
        click(d.view, R.id.mtowgt)
        // The listener receives the tapped option's view id, not an index.
        assertEquals(R.id.mtowgt, got)
        // Picking an option also removes the sheet.
        assertFalse(d.isAdded)
    }

    @Test
    fun actionDialogCountsTheFolderItShowsAndReportsTheAction() {
        // The folder's contents arrive as a Gson JSON array; the dialog's count label is built
        // from the number of its entries, here two.
        val two = Gson().toJson(listOf(FileEntity(), FileEntity()))
        var action = -1
        val d = ActionDialog(act, "A", two)
        d.setOnSelectSaveListener(object : ActionDialog.OnSelectSaveListener {
            override fun save(actionType: Int) { action = actionType }
        })
        d.showNow(fm, "moreFoldDialog")
        d.setContent("A", two)
        assertEquals("2项", text(d.view, R.id.orfyrus_fznkgix))
        // The idle lets the removal commit before the same instance is added again under the same
        // tag.
        d.dismiss()
        idle()
        // reused for an empty folder, as the Files tab does
        d.showNow(fm, "moreFoldDialog")
        // An empty string instead of a JSON array must still count as zero entries, as the assert
        // after it shows.
        d.setContent("B", "")
        assertEquals("B" to "0项", text(d.view, R.id.tkye_yhnir) to text(d.view, R.id.orfyrus_fznkgix))
        click(d.view, R.id.ttxj_rlfejdt)
        // R.id.ttxj_rlfejdt reports action 2 to the listener.
        assertEquals(2, action)
    }

    @Test
    fun sharedDialogsAreRebuiltAfterTheScreenIsRecreated() {
        // A separate controller is kept because recreate() is called on the ActivityController,
        // not on the activity.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val dialogs = listOf(ActionDialog(host.get(), "A", "[]"), SortTypeDialog(host.get()),
            TitleOptionsDialog(host.get(), "文档1"), ProgressDialog(host.get(), 1))
        // Each dialog is tagged with its class name, so all four live in the manager at once.
        dialogs.forEach { it.showNow(host.get().supportFragmentManager, it.javaClass.simpleName) }
        // recreate() destroys the activity and builds a new one. The FragmentManager rebuilds each
        // restored fragment through its no-argument constructor, which AndroidX requires of every
        // fragment class.
        host.recreate()
        idle()
        val rebuilt = host.get().supportFragmentManager.fragments
        // The restored fragments must be the same classes in the same order as they were added.
        assertEquals(dialogs.map { it.javaClass }, rebuilt.map { it.javaClass })
        // The rebuilt ActionDialog has inflated its view and shows a count of zero.
        assertEquals("0项", text(rebuilt[0].requireView(), R.id.orfyrus_fznkgix))
    }

    @Test
    fun titleOptionsTabsShowTheirOptionAndReportIt() {
        val got = mutableListOf<Pair<Int, String?>>()
        val d = TitleOptionsDialog(act, "文档1")
        d.showDialog(fm)
        // Set after showDialog: the listener is read at tap time, so setting it late still works.
        d.setOnSelectSaveListener(object : TitleOptionsDialog.OnSelectSaveListener {
            override fun save(positon: Int, content: String?) { got += positon to content }
        })
        // The tap on R.id.skfq_jiot shows R.id.ofasm and hides R.id.yshxtr.
        click(d.view, R.id.skfq_jiot)
        assertTrue(shown(d.view, R.id.ofasm) && !shown(d.view, R.id.yshxtr))
        click(d.view, R.id.ofasm)
        // Position 1 is reported with an empty content, not with the text the dialog was built
        // with.
        assertEquals(listOf<Pair<Int, String?>>(1 to ""), got)
        assertFalse(d.isAdded)
    }

    @Test
    fun nativeAdDialogClosesItselfWhenTheAdsAreOff() {
        var closed = 0
        val d = NativeAdDialog(act)
        d.setDismissListener(object : NativeAdDialog.DismissListener {
            override fun onDismiss() { closed++ }
        })
        // Nothing is tapped: after show() and one idle, the dialog has dismissed itself.
        d.show()
        idle()
        assertFalse(d.isShowing)
        // The dismiss listener runs exactly once, even though no button was used.
        assertEquals(1, closed)
    }

    @Test
    fun oneButtonNoticesCloseTheirScreen() {
        // no business-licence result: the editor's notice closes the editor
        val page = File(act.filesDir, "licence.png")
        // An 8×8 PNG gives the editor a page it can decode.
        page.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val editor = Robolectric.buildActivity(PhotoEditActivity::class.java,
            Intent(act, PhotoEditActivity::class.java).putExtra("photos", Photo(mutableListOf(page.path)))).setup().get()
        // Posting null to the LiveData lets the editor's observer react as if no result had come
        // back, and that reaction opens the notice.
        editor.mViewModel.businessLicenseData.value = null
        val notice = ShadowDialog.getLatestDialog()
        // The single button dismisses the notice and finishes the editor.
        click(notice, R.id.oovkmmm)
        assertTrue(editor.isFinishing && !notice.isShowing)
        // the ad exit dialog (no screen opens it yet) ends its host the same way
        val exit = AdFinishDialog(act).apply { show() }
        // R.id.finish_confirm_button dismisses the dialog and finishes the activity that hosts it.
        click(exit, R.id.finish_confirm_button)
        assertTrue(act.isFinishing && !exit.isShowing)
    }

    @Test
    fun versionDialogOpensTheDownloadAndAMustUpdateStays() {
        // With the last argument true, R.id.nhbt is hidden and back presses are ignored, as the
        // asserts that follow show.
        val must = VersionDialog(act, "2.0.0", "新功能", "http://127.0.0.1/app.apk", true)
        must.show()
        assertFalse(shown(must.window!!.decorView, R.id.nhbt))
        // The tap starts an ACTION_VIEW intent whose data is the given download URL.
        click(must, R.id.yaech_qlbgup)
        // nextStartedActivity takes the intent out of the shadow's queue, so each started activity
        // is read only once.
        val open = shadowOf(act).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1/app.apk", open.action to open.dataString)
        // The back press leaves the dialog showing.
        must.onBackPressed()
        assertTrue(must.isShowing)

        // With false, R.id.nhbt is there and dismisses the dialog.
        val later = VersionDialog(act, "2.0.0", "新功能", "http://127.0.0.1/app.apk", false)
        later.show()
        click(later, R.id.nhbt)
        assertFalse(later.isShowing)
    }

    @Test
    fun fileTypeDialogWritesTheChosenFormat() {
        // A fresh dialog for each export, so the default choice is tested on an untouched
        // instance.
        fun export(row: Int?): File {
            var path = ""
            // The id 7L becomes the file's base name, as in "7.txt".
            val d = FileTypeDialog(act, 7L, "二维码内容")
            d.setOnSelectButtonListener(object : FileTypeDialog.OnSelectButtonListener {
                override fun sure(path0: String) { path = path0 }
            })
            d.show()
            // null leaves the default format, which the first export shows to be .txt.
            row?.let { click(d, it) }
            // R.id.pqkz_gwzij writes the file, passes its path to sure() and dismisses the dialog.
            click(d, R.id.pqkz_gwzij)
            assertFalse(d.isShowing)
            // If sure() never ran, the path stays empty and the name assert fails.
            return File(path)
        }
        val txt = export(null)
        assertEquals("7.txt" to "二维码内容", txt.name to txt.readText())
        val doc = export(R.id.dmijv_trhbyr)
        assertEquals("7.doc" to "二维码内容", doc.name to doc.readText())
        // (the PDF choice draws through PdfDocument, which Robolectric does not run)
    }

    @Test
    fun ocrSheetPagesThroughTheTextsAndKeepsEdits() {
        val items = listOf(WordsResultBean("第一页"), WordsResultBean("第二页"))
        val codes = mutableListOf<Int>()
        // The sheet keeps the same WordsResultBean objects it is given, which is why an edit can
        // later be read back from items.
        val s = OcrResultSheet(act, items)
        s.setOnSelectButtonListener(object : OcrResultSheet.OnSelectActionListener {
            override fun sure(type: Int) { codes += type }
        })
        s.showDialog(fm)
        val v = s.view
        // The counter is the 1-based page over the page count.
        assertEquals("1/2", text(v, R.id.jluubqy_cziiw))
        // R.id.aumau is disabled on the first page and R.id.ikwpkm_ozcsau on the last, so paging
        // stops at both ends.
        assertFalse(v.findViewById<View>(R.id.aumau).isEnabled)
        click(v, R.id.ikwpkm_ozcsau)
        assertEquals("2/2" to "第二页", text(v, R.id.jluubqy_cziiw) to text(v, R.id.rvdey_nsimk))
        assertFalse(v.findViewById<View>(R.id.ikwpkm_ozcsau).isEnabled)
        v.findViewById<EditText>(R.id.rvdey_nsimk).setText(" 改过 ")
        // Leaving the page writes the edited text, trimmed, back into items[1] and shows page
        // one's text.
        click(v, R.id.aumau)
        assertEquals("第一页" to "改过", text(v, R.id.rvdey_nsimk) to items[1].getWords())
        click(v, R.id.izgbsf_wuptuio)
        // By the end of the three taps, the listener has received exactly 4, 3 and 1, in that
        // order.
        assertEquals(listOf(4, 3, 1), codes)

        // a sheet without results still takes typing
        val empty = OcrResultSheet(act, null)
        // A null list still gives an editable field; no page is needed to type.
        empty.showDialog(fm)
        empty.view.findViewById<EditText>(R.id.rvdey_nsimk).setText("手写")
        assertEquals("手写", text(empty.view, R.id.rvdey_nsimk))
    }

    @Test
    fun permissionDialogsFollowTheRequest() {
        var granted = 0
        // Code 5 on the storage group opens an explanation dialog while RxPermissions asks the
        // system.
        act.checkPermisssion(getPermissionExternal(), 5) { granted++ }
        val asking = ShadowDialog.getLatestDialog()
        assertEquals("存储权限", text(asking.window!!.decorView, R.id.hicwibl_mgyeam))
        // RxPermissions runs its request through a fragment tagged "RxPermissions". Robolectric
        // shows no system prompt, so the test answers through this fragment.
        val request = fm.findFragmentByTag("RxPermissions") as RxPermissions.RequestFragment
        @Suppress("DEPRECATION")
        request.onRequestPermissionsResult(42, getPermissionExternal(), IntArray(2) { PackageManager.PERMISSION_DENIED })
        idle()
        val denied = ShadowDialog.getLatestDialog()
        // A denial replaces the explanation with a second dialog that has its own text.
        assertEquals("无法使用存储权限", text(denied.window!!.decorView, R.id.aumlc))
        // R.id.ydtgtfy_veaxvb opens a settings screen whose data URI is package: plus this app's
        // package name.
        click(denied, R.id.ydtgtfy_veaxvb)
        val settings = shadowOf(act).nextStartedActivity
        assertEquals("package:" + act.packageName, settings.dataString)
        // Both the explanation and the denial dialog are closed by then.
        assertFalse(denied.isShowing || asking.isShowing)

        act.checkPermisssion(getPermissionExternal(), 5) { granted++ }
        @Suppress("DEPRECATION")
        request.onRequestPermissionsResult(43, getPermissionExternal(), IntArray(2) { PackageManager.PERMISSION_GRANTED })
        idle()
        assertEquals(1, granted)
        // The explanation closes once the result arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // the camera has no text of its own: the general explanation shows while the system asks
        act.checkPermisssion(getPermissionCamera(), 2) {}
        val camera = ShadowDialog.getLatestDialog()
        // For the camera group with code 2, the general explanation stays up while the request is
        // still open.
        assertTrue(camera.isShowing)
        assertEquals("权限说明", text(camera.window!!.decorView, R.id.hicwibl_mgyeam))
    }

    @Test
    fun permissionTipLeadsToAllFilesAccess() {
        // all-files access not held (Robolectric has no external volume until one is added)
        ShadowEnvironment.addExternalDir("sdcard")
        // MODE_IGNORED on the manage-external-storage app op means all-files access is not held.
        shadowOf(act.getSystemService(AppOpsManager::class.java))
            .setMode("android:manage_external_storage", act.applicationInfo.uid, act.packageName, AppOpsManager.MODE_IGNORED)
        // Code 1 leads to a tip dialog here, not to the explanation used for code 5.
        act.checkPermisssion(getPermissionExternal(), 1) {}
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(text(tip.window!!.decorView, R.id.yhdb).contains("管理文件"))
        // R.id.mesg opens the system all-files-access screen and dismisses the tip.
        click(tip, R.id.mesg)
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(act).nextStartedActivity.action)
        assertFalse(tip.isShowing)
    }

    @Test
    fun agreementLinksOpenTheShippedPages() {
        // The second argument is null, so no listener is passed in.
        AgreementDialog.showAgreementDialog(act, null)
        val d = ShadowDialog.getLatestDialog()
        val body = d.findViewById<TextView>(R.id.kzkmcs)
        // The links are the ClickableSpans of the body's Spanned text, in span order.
        val links = (body.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        links[0].onClick(body)
        // The first link starts a screen with a "url" extra that points at a privacy page bundled
        // in the app's assets.
        assertEquals("file:///android_asset/web/privacy_agreement.html", shadowOf(act).nextStartedActivity.getStringExtra("url"))
        // Following a link also stores the agreementDialogIsClick flag in PrefsStore.
        assertTrue(PrefsStore.getBoolean("agreementDialogIsClick"))
    }

    @Test
    fun accountCancelTakesTwoStepsAndRevokeConfirmsFromSettings() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // R.id.hzkrrk_ucdkdv opens the first of two confirmation dialogs.
        click(settings.window.decorView, R.id.hzkrrk_ucdkdv)
        val first = ShadowDialog.getLatestDialog()
        assertEquals("注销提示", text(first.window!!.decorView, R.id.tkye_yhnir))
        // Confirming the first dialog dismisses it and opens the second; only the second confirm
        // leads to the toast.
        click(first, R.id.pqkz_gwzij)
        val second = ShadowDialog.getLatestDialog()
        assertEquals("确认注销", text(second.window!!.decorView, R.id.tkye_yhnir))
        assertFalse(first.isShowing)
        click(second, R.id.pqkz_gwzij)
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())

        click(settings.window.decorView, R.id.fdhcqtw_lpwehwn)
        val revoke = ShadowDialog.getLatestDialog()
        // The revoke message includes the app_name string resource.
        assertTrue(text(revoke.window!!.decorView, R.id.vwtq_infir).contains(act.getString(R.string.app_name)))
        click(revoke, R.id.pqkz_gwzij)
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveLocationKeepsAFoldersDocumentsWhenASubFolderIsMade() {
        // The app's Room database singleton; the test reads and writes real rows through its DAO.
        val dao = AppDatabase.getInstance().fileDao()!!
        fun rows() = runBlocking { dao.queryFileList() }
        // Polls up to 200 rounds, idling the looper and sleeping 5 ms while the condition is
        // false. It never fails by itself; the assert after it does.
        fun await(done: () -> Boolean) = repeat(200) { if (!done()) { idle(); Thread.sleep(5) } }
        runBlocking {
            // Clears every row first, so rows from earlier tests cannot add folders to the list.
            rows().forEach { dao.deleteFile(it) }
            dao.insertFile(FileEntity().apply { title = "A"; isFolder = true
                // Folder A holds one child at level 1, stored as a Gson array in fileDaoBeans.
                fileDaoBeans = Gson().toJson(listOf(FileEntity().apply { title = "发票"; level = 1 })) })
            // Folder B holds an empty string, not an empty array.
            dao.insertFile(FileEntity().apply { title = "B"; isFolder = true; fileDaoBeans = "" })
        }
        val detail = Robolectric.buildActivity(PhotoDetailActivity2::class.java).setup().get()
        // The dialog works through the detail screen's view model, so a folder it creates is
        // written through that view model's path.
        val d = SaveLocationDialog(detail, detail.mViewModel)
        var saved: List<String>? = null
        d.setOnSelectSaveListener(object : SaveLocationDialog.OnSelectSaveListener {
            override fun save(id: Int, datas: MutableList<FileEntity>, level: Int, positon: Int, childPositon: Int,
                              childDatasAll: MutableList<FileEntity>, childTwoDatasAll: MutableList<FileEntity>) {
                // Keeps only the titles of the children handed over, which is enough to tell A's
                // entries from B's.
                saved = childDatasAll.map { it.title }
            }
        })
        d.showDialog(detail.supportFragmentManager)
        val list = d.view.findViewById<RecyclerView>(R.id.dgdlm)
        fun row(i: Int): View? = list.findViewHolderForAdapterPosition(i)?.itemView
        // The RecyclerView binds rows after layout passes, so row 0 only exists once the looper
        // has run.
        await { row(0) != null }
        row(0)!!.performClick()
        // R.id.tfla opens an input dialog, which is then the latest dialog.
        click(d.view, R.id.tfla)
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.vwtq_infir).setText("子")
        click(input, R.id.yaech_qlbgup)
        // Reads A's children straight from the database row, not from the dialog's memory.
        fun children() = Gson().fromJson(rows().single { it.title == "A" }.fileDaoBeans, Array<FileEntity>::class.java).map { it.title }
        // The insert runs in the background, so this waits until the database row shows two
        // children.
        await { children().size == 2 }
        // The existing child stays and the new folder is appended after it.
        assertEquals(listOf("发票", "子"), children())
        click(d.view, R.id.fahfj_ayddzz)
        // Saving hands the listener A's updated list, including the new child.
        assertEquals(listOf("发票", "子"), saved)

        // another time, the empty folder B after A: B's entries are handed on, none of A's
        val again = SaveLocationDialog(detail, detail.mViewModel)
        // The first dialog's listener is reused, so saved is overwritten by this second save.
        again.setOnSelectSaveListener(d.listener)
        again.showDialog(detail.supportFragmentManager)
        val folders = again.view.findViewById<RecyclerView>(R.id.dgdlm)
        // Looks rows up by their R.id.folder_title text, since the row order is not fixed after A
        // was updated.
        fun folder(title: String) = (0 until (folders.adapter?.itemCount ?: 0)).map { folders.findViewHolderForAdapterPosition(it)?.itemView }
            .firstOrNull { it?.findViewById<TextView>(R.id.folder_title)?.text == title }
        await { folder("A") != null && folder("B") != null }
        folder("A")!!.performClick()
        // After R.id.lusfppq, the test waits until B is bound again before tapping it.
        click(again.view, R.id.lusfppq)
        await { folder("B") != null }
        folder("B")!!.performClick()
        click(again.view, R.id.fahfj_ayddzz)
        // B's empty list is handed on and nothing from A remains.
        assertEquals(emptyList<String>(), saved)
    }
}
