/*
 * Shows a title bar and a WebView page whose address and title come from the intent extras that
 * start writes. The back button closes the screen. A plain WebViewClient makes links load inside
 * this WebView rather than being handed to another app.
 */
package com.zaldalor.mylibrary.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.solreren.cangcall.R

/**
 * 简单的网页页面：标题 + 网页（协议等）
 */
class WebLibActivity : AppCompatActivity() {

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"

        @JvmStatic
        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebLibActivity::class.java)
                .putExtra(KEY_URL, url)
                .putExtra(KEY_TITLE, title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_lib)
        findViewById<TextView>(R.id.tv_title)!!.text = intent.getStringExtra(KEY_TITLE)
        findViewById<View>(R.id.iv_back)!!.setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.webview)!!
        webView.webViewClient = WebViewClient()
        // A missing url extra loads an empty address instead of passing null.
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }
}
