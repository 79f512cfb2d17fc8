/*
 * Shows the end-user licence agreement by giving the HtmlAssetActivity base class a title string
 * resource and an HTML asset file name, both final so subclasses cannot swap them.
 */
package com.privenex.filemanager.setting.legal;

import com.privenex.polarisoffice6.ResourceIds;

public class EulaActivity extends HtmlAssetActivity {
    @Override
    protected final int getTitleResId() {
        return ResourceIds.StringIds.cm_setting_eula;
    }
    @Override
    protected final String getAssetFileName() {
        return "privenex_polarisoffice_eula.html";
    }
}
