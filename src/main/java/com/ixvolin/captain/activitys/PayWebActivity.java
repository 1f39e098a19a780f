/*
 * Shows a payment page in a WebView with JavaScript turned on, loading the address passed in the
 * launching Intent's "url" extra. The page answers back through a Java object exposed to its
 * scripts under the name "androidfunction": calling its showToast method sets a result code and
 * closes the activity. Clicked links keep loading inside the same WebView. A progress bar follows
 * loading only until the first page reaches 100%.
 */
package com.ixvolin.captain.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;

import java.util.HashMap;

public class PayWebActivity extends BaseActivity {

    private String url;
    private WebView webView;
    ProgressBar progressbar;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Kept in a field so finView can hand it to loadUrl; if the extra is absent the field
        // stays null.
        url = getIntent().getStringExtra("url");
        return inflater.inflate(R.layout.activity_payweb, null);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void finView() {
        progressbar =(ProgressBar) findViewById(R.id.pb);
        setTitle(iv_mainTitle, "支付");
        webView = (WebView) findViewById(R.id.webView);
        // 设置WebView属性，能够执行JavaScript脚本
        webView.getSettings().setJavaScriptEnabled(true);

        // The custom client below keeps every link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new webViewClient());

        webView.setWebChromeClient(new WebChromeClient());
        // The field myJavaScriptInterface is set by its initializer when the activity is
        // constructed, so it is already non-null here; page scripts reach it as androidfunction,
        // and only its @JavascriptInterface methods are callable from JavaScript.
        webView.addJavascriptInterface(myJavaScriptInterface, "androidfunction");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {

    }

    /**
     * Built with this activity as its Context, so showToast's setResult and finish act on this
     * screen.
     */
    final JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(this);
    /**
     * Starts at 0, meaning the first page is still loading; WebChromeClient sets it to 1 at 100%
     * and nothing resets it, so later navigations never show the bar.
     */
    private int isFirstLoad ;

    public class JavaScriptInterface {

        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * 由网页调用，"1" 时返回结果码 1111，否则返回 123，并关闭页面
         */
        @JavascriptInterface
        public void showToast(String toast) {
            // Example: the page passes "1", giving result code 1111; "0", any other text or null
            // gives 123, because "1".equals(null) is false. Both paths close the page.
            if ("1".equals(toast)) {
                setResult(1111);
                finish();
            } else {
                setResult(123);
                finish();
            }
        }
    }

    /**
     * 监听处理控件
     */
    private class webViewClient extends WebViewClient {
        // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the new address in the same view and returns true, telling the WebView the
            // navigation has already been handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 只在载入首页时出现加载进度条，其他时候都不显示。isFirstLoad 默认为0，表示首次载入
            if (isFirstLoad == 0) {
                // 第一次载入
                if (newProgress == 100) {
                    // 网页加载完成时，把变量设为1，表示首次载入完毕
                    isFirstLoad = 1;
                    // 让进度条消失
                    progressbar.setVisibility(View.GONE);
                } else {
                    // 判断进度条是否已经出现了，没有就让它出现
                    if (progressbar.getVisibility() == View.GONE) {
                        // Shows the bar again only if it is hidden, so repeated progress callbacks
                        // do not toggle visibility.
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    // 动态显示网页加载进度
                    progressbar.setProgress(newProgress);
                }
            }
            // Passes the callback on to the base client after the bar is updated.
            super.onProgressChanged(view, newProgress);
        }

    }


}
