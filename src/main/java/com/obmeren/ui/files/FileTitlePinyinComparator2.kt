package com.obmeren.ui.files

import com.app.data.FileEntity
import com.common.ext.getPinYin

/**
 * Sorts the same way as FileTitlePinyinComparator, by the pinyin of each title.
 */
class FileTitlePinyinComparator2 : Comparator<FileEntity> {
    override fun compare(
        first: FileEntity,
        second: FileEntity
    ): Int {
        return compareValues(getPinYin(first.title), getPinYin(second.title))
    }
}
