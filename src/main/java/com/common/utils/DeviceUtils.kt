package com.common.utils

import android.annotation.SuppressLint
import android.provider.Settings
import com.obmeren.app.MainApplication
import java.util.UUID

object DeviceUtils {

    /** ANDROID_ID, or a random id kept in the store when the device has none. */
    @SuppressLint("HardwareIds")
    fun getUniqueDeviceId(): String {
        val androidId = Settings.Secure.getString(MainApplication.CONTEXT.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        // The fallback id is kept in PrefsStore, so it stays the same until app data is cleared.
        var id = PrefsStore.getString("device_id")
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString()
            PrefsStore["device_id"] = id
        }
        return id
    }
}
