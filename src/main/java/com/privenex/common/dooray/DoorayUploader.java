package com.privenex.common.dooray;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

/** DoorayHelper under the names the slide show calls it by: attachFile is encryptFile, UploadListener its upload callback. */
public final class DoorayUploader {
	public interface UploadListener extends DoorayHelper.DoorayHelper_invoke_js {}

	public static DoorayHelper getInstance( Context context ) {
		return DoorayHelper.getInstance( context );
	}

	public static void attachFile( String szFilePath ) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		DoorayHelper.encryptFile( szFilePath );
	}
}
