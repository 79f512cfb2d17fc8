/*
 * Passes the action string of each received broadcast to the one SD card listener set through
 * setSdListener; with no listener set, broadcasts are ignored.
 */
package com.dalrinex.m.fasooviewplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SdcardEvent extends BroadcastReceiver {
  private SdCardListener listener;

  public SdcardEvent() {

  }

  public void setSdListener(SdCardListener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (listener != null) {
      listener.isSdCardAction(intent.getAction());
    }

  }
}
