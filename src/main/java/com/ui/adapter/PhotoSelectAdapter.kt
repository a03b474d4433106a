package com.ui.adapter

import android.content.Context
import com.list.adapter.ChooseAdapter

/**
 * Gallery grid of the picker: the batch mode's page grid, where one picture is chosen at a time.
 */
class PhotoSelectAdapter(mContext: Context) : ChooseAdapter(mContext) {

    /** Chooses only the picture at position. */
    fun updateSingleItems(position: Int) {
        for (i in data.indices) {
            data[i].isChoose = i == position
        }
        notifyDataSetChanged()
    }
}
