package com.app.notebook.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.scan.pupil.R

/**
 *File description: Adapter
 */
class NotebookAdapter :
    BaseQuickAdapter<NotebookItem, BaseViewHolder>(R.layout.cnxyant_elncy) {

    override fun convert(holder: BaseViewHolder, item: NotebookItem) {
        val bean = item.pictureBean
        if (bean != null) {
            holder.setImageResource(R.id.xhbh, bean.iconId)
        } else {
            holder.setImageResource(R.id.xhbh, R.mipmap.rbuyg_sfhlgmw)
        }
        holder.setText(R.id.msvom, item.time?.get(1).toString() + "/" + item.time?.get(2))
        // The 24-hour value at index 3 picks the morning or afternoon label and gives the 12-hour
        // clock hour 1-12, so 12:05 reads as afternoon 12:05. A note with a null time throws here.
        holder.setText(R.id.hzaql_jacar, "    " + (if (item.time?.get(3)!! < 12) "上午" else "下午") + ((item.time!![3] + 11) % 12 + 1) + ":" + String.format("%02d", item.time?.get(5)))
        // Empty titles or contents leave the view's text unchanged, so a recycled holder may still
        // show an earlier note's text.
        if (!item.title.isNullOrEmpty()) {
            holder.setText(R.id.wcfogrl_psup, item.title)
        }
        if (!item.content.isNullOrEmpty()) {
            holder.setText(R.id.axvsas, item.content)
        }
    }
}
