/*
 * Adjusts the one-input screen around its editNum field. The keyboard's Done action runs menu
 * command 0. Focusing selects the whole field and schedules the soft keyboard. A toggle button
 * flips a sign kept in its tag.
 */
package com.privenex.document.sheet;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.privenex.document.sheet.activities.SheetCFOneInputActivity;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.SoftKeyboard;

public class SecSheetCFOneInputActivity extends SheetCFOneInputActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		editNum.setOnEditorActionListener(( new OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) 
			{
				// The mask strips option flags from actionId so that only the action code is
				// compared with Done.
				if( (actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE )
				{
					onMenuCommand(0);
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		}));
	}
	
	@Override
	public final void focusAndShowKeypad() 
	{
		editNum.requestFocus();
		// Selecting the full text lets the first typed character replace the old value.
		editNum.setSelection(0, editNum.length());
		if ( editNum.isFocused() )
		{
			SoftKeyboard.scheduleShowKeyboard(this);
		}		
	}

	@Override
	public void onClickPlusMinusToggleButton(View v) 
	{
		// The tag holds the sign. An empty string means plus, so it becomes "-" with the minus
		// image, and any other tag goes back to "" with the plus image. The tag must be a non-null
		// String, or the cast or equals call throws.
		if( ((String)v.getTag()).equals("") )
		{
			((ImageButton)v).setImageResource(ResourceIds.Drawable2.btn_minus);
			v.setTag("-");
		}
		else
		{
			((ImageButton)v).setImageResource(ResourceIds.Drawable2.btn_plus);
			v.setTag("");
		}
		// The keyboard is rescheduled only while the number field still has focus.
		if ( editNum.isFocused() )
		{
			SoftKeyboard.scheduleShowKeyboard(this);
		}
	}
	
	@Override
	public final boolean onEditTouch(View v, MotionEvent event) 
	{
		// Returning false leaves the touch unconsumed.
		return false;
	}
}
