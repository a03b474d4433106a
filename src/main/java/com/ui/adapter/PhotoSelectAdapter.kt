package com.ui.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.media.bean.ImageItem
import com.zj.scan.pupil.R

/**
 * Gallery grid of the picker: each picture with its select mark (zekfg).
 */
class PhotoSelectAdapter(val mContext: Context) :
    BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_photo_select) {

    init {
        addChildClickViewIds(R.id.zekfg)
    }

    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        Glide.with(mContext).load(item.path).into(holder.getView<ImageView>(R.id.photo_select_image))
        holder.setImageResource(R.id.zekfg, if (item.isChoose) R.mipmap.ozxgtot_bejk else R.mipmap.pwzxmpm_ssyj)
    }

    /** Toggles the picture at position. */
    fun updateItems(position: Int) {
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }

    /** Chooses only the picture at position. */
    fun updateSingleItems(position: Int) {
        for (i in data.indices) {
            data[i].isChoose = i == position
        }
        notifyDataSetChanged()
    }
}
