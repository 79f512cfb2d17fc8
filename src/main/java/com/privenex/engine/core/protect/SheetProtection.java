package com.privenex.engine.core.protect;

import com.privenex.office.evengine.EV;
import com.privenex.share.DocTypeHelper;

/**
 * The protection of the current sheet, as the engine holds it.
 */
public final class SheetProtection extends DocTypeHelper {

    private static SheetProtection instance;

    private SheetProtection() {
    }

    public static synchronized SheetProtection getInstance() {
        if (instance == null) {
            instance = new SheetProtection();
        }
        return instance;
    }

    /** true when the current sheet is protected */
    public boolean isLocked() {
        EV.SHEET_PROTECT_OPTION option = evInterface.IGetSheetProtection();
        return option != null && option.bSheet;
    }
}
