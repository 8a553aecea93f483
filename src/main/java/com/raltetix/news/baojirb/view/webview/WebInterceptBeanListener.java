package com.raltetix.news.baojirb.view.webview;

import com.tencent.smtt.sdk.WebView;

/**
 * Returning true ends the chain in DefineWebView: later beans and the built-in handling are
 * skipped.
 */
public interface WebInterceptBeanListener {

    /**
     *
     * @param webView
     * @param url
     * @return 如果自定义处理了url 返回true ，不处理 返回false
     */
    boolean doSomeThing(WebView webView, String url);

}
