/*
 * Removes the photo on the current ViewPager2 page from the activity's photos list, and from
 * copyPhotos and markedPhotos when they reach that index, then refreshes the adapter. When photos
 * becomes empty, the page label is set to 0/0 and the activity closes. Otherwise the label is
 * rebuilt from the pager's current item and Glide reloads the image views. The pager's currentItem
 * is read again at each step.
 */
package com.ixletra.app.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.zj.scan.pupil.R

class DeletePhotoAction(
    private val activity: PhotoEditActivity
) : () -> Unit {
    override fun invoke() {
        if (activity.photos != null) {
            // This bound check keeps removeAt in range: with 3 paths, only currentItem 0 to 2 goes
            // on, and any other value removes and redraws nothing.
            if (activity.photos?.paths?.size!! > activity.findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem) {
                activity.photos?.paths?.removeAt(activity.findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem)
                // copyPhotos and markedPhotos are trimmed at the same index to keep all three
                // lists aligned; each is checked separately because they can be shorter.
                if (activity.copyPhotos != null && activity.copyPhotos?.paths?.size!! > activity.findViewById<ViewPager2>(
                        R.id.uhlnh_mykj
                    ).currentItem
                ) {
                    activity.copyPhotos?.paths?.removeAt(activity.findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem)
                }
                if (activity.markedPhotos != null && activity.markedPhotos?.paths?.size!! > activity.findViewById<ViewPager2>(
                        R.id.uhlnh_mykj
                    ).currentItem
                ) {
                    activity.markedPhotos?.paths?.removeAt(activity.findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem)
                }
                // The adapter is refreshed only after all three lists are trimmed, so pages rebind
                // against the shortened photos list.
                activity.mAdapter.notifyDataSetChanged()
                if (activity.photos?.paths!!.size == 0) {
                    activity.findViewById<TextView>(R.id.jluubqy_cziiw).text = "0/0"
                    // An empty list leaves no page to show, so the activity closes.
                    activity.finish()
                } else {
                    // Page label is 1-based; for example currentItem 0 of 3 shows "1/3" and
                    // currentItem 2 shows "3/3".
                    activity.findViewById<TextView>(R.id.jluubqy_cziiw).text =
                        "${activity.findViewById<ViewPager2>(R.id.uhlnh_mykj).currentItem + 1}/${activity.photos?.paths!!.size}"

                    // Index 0 is loaded into zlqtq and each later index into cqnoi_jdkg, with one
                    // Glide request per path.
                    for (i in activity.photos?.paths?.indices!!) {
                        if (i == 0) {
                            Glide.with(activity)
                                .load(activity.photos?.paths!![i])
                                .into(activity.findViewById<ImageView>(R.id.zlqtq))
                        } else {
                            Glide.with(activity)
                                .load(activity.photos?.paths!![i])
                                .into(activity.findViewById<ImageView>(R.id.cqnoi_jdkg))
                        }


                    }
                }

            }

        }
    }
}
