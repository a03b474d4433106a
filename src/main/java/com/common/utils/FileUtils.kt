/*
 * Root of shared external storage, and reads whole files into memory.
 */
package com.common.utils

import android.os.Environment
import java.io.File

object FileUtils {

    fun getRootPath(): File = Environment.getExternalStorageDirectory()

    fun readFileByBytes(path: String): ByteArray = File(path).readBytes()
}
