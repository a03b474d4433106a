package com.obmeren.ui.files

import com.app.data.FileEntity

/**
 * Sorts by updateTime, oldest first, the same as FileUpdateTimeComparator.
 */
class FileUpdateTimeComparator2 : Comparator<FileEntity> {
    override fun compare(
        first: FileEntity,
        second: FileEntity
    ): Int {
        return compareValues(first.updateTime, second.updateTime)
    }
}
