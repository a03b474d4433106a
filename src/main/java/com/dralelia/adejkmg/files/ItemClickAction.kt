/*
 * Handles a tap on a list entry in a folder hierarchy that fragment.level tracks from 0 to 2.
 * Tapping a folder parses its fileDaoBeans JSON into childDatas (from level 0) or childTwoDatas
 * (from level 1), raises the level, re-sorts and hands getDatas() to the adapter. Tapping a
 * non-folder entry that has images builds a Photo and opens PhotoDetailActivity2. After either
 * kind of tap, four layout sections are toggled.
 */
package com.dralelia.adejkmg.files

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.data.FileEntity
import com.app.data.Photo
import com.google.gson.Gson
import com.app.ui.activity.PhotoDetailActivity2
import com.obmeren.ui.files.ImageListTypeToken
import com.zj.scan.pupil.R
import java.lang.reflect.Type

internal class ItemClickAction(private val fragment: FileListFragment, private val mposition: Int) :
    () -> Unit {
    override fun invoke() {
        // Taps at an index beyond what getDatas() returns are ignored, so a position from a list
        // that has since shrunk does nothing.
        if(fragment.getDatas().size > mposition){

            fragment.mAdapter.updateAllItems(false)

            // The tapped index is kept per level. positon marks the open top-level folder, and
            // later steps use it to reach that folder's fileDaoBeans and id.
            if (fragment.level == 0) {
                fragment.positon = mposition
            } else if (fragment.level == 1) {
                fragment.childPositon = mposition
            }

            if (fragment.getDatas()[mposition].isFolder) {
                //文件夹
                fragment.requireView().findViewById<TextView>(R.id.lusfppq).visibility = View.VISIBLE
                //点进去查看
                if (fragment.level == 0) {
                    fragment.requireView().findViewById<ImageView>(R.id.yemup).visibility = View.VISIBLE
                    if (fragment.datas[mposition].isFolder) {
                        val typeToken: Type = FolderChildrenTypeToken().type
                        val gson = Gson()
                        // A null or empty fileDaoBeans means the folder has no children, so an
                        // empty list is used instead of parsing.
                        if (fragment.datas[fragment.positon].fileDaoBeans.isNullOrEmpty()) {
                            fragment.childDatas = mutableListOf()
                        }else{
                            fragment.childDatas = gson.fromJson<MutableList<FileEntity>>(
                                fragment.datas[fragment.positon].fileDaoBeans,
                                typeToken
                            )
                        }



                    }
                    // The level is raised before sortData and setNewInstance so that those calls
                    // see the new level.
                    fragment.level = 1
                    fragment.sortData()
                    fragment.mAdapter.setNewInstance(fragment.getDatas())
                } else if (fragment.level == 1) {
                    // The search button is hidden at level 2.
                    fragment.requireView().findViewById<ImageView>(R.id.yemup).visibility = View.GONE
                    if (fragment.getDatas()[mposition].isFolder) {

                        val typeToken: Type = FolderChildrenTypeToken().type
                        val gson = Gson()
                        if (fragment.getDatas()[mposition].fileDaoBeans.isNullOrEmpty()) {
                            fragment.childTwoDatas = mutableListOf()
                        }else{
                            fragment.childTwoDatas = gson.fromJson<MutableList<FileEntity>>(
                                fragment.getDatas()[mposition].fileDaoBeans,
                                typeToken
                            )
                        }



                    }
                    fragment.level = 2

                }

                // This runs for both folder branches, so the move to level 2 also gets its sort
                // and list replacement here.
                fragment.sortData()
                fragment.mAdapter.setNewInstance(fragment.getDatas())
            } else {
                // Non-folder entries open only when images holds a JSON list of strings. Otherwise
                // no activity starts and only the layout changes below happen.
                if (!fragment.getDatas()[mposition].images.isNullOrEmpty()) {

                    val results: MutableList<String> = ArrayList()


                    val imagess =
                        Gson().fromJson<List<String>>(fragment.getDatas()[mposition].images, ImageListTypeToken().type)
                    for (i in imagess.indices) {
                        results.add(imagess[i])
                    }
                    // creatTime is asserted non-null, so an entry without a creation time throws
                    // while the Photo is built.
                    val photo = Photo(
                        results,
                        fragment.getType(fragment.getDatas()[mposition].type),
                        fragment.getDatas()[mposition].title,
                        fragment.getDatas()[mposition].cardType,

                        fragment.level,
                        fragment.getDatas()[mposition].creatTime!!
                    )
                    // At level 0 the tapped entry's own id is sent. Deeper down, the enclosing
                    // top-level folder's id is sent instead; for example, a file inside datas[3]
                    // sends datas[3].id.
                    val fileId = if (fragment.level == 0) {
                        fragment.datas[mposition].id
                    } else {
                        fragment.datas[fragment.positon].id
                    }

                    fragment.startActivity(
                        Intent(fragment.requireActivity(), PhotoDetailActivity2::class.java).putExtra(
                            "id",
                            fileId
                        )
                            .putExtra("photos", photo)
                    )
                }
            }

            fragment.requireView().findViewById<LinearLayout>(R.id.aqdx_ugwr).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.gqrzz_udwd).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.xwdkt_ximld).visibility = View.GONE
            fragment.requireView().findViewById<LinearLayout>(R.id.ckmfwky_fudlhn).visibility = View.VISIBLE
        }





    }

}
