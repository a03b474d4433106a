/*
 * Shows each path string in the list as one image row, loaded by Glide into path_image.
 */
package com.list.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.scan.pupil.R

/**
 * The pages of a saved document, one below the other.
 */
class PathAdapter(val mContext: Context) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_path_image) {

    /**
     * Glide loads straight from the path string; loading into a recycled ImageView replaces that
     * view's earlier request.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(mContext).load(item).into(holder.getView<ImageView>(R.id.path_image))
    }
}
