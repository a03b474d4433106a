package com.app.ocr.sdk

import android.app.Activity
import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Where the app keeps the pictures and texts it makes: its own external files dirs.
 */
object FileStorage {

    /**
     * Falls back to internal files when getExternalFilesDir returns null because external storage
     * is unavailable.
     */
    fun getSaveFile(context: Context, name: String): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, name)

    // Writes <id>.txt and returns its path, or "" when it cannot be written
    fun writeTxtToFile(activity: Activity, id: Long, content: String?): String =
        try {
            val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: activity.filesDir, "$id.txt")
            file.parentFile?.mkdirs()
            // Null content writes an empty file rather than failing.
            file.writeText(content ?: "")
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
}
