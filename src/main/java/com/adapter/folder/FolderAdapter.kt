package com.adapter.folder

import android.content.Context
import com.app.data.FileEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.scan.pupil.R

/**
 * Folder rows of SaveLocationDialog: one row per folder, showing its title.
 */
class FolderAdapter(val mContext: Context) : BaseQuickAdapter<FileEntity, BaseViewHolder>(R.layout.item_folder) {
    /**
     * Binds only the title, so the item_folder layout must contain folder_title.
     */
    override fun convert(holder: BaseViewHolder, item: FileEntity) {
        holder.setText(R.id.folder_title, item.title)
    }
}
