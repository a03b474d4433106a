package com.app.config

import com.common.utils.PrefsStore

/**
 * The push switch of Settings: whether the user wants push messages, kept across starts (on by
 * default).
 */
class PushSettings private constructor() {

    /**
     * Read through on every access, so a value set under push_open elsewhere is seen at once.
     */
    var push: Boolean
        get() = PrefsStore.getBoolean(PUSH_KEY, true)
        set(value) {
            PrefsStore.set(PUSH_KEY, value)
        }

    companion object {
        private const val PUSH_KEY = "push_open"
        private val instance = PushSettings()

        fun getInstance(): PushSettings = instance
    }
}
