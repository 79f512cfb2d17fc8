/*
 * Reuses ExportFunction's handling of the export result, since both branches of handleIntent
 * delegate to it. It differs only in making createExportIntent launch SecExportActivity as the
 * screen that produces that result.
 */
package com.privenex.document.function;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.SecExportActivity;

public final class SecExportFunction extends ExportFunction {

    public SecExportFunction(DocumentBaseFragment frame) {
        super(frame);
    }

    @Override
    public void handleIntent(Intent data) {

        boolean isReflow_text_view = fragment.getDocInfo().viewType == 1;
        boolean isModifiedWeb = (EvInterface.getInterface().IsWebMode() == 1);

        if (isReflow_text_view && isModifiedWeb) {
            super.handleIntent(data);
        } else {
            super.handleIntent(data);
        }
    }

    @Override
    protected Intent createExportIntent() {
        return new Intent(activity, SecExportActivity.class);
    }
}
