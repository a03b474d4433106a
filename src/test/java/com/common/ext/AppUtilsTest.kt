/*
 * Checks that file2byte returns a file's exact bytes, here 3000 bytes cycling through all 256 byte
 * values. It must return null for a null file or one that does not exist.
 */
package com.common.ext

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {

    @Test
    fun fileToBytesReadsTheFileAndAnswersNullWithoutOne() {
        val file = File.createTempFile("page", ".bin").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        assertArrayEquals(file.readBytes(), file2byte(file))
        assertNull(file2byte(null))
        assertNull(file2byte(File(file.parentFile, "missing.bin")))
        file.delete()
    }
}
