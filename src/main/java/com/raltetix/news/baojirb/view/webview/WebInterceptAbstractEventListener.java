/*
 * Gives empty callback hooks that DefineWebView hands to WebInterceptEvent. Subclasses override
 * only the events they need, such as autologin, vote or like counts.
 */
package com.raltetix.news.baojirb.view.webview;

import com.tencent.smtt.sdk.WebView;

/**
 *
 * 由 WebInterceptEvent 回调
 *
 */
public abstract class WebInterceptAbstractEventListener {


    public void autologin(WebView webView, String url) {
    }

    public void associateuid(WebView webView, String url) {

    }


    public void vote() {

    }


    public void gotoNewsCommentList() {

    }

    public void addlikecount(String params) {
    }

    public void toRequestCall(String params) {
    }


}
