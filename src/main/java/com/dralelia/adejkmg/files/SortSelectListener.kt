/*
 * Maps the chosen sort option id to a sortType code from 0 to 5 and a reverse flag, then re-sorts
 * the fragment's data. Any other id leaves everything unchanged.
 */
package com.dralelia.adejkmg.files

import com.garravio.dialog.SortTypeDialog
import com.zj.scan.pupil.R

internal class SortSelectListener(private val fragment: FileListFragment) : SortTypeDialog.OnSelectSaveListener {
    override fun save(sortTypeId: Int) {
        when (sortTypeId) {
            // Codes 0, 2 and 5 set isInvertSord to true and the rest set it to false. How each
            // code orders the list is decided inside sortData.
            R.id.vlfg_jsdvmo -> {
                fragment.sortType = 0
                fragment.isInvertSord = true
                fragment.sortData()
            }
            R.id.khbzmt -> {
                fragment.sortType = 1
                fragment.isInvertSord = false
                fragment.sortData()
            }
            R.id.efrquu -> {
                fragment.sortType = 2
                fragment.isInvertSord = true
                fragment.sortData()
            }
            R.id.hixjayk_idqrlai -> {
                fragment.sortType = 3
                fragment.isInvertSord = false
                fragment.sortData()
            }
            R.id.mtowgt -> {
                fragment.sortType = 4
                fragment.isInvertSord = false
                fragment.sortData()
            }
            R.id.bgdqqnd -> {
                fragment.sortType = 5
                fragment.isInvertSord = true
                fragment.sortData()
            }
        }
    }
}
