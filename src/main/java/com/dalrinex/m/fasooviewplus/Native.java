/*
 * Java bindings to native code: text encryption and decryption, file copies and native memory
 * handling. All methods are static and native, so each call goes to the libraries loaded when the
 * class is first used.
 */
package com.dalrinex.m.fasooviewplus;


public class Native implements EventConstants {
	static {
		// Runs once, when the class is first used; both libraries must load before any native
		// method is called, or the call fails.
		System.loadLibrary("dalrinex_mdrm");
		System.loadLibrary("fasooview");
	}


	/**
	 * The second argument is named deviceId but is passed separately from the id set through
	 * setDeviceId.
	 */
	public native static String encryptClipboard(String str, String deviceId);
	
	public native static String decryptClipboard(String base64input, String deviceId);
	
	public native static boolean isEncryptedText(String base64input) ;
	
	public native static void setDrmHandle(long drmHandle);
	public native static long plainCopy(String src, String dst);
	public native static long plain2secureCopy(String src, String dst);
	public native static long secureCopy(String src, String dst);
	/**
	 * Native memory is addressed by raw pointers passed as long values, which come from
	 * createNativeMemory.
	 */
	public native static long writeNativeMemory(long nativePointer, byte[] data, long offset, long size, long flag);
	public native static long createNativeMemory(long size);
	public native static long getNativeMemoryBytes(byte[] buffer);
	public native static byte[] getMemoryBytesByNativeMemoryAfterDelete(long nativePointer, long size);
	public native static void deleteNativeMemory(long nativePointer);
	
	public native static void setDeviceId(String deviceId);
}
