package com.privenex.common.dialog2;

import android.app.DialogFragment;

import java.lang.reflect.Constructor;

/**
 * 
 * @brief 모든 Dialog 생성을 위한 Factory
 *
 */
public final class DialogFactory {
	public interface DialogType {
		public Class getDialogClass();
		public String getName();
	}
	
	/** 문서에 관련된 다이얼로그 생성을 위한 메쏘드 */
	public static CommonDialogFragment create(DialogType dialogType, Object... objects) {
		// configure runs right after construction, so the state's update sees the arguments before
		// onCreateDialog.
		final CommonDialogFragment instance = (CommonDialogFragment) instantiate(dialogType);
		instance.configure(dialogType, objects);
		return instance;
	}

	/** 매개 변수가 없는 기본 생성자를 반드시 사용한다 */
	private static DialogFragment instantiate(DialogType dialogType)
	{
		try		// Java Reflection
		{
			// The dialog class needs a declared no-argument constructor. On any reflection failure
			// the error is printed and null is returned.
			@SuppressWarnings("unchecked")
			final Constructor<DialogFragment> classDefinition = dialogType.getDialogClass().getDeclaredConstructor();
			return classDefinition.newInstance();
		}
		catch (Exception e) {
			System.err.println( e.toString() );
			return null;
		}
	}
}
