/*
 * Orders file entities by creation time, ascending; compareValues puts a null before any value.
 */
package com.obmeren.ui.files

import com.app.data.FileEntity

class FileCreateTimeComparator : Comparator<FileEntity> {
    override fun compare(
        first: FileEntity,
        second: FileEntity
    ): Int {
        return compareValues(first.creatTime, second.creatTime)
    }
}
