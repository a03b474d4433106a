package com.garravio.dialog

import android.app.Activity

/**
 * The explanation checkPermisssion shows while the system asks: PermissionDialog's storage text
 * for the storage types 0, 1 and 5. PermissionDialog has no text for other types, so those show
 * the layout's general permission title.
 */
fun PermissionRequestDialog(activity: Activity, type: Int) =
    PermissionDialog(activity, if (type == 0 || type == 1 || type == 5) "1" else type.toString())
