package com.storage.repository

import com.app.data.AppDatabase
import com.app.data.FileEntity

/**
 * The document rows in Room, as the file view models use them.
 */
class FileRepository {

    private val fileDao get() = AppDatabase.getInstance().fileDao()!!

    suspend fun getFileList(): MutableList<FileEntity> = fileDao.queryFileList().toMutableList()

    suspend fun queryFile(id: Int): FileEntity? = fileDao.queryFile(id)

    suspend fun insertFile(photoDaoBean: FileEntity): Long = fileDao.insertFile(photoDaoBean)

    suspend fun updateFile(photoDaoBean: FileEntity) = fileDao.updateFile(photoDaoBean)

    suspend fun deleteFile(photoDaoBean: FileEntity) = fileDao.deleteFile(photoDaoBean)
}
