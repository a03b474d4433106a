package com.galtavel.viewmodel

import android.os.Looper
import androidx.lifecycle.LiveData
import com.app.data.AppDatabase
import com.app.data.FileEntity
import com.zj.scan.pupil.stub.ApiStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecognitionViewModelTest {
    // the view model as the screens get it: from the app's Koin module, started by MainApplication
    private val vm: RecognitionViewModel = GlobalContext.get().get()

    @Before
    fun emptyStore() = runBlocking(Dispatchers.IO) { AppDatabase.getInstance().clearAllTables() }

    /** Observes [data] right after the call that fills it, as the screens do, and waits for a value. */
    private fun <T> next(data: LiveData<T>): T? {
        val seen = ArrayList<T?>()
        // Observing after the call matches the screens: LiveData delivers the latest value to a
        // new observer.
        data.observeForever { seen.add(it) }
        val end = System.currentTimeMillis() + 10_000
        while (seen.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // More than one value in one idle round fails the test.
        assertEquals(1, seen.size)
        return seen[0]
    }

    private fun row(id: Int) = runBlocking { AppDatabase.getInstance().fileDao()!!.queryFile(id) }

    @Test
    fun rowInsertedListedUpdatedDeletedLandsInRoom() {
        val file = FileEntity().apply { title = "合同"; images = "[\"/a.png\"]"; creatTime = 1L }
        vm.insertFile(file, "save_id_insert")
        // An insert with "save_id_insert" posts the new row id instead of a status.
        file.id = next(vm.id)!!.toInt()
        assertEquals("合同", row(file.id)!!.title)

        vm.insertFile(FileEntity().apply { title = "发票" }, "save_insert")
        assertEquals("save_insert", next(vm.status))
        vm.queryFileList()
        // Rows are listed in insertion order.
        assertEquals(listOf("合同", "发票"), next(vm.fileList)!!.map { it.title })

        file.title = "合同2"
        vm.updateFile(file, "complate_update_name")
        assertEquals("complate_update_name", next(vm.status))
        assertEquals("合同2", row(file.id)!!.title)
        vm.queryFile(file.id)
        assertEquals("合同2", next(vm.fileBean)!!.title)

        vm.deleteFile(file, "delete_all")
        assertEquals("delete_all", next(vm.status))
        assertNull(row(file.id))
        // a deleted document reads as null, so its screen can tell it is gone
        vm.queryFile(file.id)
        assertNull(next(vm.fileBean))
    }

    @Test
    fun recognitionAnswersReachTheirDataAndFailuresPostNull() {
        ApiStandIn.start()
        // the service's answer comes back: here an error for a token it never issued, with no result
        vm.redWine("24.unknown", hashMapOf("image" to "aGVsbG8="))
        // An error answer still posts a bean; only its result is null.
        assertNull(next(vm.redWineData)!!.result)

        // no service at all: null, so the caller still closes its progress dialog
        ApiStandIn.stop()
        try {
            vm.locationIdenty("24.unknown", hashMapOf("image" to "aGVsbG8="))
            // With no service the LiveData gets null itself, so the caller is still answered.
            assertNull(next(vm.locationIdentyData))
        } finally {
            ApiStandIn.start()
        }
    }
}
