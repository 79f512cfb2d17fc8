/*
 * Displays a help guide bundled as an HTML asset in a WebView, picking the Korean copy when the
 * device locale's language matches and the English copy otherwise. onCreate clears the resume flag
 * before the first onResume runs, so only later resumes, after the user left and returned, set the
 * result code UserSettingActivity.WILL_TIMECHEKC.
 */
package com.dalrinex.m.fasooviewplus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HelpWeb extends Activity {

	private WebView wv;

	private boolean didGoBackground = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_webview);

		didGoBackground = false;

		initWebView();
	}

	public void initWebView() {
		final String KOCODE = "ko";
		final String KOCODE_KR = "ko_KR";

		String language = this.getResources().getConfiguration().locale.getLanguage();
		String url = "";

		if ( language.equals(KOCODE) || language.equals(KOCODE_KR) ) {
			url = "file:///android_asset/guide_ko/Fasooview_Guide.html";
		} else {
			url = "file:///android_asset/guide_en/Fasooview_Guide.html";
		}

		wv = (WebView) findViewById(R.id.help_web);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(url);
		wv.setWebViewClient(new HelpWebClient());
		wv.setHorizontalScrollBarEnabled (false);
		wv.setVerticalScrollbarOverlay(true);
		wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	@Override
	protected void onResume() {
		// The first resume after onCreate finds the flag false and skips this; every later resume
		// reports back.
		if(didGoBackground) {
			setResult(UserSettingActivity.WILL_TIMECHEKC, null);
		}
		didGoBackground = true;
		super.onResume();
	}

	class HelpWebClient extends WebViewClient {

		/**
		 * Keeps clicked links inside this WebView by loading them here and reporting the load as
		 * handled.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
