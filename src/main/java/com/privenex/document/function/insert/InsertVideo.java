/*
 * Starts a picker for a video and, when its result comes back, hands the returned intent to
 * BaseMedia's loadMediaFromIntent. createIntent and getRequestCode are the hooks a subclass
 * overrides to change the source and the code that tags the result.
 */
package com.privenex.document.function.insert;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.DocFunction;

/****************************************************************************
 * <PRE>
 * 동영상 삽입 : 고른 동영상의 썸네일을 만들어 문서에 넣는다 (BaseMedia).
 * </PRE>
 ****************************************************************************/
public class InsertVideo extends BaseMedia implements DocFunction {

	public static final int REQUEST_GALLERY_VIDEO = 23;
	public static final int REQUEST_CAMERA_VIDEO = 26;

	public InsertVideo(final DocumentBaseFragment baseFrame) {
		super(baseFrame);
	}

	@Override
	public void start() {
	}

	@Override
	public boolean execute(final Object... param) {
		this.isReadOnly = false;
		// The request code is what tells this result apart from the camera variant's when the
		// fragment receives it.
		this.baseFrame.startActivityForResult(createIntent(), getRequestCode());
		return true;
	}

	protected Intent createIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		return intent;
	}

	protected int getRequestCode() {
		return REQUEST_GALLERY_VIDEO;
	}

	@Override
	public void handleIntent(final Intent data) {
		// A picker closed without a choice can deliver no data, and then nothing is loaded.
		if (data == null)
			return;
		loadMediaFromIntent(data);
	}
}
