/*
 * Shows a web page whose URL and title come from intent extras, keeps followed links inside the
 * same WebView and exposes callPhone to page scripts as "androidfunction". The client and the
 * script interface are attached and JavaScript is enabled before the page loads.
 */
package com.ixvolin.captain.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.utils.PUB;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity{
	/**
	 * Declared here, so setTitle receives the view looked up in finView rather than any field of
	 * the base class.
	 */
	private  View iv_mainTitle;

	private WebView webView;
	private String url = "";
	private String title = "";
	//***方式1****   JS调用java代码传递参数

	final JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(this);



	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tool_activity_webview, null);
	}

	@Override
	protected void finView() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		iv_mainTitle = findViewById(R.id.iv_mainTitle);
		webView = (WebView) findViewById(R.id.webView);

		setTitle(iv_mainTitle, title);

		webView.setWebViewClient(new webViewClient());
		webView.addJavascriptInterface(myJavaScriptInterface, "androidfunction");


		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);


	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void loadData(HashMap<String, String> params, String doWhat) {
	}

	private class webViewClient extends WebViewClient {
		@SuppressWarnings("deprecation")
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing it to another app.
			view.loadUrl(urlString);

			return true;
		}



		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);




		}

	}




	//方式1调用的对象
	public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * Only methods with this annotation are callable from page scripts; the number is passed
		 * unchanged to PUB.CallPhone.
		 */
		@JavascriptInterface
		@SuppressWarnings("unused")
		public void callPhone(final String phone) {
			PUB.CallPhone(WebViewActivity.this, phone);
		}


	}
}
