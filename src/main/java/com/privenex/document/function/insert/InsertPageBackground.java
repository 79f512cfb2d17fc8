/*
 * Starts the page background activity for the open document with request code 67, passing the
 * document info's command, view type and format code as extras. The view type goes under the
 * "key_filename" key. The lifecycle, intent and media message hooks are all empty.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.os.Message;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.DocFunction;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.office.DocTypeInfo;

public final class InsertPageBackground extends BaseMedia implements DocFunction {

	public InsertPageBackground(final DocumentBaseFragment baseFrame) {
		super(baseFrame);
	}

	@Override
	public boolean execute(final Object... object) {
		final int docType = ((DocTypeInfo)this.baseFrame.getDocInfo()).getCommand();

		final Intent intent = new Intent(this.activity, PageBackgroundActivity.class);
		intent.putExtra("INTCMD", docType);
		intent.putExtra("key_filename", ((DocTypeInfo)this.baseFrame.getDocInfo()).viewType);
		intent.putExtra("docExt", ((DocTypeInfo)this.baseFrame.getDocInfo()).formatCode);

		this.baseFrame.startActivityForResult(intent, 67);
		return true;
	}

	@Override
	public void start() {}
	@Override
	public void handleIntent(final Intent data) {}
	@Override
	protected void handleMediaMessage(final Message msg) {}
}
