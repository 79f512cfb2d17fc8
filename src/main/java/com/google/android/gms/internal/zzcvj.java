/*
 * Declares a binder callback receiving a status code, an extras Bundle, a second int code and an
 * Intent.
 */
package com.google.android.gms.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.common.internal.Hide;

@Hide
public abstract interface zzcvj
  extends IInterface
{
  public abstract void a(int statusCode, Bundle extras, int extraCode, Intent intent);
}
