package com.app.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FileDao {

    /**
     * REPLACE deletes a row with the same id and inserts the new one; the returned Long is the row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFile(photoDaoBean: FileEntity):Long //插入&更新

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateFile(photoDaoBean: FileEntity)

    @Delete
    suspend fun deleteFile(photoDaoBean: FileEntity)

    /**
     * Returns null when no row has this id (e.g. it was deleted).
     */
    @Query("select * from file where id = :id")
    suspend fun queryFile(id: Int): FileEntity?

    /**
     * limit 1 returns at most one row; an empty table gives an empty list.
     */
    @Query("select * from file  limit 1")
    suspend fun queryFirstFile(): List<FileEntity>

    @Query("select * from file")
    suspend fun queryFileList(): List<FileEntity>

    @Query("select * from file where title = :title ")
    suspend fun queryFileTile(title: String): List<FileEntity>
}
