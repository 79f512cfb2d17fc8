/*
 * Implements Account without declaring any members of its own.
 */
package com.google.android.gms.internal;

import com.google.android.gms.plus.Account;

public final class zzcwa
  implements Account
{

}
