/*
 * Inserts a picture chosen in another activity. execute records whether the picture replaces the
 * selection, then starts createIntent with getRequestCode, which subclasses such as the camera
 * function override. handleIntent resolves a file path from the result, and insertImage reads only
 * the picture's size before passing the path, size and replace flag to the engine.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.DocFunction;
import com.privenex.office.evengine.EvInterface;

/****************************************************************************
 * <PRE>
 * 이미지 삽입 : 갤러리에서 고른 그림을 문서에 넣는다.
 *  - execute( replace ) : 그림 고르기 화면을 띄운다.
 *  - handleIntent : 고른 그림의 경로로 엔진에 삽입을 요청한다.
 * </PRE>
 ****************************************************************************/
public class InsertImage extends BaseMedia implements DocFunction {

	public static final int REQUEST_GALLERY_IMAGE = 17;
	public static final int REQUEST_CAMERA_IMAGE = 18;

	/** true: the picture replaces the selected one */
	protected boolean replace;

	public InsertImage(final DocumentBaseFragment baseFrame) {
		super(baseFrame);
	}

	@Override
	public void start() {
	}

	@Override
	public boolean execute(final Object... args) {
		// replace is true only when the first argument is a Boolean true; with no arguments it is
		// false.
		this.replace = args != null && args.length > 0 && args[0] instanceof Boolean && (Boolean) args[0];
		this.baseFrame.startActivityForResult(createIntent(), getRequestCode());
		return true;
	}

	/**
	 * Opens a picker for content of any image type.
	 */
	protected Intent createIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return intent;
	}

	protected int getRequestCode() {
		return REQUEST_GALLERY_IMAGE;
	}

	@Override
	public void handleIntent(final Intent data) {
		if (data == null)
			return;
		String path = getImagePath(data);
		if (path == null)
			return;
		insertImage(path);
	}

	protected final void insertImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is decoded, so the engine gets the width and height without the pixels
		// being loaded into memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		EvInterface.getInterface().IImageInsert(path, null, 0, 0, this.replace, false, options.outWidth, options.outHeight);
	}

	/**
	 * Tries each source in turn: the key_image_path extra when there is no Uri, then the path of a
	 * file Uri, then the media store's DATA column, and last copyToLocal.
	 */
	protected final String getImagePath(final Intent data) {
		Uri uri = data.getData();
		if (uri == null)
			return data.getStringExtra("key_image_path");
		if ("file".equals(uri.getScheme()))
			return uri.getPath();

		String path = null;
		final Cursor cursor = this.activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// The finally block closes the cursor even when reading the column throws.
		try {
			if (cursor != null && cursor.moveToFirst())
				path = cursor.getString(0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// When the query gives no path, the whole result intent goes to copyToLocal.
		if (path == null)
			path = copyToLocal(data);
		return path;
	}

	@Override
	protected void handleMediaMessage(final Message msg) {
	}
}
