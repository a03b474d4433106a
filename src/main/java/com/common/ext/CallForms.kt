/*
 * Top-level forwards to the extension helpers of AppUtils.kt; with JvmName set, Java calls them as
 * CallForms.loadInter(activity, then) and so on.
 */
@file:JvmName("CallForms")

package com.common.ext

import android.app.Activity
import android.view.View
import android.view.ViewGroup

// The plain call forms some screens use for the helpers in AppUtils.kt.

fun loadInter(activity: Activity, then: () -> Unit) = activity.loadInter(then)

fun loadFull(activity: Activity, then: () -> Unit) = activity.loadFull(then)

fun loadReward(activity: Activity, then: () -> Unit) = activity.loadReward(then)

fun loadGGNative(activity: Activity, viewGroup: ViewGroup, type: Int = 0) = activity.loadGGNative(viewGroup, type)

fun <T : View> click(view: T, bk: (T) -> Unit) = view.click(bk)

fun getPermissionExternal(): Array<String> = permissionExternal

fun getPermissionCamera(): Array<String> = permissionCamera

/**
 * Each read and write goes straight to getNotebookId and setNotebookId; nothing is cached here.
 */
var notebookId: Int
    get() = getNotebookId()
    set(id) = setNotebookId(id)

fun String.isMobileNO(): Boolean = isMobileNO(this)
