/*
 * Collects the image files of every chosen entry and passes them to FileOpenUtil to open in
 * another app, then leaves selection mode. Each entry's images field holds a JSON list of paths,
 * decoded with Gson through ImageListTypeToken. After opening, the bars are reset and
 * updateAllItems(false) is applied to the adapter.
 */
package com.obmeren.ui.files

import com.dralelia.adejkmg.files.FileListFragment
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.app.ocr.sdk.FileOpenUtil
import com.zj.scan.pupil.R
import java.io.File
import java.lang.reflect.Type

class OpenFilesAction(val fragment: FileListFragment) : () -> Unit{
    override fun invoke() {

        // Stays empty when nothing is chosen, and is still passed to openFileByApp.
        val files: MutableList<File> = ArrayList<File>()
        if (fragment.getDatas() != null && fragment.getDatas().size > 0) {
            val len = fragment.getDatas().size
            for (i in 0..<len) {
                if (fragment.getDatas()[i].isChoose) {
                    val images = fragment.getDatas()[i].images
                    // Entries with null or empty images are skipped before Gson is reached.
                    if (images == null || images.length == 0){
                        continue
                    }
                    val type: Type = ImageListTypeToken().getType()
                    val imageList: List<String> =
                        Gson().fromJson(fragment.getDatas()[i].images, type)
                    val len2 = imageList.size
                    // For example, images ["/a.jpg","/b.jpg"] adds two File objects, in list
                    // order.
                    for (j in 0..<len2) {
                        files.add(File(imageList.get(j)))
                    }
                }
            }
        }

        FileOpenUtil.openFileByApp(fragment.requireActivity(), files)
        fragment.requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility =
            View.VISIBLE
        fragment.requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility =
            View.GONE
        fragment.requireView().findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
        fragment.mAdapter.updateAllItems(false)
    }
}
