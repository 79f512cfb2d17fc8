/*
 * Base for input helpers that keeps the activity they work for; only subclasses can construct it.
 */
package com.privenex.input;

import android.app.Activity;
import android.view.View;

public class InputHelper {
    protected Activity activity = null;
    private View primaryView = null;
    private View secondaryView = null;

    protected InputHelper(Activity targetActivity) {
        this.activity = targetActivity;
    }
}
