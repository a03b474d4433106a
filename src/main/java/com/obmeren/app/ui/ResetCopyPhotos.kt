package com.obmeren.app.ui

import com.ixletra.app.activity.PhotoEditActivity

internal class ResetCopyPhotos(private val activity: PhotoEditActivity) :
    () -> Unit {
    override fun invoke() {
        // Restores from markedPhotos when present, else from photos, into a fresh list so later
        // edits to the copy leave the source list untouched.
        if (activity.markedPhotos != null) {
            val array = arrayListOf<String>()
            array.addAll(activity.markedPhotos!!.paths!!)
            activity.copyPhotos!!.paths = array
        } else {
            val array = arrayListOf<String>()
            array.addAll(activity.photos!!.paths!!)
            activity.copyPhotos!!.paths = array
        }
        // The adapter is handed the new copy list so it shows the restored pages.
        activity.mAdapter.setNewInstance(activity.copyPhotos!!.paths)

        activity.showLeftTwo()


    }

}
