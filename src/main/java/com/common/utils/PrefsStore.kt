/*
 * set picks the typed put by the value's runtime type, and reads use typed getters with defaults,
 * all on the "app_prefs" file.
 */
package com.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.obmeren.app.MainApplication

/**
 * The app's one key-value store. Flags written through one screen are read by others, so every
 * caller shares this single preferences file.
 */
object PrefsStore {

    /**
     * Looked up by name on every access; the platform hands back the same cached instance each
     * time.
     */
    private val prefs: SharedPreferences
        get() = MainApplication.CONTEXT.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    operator fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        // null removes the key; types not listed are stored as toString text, so a Double must be
        // read back with getString.
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)

    fun getInt(key: String, def: Int = 0): Int = prefs.getInt(key, def)

    fun getString(key: String, def: String = ""): String = prefs.getString(key, def) ?: def

    fun remove(key: String) = prefs.edit().remove(key).apply()

    fun clear() = prefs.edit().clear().apply()
}
