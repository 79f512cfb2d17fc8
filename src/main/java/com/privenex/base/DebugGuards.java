/*
 * Static hooks named for tracing, logging and guard points. Each method tests the same condition,
 * that PortingUtil.debugRestricted is set and the SDK's debugEnabled option is off. Both outcomes
 * of the test end the method the same way, so a call does nothing after the test. guardTimestamp
 * returns 0 on both paths.
 */
package com.privenex.base;

import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;

public final class DebugGuards {
	/**
	 * Captured once when the class is initialised; element 0 is the frame that created the
	 * Throwable, which is this class's static initialiser and not the code calling any method.
	 */
	public static StackTraceElement callerTrace = new Throwable().getStackTrace()[0];
	public static void guardStart() {
		// Because of short-circuit evaluation, SdkManager is consulted only when debugRestricted
		// is true.
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void guardStop() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void guardSave() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void guardLoad() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void guardSync() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void guardRefresh() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void guardReset() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static long guardTimestamp() {
		// Both the guarded branch and the fall-through return 0, so callers always receive 0.
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return 0;
		return 0;
	}
	public static void guardClear() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void trace() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void log() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void logError() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void assertFail() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void printStackTrace() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void traceException() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void unhandledRIs() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void guardCheck() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	public static void guardLog() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
	/**
	 * Java keeps fields and methods in separate namespaces, so this method can share its name with
	 * the static field above.
	 */
	public static void callerTrace() {
		if(PortingUtil.debugRestricted && !SdkManager.getInstance().config.options.debugEnabled)
			return;
	}
}
