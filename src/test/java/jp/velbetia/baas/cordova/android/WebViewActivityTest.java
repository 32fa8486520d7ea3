package jp.velbetia.baas.cordova.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import jp.co.quarenia.smaspo.fan.fujitsu.redwave.BuildConfig;
import jp.co.quarenia.smaspo.fan.fujitsu.redwave.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void opensTheAuthorizationPageUnderTheTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra(AbstractWebViewActivity.EXTRA_TITLE, "ログイン")
				.putExtra(AbstractWebViewActivity.EXTRA_TINT_COLOR, "#cc0000");
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

		assertEquals("ログイン", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		ViewGroup container = activity.findViewById(R.id.container);
		WebView webView = (WebView) container.getChildAt(0);
		View progressBar = container.getChildAt(1);
		assertEquals(R.id.progress_bar, progressBar.getId());
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(BuildConfig.AuthorizationURL, shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, progressBar.getVisibility());

		shadow.getWebViewClient().onPageFinished(webView, BuildConfig.AuthorizationURL);
		assertEquals(View.GONE, progressBar.getVisibility());
	}
}
