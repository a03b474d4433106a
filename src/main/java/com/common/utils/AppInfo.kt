package com.common.utils

import com.obmeren.app.MainApplication

object AppInfo {

    val appVersionName: String
        @JvmName("versionName") get() = getAppVersionName()

    fun getAppVersionName(): String {
        val context = MainApplication.CONTEXT
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
