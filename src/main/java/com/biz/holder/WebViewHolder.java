/*
 * Hosts a WebView row with JavaScript and DOM storage enabled, attached to a parent by the
 * createView factories. Every in-page navigation is caught by the WebViewClient, reported to an
 * optional OnUrlChangeListener and loaded in the same WebView. syncCookie empties the cookie store
 * and then enables cookies, and loadUrlWithWebViewScroll adds touch handling for a WebView nested
 * inside a scrolling parent.
 */
package com.biz.holder;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.biz.base.viewholder.CommonViewHolder;
import com.biz.cddtfy.R;
import com.biz.util.LogUtil;

public class WebViewHolder extends CommonViewHolder {
    private WebView webView;

    public WebViewHolder(View view) {
        super(view);
        webView = view.findViewById(R.id.webView);
        initWebView();
    }

    /**
     * Runs from the constructor, so the settings and client are in place before any loadUrl call.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();

        // 让WebView能够执行javascript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);

        // Reads the listener field at navigation time, so a listener set later through setListener
        // still receives URLs.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 所有链接都在当前WebView中加载
                LogUtil.print("URL = " + url);
                if (listener != null) {
                    listener.onChange(url);
                }
                view.loadUrl(url);
                // Returning true tells WebView the app handled the URL itself; the loadUrl above
                // is what keeps the page in this view instead of handing it elsewhere.
                return true;
            }
        });
    }

    public static WebViewHolder createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_web_view, parent, false);
        WebViewHolder holder = new WebViewHolder(view);
        parent.addView(view);
        return holder;
    }

    /**
     * h goes straight into the layout height, so it is in pixels; ViewGroup constants such as
     * MATCH_PARENT work as well.
     */
    public static WebViewHolder createView(ViewGroup parent,int h) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_web_view, parent, false);
        WebViewHolder holder = new WebViewHolder(view);
        ViewGroup.LayoutParams layoutParams = holder.webView.getLayoutParams();
        layoutParams.height = h;
        holder.webView.setLayoutParams(layoutParams);
        parent.addView(view);
        return holder;
    }

    public interface OnUrlChangeListener {
        void onChange(String url);
    }

    private OnUrlChangeListener listener;

    public void setListener(OnUrlChangeListener listener) {
        this.listener = listener;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Empties the cookie store and then turns cookie acceptance on; on Lollipop and newer the
     * removal runs asynchronously and only its callback logs whether anything was removed.
     */
    public void syncCookie() {
        //CookieSyncManager是用于同步WebView与FrameWork的Cookie.
        CookieSyncManager.createInstance(getActivity());
        CookieManager instance = CookieManager.getInstance();
        //移除所有Cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    LogUtil.print("has remove cookie = " + value);
                }
            });
        } else {
            //5.0以下的做法
            instance.removeAllCookie();
        }
        //允许cookie
        instance.acceptCookie();
        // acceptCookie above only reads the current setting; this call is what enables cookies.
        instance.setAcceptCookie(true);
    }

    public void loadUrl(String url) {
        LogUtil.e("LOAD URL =", url);
        webView.loadUrl(url);
    }

    public void loadUrlWithWebViewScroll(String url) {
        //处理滑动冲突
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops ancestor scroll containers from intercepting the rest of the
                        // gesture so drags scroll the page; returning false still lets WebView
                        // handle the event.
                        webView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        return false;
                    case MotionEvent.ACTION_UP:
                        return false;
                }
                // Any other action, such as ACTION_CANCEL, is consumed here and never reaches the
                // WebView's own touch handling.
                return true;
            }
        });
        LogUtil.e("WEB URL =", url);
        webView.loadUrl(url);
    }
}
