package com.privenex.filemanager.setting.legal;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ManagedActivity;

/**
 * Base page to display HTML content loaded from assets.
 */
public abstract class HtmlAssetActivity extends ManagedActivity {
    // member variable(s)
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        this.setContentView(ResourceIds.Layout2.viewer_eula_main);
        
        TextView title = (TextView)findViewById(ResourceIds.Id.view_eula_title);
        title.setText(getTitleResId());
        
        WebView browser = (WebView)findViewById(ResourceIds.Id.view_eula_text);
        browser.loadUrl("file:///android_asset/" + getAssetFileName());
        browser.setWebViewClient(webViewClient);
    }
    /**
     * @return resource id of String value corresponds to the title.
     */
    protected abstract int getTitleResId();
    /**
     * @return name of asset file that will be displayed by this activity.
     */
    protected abstract String getAssetFileName();
}
