package com.obmeren.app.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zj.scan.pupil.R

/**
 * Opens the in-app web screen. Mode 0 takes an agreement key (user_agreement, privacy_agreement,
 * sdk_list_agreement, detailed_list_agreement), which the setting web_agreement_url maps to the
 * page the app ships; mode 1 takes a URL.
 */
object WebUtils {
    fun showWeb(ctx: Context, keyOrUrl: String, title: String, mode: Int = 0) {
        val url = if (mode == 0) ctx.getString(R.string.web_agreement_url, keyOrUrl) else keyOrUrl
        val intent = Intent(ctx, WebActivity::class.java)
            .putExtra("url", url)
            .putExtra("title", title)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
