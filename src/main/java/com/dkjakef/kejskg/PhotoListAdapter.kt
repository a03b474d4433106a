/*
 * Binds each ImageItem to an item_photo_list row: Glide loads the thumbnail from its path, and its
 * name and format fill the two text views.
 */
package com.dkjakef.kejskg

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.media.bean.ImageItem
import com.zj.scan.pupil.R

/**
 * Gallery list of the format conversion: thumbnail, file name and format of each picture.
 */
class PhotoListAdapter(val mContext: Context) :
    BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_photo_list) {

    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        // A recycled row gets a new Glide load, which replaces the earlier request on that view.
        Glide.with(mContext).load(item.path).into(holder.getView<ImageView>(R.id.photo_list_image))
        holder.setText(R.id.photo_list_name, item.name)
        holder.setText(R.id.photo_list_format, item.format)
    }
}
