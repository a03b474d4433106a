package com.app.notebook.dialog

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.utils.PrefsStore
import java.lang.reflect.Type
import java.util.Calendar

/**
 *File description: local data read and write operation class
 */
object NotebookRepository {

    /**
     * Insert a note, replacing any note with the same id
     */
    fun insertNotebook(item: NotebookItem) {
        val list = getNotebookList()
        // An edited note replaces the one with its id in place instead of duplicating it.
        val index = list.indexOfFirst { it.id == item.id }
        if (index >= 0) list[index] = item else list.add(item)
        setNotebookList(list)
    }

    /**
     * Get the list of notes
     */
    @JvmStatic
    fun getNotebookList(): ArrayList<NotebookItem> {
        val json = PrefsStore.getString("notebook")
        // An empty string stands for no notes, matching setNotebookList, so Gson is never given
        // empty input.
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        } else {
            val listType: Type = object : TypeToken<List<NotebookItem>>() {}.type
            return Gson().fromJson<ArrayList<NotebookItem>>(json, listType)
        }
    }

    /**
     * Delete the notes with the item's id
     */
    fun deleteNotebook(item: NotebookItem) {
        val list = getNotebookList()
        list.removeAll { it.id == item.id }
        setNotebookList(list)
    }

    /**
     * Store the notebook list
     */
    private fun setNotebookList(list: List<NotebookItem>) {
        // Storing "" for an empty list keeps the read side on its empty branch instead of parsing
        // "[]".
        if (list.isEmpty()) {
            PrefsStore.set("notebook", "")
        } else {
            PrefsStore.set("notebook", Gson().toJson(list))
        }
    }

    /**
     * Get the notebook item according to the ID
     */
    fun getNotebookWithId(id: Int): NotebookItem? {
        for (item: NotebookItem in getNotebookList()) {
            if (item.id == id) {
                return item
            }
        }
        return null
    }

    /**
     * Clear all notes
     */
    fun clearNotebook() {
        val list = getNotebookList()
        list.removeAll {
            true
        }
        setNotebookList(list)
    }

    /**
     * Get current time
     */
    fun getCurrentDate(): IntArray {
        val cal: Calendar = Calendar.getInstance()
        //year, month, day, hour of day, hour (12-hour clock), minute
        return intArrayOf(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
            cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE))
    }
}
