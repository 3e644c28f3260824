/*
 * Builds a titled block containing a WebView, adds it to a parent and starts loading a URL. The
 * constructor configures the WebView once: DOM storage, JavaScript, file access, an app cache in
 * the application cache directory, and wide-viewport overview scaling. The factory sets the title,
 * installs a client that keeps link navigation inside this WebView, then loads the page.
 */
package com.biz.holder;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.biz.application.BaseApplication;
import com.biz.base.viewholder.CommonViewHolder;
import com.biz.cddtfy.R;

public class HtmlViewHolder extends CommonViewHolder {
    private TextView mText1;
    private WebView mWebView;
    private ConstraintLayout webContainer;

    public HtmlViewHolder(View itemView) {
        super(itemView);
        mText1 = itemView.findViewById(R.id.text1);
        mWebView = itemView.findViewById(R.id.webView);
        mWebView.getSettings().setDomStorageEnabled(true);
        webContainer = itemView.findViewById(R.id.webContainer);

        // 1024 * 1024 * 8 caps the app cache at 8 MB.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = BaseApplication.getAppContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // Wide viewport together with overview mode zooms the page out to fit its full width when
        // it first loads.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

    }

    public static HtmlViewHolder createView(ViewGroup parent, String title, String url) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_webview_layout, parent, false);
        parent.addView(rootView);
        HtmlViewHolder htmlViewHolder = new HtmlViewHolder(rootView);
        htmlViewHolder.mText1.setText(title);
        htmlViewHolder.mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // The client is installed before loading, so navigation from this page goes through it.
        htmlViewHolder.mWebView.loadUrl(url);
        // Stopping the WebView's ancestors from intercepting lets the page scroll inside a
        // scrolling container. Returning false leaves normal touch handling to the WebView.
        htmlViewHolder.mWebView.setOnTouchListener((v, event) -> {
            ((WebView) v).requestDisallowInterceptTouchEvent(true);
            return false;
        });
        return htmlViewHolder;
    }
}
