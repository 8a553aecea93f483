/*
 * Pairs a WebInterceptBeanListener with an optional WebView, match string and URL. DefineWebView
 * keeps these beans in a list and calls only the listener's doSomeThing on each navigation, in the
 * order they were added, stopping at the first true. The WebView, interceptStr and interceptUrl
 * are only stored and returned here for the bean's owner to use.
 */
package com.raltetix.news.baojirb.view.webview;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页可自定义url拦截，设置的 WebInterceptBean 比内封的优先执行
 */
public class WebInterceptBean {

    protected static final String TAG = "WebInterceptBean";
    private WebView mWebView;
    private WebInterceptBeanListener mWebInterceptBeanListener;
    private String interceptStr;
    private String interceptUrl;

    public WebInterceptBean(WebInterceptBeanListener interceptEven) {
        this.mWebInterceptBeanListener = interceptEven;
    }

    public WebInterceptBean(WebView webView, String interceptStr, WebInterceptBeanListener interceptEven) {
        this.mWebView = webView;
        this.interceptStr = interceptStr;
        this.mWebInterceptBeanListener = interceptEven;
    }

    /**
     * Leaves the listener null, so setInterceptEven must be called before DefineWebView reaches
     * this bean, because it calls the listener directly.
     */
    public WebInterceptBean(WebView webView, String interceptStr) {
        this.mWebView = webView;
        this.interceptStr = interceptStr;
    }

    public WebInterceptBean(String interceptStr, WebInterceptBeanListener interceptEven) {
        this.interceptStr = interceptStr;
        this.mWebInterceptBeanListener = interceptEven;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setWebView(WebView webView) {
        this.mWebView = webView;
    }

    public WebInterceptBeanListener getInterceptEven() {
        return mWebInterceptBeanListener;
    }

    public void setInterceptEven(WebInterceptBeanListener interceptEven) {
        this.mWebInterceptBeanListener = interceptEven;
    }

    public String getInterceptStr() {
        return interceptStr;
    }

    public void setInterceptStr(String interceptStr) {
        this.interceptStr = interceptStr;
    }

    public String getInterceptUrl() {
        return interceptUrl;
    }

    public void setInterceptUrl(String interceptUrl) {
        this.interceptUrl = interceptUrl;
    }
}
