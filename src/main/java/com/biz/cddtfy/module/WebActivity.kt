/*
 * Shows one web page in a WebView, taking the URL and toolbar title from the intent extras that
 * openUrl puts in. onCreate runs initWeb before loadUrl, so the settings, JavaScript bridge and
 * both clients are in place for the first page. A page script can close the screen by calling
 * back() on the object registered as "android". When a page asks for geolocation it is granted at
 * once, and on API 23 and above the app also asks for the location permissions if coarse location
 * is not held.
 */
package com.biz.cddtfy.module

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.biz.base.BaseViewModel
import com.biz.base.activity.BaseLiveDataActivity
import com.biz.cddtfy.R

class WebActivity : BaseLiveDataActivity<BaseViewModel>() {

    companion object {
        val KEY_URL = "URL"
        val KEY_TITLE = "title"

        /**
         * Null url or title values are stored as extras unchanged and read back the same way in
         * onCreate.
         */
        fun openUrl(activity: Activity, url: String?, title: String?) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_TITLE, title)
            activity.startActivity(intent)
        }
    }

    /**
     * 用于H5让关闭当前Activity
     */
    class JsInteraction(activity: WebActivity) {
        /**
         * Kept so back() can reach the activity that registered this bridge.
         */
        private var context: WebActivity = activity

        @JavascriptInterface
        fun back() {
            // Methods marked @JavascriptInterface are called on a WebView thread rather than the
            // main thread, so onBackPressed is posted to the UI thread.
            context.runOnUiThread { context.onBackPressed() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_activity)

        // Must run before loadUrl below so the settings and clients apply to the first load.
        initWeb()

        val url = intent.getStringExtra(KEY_URL)
        val title = intent.getStringExtra(KEY_TITLE)
        findViewById<WebView>(R.id.web_content).loadUrl(url)
        // If mToolbar is null, no title is set.
        mToolbar?.title = title
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb() {
        findViewById<WebView>(R.id.web_content).settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            builtInZoomControls = true
            setSupportZoom(true)
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_DEFAULT
            setAppCacheEnabled(true)
            allowFileAccess = false
            domStorageEnabled = true
            // The check is strictly greater than LOLLIPOP, so this applies from API 22 only.
            // Compatibility mode lets some insecure content load inside an HTTPS page.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }

        // Page scripts reach JsInteraction as window.android, so a page calls android.back() to
        // close this screen.
        findViewById<WebView>(R.id.web_content).addJavascriptInterface(JsInteraction(this), "android")

        findViewById<WebView>(R.id.web_content).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            // Above API 21, http and https links are loaded into this same WebView and true is
            // returned. Other schemes, and every link on older versions, get the default handling.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // A null request makes request?.url null, and toString() then gives "null",
                    // which matches neither prefix.
                    val url = request?.url.toString()
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view?.loadUrl(url)
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The default WebViewClient handling cancels the load on an SSL error.
                super.onReceivedSslError(view, handler, error)
            }
        }
        findViewById<WebView>(R.id.web_content).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                // Grants geolocation to this origin and, with the third argument true, keeps that
                // choice. This happens before the app permission check, so the page is allowed
                // even while the app lacks the permission.
                callback?.invoke(origin, true, true)
                // Coarse and fine location are asked for in two separate calls, both with request
                // code 1, and only when coarse is not yet granted.
                if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(
                                this@WebActivity,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED) {
                    //申请位置权限
                    ActivityCompat.requestPermissions(
                            this@WebActivity,
                            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                            1
                    )
                    ActivityCompat.requestPermissions(
                            this@WebActivity,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            1
                    )
                    Log.d("WebActivity", "权限提示")
                }
            }

        }
    }
}
