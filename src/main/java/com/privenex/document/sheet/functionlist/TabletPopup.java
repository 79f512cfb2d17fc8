/*
 * Subclass of FunctionMenuPopup that adds no behavior of its own; both its constructor and show
 * simply delegate to the superclass.
 */
package com.privenex.document.sheet.functionlist;

import android.view.View;

import com.privenex.document.sheet.activities.SheetActivity2;

public final class TabletPopup extends FunctionMenuPopup
{
    public TabletPopup(SheetActivity2 sheetActivity, View anchor)
    {
        super(sheetActivity, anchor);
    }

    @Override
    public final void show()
    {
        super.show();
    }
}
