/*
 * Inserts a photo taken by the camera app into the document. createIntent picks a file in the
 * temporary folder and asks the camera to write the photo there. handleIntent inserts that file
 * when it exists, and otherwise falls back to the gallery path lookup of InsertImage.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.porting.ListableFile;
import com.privenex.util.FileUtils;

/** Inserts a picture taken with the camera. */
public final class ImageCaptureFunction extends InsertImage {

	private String capturePath;

	public ImageCaptureFunction(final DocumentBaseFragment baseFrame) {
		super(baseFrame);
	}

	@Override
	protected Intent createIntent() {
		// The target path is set afresh each time the intent is built, and handleIntent reads it
		// later.
		this.capturePath = FileUtils.getTempPath("office", true, this.activity) + ListableFile.separator + "capture.jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new ListableFile(this.capturePath)));
		return intent;
	}

	@Override
	protected int getRequestCode() {
		return REQUEST_CAMERA_IMAGE;
	}

	@Override
	public void handleIntent(final Intent data) {
		// The file is checked before the result intent, because the camera writes to EXTRA_OUTPUT
		// and its result may carry no data.
		if (this.capturePath != null && new ListableFile(this.capturePath).exists()) {
			insertImage(this.capturePath);
			return;
		}
		super.handleIntent(data);
	}
}
