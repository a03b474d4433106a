/*
 * Orders file entities by the pinyin form of their titles, compared ascending with compareValues,
 * for sorting by name.
 */
package com.obmeren.ui.files

import com.app.data.FileEntity
import com.common.ext.getPinYin

class FileTitlePinyinComparator : Comparator<FileEntity> {
    override fun compare(
        first: FileEntity,
        second: FileEntity
    ): Int {
        return compareValues(getPinYin(first.title), getPinYin(second.title))
    }
}
