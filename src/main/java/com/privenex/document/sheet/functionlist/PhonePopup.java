/*
 * Subclass of FunctionListPopup that adds no behavior; its constructor and show pass straight
 * through to the superclass.
 */
package com.privenex.document.sheet.functionlist;

import android.app.Activity;
import android.view.View;

public final class PhonePopup extends FunctionListPopup
{
    public PhonePopup(Activity activity, View v, int flag)
    {
        super(activity, v, flag);
    }

    @Override
    public final void show()
    {
        super.show();
    }
}
