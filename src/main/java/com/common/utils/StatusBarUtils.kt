package com.common.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup

/**
 * Screens draw under a transparent status bar; their top bars make room for it themselves.
 */
object StatusBarUtils {

    private fun statusBarHeight(context: Context): Int {
        // The platform's own dimen; 0 when it is missing.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Adds the status-bar height to the view's top padding, and to its height when it is fixed. */
    fun setPaddingSmart(context: Context, view: View) {
        val height = statusBarHeight(context)
        val lp = view.layoutParams
        // Only a fixed height grows; match_parent and wrap_content are negative, so they are left
        // alone.
        if (lp != null && lp.height > 0) {
            lp.height += height
            view.layoutParams = lp
        }
        // Adds on every call, so call it once per view.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Adds the status-bar height to the view's top padding. */
    fun setPadding(context: Context, view: View) {
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight(context), view.paddingRight, view.paddingBottom)
    }

    /** Transparent status bar with dark icons (dark = true) or light icons. */
    fun darkMode(context: Context?, dark: Boolean = true) {
        val activity = context as? Activity ?: return
        val window = activity.window
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        // The LAYOUT flags let content draw under the bar.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Dark icons need API 23; below that they stay light.
        if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
    }
}
