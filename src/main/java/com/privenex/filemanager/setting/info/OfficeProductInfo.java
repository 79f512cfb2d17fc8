/*
 * Shows the product information screen. On creation it inflates the layout, looks up its views,
 * fills the title, info and version text, makes the logo open a homepage link and then applies
 * orientation-specific sizes. That sizing step reads the inherited orientation value and runs
 * again through applyOrientation, while onLocaleChanged reapplies the localized strings and logo
 * image. Key handling pairs each key-up with the last key-down, so stray releases are swallowed.
 */
package com.privenex.filemanager.setting.info;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.BaseActivity;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;

public class OfficeProductInfo extends BaseActivity {
    private ScrollView scrollView;
    private LinearLayout titleBar;
    private TextView titleText;
    private TextView versionText;
    private TextView infoText;
    
    private ImageView logoImage;
    /**
     * Key code of the most recent key-down, or -1 once a key-up has been handled; onKeyUp compares
     * against it.
     */
    private int lastKeyCode = -1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(ResourceIds.Layout2.po_product_info);
        
        scrollView = (ScrollView)findViewById(ResourceIds.Id.scroll_about_info);
        versionText = (TextView)findViewById(ResourceIds.Id.tv_about_version);
        
        logoImage = (ImageView)findViewById(ResourceIds.Id.iv_about_privenex_logo);
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target URL comes from a string resource and is opened with a generic VIEW
                // intent, so any app that handles it may respond.
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(getResources().getString(ResourceIds.StringIds.fm_privenex_homepage)));
                startActivity(i);
            }
        });
        // Tablets hide the logo, which also removes its link.
        if(PortingUtil.deviceType == PortingUtil.DeviceType.TABLET) {
            logoImage.setVisibility(View.GONE);
        }
        
        titleBar = (LinearLayout)findViewById(ResourceIds.Id.cm_title_bar);
        titleText = (TextView)findViewById(ResourceIds.Id.cm_title_text);
        titleText.setText(ResourceIds.StringIds.cm_information);
        
        infoText = (TextView)findViewById(ResourceIds.Id.tv_about_info);
        infoText.setText(ResourceIds.StringIds.cm_msg_about_info);
        
        StringBuilder versionString = new StringBuilder();
        // The version line is the localized prefix followed by the name DisplayUtils returns for
        // this context.
        versionString.append(getString(ResourceIds.StringIds.app_string_ver)).append(DisplayUtils.getVersionName(this));
               
        TextView txt = (TextView)findViewById(ResourceIds.Id.tv_about_version);
        txt.setText(versionString.toString()); 
        
        // Runs last because it needs titleText, titleBar, versionText, logoImage and scrollView
        // already looked up.
        adjustLayoutMargins();
        
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        lastKeyCode = keyCode;
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Escape finishes the activity, but the method still goes on, so that release is then
        // handled like any other key.
        if ( keyCode == KeyEvent.KEYCODE_ESCAPE )
        finish();
        
        // A release with no matching press is consumed and returns true, e.g. a press on one key
        // and a release on another, or a release after the state was reset.
        if ( this.lastKeyCode != keyCode ) {
            this.lastKeyCode = -1;
            return true;
        }
        
        switch ( keyCode ) {
        case KeyEvent.KEYCODE_BACK:
            break;
        // Menu and Search releases are consumed here, so the base class never sees them; Back
        // falls through to super.
        case KeyEvent.KEYCODE_MENU:
        case KeyEvent.KEYCODE_SEARCH:
            this.lastKeyCode = -1;
            return true;
        }
        this.lastKeyCode = -1;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onLocaleChanged(int newLocaleId) {
        // Only the title, info text and logo are refreshed; the version line keeps the text built
        // in onCreate.
        titleText.setText(ResourceIds.StringIds.cm_information);
        infoText.setText(ResourceIds.StringIds.cm_msg_about_info);
        logoImage.setImageResource(ResourceIds.Drawable2.privenex_ci);
    }

    @Override
    public final void applyOrientation(int orientation) {
        adjustLayoutMargins();
    }
    
    /**
     * Portrait uses a 48dp title bar and any other orientation a 40dp one, with the version, logo
     * and scroll view margins tuned to match; each params object is changed and set back so the
     * layout updates.
     */
    private void adjustLayoutMargins() {
        LinearLayout.LayoutParams params;
        params = (LinearLayout.LayoutParams)titleText.getLayoutParams();
        // This left margin is the same in every orientation.
        params.leftMargin = DisplayUtils.dpToPx(this, 13);
        titleText.setLayoutParams(params);
        
        params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        LinearLayout.LayoutParams versionParam = (LinearLayout.LayoutParams)versionText.getLayoutParams();
        LinearLayout.LayoutParams logoParam = (LinearLayout.LayoutParams)logoImage.getLayoutParams();
        LinearLayout.LayoutParams scrollParam = (LinearLayout.LayoutParams)scrollView.getLayoutParams();
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.height = DisplayUtils.dpToPixels(this, 48.f);
            titleBar.setLayoutParams(params);
            
            versionParam.topMargin = DisplayUtils.dpToPixels(this, 29.67f);
            versionText.setLayoutParams(versionParam);
            
            logoParam.topMargin = DisplayUtils.dpToPixels(this, 13.f);
            logoParam.bottomMargin = DisplayUtils.dpToPixels(this, 17.33f);
            logoImage.setLayoutParams(logoParam);
            
            scrollParam.topMargin = DisplayUtils.dpToPixels(this, 22.f);
            scrollView.setLayoutParams(scrollParam);
        } else {
            params.height = DisplayUtils.dpToPixels(this, 40.f);
            titleBar.setLayoutParams(params);
            
            versionParam.topMargin = DisplayUtils.dpToPixels(this, 28.67f);
            versionText.setLayoutParams(versionParam);
            
            logoParam.topMargin = DisplayUtils.dpToPixels(this, 18.33f);
            logoParam.bottomMargin = DisplayUtils.dpToPixels(this, 24.33f);
            logoImage.setLayoutParams(logoParam);
            
            scrollParam.topMargin = DisplayUtils.dpToPixels(this, 18.5f);
            scrollView.setLayoutParams(scrollParam);
        }
    }
}
