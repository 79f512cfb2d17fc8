/*
 * Resolves a video chosen through an Intent to a local file path and a thumbnail bitmap, then
 * hands both to ActionController for insertion into the open document. loadMediaFromIntent fills
 * the shared filePath and thumbnail fields from content, document-provider or file URIs. For
 * cloud-drive videos it instead copies the file on a worker thread, and thumbnailHandler finishes
 * the work. Each path checks the file name suffix with isSupportedVideo, asks showVideoLayout
 * about the size check and posts a what=5 message to messageHandler after 300 ms.
 * handleMediaMessage then shares the thumbnail and recycles it.
 */
package com.privenex.document.function.insert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.privenex.base.DebugGuards;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.action.ActionController;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThrottledOutputStream;
import com.privenex.sdk.SdkConfig;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BaseMedia {

	private final String tag = "PhBaseMedia";

	/**
	 * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
	 * that constructs this object; every message sent to it here uses what=5.
	 */
	protected final Handler messageHandler;

	protected Activity		activity;
	protected DocumentBaseFragment baseFrame;

	/**
	 * Local path of the chosen video; it keeps its earlier value when no branch resolves one, and
	 * on the cloud-drive path it is written from a worker thread.
	 */
	protected String		filePath;
	/**
	 * Holds the document's formatCode.
	 */
	protected int			docExtension;
	/**
	 * Holds the document's viewType, not a name.
	 */
	protected int			docName;
	/**
	 * Frame used as the video's preview; handleMediaMessage recycles it right after sharing.
	 */
	protected Bitmap		thumbnail;
	/**
	 * Passed through to ActionController and openExternalFile; it is never assigned in this class.
	 */
	protected boolean		isReadOnly;

	public BaseMedia(final DocumentBaseFragment baseFrame) {

		this.messageHandler = new Handler() {
			@Override
			public final void handleMessage(final Message msg) {
				handleMediaMessage(msg);
			}
		};

		this.baseFrame = baseFrame;
		// The activity is read once here, so baseFrame must already be attached; otherwise
		// activity is null and every later UI call fails.
		this.activity = this.baseFrame.getActivity();
		this.docName = this.baseFrame.getDocInfo().viewType;
		this.docExtension = this.baseFrame.getDocInfo().formatCode;
	}

	/**
	 * Drops pending callbacks and messages on messageHandler, including a delayed what=5 share;
	 * thumbnailHandler's queue is left alone.
	 */
	public void release() {
		this.messageHandler.removeCallbacksAndMessages(null);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	protected final void loadMediaFromIntent(final Intent data) {

		if (PortingUtil.isSdkMode()) {
			// In SDK mode the host supplies the path and bitmap through SdkConfig; sharedObject is
			// cleared so the same bitmap is not taken twice.
			this.filePath = SdkConfig.sharedString;
			this.thumbnail = (Bitmap) SdkConfig.sharedObject;
			SdkConfig.sharedObject = null;
		} else {
			String[] proj;
			String selection = null;
			String[] selectionArgs = null;
			long videoId = 0;
			Uri video = data.getData();

			if (video.toString().contains("content://")) {

				// Content URIs query the external video table for _ID and DATA unless a branch
				// below narrows or replaces the target URI.
				proj = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA };
				video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

				if (Build.VERSION.SDK_INT >= 19 && "com.android.providers.media.documents".equals(data.getData().getAuthority())) {
					// For .../document/video:42, getDocumentId returns video:42, and the part
					// after the colon, 42, becomes the _ID selection argument.
					final String videoID = getDocumentId(data.getData()).split(":")[1];

					selectionArgs = new String[] { videoID };
					selection = MediaStore.Images.ImageColumns._ID + "=?";

				} else if (Build.VERSION.SDK_INT >= 19 && "com.android.providers.downloads.documents".equals(data.getData().getAuthority())) {

					try {
						final String id = DocumentsContract.getDocumentId(data.getData());
						video = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
					} catch (final NumberFormatException e) {
						e.getStackTrace();
						DebugGuards.guardStart();
						return;
					}

				} else if ("external".equals(data.getData().getPathSegments().get(0))) {
					final String videoID = data.getData().getLastPathSegment();

					selectionArgs = new String[] { videoID };
					selection = MediaStore.Images.ImageColumns._ID + "=?";
				} else {
					// Any other authority is queried directly for the same two columns.
					video = data.getData();
				}

				// With no row, videoId stays 0 and filePath keeps whatever it held before.
				final Cursor cursor = this.activity.getContentResolver().query(video, proj, selection, selectionArgs, null);
				try {
					if (cursor != null && cursor.moveToFirst()) {
						videoId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
						this.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					}
				} finally {
					if (cursor != null)
						cursor.close();
				}

				// 구글 드라이브의 비디오인 경우 로컬 버퍼링 처리 (네트워크가 가능해야 함).
				if (Build.VERSION.SDK_INT >= 19 && "com.google.android.apps.docs.storage".equals(data.getData().getAuthority()) && this.filePath == null) {
					this.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Reached only when no DATA path came back. The dialog is shown on the
							// UI thread and the copy runs on a new thread, so this method returns
							// at once and thumbnailHandler continues.
							showProgressDialog(false);
						}});

					if (DisplayUtils.isNetworkAvailable((Context)this.activity)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								filePath = copyToLocal(data);
								// The hand-off happens only while the dialog is still showing; if
								// BACK already dismissed it, the copied file is left unused and
								// nothing is posted.
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();

									final Message msg = thumbnailHandler.obtainMessage();
									msg.obj = filePath;
									thumbnailHandler.sendMessage(msg);
								}
							}
						}).start();
						return;
					} else {
						ToastManager.showAtBottomRes(this.activity, R.string.cm_err_network_connect);
						return;
					}

					// 외부 저장소에서 불러온 비디오인 경우 (신형 안드로이드 기기만 해당).
				} else if (Build.VERSION.SDK_INT >= 19 && "com.android.externalstorage.documents".equals(data.getData().getAuthority()) && this.filePath == null) {
					final String docId = getDocumentId(data.getData());
					final String[] split = docId.split(":");

					// primary:Movies/a.mp4 becomes the external storage root plus /Movies/a.mp4;
					// other volumes leave filePath null.
					if ("primary".equalsIgnoreCase(split[0])) {
						this.filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
					}

				}

				// When the store has no thumbnail for videoId, a frame is decoded from the file
				// itself below.
				this.thumbnail = MediaStore.Video.Thumbnails.getThumbnail(this.activity.getContentResolver(), videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
				if (this.thumbnail == null) {

					if (this.filePath == null) {
						return;
					}

					// Outside app storage, a size of 0 from FileUtils.getDirSize ends the load
					// with no share.
					if (!PortingUtil.useAppStorage()) {
						long dirSize = FileUtils.getDirSize(this.filePath);

						if (dirSize == 0)
							return;
					}

					final MediaMetadataRetriever retriever = new MediaMetadataRetriever(); 
					try {
						retriever.setDataSource(this.filePath);
						// If decoding throws, thumbnail stays null and handleMediaMessage later
						// shares nothing.
						this.thumbnail = retriever.getFrameAtTime();
					} catch (final RuntimeException e) {
						e.printStackTrace();
					}
				}

			} else if (video.toString().contains("file://") || video.toString().contains("file:/")) {
				try {
					// File URIs give the path directly; only IllegalArgumentException is caught
					// here.
					this.filePath = video.getPath();

					if (!PortingUtil.useAppStorage()) {
						long dirSize = FileUtils.getDirSize(this.filePath);

						if (dirSize == 0)
							return;
					}

					final MediaMetadataRetriever retriever = new MediaMetadataRetriever(); 
					retriever.setDataSource(this.filePath);
					this.thumbnail = retriever.getFrameAtTime();
				} catch (final IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}

		if (!TextUtils.isEmpty(this.filePath)) {
			// For /sdcard/Movies/clip.mp4 the last '/' is at index 14, giving clip.mp4, which
			// passes the suffix check. When the only separator is at index 0, or there is none,
			// the suffix check is skipped.
			final int pathSepIndex = this.filePath.lastIndexOf(47);       // path separator
			String videoNameAndExt = null;

			if (pathSepIndex > 0) {
				videoNameAndExt = this.filePath.substring(pathSepIndex + 1);
			}
			
			if(!TextUtils.isEmpty(videoNameAndExt) && isSupportedVideo(videoNameAndExt) == false) {
				return;
			}
			
			// arg1 becomes 1 when the layout allows skipping the size check, and
			// handleMediaMessage turns that into the notify flag. Because the send is delayed,
			// release() can still cancel it within 300 ms.
			boolean suppLevel = showVideoLayout(this.filePath); // video 지원 수준 판단 결과
			final Message msg = new Message();

			msg.what = 5;

			if (suppLevel) {
				msg.arg1 = 1;
			}

			this.messageHandler.sendMessageDelayed(msg, 300);
		}
	}

	/**
	 * Finishes the cloud-drive path on the thread that built this object. It repeats the thumbnail
	 * fallback and the suffix, layout and what=5 steps of loadMediaFromIntent, reading the
	 * filePath field rather than msg.obj.
	 */
	final Handler thumbnailHandler = new Handler() {

		@Override
		public final void handleMessage(Message msg) {

			if (thumbnail == null) {

				if (filePath == null) {
					return;
				}

				if (!PortingUtil.useAppStorage()) {
					long dirSize = FileUtils.getDirSize(filePath);

					if (dirSize == 0)
						return;
				}

			final MediaMetadataRetriever retriever = new MediaMetadataRetriever(); 
				retriever.setDataSource(filePath);
				thumbnail = retriever.getFrameAtTime();
			}

			if (!TextUtils.isEmpty(filePath)) {
				final int pathSepIndex = filePath.lastIndexOf(47);       // path separator
				String videoNameAndExt = null;

				if (pathSepIndex > 0) {
					videoNameAndExt = filePath.substring(pathSepIndex + 1);
				}
				
				if(!TextUtils.isEmpty(videoNameAndExt) && isSupportedVideo(videoNameAndExt) == false) {
					return;
				}
				
				boolean suppLevel = showVideoLayout(filePath); // video 지원 수준 판단 결과
				// msg is rebound to a fresh Message, so the received one is never re-sent.
				msg = new Message();

				msg.what = 5;

				if (suppLevel) {
					msg.arg1 = 1;
				}

				messageHandler.sendMessageDelayed(msg, 300);
			}

		}
	};

	/**
	 * Set by showProgressDialog and read by the copy thread to decide whether to hand off.
	 */
	protected AlertDialog progressDialog = null;

	/**
	 * Uses DialogFactory's print dialog as the progress indicator. Centre and search keys are
	 * swallowed, BACK dismisses it, and touches outside do not.
	 */
	protected final void showProgressDialog(boolean bReadOnly) {
		progressDialog = DialogFactory.getInstance().createPrintDialog(activity, bReadOnly);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
					return true;

				case KeyEvent.KEYCODE_BACK:
					progressDialog.dismiss();

					return true;

				case KeyEvent.KEYCODE_SEARCH:
					return true;
				}
				return false;
			}
		});
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Returns the second path segment, e.g. video:42 from /document/video:42. It throws
	 * IllegalArgumentException for fewer than two segments or a first segment other than document.
	 */
	protected static String getDocumentId(final Uri documentUri) {
		final List<String> paths = documentUri.getPathSegments();

		if ((paths.size() < 2) || (!"document".equals(paths.get(0)))) {
			throw new IllegalArgumentException();
		}

		return paths.get(1);
	}

	/**
	 * With arg1 == 1 as the notify flag, shares the thumbnail and then recycles it, so the bitmap
	 * is unusable afterwards. With no thumbnail the message is dropped.
	 */
	protected void handleMediaMessage(final Message msg) {

		if(msg.what == 5) {
			
			boolean bImageNotify = false;
			
			if(msg.arg1 == 1) {
				bImageNotify = true;
			}
			
			if(this.thumbnail != null) {
				ActionController.getInstance().shareBitmap(this.thumbnail, this.isReadOnly, this.filePath, bImageNotify);	
				this.thumbnail.recycle();
			}

		}
	}

	/**
	 * Matches a case-sensitive suffix of whatever string it gets (callers pass the file name), so
	 * clip.MP4 fails while any name ending in ts, mts or m2ts passes. The toast goes through
	 * runOnUiThread, so any thread may call this.
	 */
	final protected boolean isSupportedVideo(final String fileExt) {

		if(fileExt == null)
			return false;
		
		boolean bSupport = false;
		
		if (fileExt.endsWith("avi")) {
			bSupport = true;
		} else if (fileExt.endsWith("x-msvideo")) {
			bSupport = true;
		} else if (fileExt.endsWith("vnd.dlna.mpeg-tts")) {
			bSupport = true;
		} else if (fileExt.endsWith("ts")) {
			bSupport = true;
		} else if (fileExt.endsWith("mts")) {
			bSupport = true;
		} else if (fileExt.endsWith("m2ts")) {
			bSupport = true;
		} else if (fileExt.endsWith("mp4v")) {
			bSupport = true;
		} else if (fileExt.endsWith("mp4")) {
			bSupport = true;
		} else if (fileExt.endsWith("3gp2")) {
			bSupport = true;
		} else if (fileExt.endsWith("3gpp2")) {
			bSupport = true;
		} else if (fileExt.endsWith("3gp")) {
			bSupport = true;
		} else if (fileExt.endsWith("3gpp")) {
			bSupport = true;
		} else if (fileExt.endsWith("mp2ts")) {
			bSupport = true;
		} else if (fileExt.endsWith("x-matroska")) {
			bSupport = true;
		} else if (fileExt.endsWith("x-ms-wmv")) {
			bSupport = true;
		} else if (fileExt.endsWith("x-ms-wvx")) {
			bSupport = true;
		} else if (fileExt.endsWith("m2t")) {
			bSupport = true;
		} else if (fileExt.endsWith("3g2")) {
			bSupport = true;
		} else if (fileExt.endsWith("tts")) {
			bSupport = true;
		} else if (fileExt.endsWith("wmx")) {
			bSupport = true;
		} else if (fileExt.endsWith("mkv")) {
			bSupport = true;
		} else if (fileExt.endsWith("wmv")) {
			bSupport = true;
		} else if (fileExt.endsWith("avi")) {
			bSupport = true;
		} else if (fileExt.endsWith("media")) {
			bSupport = true;
		}
		
		if(bSupport == false) {
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastManager.showAtBottomRes(activity, R.string.dm_file_open_err_unsupport_file);		
				}});
		}
		
		return bSupport;
	}

	@SuppressLint("NewApi")
	protected final String copyToLocal(final Intent data) {

		final Uri fromUri = data.getData();
		String toPath = null;
		String filename = null;

		if (fromUri != null) {

			final Cursor returnCursor = this.activity.getContentResolver().query(data.getData(), null, null, null, null);

			if (returnCursor == null) {
				DebugGuards.guardLoad();
				return null;
			}

			/*
			 * Get the column indexes of the data in the Cursor, move to the first row in the Cursor, get the data, and display it.
			 */

			final boolean hasRow = returnCursor.moveToFirst();
			final int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

			if (hasRow && nameIndex >= 0) {
				filename = returnCursor.getString(nameIndex);
				returnCursor.close();
			} else {
				DebugGuards.guardLoad();
				returnCursor.close();
				return null;
			}

			if (filename != null) {
				// getName strips any directory part, e.g. a/b/clip.mp4 becomes clip.mp4, so the
				// copy stays inside toPath.
				filename = new File(filename).getName();
			}

			if (TextUtils.isEmpty(filename) || ".".equals(filename) || "..".equals(filename)) {
				return null;

			} else if (PortingUtil.useAppStorage()) {
				// A relative directory handed to ListableFile as is; outside app storage the
				// external storage root is used.
				toPath = "office/ImageDownload";
			} else {
				toPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			}

			final ListableFile toFile = new ListableFile(toPath, filename);

			if (false == writeUriToFile(fromUri, toFile)) {
				return null;
			}

			return toFile.getAbsolutePath();
		}
		return null;
	}

	/**
	 * Streams the URI into toFile in 1 KB chunks until read returns 0 or -1. On IOException both
	 * streams are closed and false is returned; other exceptions reach copyToLocal.
	 */
	private boolean writeUriToFile(final Uri uri, final ListableFile toFile) {
		ThrottledOutputStream out = null;
		InputStream inputStream = null;
		try {
			inputStream = this.activity.getContentResolver().openInputStream(uri);
			if (inputStream == null) {
				DebugGuards.guardLoad();
				return false;
			}

			out = new ThrottledOutputStream(toFile);

			byte[] buffer = new byte[1024];
			int length;

			while ((length = inputStream.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}

			inputStream.close();
			out.close();

			return true;
		} catch (IOException e) {
			StringBuilder sb = new StringBuilder();
			sb.append("[downloadImageFile()] IOException error! Status:");
			sb.append(Environment.getExternalStorageState());
			DebugGuards.guardLoad();

			if (out != null) {
				try {
					out.close();
				} catch (IOException ioe) {
					Throwable t = new Throwable();
					t.getStackTrace();
					DebugGuards.guardStart();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioe) {
					Throwable t = new Throwable();
					t.getStackTrace();
					DebugGuards.guardStart();
				}
			}

			return false;
		}
	}

 	/**
 	 * Returns false when the activity has no video_framelayout view. Otherwise VideoFrameLayout
 	 * decides from the current document's size on disk and the video path; the parameter shadows
 	 * the filePath field.
 	 */
 	protected final boolean showVideoLayout(String filePath) {
 		String szFilePath = this.baseFrame.getDocInfo().getFilePath();
 		ListableFile docFile = new ListableFile(szFilePath);		
		long docSize = docFile.length();

		VideoFrameLayout videoLayout = (VideoFrameLayout)this.activity.findViewById(R.id.video_framelayout);
		boolean ret = false;
		
		if (videoLayout != null) {
			// 문서용량체크
			ret = videoLayout.shouldSkipSizeCheck(docSize, filePath);
		}
		
		return ret;
 	}

 	/**
 	 * Read-only documents go through sendFile and editable ones through openFile, both with the
 	 * same path and flag.
 	 */
 	protected final void openExternalFile(String filePath, Boolean isAutoChainging) {

 		if (this.isReadOnly) {
 			ActionController.getInstance().sendFile(this.activity, filePath, isAutoChainging);
 		}else {
 			ActionController.getInstance().openFile(this.activity, filePath, isAutoChainging);
 		}
 	}
}
