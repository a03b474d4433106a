package com.views.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.scan.pupil.R

/**
 * The editor's pages, one per pager page.
 */
class PhotoPageAdapter(val mContext: Context) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo_page) {

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(mContext).load(item).into(holder.getView<ImageView>(R.id.photo_page_image))
    }
}
