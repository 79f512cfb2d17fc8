/*
 * Shows the privacy policy by giving the HtmlAssetActivity base class its title string resource
 * and HTML asset file name, both through final overrides.
 */
package com.privenex.filemanager.setting.legal;

import com.privenex.polarisoffice6.ResourceIds;

public class PrivacyPolicyActivity extends HtmlAssetActivity {
    @Override
    protected final int getTitleResId() {
        return ResourceIds.StringIds.setting_title_privacy_policy;
    }
    @Override
    protected final String getAssetFileName() {
        return "privenex_polarisoffice_privacypolicy.html";
    }
}
