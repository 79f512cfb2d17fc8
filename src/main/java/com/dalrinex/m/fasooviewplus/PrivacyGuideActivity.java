/*
 * Full-screen web view that loads a privacy guide page in Korean or English, depending on the
 * device locale's language.
 */
package com.dalrinex.m.fasooviewplus;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyGuideActivity extends Activity {
	private WebView mPrivacyGuideWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_privacy_guide);
		
		mPrivacyGuideWebView = (WebView) findViewById(R.id.webview_privacy_guide);
		
		String lang = getResources().getConfiguration().locale.getLanguage();
		
		String privacyUrl = "";
		// Locale.getLanguage returns only the language code, so the "ko" test decides; any other
		// language gets the English page.
		if(lang != null && (lang.equalsIgnoreCase("ko") || lang.equals("ko_KR"))) {
			privacyUrl = "http://www.company.example/privacy_kor.html";
		} else {
			privacyUrl = "http://www.company.example/privacy_en.html";
		}
		
		mPrivacyGuideWebView.loadUrl(privacyUrl);
	}

}
