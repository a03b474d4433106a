package com.list.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.media.bean.ImageItem
import com.zj.scan.pupil.R

/**
 * Page grid of the batch mode (and of the picker): each page with its select mark (zekfg).
 */
open class ChooseAdapter(val mContext: Context) :
    BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_choose_image) {

    init {
        // Taps on the mark go to the owner's child-click listener, not to the item click.
        addChildClickViewIds(R.id.zekfg)
    }

    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        Glide.with(mContext).load(item.path).into(holder.getView<ImageView>(R.id.choose_image))
        holder.setImageResource(R.id.zekfg, if (item.isChoose) R.mipmap.ozxgtot_bejk else R.mipmap.pwzxmpm_ssyj)
    }

    /** Toggles the page at position. */
    fun updateItems(position: Int) {
        // position must be a current adapter position; only that row is rebound.
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }

    /** Sets every page chosen or not chosen. */
    fun updateAllItems(choose: Boolean) {
        for (item in data) {
            item.isChoose = choose
        }
        notifyDataSetChanged()
    }
}
