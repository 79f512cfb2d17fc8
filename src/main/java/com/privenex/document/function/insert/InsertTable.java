/*
 * Opens the table screen with the document's view type and an optional flag, then turns the row
 * and column counts that screen returns into an engine table insert. execute starts the screen
 * through the fragment under REQUEST_INSERT_TABLE and always returns true; handleIntent expects
 * the Intent returned for that request. start does nothing.
 */
package com.privenex.document.function.insert;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.DocFunction;
import com.privenex.office.evengine.EvInterface;

/****************************************************************************
 * <PRE>
 * 표 삽입 : InsertTableActivity 에서 행과 열의 수를 고르고 엔진에 표 삽입을 요청한다.
 * </PRE>
 ****************************************************************************/
public final class InsertTable implements DocFunction {

	public static final int REQUEST_INSERT_TABLE = 5;

	private final DocumentBaseFragment baseFrame;

	public InsertTable(final DocumentBaseFragment baseFrame) {
		this.baseFrame = baseFrame;
	}

	@Override
	public void start() {
	}

	@Override
	public boolean execute(final Object... args) {
		final Intent intent = new Intent(this.baseFrame.getActivity(), InsertTableActivity.class);
		intent.putExtra("doc_type", this.baseFrame.getDocInfo().viewType);
		// The flag is passed only when the first argument is a Boolean; no arguments, null or
		// another type leave the extra out.
		if (args != null && args.length > 0 && args[0] instanceof Boolean)
			intent.putExtra("id_place_holder", (Boolean) args[0]);
		this.baseFrame.startActivityForResult(intent, REQUEST_INSERT_TABLE);
		return true;
	}

	@Override
	public void handleIntent(final Intent data) {
		if (data == null)
			return;
		final int row = data.getIntExtra("id_inserttable_row", 0);
		final int col = data.getIntExtra("id_inserttable_col", 0);
		// A missing extra reads as 0, so a result without both counts, or with a count of zero or
		// below (for example row 3, column 0), inserts nothing.
		if (row <= 0 || col <= 0)
			return;
		EvInterface.getInterface().IInsertTableRowCol(row, col);
	}
}
