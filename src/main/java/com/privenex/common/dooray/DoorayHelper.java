/*
 * Bridges the app to a DoorayAgent class reached only by reflection, to fetch its crypt key,
 * encrypt a document in place with it, and upload with a progress dialog. getInstance keeps one
 * helper but replaces the shared static context on every call. Every reflective call hands that
 * context to DoorayAgent.getInstance, so getInstance must run before encryptFile, getCryptKey or
 * upload. Upload events come back through dynamic proxies that update the dialog and pass the
 * final result to a DoorayHelper_invoke_js callback.
 */
package com.privenex.common.dooray;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.privenex.base.DebugGuards;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.AppStackManager;
import com.privenex.porting.ListableFile;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DoorayHelper {
	private static DoorayHelper m_oInstance = null;
	/**
	 * Used by all static and instance methods, and each getInstance call overwrites it, so the
	 * last caller's context wins.
	 */
	private static Context m_oContext = null;
	
	/**
	 * Set by upload and read by the result proxy, so a later upload replaces it.
	 */
	private DoorayHelper_invoke_js m_oCallback = null;
	
	private DoorayHelper() {
		
	}
	
	/**
	 * Creates the single instance with double-checked locking, but assigns the context outside the
	 * lock on every call.
	 */
	public static DoorayHelper getInstance( Context context ) {
		if ( m_oInstance == null ) {
			synchronized( DoorayHelper.class ) {
				if ( m_oInstance == null ) {
					m_oInstance = new DoorayHelper();
				}
			}
		}
		m_oContext = context;
		return m_oInstance;
	}
	
	public static void encryptFile( String szFilePath ) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		DebugGuards.guardSave();
		
		Class<?> controllerClass = Class.forName("com.privenex.dooray.DoorayAgent");
		Method method = controllerClass.getDeclaredMethod("getInstance", Context.class );
		Object obj = method.invoke( null, m_oContext );
		
		Method keyMethod = controllerClass.getMethod("getCryptKey");
		String key = (String) keyMethod.invoke(obj);
		
		// Writes an encrypted sibling, so /docs/a.docx becomes /docs/a.docx.enc, with the agent
		// key passed as both key arguments.
		String szEncFile = szFilePath + ".enc";
		int nResult = EvInterface.getInterface().ICryptoSaveAs(szFilePath, szEncFile, key, key);
		// A result of -5 leaves both files as they are. A result of 1 swaps in the encrypted copy
		// and sets the zip password, and any other result clears the app stack.
		if( nResult != -5 ) {
			if( nResult == 1 ) {
				ListableFile srcFile = new ListableFile( szFilePath );
				if( srcFile.exists() ) {
					DebugGuards.guardSave();
					srcFile.delete();
				}
				ListableFile destFile = new ListableFile( szEncFile );
				DebugGuards.guardSave();
				// After this the caller's original path names the encrypted file.
				destFile.renameTo( srcFile );
				
				EvInterface.getInterface().ISetZipPassword(key, key); // set password for zip
			} else {
				AppStackManager.getInstance().clearAll();
			}
		} else {
			DebugGuards.guardSave();
		}
	}

	public final void upload( DoorayHelper_invoke_js callback ) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		DebugGuards.guardSave();

		m_oCallback = callback;

		final ProgressDialog progressDialog = new ProgressDialog(m_oContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(m_oContext.getResources().getString(ResourceIds.StringIds.IDS_RBN_STATUSBAR_SAVE_PROGRESS_DOORAY ));
		// Back and outside touches don't close the dialog. The button asks the agent to cancel,
		// and any failure there is swallowed.
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, m_oContext.getResources().getString( ResourceIds.StringIds.cm_btn_cancel ), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {

					Class<?> controllerClass = Class.forName("com.privenex.dooray.DoorayAgent");
					Method method = controllerClass.getDeclaredMethod("getInstance", Context.class );
					Object obj = method.invoke( null, m_oContext );

					Method mc = controllerClass.getMethod("uploadCancel");
					mc.invoke(obj);

				} catch ( final Exception exception ) {
				}
			}
		});
		progressDialog.show();

		Class<?> controllerClass = Class.forName("com.privenex.dooray.DoorayAgent");
		Class<?> resultClass = Class.forName("com.privenex.dooray.DoorayAgent$DoorayAgentUploadResultListener");
		Class<?> progressClass = Class.forName("com.privenex.dooray.DoorayAgent$DoorayAgentUploadProgressListener");

		// Handles only OnUploadResult: closes the dialog and passes (Boolean success, String
		// error) to the stored callback.
		InvocationHandler resultHandler = new InvocationHandler() {

			@Override
			public Object invoke(Object proxy, Method method, Object[] args)
					throws Throwable {
				String name = method.getName();

				if (name.equals("OnUploadResult")) {
					progressDialog.dismiss();
					if (m_oCallback != null)
						m_oCallback.onUploadResult((Boolean) args[0],
								(String) args[1]);
				}

				return null;
			}
		};

		InvocationHandler progressHandler = new InvocationHandler() {

			@Override
			public Object invoke(Object proxy, Method method, Object[] args)
					throws Throwable {
				String name = method.getName();

				if (name.equals("OnUploadProgress")) {
					// Computes the sent/total ratio as floats, so 512 of 2048 gives 25. Only a
					// changed value is pushed to the dialog.
					int percent = (int) (((Long) args[0]).floatValue() / ((Long) args[1]).floatValue() * 100.0f);
					if (progressDialog.getProgress() != percent) {
						progressDialog.setProgress(percent);
					}
				}

				return null;
			}
		};

		Method method = controllerClass.getDeclaredMethod("getInstance", Context.class);
		Object obj = method.invoke(null, m_oContext);

		// Both proxies use the agent's class loader, so they implement the listener interfaces its
		// upload method takes.
		Object resultproxy = Proxy.newProxyInstance(
				controllerClass.getClassLoader(),
				new Class<?>[] { resultClass }, resultHandler);
		Object progressproxy = Proxy.newProxyInstance(
				controllerClass.getClassLoader(),
				new Class<?>[] { progressClass }, progressHandler);

		Method methodProgressListener = controllerClass.getMethod("upload", resultClass, progressClass);
		methodProgressListener.invoke(obj, resultproxy, progressproxy);
	}
	
	/**
	 * Uses the same key lookup as encryptFile, which relies on getInstance having set the context.
	 */
	public static String getCryptKey() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		String result = null;
		Class<?> controllerClass = Class.forName("com.privenex.dooray.DoorayAgent");
		Method method = controllerClass.getDeclaredMethod("getInstance", Context.class );
		Object obj = method.invoke( null, m_oContext );
		
		Method keyMethod = controllerClass.getMethod("getCryptKey");
		result = (String) keyMethod.invoke(obj);
		
		return result;
	}
	
	public interface DoorayHelper_invoke_js {
		public void onUploadResult(boolean result, String error);
	}
}
