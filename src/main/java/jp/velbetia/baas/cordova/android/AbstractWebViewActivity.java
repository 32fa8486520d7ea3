/*
 * Base activity for a WebView screen configured entirely from intent extras: toolbar colours and
 * title, an optional note, optional positive and negative buttons, and a tinted progress bar.
 * onCreate reads the extras and finds views by resource name through getResId. It calls the
 * subclass's loadWebView last, and the subclass is expected to hand its WebView to setWebView. The
 * buttons end the activity with RESULT_OK or RESULT_CANCELED. backEnabled, read once in onCreate,
 * controls both the up arrow and whether the back key is passed on.
 */
package jp.velbetia.baas.cordova.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import jp.co.quarenia.smaspo.fan.fujitsu.redwave.R;

/**
 * WebViewを表示するActivityの抽象クラス
 */
public abstract class AbstractWebViewActivity extends AppCompatActivity {
	/**
	 * Each extra key is this prefix plus a suffix, so EXTRA_TITLE is the prefix followed by
	 * ".TITLE"; callers must build intents with these constants.
	 */
	protected static final String EXTRA_PREFIX                  = "jp.co.quarenia.musenavi.cordova.musenavi";
	public static final    String EXTRA_TITLE                   = EXTRA_PREFIX + ".TITLE";
	public static final    String EXTRA_NOTE                    = EXTRA_PREFIX + ".NOTE";
	public static final    String EXTRA_BACK_ENABLED            = EXTRA_PREFIX + ".BACK_ENABLED";
	public static final    String EXTRA_NOTE_TEXT_COLOR         = EXTRA_PREFIX + ".NOTE_TEXT_COLOR";
	public static final    String EXTRA_NOTE_TEXT_STYLE         = EXTRA_PREFIX + ".NOTE_TEXT_STYLE";
	public static final    String EXTRA_NOTE_TEXT_SIZE          = EXTRA_PREFIX + ".NOTE_TEXT_SIZE";
	public static final    String EXTRA_TOOLBAR_TEXT_COLOR      = EXTRA_PREFIX + ".TOOLBAR_TEXT_COLOR";
	public static final    String EXTRA_TOOLBAR_TINT_COLOR      = EXTRA_PREFIX + ".TOOLBAR_TINT_COLOR";
	public static final    String EXTRA_POSITIVE_BUTTON_TEXT    = EXTRA_PREFIX + ".POSITIVE_BUTTON_TEXT";
	public static final    String EXTRA_NEGATIVE_BUTTON_TEXT    = EXTRA_PREFIX + ".NEGATIVE_BUTTON_TEXT";
	public static final    String EXTRA_TINT_COLOR              = EXTRA_PREFIX + ".TINT_COLOR";
	private WebView webView;
	protected ProgressBar progressBar;
	protected boolean backEnabled;
	protected int tintColor;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getResId("layout", "activity_web_view"));
		Intent intent = getIntent();

		// EXTRA_TINT_COLOR is parsed without a null check, so callers must always supply a colour
		// string such as "#3366cc"; it tints the positive button and the progress bar.
		tintColor = Color.parseColor(intent.getStringExtra(EXTRA_TINT_COLOR));

		// ツールバー
		Toolbar toolbar = findViewById("toolbar");
		String stringToolbarTextColor = intent.getStringExtra(EXTRA_TOOLBAR_TEXT_COLOR);
		if (stringToolbarTextColor != null) {
			toolbar.setTitleTextColor(Color.parseColor(stringToolbarTextColor));
		}
		String stringToolbarTintColor = intent.getStringExtra(EXTRA_TOOLBAR_TINT_COLOR);
		if (stringToolbarTintColor != null) {
			toolbar.setBackgroundColor(Color.parseColor(stringToolbarTintColor));
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(intent.getStringExtra(EXTRA_TITLE));

		// A missing extra defaults to true, so the up arrow and the back key work unless a caller
		// passes false.
		backEnabled = intent.getBooleanExtra(EXTRA_BACK_ENABLED, true);
		if (backEnabled) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// The back arrow is only recoloured when a toolbar text colour was given, so it
			// matches the title colour; otherwise the theme's default arrow is kept.
			if (stringToolbarTextColor != null) {
				Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
				upArrow.setColorFilter(Color.parseColor(stringToolbarTextColor), PorterDuff.Mode.SRC_ATOP);
				getSupportActionBar().setHomeAsUpIndicator(upArrow);
			}
		}

		// 説明文
		String note = intent.getStringExtra(EXTRA_NOTE);
		// A null or empty note leaves the note view in its layout-defined visibility, and none of
		// the note styling extras are read.
		if (note != null && !note.isEmpty()) {
			TextView tNote = findViewById("note");
			tNote.setText(note);
			tNote.setVisibility(View.VISIBLE);

			String sTextColor = intent.getStringExtra(EXTRA_NOTE_TEXT_COLOR);
			if (sTextColor != null) {
				tNote.setTextColor(Color.parseColor(sTextColor));
			}

			String sTextStyle = intent.getStringExtra(EXTRA_NOTE_TEXT_STYLE);
			// Only the exact string "bold" changes the typeface; any other value is ignored.
			if (sTextStyle != null && sTextStyle.equals("bold")) {
				tNote.setTypeface(Typeface.DEFAULT_BOLD);
			}

			// -1 is the "not supplied" sentinel; any other value is passed to setTextSize, which
			// treats it as scaled pixels.
			float noteTextSize = intent.getFloatExtra(EXTRA_NOTE_TEXT_SIZE, -1);
			if (noteTextSize != -1) {
				tNote.setTextSize(noteTextSize);
			}
		}

		// ボタン
		final String positiveButtonLabel = intent.getStringExtra(EXTRA_POSITIVE_BUTTON_TEXT);
		if (positiveButtonLabel != null && !positiveButtonLabel.isEmpty()) {
			final AppCompatButton bPositive = findViewById("positive_button");
			bPositive.setText(positiveButtonLabel);
			bPositive.setTextColor(Color.WHITE);
			bPositive.setSupportBackgroundTintList(ColorStateList.valueOf(tintColor));
			bPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPositiveButtonClick();
				}
			});

			// The negative button is only considered when a positive label exists, so a negative
			// label on its own shows nothing.
			final String negativeButtonLabel = intent.getStringExtra(EXTRA_NEGATIVE_BUTTON_TEXT);

			if (negativeButtonLabel != null && !negativeButtonLabel.isEmpty()) {
				AppCompatButton bNegative = findViewById("negative_button");
				bNegative.setText(negativeButtonLabel);
				bNegative.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#dddddd")));

				bNegative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onNegativeButtonClick();
					}
				});
				bNegative.setVisibility(View.VISIBLE);
			}
			// The bottom bar is revealed only when a positive button is shown.
			LinearLayout layout = findViewById("bottom_toolbar");
			layout.setVisibility(View.VISIBLE);
		}

		progressBar = findViewById("progress_bar");
		progressBar.getIndeterminateDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);

		// Runs after every view is configured, so a subclass's setWebView call can find the
		// container and the progress bar already set up.
		loadWebView();
	}

	/**
	 * 子クラスでWebViewをactivityに設定する際に呼び出す
	 */
	protected void setWebView(WebView webView) {
		this.webView = webView;
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		RelativeLayout container = findViewById("container");
		// Index 0 puts the WebView first in the container, so it is drawn beneath any siblings
		// already there.
		container.addView(webView, 0);
	}

	/**
	 * setWebViewでactivityに設定したWebViewを取得する
	 */
	protected WebView getWebView() {
		return this.webView;
	}

	/**
	 * ポジティブボタン押下時
	 */
	protected void onPositiveButtonClick() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * ネガティブボタン押下時
	 */
	protected void onNegativeButtonClick() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes without calling setResult, so the caller receives the default
		// RESULT_CANCELED.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// When back is disabled, returning false skips the superclass handling, so the back key
		// does not close the activity.
		if (backEnabled) {
			return super.onKeyDown(keyCode, event);
		} else {
			return false;
		}
	}

	/**
	 * The unchecked cast fails only when the result is assigned to a variable of the wrong view
	 * type.
	 */
	private <T> T findViewById(String name) {
		return (T) findViewById(getResId("id", name));
	}

	private int getResId(String resType, String resName) {
		// Resolves resources by name in the application's package at runtime; an unknown name
		// yields 0, and no view or layout is found for it.
		return getResources().getIdentifier(resName, resType, getApplication().getPackageName());
	}

	protected abstract void loadWebView();
}
