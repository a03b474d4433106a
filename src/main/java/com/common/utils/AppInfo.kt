/*
 * The installed package's versionName, or an empty string when it has none.
 */
package com.common.utils

import com.obmeren.app.MainApplication

object AppInfo {

    fun getAppVersionName(): String {
        val context = MainApplication.CONTEXT
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
