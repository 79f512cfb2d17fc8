/*
 * Runs InsertVideo's flow but launches the camera's video capture instead of a picker and tags the
 * result with REQUEST_CAMERA_VIDEO, so it is told apart from a gallery pick.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.provider.MediaStore;

import com.privenex.document.baseframe.DocumentBaseFragment;

/** Inserts a video recorded with the camera. */
public final class VideoCaptureFunction extends InsertVideo {

	public VideoCaptureFunction(final DocumentBaseFragment baseFrame) {
		super(baseFrame);
	}

	@Override
	protected Intent createIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}

	@Override
	protected int getRequestCode() {
		return REQUEST_CAMERA_VIDEO;
	}
}
