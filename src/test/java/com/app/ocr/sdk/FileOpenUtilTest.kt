/*
 * Checks that two imageToPDF calls on one PDF path add up to a two-page file. The first call
 * starts in a folder that does not exist yet, and each page is a solid-colour JPEG written by
 * page().
 */
package com.app.ocr.sdk

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileOpenUtilTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun page(name: String, color: Int): String {
        val bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        val file = File(app.cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.path
    }

    @Test
    fun aDocumentsPagesEndUpInOnePdf() {
        // the folder does not exist yet, as on the first export
        val pdf = File(app.getExternalFilesDir(null), "export/doc.pdf")
        FileOpenUtil.imageToPDF(page("1.png", Color.RED), pdf.path)
        FileOpenUtil.imageToPDF(page("2.png", Color.BLUE), pdf.path)
        val text = pdf.readBytes().toString(Charsets.ISO_8859_1)
        // The bytes are read as ISO-8859-1 so each byte becomes one char. The pattern counts page
        // objects, and [^s] keeps the "/Type /Pages" tree node out of the count.
        assertEquals(2, Regex("/Type\\s*/Page[^s]").findAll(text).count())
    }
}
