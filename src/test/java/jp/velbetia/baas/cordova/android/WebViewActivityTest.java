/*
 * Robolectric tests that configure the activity only through Intent extras, then check the
 * resulting views, finishing state and result codes. open() builds each activity fresh with a
 * default tint colour, and the test's own extras are added on top of it. Views are found by
 * resource id, except the web view and progress bar, which are found by their position in the
 * container. The toolbar's title and navigation button are found by type with child().
 */
package jp.velbetia.baas.cordova.android;

import static jp.velbetia.baas.cordova.android.AbstractWebViewActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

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
		WebViewActivity activity = open(new Intent().putExtra(EXTRA_TITLE, "ログイン"));

		assertEquals("ログイン", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		ViewGroup container = activity.findViewById(R.id.container);
		// The container is expected to hold the web view at index 0 and the progress bar at index
		// 1, so a layout change that reorders them breaks these casts.
		WebView webView = (WebView) container.getChildAt(0);
		View progressBar = container.getChildAt(1);
		assertEquals(R.id.progress_bar, progressBar.getId());
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(BuildConfig.AuthorizationURL, shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, progressBar.getVisibility());

		// The shadow only records loaded URLs, so the page-finished callback is fired by hand; the
		// bar must stay visible until then.
		shadow.getWebViewClient().onPageFinished(webView, BuildConfig.AuthorizationURL);
		assertEquals(View.GONE, progressBar.getVisibility());
	}

	@Test
	public void coloursTheToolbar() {
		Toolbar toolbar = open(new Intent().putExtra(EXTRA_TITLE, "ログイン")
				.putExtra(EXTRA_TOOLBAR_TEXT_COLOR, "#ffffff")
				.putExtra(EXTRA_TOOLBAR_TINT_COLOR, "#003399")).findViewById(R.id.toolbar);

		// The text colour is expected on both the title and the navigation icon (as an SRC_ATOP
		// filter), while the tint colour becomes the plain background.
		assertEquals(Color.WHITE, child(toolbar, TextView.class).getCurrentTextColor());
		assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP),
				toolbar.getNavigationIcon().getColorFilter());
		assertEquals(Color.parseColor("#003399"), ((ColorDrawable) toolbar.getBackground()).getColor());
	}

	@Test
	public void showsANonEmptyNote() {
		TextView note = open(new Intent().putExtra(EXTRA_NOTE, "利用規約に同意してください")
				.putExtra(EXTRA_NOTE_TEXT_COLOR, "#ff0000")
				.putExtra(EXTRA_NOTE_TEXT_STYLE, "bold")
				.putExtra(EXTRA_NOTE_TEXT_SIZE, 20f)).findViewById(R.id.note);

		assertEquals(View.VISIBLE, note.getVisibility());
		assertEquals("利用規約に同意してください", note.getText().toString());
		assertEquals(Color.RED, note.getCurrentTextColor());
		assertEquals(Typeface.DEFAULT_BOLD, note.getTypeface());
		// 20 is read as sp, so the expected pixel size is derived from the display metrics; the
		// 0.01 delta absorbs float rounding.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f,
				note.getResources().getDisplayMetrics()), note.getTextSize(), 0.01f);

		// An empty note hides the view instead of showing blank text.
		View empty = open(new Intent().putExtra(EXTRA_NOTE, "")).findViewById(R.id.note);
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void buttonsReportConsentOrRefusal() {
		// An empty negative label hides only that button; the bottom bar stays because the
		// positive label is set.
		WebViewActivity activity = open(new Intent().putExtra(EXTRA_POSITIVE_BUTTON_TEXT, "同意する")
				.putExtra(EXTRA_NEGATIVE_BUTTON_TEXT, ""));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_toolbar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.negative_button).getVisibility());
		activity.findViewById(R.id.positive_button).performClick();
		assertTrue(activity.isFinishing());
		// Positive means RESULT_OK and finishing; negative, below, means RESULT_CANCELED.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		activity = open(new Intent().putExtra(EXTRA_POSITIVE_BUTTON_TEXT, "同意する")
				.putExtra(EXTRA_NEGATIVE_BUTTON_TEXT, "同意しない"));
		activity.findViewById(R.id.negative_button).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

		// With an empty positive label the whole bottom bar is hidden, even though a negative
		// label is given.
		activity = open(new Intent().putExtra(EXTRA_POSITIVE_BUTTON_TEXT, "")
				.putExtra(EXTRA_NEGATIVE_BUTTON_TEXT, "同意しない"));
		assertEquals(View.GONE, activity.findViewById(R.id.bottom_toolbar).getVisibility());
	}

	@Test
	public void backKeyAndUpArrowFinishUnlessBackIsDisabled() {
		WebViewActivity activity = open(new Intent());
		pressBack(activity);
		assertTrue(activity.isFinishing());

		activity = open(new Intent());
		child(activity.findViewById(R.id.toolbar), ImageButton.class).performClick();
		assertTrue(activity.isFinishing());

		// Turning back off removes the up arrow and makes the back key leave the activity running.
		activity = open(new Intent().putExtra(EXTRA_BACK_ENABLED, false));
		assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
		pressBack(activity);
		assertFalse(activity.isFinishing());
	}

	/**
	 * Caller extras are added after the default tint, so a caller key with the same name replaces
	 * it; setup() drives the lifecycle through resume so the views exist before assertions.
	 */
	private static WebViewActivity open(Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra(EXTRA_TINT_COLOR, "#cc0000").putExtras(extras);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	/**
	 * Scans direct children only, returning the first instance of the type or null when none
	 * matches.
	 */
	private static <T> T child(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				return type.cast(group.getChildAt(i));
			}
		}
		return null;
	}

	/**
	 * Sends a full press, down then up, as a real back key would.
	 */
	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
