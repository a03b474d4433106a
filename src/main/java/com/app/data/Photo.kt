/*
 * Carries a photo record and its images between components as a Parcelable. writeToParcel and
 * CREATOR must handle the fields in the same order: paths, type, title, cardType, level,
 * creatTime, images, qrtext.
 */
package com.app.data

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.app.model.PhotoImage

data class Photo(

    var paths: MutableList<String>? = null,
    var type: String = "",
    var title: String = "",
    var cardType: String = "",
    var level: Int = 0,
    var creatTime: Long = 0,
    var images: List<PhotoImage>? = null,
    var qrtext: String? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // A null paths list is written with a length of -1, which createStringArrayList turns back
        // into null.
        dest.writeStringList(paths)
        dest.writeString(type)
        dest.writeString(title)
        dest.writeString(cardType)
        dest.writeInt(level)
        dest.writeLong(creatTime)
        // 先写是否为空的标记，再写数量和每个 binder
        val images = images
        // For example, two images are written as 1, 2 and then two binders, while a null list is a
        // single 0, so the reader knows whether a count follows.
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(images.size)
            for (binder: IBinder in images) {
                dest.writeStrongBinder(binder)
            }
        }
        dest.writeString(qrtext)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(source: Parcel): Photo =

                Photo(
                    source.createStringArrayList(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readLong(),
                    if (source.readInt() == 0) {
                        null
                    } else {
                        // Reads the count written after the 1 marker, then exactly that many
                        // binders.
                        val size = source.readInt()
                        val binders = ArrayList<IBinder?>(size)
                        for (i in 0 until size) {
                            binders.add(source.readStrongBinder())
                        }
                        @Suppress("UNCHECKED_CAST")
                        binders as List<PhotoImage>
                    },
                    source.readString(),
                )

            // Parcel uses this for arrays of Photo, and every slot starts as null.
            override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
        }
    }
}
