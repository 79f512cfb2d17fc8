/*
 * For document type 2, rewrites the current table's info through ISetTableInfo with the given
 * value and style, keeping its ID and name and ignoring nAttMask. Other types pass all three
 * arguments to ISetTableStyleInfo.
 */
package com.privenex.chart.format;

import com.privenex.share.DocTypeHelper;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public final class TableStyleEditor extends DocTypeHelper {
    public final void setTableStyle(int nAttMask, int nAttValue, int nStyle) {
        if (getDocumentType() == 2) {
            EV.TABLE_INFO info = EvInterface.getInterface().EV().getTableInfo();
            EvInterface.getInterface().IGetTableInfo(info);
            EvInterface.getInterface().ISetTableInfo(info.nID, info.szTableName, nAttValue, nStyle);
            return;
        }
        EvInterface.getInterface().ISetTableStyleInfo(nAttMask, nAttValue, nStyle);
    }
}
