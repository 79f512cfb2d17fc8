/*
 * Supplies the intents that SheetCFActivity opens for its one-input and text/date steps, targeting
 * SecSheetCFOneInputActivity and SecSheetCFTextDateDuplicateActivity.
 */
package com.privenex.document.sheet;

import android.content.Intent;

import com.privenex.document.sheet.activities.SheetCFActivity;

public class SecSheetCFActivity extends SheetCFActivity
{
	@Override
	public final Intent createOneInputIntent()
	{
		return new Intent(this, SecSheetCFOneInputActivity.class);
	}

	@Override
	public final Intent createTextDateIntent()
	{
		return new Intent(this, SecSheetCFTextDateDuplicateActivity.class);
	}
}
