package com.obmeren.app.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.utils.StatusBarUtils
import com.obmeren.app.base.BaseActivity
import com.zj.scan.pupil.R

/**
 * The web screen behind WebUtils: a title bar and one WebView showing the "url" extra.
 */
class WebActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.web_title_bar))
        StatusBarUtils.darkMode(this, false)
        findViewById<ImageView>(R.id.web_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.web_title).text = intent.getStringExtra("title")
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // links open here, not in a browser
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: return)
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.web_view)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
