/*
 * Starts other apps on the app's files and text, and writes image PDFs by hand. Files leave the
 * app as content URIs under the authority packageName + ".fileprovider", with read permission
 * granted on the intent, and each request goes through a chooser. PDF pages build up per output
 * path in pdfPages, and every imageToPDF call rewrites the whole file through writePdf, which
 * assembles the document in memory first.
 */
package com.app.ocr.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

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

    fun openTextByApp(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, "分享"))
    }

    // Adds the image as the next page of the PDF at pdfPath
    fun imageToPDF(imagePath: String, pdfPath: String) {
        // Two calls with the same pdfPath and images a then b leave a two-page PDF with a first;
        // the list lives as long as the process.
        val pages = pdfPages.getOrPut(pdfPath) { ArrayList() }
        pages.add(imagePath)
        File(pdfPath).parentFile?.mkdirs()
        // FileOutputStream truncates, so the file holds exactly the pages listed so far.
        FileOutputStream(pdfPath).use { writePdf(pages, it) }
    }

    // A PDF with one page per image, each image stored as JPEG and filling its page
    private fun writePdf(images: List<String>, out: OutputStream) {
        val pdf = ByteArrayOutputStream()
        val offsets = ArrayList<Int>()
        // Object numbers follow call order from 1, and each object's byte offset is recorded
        // before it is written, for the xref table.
        fun obj(dict: String, stream: ByteArray? = null) {
            offsets.add(pdf.size())
            pdf.write("${offsets.size} 0 obj\n$dict\n".toByteArray())
            if (stream != null) {
                pdf.write("stream\n".toByteArray())
                pdf.write(stream)
                pdf.write("\nendstream\n".toByteArray())
            }
            pdf.write("endobj\n".toByteArray())
        }
        // Images that fail to decode are dropped, so /Count and the page objects cover only
        // decoded images.
        val pages = images.mapNotNull { path ->
            BitmapFactory.decodeFile(path)?.let { bitmap ->
                val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                Triple(bitmap.width, bitmap.height, jpeg.toByteArray())
            }
        }
        pdf.write("%PDF-1.4\n".toByteArray())
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        // Page i gets objects 3+3i (page), 4+3i (image) and 5+3i (content); with two pages, Kids
        // is [3 0 R 6 0 R].
        obj("<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${3 + it * 3} 0 R" }}] /Count ${pages.size} >>")
        pages.forEachIndexed { i, (width, height, jpeg) ->
            val n = 3 + i * 3
            // The page box equals the bitmap size, one point per pixel.
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $width $height] /Resources << /XObject << /Im0 ${n + 1} 0 R >> >> /Contents ${n + 2} 0 R >>")
            obj("<< /Type /XObject /Subtype /Image /Width $width /Height $height /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length ${jpeg.size} >>", jpeg)
            // Scales the image's unit square to the whole page and draws it.
            val content = "q $width 0 0 $height 0 0 cm /Im0 Do Q".toByteArray()
            obj("<< /Length ${content.size} >>", content)
        }
        val xref = pdf.size()
        // Entry 0 is the standard free head; each following line is exactly 20 bytes, as the xref
        // table requires.
        pdf.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { pdf.write(String.format("%010d 00000 n \n", it).toByteArray()) }
        pdf.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        pdf.writeTo(out)
    }

    private fun uri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    private fun mimeType(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
}
