/*
 * Typed reads and writes on one named private SharedPreferences file opened from the application
 * context; every put saves with apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.app.storage

import android.content.Context
import android.content.SharedPreferences
import com.obmeren.app.MainApplication

/**
 * A named preferences file (AppConfigPrefs keeps the app's own settings in "app_config").
 */
class KeyValueStore private constructor(private val prefs: SharedPreferences) {

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun getInt(key: String, def: Int = 0): Int = prefs.getInt(key, def)

    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun put(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    companion object {
        fun getInstance(name: String) =
            KeyValueStore(MainApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
