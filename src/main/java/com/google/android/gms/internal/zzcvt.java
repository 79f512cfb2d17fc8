/*
 * Base for operations run against a zzcvu: a(AnyClient) casts the client, then hands its field c
 * as the Context and the result of u, cast to zzcvl, to the subclass's a(Context, zzcvl).
 */
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.Hide;

abstract class zzcvt<R extends Result>
	extends com.google.android.gms.common.api.internal.zzm
{
	@Override
	public final void a(Api.AnyClient client)
	{
		com.google.android.gms.common.internal.zzab panoramaClient = (zzcvu)client;
		a(panoramaClient.c, (zzcvl)panoramaClient.u());
	}
	
	protected abstract void a(Context context, zzcvl service);
	
	@Override
	@Hide
	public final void a(Object result) {
		super.a((R) (Result) result);
	}
	
	protected zzcvt() {
		super(null, null);
	}
}
