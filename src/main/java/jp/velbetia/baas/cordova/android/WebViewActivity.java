/*
 * Supplies the base screen's web view: a new WebView loads BuildConfig.AuthorizationURL and hides
 * the inherited progress bar when a page finishes.
 */
package jp.velbetia.baas.cordova.android;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.quarenia.smaspo.fan.fujitsu.redwave.BuildConfig;

/**
 * 認証ページを表示するActivity
 */
public class WebViewActivity extends AbstractWebViewActivity {

	@Override
	protected void loadWebView() {
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 読み込み完了でプログレスバーを隠す
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(BuildConfig.AuthorizationURL);
		// Handed to the base class only after its client and URL are set.
		setWebView(webView);
	}
}
