package com.list.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.app.data.FileEntity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.utils.DateUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zj.scan.pupil.R

/**
 * Rows of the file list and the search results: a folder shows its item count and the "more"
 * button (ctngm_ihvt), a document shows its first page, its time and the select mark (qbrza).
 */
class FileListAdapter(val mContext: Context) :
    BaseQuickAdapter<FileEntity, BaseViewHolder>(R.layout.item_file_list) {

    init {
        addChildClickViewIds(R.id.ctngm_ihvt, R.id.qbrza)
    }

    override fun convert(holder: BaseViewHolder, item: FileEntity) {
        holder.setText(R.id.file_title, item.title)
        // Folders show the more button and no select mark; documents show the reverse.
        holder.setGone(R.id.ctngm_ihvt, !item.isFolder)
        holder.setGone(R.id.qbrza, item.isFolder)
        if (item.isFolder) {
            val type = object : TypeToken<List<FileEntity>>() {}.type
            // An empty fileDaoBeans means no children and shows 0 items. Otherwise it is a JSON
            // array of FileEntity.
            val child: List<FileEntity>? = if (item.fileDaoBeans.isEmpty()) null else Gson().fromJson(item.fileDaoBeans, type)
            holder.setText(R.id.file_info, "${child?.size ?: 0}项")
            holder.setImageResource(R.id.file_icon, R.mipmap.file_folder)
        } else {
            // A missing time falls back to 0 ms.
            holder.setText(R.id.file_info, DateUtils.convertMsToDate1(item.creatTime ?: 0))
            holder.setImageResource(R.id.qbrza, if (item.isChoose) R.mipmap.ozxgtot_bejk else R.mipmap.pwzxmpm_ssyj)
            val type = object : TypeToken<List<String>>() {}.type
            // images holds a JSON array of page paths, and the first path is the thumbnail.
            val images: List<String>? = if (item.images.isEmpty()) null else Gson().fromJson(item.images, type)
            // With no pages Glide gets null and keeps the document placeholder.
            Glide.with(mContext).load(images?.firstOrNull()).placeholder(R.mipmap.file_document)
                .into(holder.getView<ImageView>(R.id.file_icon))
        }
    }

    /** Sets every row chosen or not chosen. */
    fun updateAllItems(choose: Boolean) {
        for (item in data) {
            item.isChoose = choose
        }
        notifyDataSetChanged()
    }

    /** Toggles the row at position. */
    fun updateItems(position: Int) {
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }
}
