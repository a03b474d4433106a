/*
 * Provides the app's single Room database, which holds only the file table of FileEntity at schema
 * version 1.
 */
package com.app.data

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.obmeren.app.MainApplication

@Database(entities = [FileEntity::class], version =1)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        private var instance: AppDatabase? = null

        /**
         * Synchronized so that two threads calling it first cannot build two instances; the
         * database is built on the first call.
         */
        @Synchronized
        fun getInstance(): AppDatabase {
            if (instance == null) {
                instance = Room.databaseBuilder(MainApplication.CONTEXT,AppDatabase::class.java, "_APP_DATABASE")
                    .addCallback(AppDatabaseCallback()).build()
            }
            return instance!!
        }
    }

    abstract fun fileDao(): FileDao?
}
