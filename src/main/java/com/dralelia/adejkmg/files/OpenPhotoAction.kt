/*
 * Opens one entry's images in PhotoViewActivity. The entry's images JSON is parsed into a list of
 * strings, wrapped in a Photo together with the entry's type, title, card type, the current level
 * and the creation time, and passed as the photos extra.
 */
package com.dralelia.adejkmg.files

import android.content.Intent
import com.app.data.Photo
import com.google.gson.Gson

class OpenPhotoAction(private val fragment: FileListFragment, private val mposition: Int) :
    () -> Unit {
    override fun invoke() {
        // Entries with null or empty images return without opening anything.
        if (fragment.getDatas()[mposition].images.isNullOrEmpty()) {
            return
        }
        val results: MutableList<String> = ArrayList()
        val imagess = Gson().fromJson<List<String>>(fragment.getDatas()[mposition].images, StringListTypeToken().type)

        for (i in imagess.indices) {
            results.add(imagess[i])
        }

        var photo =
            Photo(
                results,
                fragment.getType(fragment.getDatas()[mposition].type),
                fragment.getDatas()[mposition].title,
                fragment.getDatas()[mposition].cardType ,

                fragment.level,
                fragment.getDatas()[mposition].creatTime!!
            )
        fragment.startActivity(
            Intent(fragment.requireActivity(), PhotoViewActivity::class.java)
                .putExtra("photos", photo)
        )
    }
}
