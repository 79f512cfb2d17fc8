package com.privenex.filemanager.setting.legal;

import com.privenex.polarisoffice6.ResourceIds;

public class CopyrightActivity extends HtmlAssetActivity {
    @Override
    protected final int getTitleResId() {
        return ResourceIds.StringIds.setting_title_copyright;
    }
    @Override
    protected final String getAssetFileName() {
        return "privenex_polarisoffice_opensourcelicense.html";
    }
}
