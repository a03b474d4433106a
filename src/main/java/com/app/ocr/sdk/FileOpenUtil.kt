package com.app.ocr.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/**
 * Hands files and text to other apps (through the app's FileProvider) and makes PDFs of pages.
 */
object FileOpenUtil {
    // The pages given so far for each PDF path: every call writes the PDF with all of them
    private val pdfPages = HashMap<String, MutableList<String>>()

    fun openFileByApp(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri(context, file), mimeType(file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "打开方式"))
    }

    fun openFileByApp(context: Context, files: List<File>) {
        if (files.isEmpty()) return
        val uris = ArrayList<Uri>(files.map { uri(context, it) })
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "打开方式"))
    }

    fun openPdfByApp(activity: Activity, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri(activity, file), "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "打开方式"))
    }

    fun openTextByApp(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, "分享"))
    }

    // Adds the image as the next page of the PDF at pdfPath
    fun imageToPDF(imagePath: String, pdfPath: String) {
        val pages = pdfPages.getOrPut(pdfPath) { ArrayList() }
        pages.add(imagePath)
        File(pdfPath).parentFile?.mkdirs()
        val document = PdfDocument()
        for (path in pages) {
            val bitmap = BitmapFactory.decodeFile(path) ?: continue
            val page = document.startPage(
                PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, document.pages.size + 1).create()
            )
            page.canvas.drawBitmap(bitmap, 0f, 0f, null)
            document.finishPage(page)
            bitmap.recycle()
        }
        FileOutputStream(pdfPath).use { document.writeTo(it) }
        document.close()
    }

    private fun uri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    private fun mimeType(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
}
