/*
 * A row of the Room table "file". With autoGenerate, an id left at 0 is replaced by a new key on
 * insert.
 */
package com.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = FileEntity.TABLE_NAME)
class FileEntity {

    @PrimaryKey(autoGenerate = true)
    var id = 0
    var isFolder: Boolean = false
    var isChoose: Boolean = false
    var level: Int = 0
    var type: Int = 0
    var title: String = ""
    var fileDaoBeans: String = ""
    var creatTime: Long? = 0
    var updateTime: Long? = 0
    var images: String =""
    var cardType: String = ""

    companion object {
        const val TABLE_NAME = "file"
    }
}
