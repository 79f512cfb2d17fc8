/*
 * Declares two callback interfaces: one delivers result codes or Intents together with a Handler,
 * the other supplies document info and receives commands and state changes.
 */
package com.privenex.office;

import android.content.Intent;
import android.os.Handler;

public final class OfficeEvents {

    public interface ResultListener {
        void onResultCode(final int code, final Handler handler);
        void onResultIntent(final Intent intent, final Handler handler);
    }

    public interface CommandListener {
        DocInfo getDocInfo();
        void onCommand(final OfficeDefine.OfficeCommand command, int arg1, int arg2, int arg3, int arg4, Object... args);
        void onStateChanged(final int state);
    }

}
