/*
 * Lets the host supply a custom activity Intent for each listed action, such as save or PDF
 * export.
 */
package com.privenex.sdk;

import android.content.Intent;

public interface ActivityProvider
{
    public Intent getCustomActivity(ActivityAction action);

    public enum ActivityAction {
        SAVEAS, SAVE, PDFEXPORT, ETC, BACK
    }
}
