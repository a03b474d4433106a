package com.dralelia.adejkmg.files

import com.garravio.dialog.SortTypeDialog
import com.zj.scan.pupil.R

/**
 * Maps the sort dialog's choice to sortType 0–5 plus direction, then re-sorts immediately.
 */
internal class SortSelectListener(private val fragment: FileListFragment) : SortTypeDialog.OnSelectSaveListener {
    override fun save(sortTypeId: Int) {
        when (sortTypeId) {
            R.id.down_keljfs -> {
                fragment.sortType = 0
                // Each option pairs a sortType with a fixed isInvertSord flag; ids not listed
                // leave sorting unchanged.
                fragment.isInvertSord = true
                fragment.sortData()
            }
            R.id.up_xlssldkv -> {
                fragment.sortType = 1
                fragment.isInvertSord = false
                fragment.sortData()
            }
            R.id.up_title_dropdo -> {
                fragment.sortType = 2
                fragment.isInvertSord = true
                fragment.sortData()
            }
            R.id.down_gdkdsld -> {
                fragment.sortType = 3
                fragment.isInvertSord = false
                fragment.sortData()
            }
            R.id.down_sjcesdldfe -> {
                fragment.sortType = 4
                fragment.isInvertSord = false
                fragment.sortData()
            }
            R.id.title_typed_sort -> {
                fragment.sortType = 5
                fragment.isInvertSord = true
                fragment.sortData()
            }
        }
    }
}
