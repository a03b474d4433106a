/*
 * Binds each NotebookPicture into a grid cell. The image view shows the item's icon, and a second
 * image shows a checked or unchecked mark. The mark is read from chooseOnePicture, a
 * position-to-flag map that the picker fills through setChooseOnePicture and empties with
 * deleteAllChoosePicture. The caller must notify the adapter afterwards so the marks redraw.
 */
package com.app.notebook.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.scan.pupil.R

class NotebookPictureAdapter :
    BaseQuickAdapter<NotebookPicture, BaseViewHolder>(R.layout.bcwurln_pdvmt) {

    private val chooseOnePicture = mutableMapOf<Int, Boolean>()

    override fun convert(holder: BaseViewHolder, item: NotebookPicture) {
        holder.setImageResource(R.id.tdacww, item.iconId)

        if (chooseOnePicture.isEmpty()) {
            holder.setImageResource(R.id.stpiim_btymn, R.mipmap.pwzxmpm_ssyj)
        } else {
            // The loop ignores its element and checks only the holder's position, so each pass
            // sets the same mark, which is checked only when that position maps to true.
            chooseOnePicture.forEach { item ->
                if (chooseOnePicture.containsKey(holder.adapterPosition)) {
                    val isCheck = chooseOnePicture[holder.adapterPosition]!!
                    if (isCheck) {
                        holder.setImageResource(R.id.stpiim_btymn, R.mipmap.ozxgtot_bejk)
                    } else {
                        holder.setImageResource(R.id.stpiim_btymn, R.mipmap.pwzxmpm_ssyj)
                    }
                } else {
                    holder.setImageResource(R.id.stpiim_btymn, R.mipmap.pwzxmpm_ssyj)
                }
            }
        }
    }

    fun setChooseOnePicture(key: Int, value: Boolean) {
        chooseOnePicture[key] = value
    }

    fun deleteAllChoosePicture() {
        chooseOnePicture.clear()
    }
}
