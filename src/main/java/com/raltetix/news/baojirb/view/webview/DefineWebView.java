/*
 * Sets up the SDK WebView with app settings, URL interception, share-article data and file-chooser
 * forwarding. Call initWebView first, because it stores the Activity and clears the
 * WebInterceptBeans. Then add beans and listeners, and install the built-in clients with
 * setDefaultWebViewClient and setDefaultWebChromeClient. Each navigation goes through
 * mWebViewClient, which asks the beans in order, then the WebViewClientAddListener, and last a
 * lazily created WebInterceptEvent fed with the share Article. The Chrome client records the page
 * title used to fill that article, opens window.open targets in a separate activity and forwards
 * file-chooser requests to the WebChromeClientAddListener.
 */
package com.raltetix.news.baojirb.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.raltetix.news.baojirb.app.BaseWebActivity;
import com.raltetix.news.baojirb.comment.DefaultWeb;
import com.raltetix.news.baojirb.common.AppContents;
import com.raltetix.news.baojirb.common.WebInterceptEvent;
import com.raltetix.news.baojirb.data.Article;
import com.raltetix.news.baojirb.util.CommonMethod;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.totyu.lib.a.f;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefineWebView extends WebView {

    protected static final String TAG = "DefineWebView";

    private Activity mActivity;
    private WebSettings webSettings;
    private Dialog dialogShare;
    /**
     * Optional hook. It is asked after the intercept beans and before WebInterceptEvent, and its
     * onPageFinished runs after this view's own page-finished work.
     */
    private WebViewClientAddListener mWebViewClientAddListener = null;

    public interface WebViewClientAddListener{
        boolean shouldOverrideUrlLoading(WebView view, String url) ;
        void onPageFinished(WebView view, String url) ;

    }

    private WebChromeClientAddListener mWebChromeClientAddListener = null;

    public interface WebChromeClientAddListener{
        void openChooseFile(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, String acceptType) ;

    }

    /**
     * Holds the last title from onReceivedTitle and fills the share article when that article's
     * title or URL is empty.
     */
    private String webUrlTitle;// 网页使用
    private ArrayList<String> albumPics = new ArrayList<>();
    private int id =0;
    private int typeValue = 0;
    private Article mArticle = new Article() ;
    private String articalName;
    private String articalDescription;
    private String articalImageurl;
    private String articalUrl;

    /**
     * Stays empty until loadUrl gets an http-prefixed URL, and then keeps that first URL as the
     * page address for the share article.
     */
    private String webUrl = "";

    private Boolean isGoBack = false;
    /**
     * Created on the first navigation that no bean or listener claims, using mActivity, and reused
     * for every later navigation.
     */
    private WebInterceptEvent webInterceptEvent ;// 网页使用

    /**
     * Holds the most recently added bean, while interception itself walks mWebInterceptBeans.
     */
    private WebInterceptBean mWebInterceptBean ;
    /**
     * Every navigation checks these in insertion order, and the first bean whose listener returns
     * true claims the URL; initWebView empties the list.
     */
    private List<WebInterceptBean> mWebInterceptBeans = new ArrayList<>();
    private WebInterceptAbstractEventListener mWebInterceptEventListener ;

    public DefineWebView(Context context) {
        super(context);
    }

    public DefineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DefineWebView(Context context, AttributeSet attrs, int defStyle, Map<String, Object> globalVisibleRect,
                         boolean disablePackageVisibleRectCheck) {
        super(context, attrs, defStyle, globalVisibleRect, disablePackageVisibleRectCheck);
    }

    public DefineWebView(Context context, AttributeSet attrs, int defStyle, boolean disablePackageVisibleRectCheck) {
        super(context, attrs, defStyle, disablePackageVisibleRectCheck);
    }


    public String getWebUrlTitle() {
        // Returns an empty string instead of null before any title has arrived.
        return TextUtils.isEmpty(webUrlTitle)?"":webUrlTitle;
    }

    /**
     * 可继续添加进入url时要替换的页面方法，添加的方法优先于内部封装的方法执行
     * @param webInterceptBean
     */
    public void setWebInterceptBean(WebInterceptBean webInterceptBean) {
        // The bean is appended, so it is asked after earlier beans, and duplicates are kept. Beans
        // added before initWebView are lost, because that method clears the list.
        this.mWebInterceptBean = webInterceptBean;
        mWebInterceptBeans.add(mWebInterceptBean);
    }


    /**
     * 分享属性封装
     * @param article
     */
    public void setArticle(Article article) {
        // The article must not be null, since its getters are called right away. Empty fields keep
        // the earlier share values instead of clearing them.
        this.mArticle = article;
        if (!TextUtils.isEmpty(article.getTitle())) {
            articalName = article.getTitle();
        }
        if (!TextUtils.isEmpty(article.getDescription())) {
            articalDescription = article.getDescription();
        }
        if (!TextUtils.isEmpty(article.getImgSrc())) {
            articalImageurl = article.getImgSrc();
        }
        if (!TextUtils.isEmpty(article.getUrl())) {
            articalUrl = article.getUrl();
        }
    }


    /**
     * 分享属性-标题
     * @param articalName
     */
    public void setArticalName(String articalName) {
        // Null or empty values are ignored, so a share field can be replaced but never cleared;
        // the other three share setters follow the same rule.
        if (!TextUtils.isEmpty(articalName)) {
            this.articalName = articalName;
        }
    }


    /**
     * 分享属性-简介
     * @param articalDescription
     */
    public void setArticalDescription(String articalDescription) {
        if (!TextUtils.isEmpty(articalDescription)) {
            this.articalDescription = articalDescription;
        }
    }



    /**
     * 分享属性-图片
     * @param articalImageurl
     */
    public void setArticalImageurl(String articalImageurl) {
        if (!TextUtils.isEmpty(articalImageurl)) {
            this.articalImageurl = articalImageurl;
        }
    }


    /**
     * 分享属性-链接
     * @param articalUrl
     */
    public void setArticalUrl(String articalUrl) {
        if (!TextUtils.isEmpty(articalUrl)) {
            this.articalUrl = articalUrl;
        }
    }

    /**
     * ID
     * @param id
     */
    @Override
    public void setId(int id) {
        // Keeps the id only for rebuilding the share article; super.setId is not called, so the
        // view's own id stays as it was.
        this.id = id;
    }


    /**
     * Type
     * @param typeValue
     */
    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }


    @Override
    public void loadUrl(final String url) {
        super.loadUrl(url);
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http") && TextUtils.isEmpty(webUrl)) {//只有首次调用生效
                this.webUrl = url;
            }
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Takes the first http URL the same way as the one-argument overload; the headers play no
        // part.
        super.loadUrl(url, additionalHttpHeaders);
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http") && TextUtils.isEmpty(webUrl)) {//只有首次调用生效
                this.webUrl = url;
            }
        }
    }

    public void setWebInterceptEventListener(WebInterceptAbstractEventListener mWebInterceptEventListener) {
        this.mWebInterceptEventListener = mWebInterceptEventListener;
    }

    public void setWebViewClientAddListener(WebViewClientAddListener mWebViewClientAddListener) {
        this.mWebViewClientAddListener = mWebViewClientAddListener;
    }

    public void setWebChromeClientAddListener(WebChromeClientAddListener mWebChromeClientAddListener) {
        this.mWebChromeClientAddListener = mWebChromeClientAddListener;
    }

    public void initWebView(Activity activity, String Ua) {
        // mActivity is needed by the download listener, the intercept event and new-window
        // handling. Calling this again drops every bean added so far.
        mActivity = activity;
        mWebInterceptBeans.clear();
        initWebViewParams(Ua);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewParams(String Ua) {
        // Hardware layering stays on while the page loads, and onPageFinished switches it to none.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setWebContentsDebuggingEnabled(false);

        webSettings = getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);//设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);// 支持缩放
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        // 让JavaScript可用
        webSettings.setJavaScriptEnabled(true);
        // 设置是否允许JavaScript弹出窗口。这意味着JavaScript的window.open()方法将工作。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 排版适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 开启插件支持
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 默认放大比例
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        // 设置不使用Application Caches

        webSettings.setAppCacheEnabled(false);
        // 设置UA
        if (!TextUtils.isEmpty(Ua)) {
            // Runs only for a non-empty Ua: Ua is appended to the string CommonMethod.UserAgent
            // derives from the current agent, so a derived "X" with Ua " App" gives "X App".
            String ua = CommonMethod.UserAgent(webSettings.getUserAgentString());
            webSettings.setUserAgentString(ua+Ua);
        }

        // Network images stay blocked until onPageFinished lifts the block, so pictures only start
        // loading once the page has finished.
        webSettings.setBlockNetworkImage(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 下载链接交给系统中可处理的应用打开
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Each download URL goes to an ACTION_VIEW intent started from mActivity, which
                // needs initWebView to have run.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * 设置自定义webview加载，不设置无法触发webview加载
     * @param isDefaultEvent
     */
    public void setDefaultWebViewClient(Boolean isDefaultEvent) {
        // A false argument does nothing, and the built-in client is then installed only if
        // setWebViewClient is called with null.
        if (isDefaultEvent) {
            super.setWebViewClient(mWebViewClient);
        }
    }

    /**
     * 设置自定义WebChromeClient，不设置无法触发webview加载
     * @param isDefaultEvent
     */
    public void setDefaultWebChromeClient(Boolean isDefaultEvent) {
        if (isDefaultEvent) {
            // Multiple windows are enabled so that window.open requests reach onCreateWindow in
            // the built-in Chrome client.
            getSettings().setSupportMultipleWindows(true);
            super.setWebChromeClient(mWebChromeClient);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // A null client falls back to the built-in mWebChromeClient instead of removing the Chrome
        // client.
        super.setWebChromeClient(client == null ? mWebChromeClient : client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // A null client falls back to the built-in mWebViewClient in the same way.
        super.setWebViewClient(client == null ? mWebViewClient : client);
    }

    WebViewClient mWebViewClient = new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
            f.b("webView",webView.getUrl()+"--"+url);
            /**
             * 先由添加的 WebInterceptBean 判断是否截取URL
             */
            for (int i = 0; i < mWebInterceptBeans.size(); i++) {
                if (mWebInterceptBeans.get(i).getInterceptEven().doSomeThing(webView, url)) {
                    return true;
                }
            }

            // The listener sees the URL only when no bean has claimed it.
            if (mWebViewClientAddListener != null && mWebViewClientAddListener.shouldOverrideUrlLoading(webView, url)) {
                return true;
            }

            if (webInterceptEvent == null) {
                webInterceptEvent = new WebInterceptEvent(mActivity);
            }
            // Rebuilt only when mArticle is null, from the stored title, the first http URL, id
            // and typeValue.
            if (mArticle == null) {
                mArticle = new Article() ;
                mArticle.setTitle(webUrlTitle);
                mArticle.setUrl(webUrl);
                mArticle.setId(id);
                mArticle.setTypeValue(typeValue);
            }
            // If either the URL or the title is empty, both are replaced by the stored title and
            // the first http URL.
            if (TextUtils.isEmpty(mArticle.getUrl()) || TextUtils.isEmpty(mArticle.getTitle())) {
                mArticle.setTitle(webUrlTitle);
                mArticle.setUrl(webUrl);
            }
            webInterceptEvent.setArticle(mArticle);
            // A null listener here leaves the reused event with whatever listener it already
            // holds.
            if (mWebInterceptEventListener != null ) {
                webInterceptEvent.setWebInterceptEventListener(mWebInterceptEventListener);
            }
            // WebInterceptEvent's answer decides whether this handler keeps the URL or lets the
            // page load it.
            return webInterceptEvent.setInterceptEvent(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Lifts the image block set at init and turns automatic image loading on if it is off.
            webSettings.setBlockNetworkImage(false);
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }

            // Drops the hardware layer that initWebViewParams set.
            setLayerType(View.LAYER_TYPE_NONE, null);
            // The page scripts are requested before the listener's onPageFinished runs.
            webViewClientOnPageFinished(view, url);
            if (mWebViewClientAddListener != null) {
                mWebViewClientAddListener.onPageFinished(view, url);
            }
        }
    };

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each reported title replaces the stored one, so the share article uses the newest
            // title.
            webUrlTitle = title;
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new WebView only catches the popup's first URL. That URL opens in DefaultWeb
            // under the INTENT_LINK_URL extra, and the popup view itself never loads it.
            WebView newWebView = new WebView(webView.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    Intent intent = new Intent(mActivity, DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL", url);
                    mActivity.startActivity(intent);
                    return true;
                }
            });
            // resultMsg carries the WebViewTransport, and sending it back makes newWebView the
            // popup target.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        // Every file-chooser entry point comes here with one of the two callbacks null. Without a
        // WebChromeClientAddListener the request is dropped.
        public void openFileChooseFile(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, String acceptType) {
            if (mWebChromeClientAddListener != null ) {
                mWebChromeClientAddListener.openChooseFile(uploadMsg, filePathCallback, acceptType);
            }
        }

        /**
         * 单个文件选择回调
         *
         * @param valueCallback
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // This form gives no accept type, so an empty string is passed on.
            openFileChooseFile(valueCallback, null, "");
        }

        /**
         * 带文件类型的单个文件选择回调
         *
         * @param valueCallback
         * @param acceptType
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,String capture) {
            openFileChooseFile(valueCallback, null, acceptType);
        }

        /**
         * 多文件选择回调，取第一个接受类型
         *
         * @param webView              WebView
         * @param valueCallback        ValueCallback<Uri[]>
         * @param fileChooserParams    FileChooserParams
         * @return
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            openFileChooseFile(null, valueCallback, fileChooserParams.getAcceptTypes()[0]);
            return true;
        }
    };



    /**
     * Calls page functions for font size and stopping media, and hides the ad footer, each through
     * a javascript: loadUrl. On this view those calls leave webUrl alone because they don't start
     * with http.
     */
    private void webViewClientOnPageFinished(WebView view, String url) {
        // setVoteConfig runs only when the activity is a BaseWebActivity.
        if (mActivity != null && mActivity instanceof BaseWebActivity) {
            ((BaseWebActivity) mActivity).setVoteConfig();
        }
        // 设置WebView字体大小
        view.loadUrl("javascript:fontZoom(" + AppContents.getPreferences().getmFont() + ")");
        // 加载结束停止所有音视频播放
        view.loadUrl("javascript:stopAllMediaplay()");
        // 隐藏广告栏
        view.loadUrl("JavaScript:" +
                "function setTop(){" +
                "document.querySelector('.ad-footer').style.display=\"none\";" +
                "}" +
                "setTop();");
    }

    @Override
    public void goBack() {
        // isGoBack is set before stepping back.
        isGoBack = true;
        super.goBack();
    }

    @Override
    public boolean canGoBack() {
        // Always reports no history, whatever the back stack holds, so callers that check
        // canGoBack before goBack never step back through this view.
        return false;
    }


}
