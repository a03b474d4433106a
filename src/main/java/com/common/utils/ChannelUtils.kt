/*
 * Reads the channel name from the application's manifest meta-data; a missing bundle or key, or
 * any lookup failure, gives "official".
 */
package com.common.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel, from the manifest's UMENG_CHANNEL meta-data.
 */
object ChannelUtils {

    fun getChannel(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.getString("UMENG_CHANNEL") ?: "official"
        } catch (e: Exception) {
            "official"
        }
    }
}
