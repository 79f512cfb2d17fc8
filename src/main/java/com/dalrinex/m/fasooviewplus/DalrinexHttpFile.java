/*
 * Downloads one file over HTTP, either into a file on external storage or into a block of native
 * memory, and reports progress and the result to a listener. A constructor opens the connection
 * and reads the size and name, start() then runs one of two AsyncTasks that loop reading into a
 * shared 4096-byte buffer, and stop(), close() or the dialog's cancel button end the loop. The
 * tasks share the object's fields (percent, sizes, mRunning, mIsEOF) with the UI setters, which
 * redraw from them. Progress goes either to a modal ProgressDialog, when the static
 * isDownloadLinkFileList is set, or to a ProgressBar and TextView supplied by the caller.
 * FASOOVIEW_CONTEXT must hold a context, an Activity in dialog mode, before start() or any text
 * refresh.
 */
package com.dalrinex.m.fasooviewplus;

import com.dalrinex.m.Native;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrinex.m.fasooviewplus.exception.NotConnectedInternetException;
import com.dalrinex.m.utils.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class DalrinexHttpFile {

    private static final String CLASSTAG = "DalrinexHttpFile";
    /**
     * Single read buffer reused by both download tasks; each loop pass reads into it and writes
     * out exactly the bytes read before reading again.
     */
    private byte[] buffer = new byte[4096];
    private FMHttpDownloadManager mHttpDown;
    private String mUrl;
    private String mPath;
    private String mFilename;
    private String mFullPath;
    private String mTempPath;
    private long mFilesize;
    private RandomAccessFile mOut;
    private ProgressBar mProgress = null;
    private TextView mTextTime = null;
    /**
     * Used for string resources throughout, and cast to Activity to own the progress dialog, so it
     * must be set before any download or text update.
     */
    public static Context FASOOVIEW_CONTEXT;
    /**
     * Selects the UI mode for every instance: true shows a modal progress dialog, false writes to
     * the caller's ProgressBar and TextView.
     */
    public static boolean isDownloadLinkFileList = false;
    private Button mButton = null;

    private long mStartTick;
    private HttpFileEventListener mListener = null;
    private boolean mIsStarted = false;
    /**
     * Cleared by stop() to end the read loop at its next check; onPostExecute sets it back to true
     * so the object can be started again.
     */
    private boolean mRunning = true;
    private int percent = 0;
    /**
     * Evaluated once when the class loads; ends with a slash, so names are appended directly.
     */
    private static String TEMP_DIR = Environment.getExternalStorageDirectory()+ "/.tmp/";

    /**
     * Byte offset where a resumed file download began; zero means a fresh download and makes the
     * remaining-time estimate use the overall percent.
     */
    private long startPosition = 0;
    private long mDownloadedSize = 0;
    private boolean mIsEOF = false;
    private int mDownloadOption;
    private IOException exception = null;
    private FileDownloadTask mFileDownloadTask = null;

    private DownloadTask mDownloadTask = null;
    private int mIsLoginBeforeDownload = 0;
    private ProgressDialog mProgressDialog;

    /**
     * Opens the connection on a separate thread but joins it, so the caller still blocks until the
     * size and file name are known. An IOException from that thread is stored in the exception
     * field and rethrown here after the join. The stored name is reduced to its last path
     * component, and the temp path is that name inside TEMP_DIR.
     */
    public DalrinexHttpFile(Context instanceContext, final String url, final String path)
            throws NotConnectedInternetException, IOException {
        if (!Utils.isConnectedInternet(instanceContext))
            throw new NotConnectedInternetException();
        this.mUrl = url;
        this.mPath = path;
        this.exception = null;

        // The field is still zero in a newly built object, so the option always comes from the
        // activity's current selection.
        if (mDownloadOption == 0) {
            mDownloadOption = FileOpenActivity.getSelectedDownloadOption();
        }

        Thread thread = new Thread( new Runnable() {
			@Override
			public void run() {
				DalrinexHttpFile.this.mHttpDown = new FMHttpDownloadManager();
				try {
					DalrinexHttpFile.this.mHttpDown.open(url);
					DalrinexHttpFile.this.mFilesize = DalrinexHttpFile.this.mHttpDown.getSize();
					File dir = new File(TEMP_DIR);
					if (!dir.exists())
						dir.mkdir();
					DalrinexHttpFile.this.mFilename = baseName(mHttpDown.getFilename());
					DalrinexHttpFile.this.mFullPath = DalrinexHttpFile.this.mPath + "/" + DalrinexHttpFile.this.mFilename;
					DalrinexHttpFile.this.mTempPath = TEMP_DIR + DalrinexHttpFile.this.mFilename;
					DalrinexHttpFile.this.mRunning = true;
					DalrinexHttpFile.this.mIsStarted = false;
				} catch (IOException e) {
					DalrinexHttpFile.this.exception = e;
				}
			}
		});

        thread.start();
        try {
			thread.join();
		} catch (InterruptedException e) {
			Log.e("DalrinexView", "error thread join");
		}

        // Rethrows on the calling thread, so a failed open surfaces from the constructor rather
        // than from the worker thread.
        if (this.exception != null) {
        	if( mProgressDialog != null )
        		mProgressDialog.dismiss();
            throw this.exception;
        }
    }

    /**
     * Same blocking open as the other constructor, but the caller gives the file name and temp
     * path, and the download option is left at zero unless setDownloadOption is called.
     */
    public DalrinexHttpFile(Context instanceContext, final String url, final String filename, final String path, final String tempPath, final int flags)  throws NotConnectedInternetException, IOException {
        if (!Utils.isConnectedInternet(instanceContext))
            throw new NotConnectedInternetException();
        this.mUrl = url;
        this.mPath = path;
        this.exception = null;

        Thread thread = new Thread( new Runnable() {
            @Override
            public void run() {
                DalrinexHttpFile.this.mHttpDown = new FMHttpDownloadManager();
                try {
                    DalrinexHttpFile.this.mHttpDown.open(url);
                    DalrinexHttpFile.this.mFilesize = DalrinexHttpFile.this.mHttpDown.getSize();
                    File dir = new File(TEMP_DIR);
                    if (!dir.exists())
                        dir.mkdir();
                    DalrinexHttpFile.this.mFilename = filename;
                    DalrinexHttpFile.this.mFullPath = DalrinexHttpFile.this.mPath + "/" + DalrinexHttpFile.this.mFilename;
                    DalrinexHttpFile.this.mTempPath = tempPath;
                    DalrinexHttpFile.this.mRunning = true;
                    DalrinexHttpFile.this.mIsStarted = false;
                } catch (IOException e) {
                    DalrinexHttpFile.this.exception = e;
                }
            }
        });

        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.e("DalrinexView", "error thread join");
        }

        if (this.exception != null) {
            if( mProgressDialog != null )
                mProgressDialog.dismiss();
            throw this.exception;
        }
    }

    /**
     * Expects setTimeTextview to have been called first when not in dialog mode, since the label
     * is written without a null check. With auto start set, no task is launched here.
     */
    public void start() {
    	if (!isDownloadLinkFileList){
	    	mTextTime.setText(String.format("%s/%s - " + FASOOVIEW_CONTEXT.getString(R.string.http_down_ready), sizeFormat(mHttpDown.getDownloadSize(), false),
	    								sizeFormat(mFilesize, true)));
    	}

    	if (!mISAutoStart){
	        // Saving to a file uses FileDownloadTask, which can resume from a partial temp file;
	        // any other option streams into native memory through DownloadTask.
	        if (mDownloadOption == FileOpenActivity.DOWNLOAD_SAVE_FILE) {
		    	// 백그라운드에서 파일을 다운받아서 저장하고 열어야하는 상황
		    	mFileDownloadTask = new FileDownloadTask();
		    	mFileDownloadTask.execute();
	    	} else {
		    	// 백그라운드에서 파일을 다운받아서 열어야하는 상황
		    	mDownloadTask = new DownloadTask();
		    	mDownloadTask.execute();

	    	}
    	}
    }

    /**
     * Frees the native buffer for memory downloads, then clears mRunning; the running task leaves
     * its loop only after its current read returns.
     */
    public void stop() {
        if (!isDownloadLinkFileList){
			mTextTime.setText(String.format("%s/%s - " + FASOOVIEW_CONTEXT.getString(R.string.http_stoped),
					sizeFormat(mHttpDown.getDownloadSize(), false), sizeFormat(mFilesize, true)));
        }
        if( mDownloadOption != FileOpenActivity.DOWNLOAD_SAVE_FILE)
        	Native.deleteNativeMemory(handle);
       	mRunning = false;
    }

    /**
     * Cancelling with false lets the current pass finish instead of interrupting it; isClosed()
     * reports true once the manager reference is cleared here.
     */
    public void close() {
    	try {
            mHttpDown.close();
            mHttpDown = null;

            if( mDownloadTask != null )
            {
            	mDownloadTask.cancel(false);
            	mDownloadTask = null;
            }
        } catch (IOException e) {
            Log.e("DalrinexView", "error close http");
        }
    }

    public boolean isClosed() {
        return mHttpDown == null;
    }

    /**
     * Keeps only the last path component of the server-supplied name, so a name such as
     * "a/b/report.pdf" becomes "report.pdf".
     */
    private static String baseName(String name) {
        if (name == null)
            return null;
        return new File(name).getName();
    }
    public void setTempPathByKeyValue(int key) {
		// TEMP_DIR already ends with a slash, so key 7 gives a path ending in "/.tmp/_7.dalrinex".
		this.mTempPath = String.format("%s_%d.%s", TEMP_DIR, key, "dalrinex");
	}

    public String getUrl() {
        return mUrl;
    }
    public String getPath() {
        return mPath;
    }
    public String getFilename() {
        return mFilename;
    }
    public String getFilePath() {
        return mFullPath;
    }
    public long size() {
        return mFilesize;
    }

    /**
     * Changes the target name and recomputes both the final path and the temp path from it.
     */
    public void saveAs(String filename) {
        this.mFilename = filename;
        this.mFullPath = this.mPath + "/" + this.mFilename;
        this.mTempPath = Environment.getExternalStorageDirectory() + "/.tmp/" + this.mFilename;
    }
    public String getTempPath() {
        return mTempPath;
    }

    /**
     * Scratch values set by saveAs() and read by rename(); they are valid only after saveAs() has
     * split the current name.
     */
    String ext;
    String nameNoExt;
    /**
     * Picks a numbered name that does not clash with files in mPath. For "report.pdf", ext is
     * "pdf" and nameNoExt is "report"; the filter keeps "report.pdf" and names like "report
     * (n).pdf". With only one match the result is "report (1).pdf". With report.pdf, report
     * (1).pdf and report (3).pdf present, the numbers parsed are 1 and 3, each plus one, so the
     * maximum 4 gives "report (4).pdf".
     */
    public void saveAs() {
        int idx = mFilename.lastIndexOf(".");
        ext = mFilename.substring(idx + 1);
        if( idx < 0 )
            nameNoExt = mFilename;
        else
            nameNoExt = mFilename.substring(0, idx);

        String[] lst = new File(mPath).list( new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if( filename.equals(mFilename) )
                    return true;
                String pattern = String.format("%s (.*)\\.%s$", nameNoExt, ext );
                if( filename.matches(pattern) )
                    return true;
                return false;
            }
        });

        // A null list means the directory could not be read; the code then falls back to the first
        // numbered name.
        if( lst == null || lst.length == 1 ) {
            mFilename = rename(1);
        }
        else {
            int max = 0;
            for( String file : lst ) {
                // Skips the unnumbered original, which has no parenthesised number to parse.
                if( file.endsWith(mFilename) )
                    continue;
                // Takes the text between the base name and the last dot, such as " (3)", then
                // parses the digits between the last parentheses; names whose text there is not a
                // number are ignored.
                String d = file.substring( nameNoExt.length(), file.lastIndexOf(".") );
                int s;
                try {
                    s = Integer.parseInt( d.substring( d.lastIndexOf('(')+1, d.lastIndexOf(')') ) )+1;
                } catch (NumberFormatException e) {
                    continue;
                }
                if( max < s )
                    max = s;
            }
            mFilename = rename(max);
        }
        // The temp path is rebuilt from the new name, so later steps use the new temp location
        // too.
        mFullPath = mPath + "/" + mFilename;
        mTempPath = Environment.getExternalStorageDirectory() + "/.tmp/" + mFilename;
    }
    private String rename(int mode) {
        return String.format("%s (%d).%s", nameNoExt, mode, ext );
    }

    public int getIsLoginBeforeDownload() {
    	return mIsLoginBeforeDownload;
    }
    public void setIsLoginBeforeDownload(int val) {
    	mIsLoginBeforeDownload = val;
    }

    private boolean mISAutoStart = false;
    public void setAutoStart(boolean val) {
    	mISAutoStart = val;
    }
    public boolean getAutoStart() {
    	return mISAutoStart;
    }

    private boolean mIsAutoOpen = false;
    public void setAfterOpen(boolean val) {
    	mIsAutoOpen = val;
    }
    public boolean getAfterOpen() {
    	return mIsAutoOpen;
    }

    public void setButton(Button bt) {
    	mButton = bt;
    }
    public Button getButton() {
    	return mButton;
    }

    public int getDownloadOption(){
    	return mDownloadOption;
    }
    public void setDownloadOption(int downloadOption){
    	mDownloadOption=downloadOption;
    }

    /**
     * Sets a 0 to 100 range and shows the current percent at once, so a bar attached mid-download
     * starts at the right place.
     */
    public void setProgressiveBar(ProgressBar progress) {
        mProgress = progress;
        mProgress.setMax(100);
        mProgress.setProgress( DalrinexHttpFile.this.percent );
    }
    /**
     * Redraws the label from stored state: unknown size (-1), nothing downloaded yet, actively
     * running, or stopped. Does nothing until a TextView is attached.
     */
    public void reflushTime() {
    	if( mTextTime == null )
    		return;
		if (mFilesize == -1) {
			mTextTime.setText(String
					.format(FASOOVIEW_CONTEXT.getString(R.string.http_down_ready),
							DalrinexHttpFile.this.mFilesize));
		} else {
			if (startPosition == 0 && mDownloadedSize == 0)
				mTextTime.setText(String.format("%,d bytes", mFilesize));
			else if (mIsStarted)
				mTextTime.setText(String.format("%s/%s - %s",
						sizeFormat(mHttpDown.getDownloadSize(), false),
						sizeFormat(mFilesize, true),
						FASOOVIEW_CONTEXT.getString(R.string.http_estimate_time)));
			else
				mTextTime
						.setText(String.format(
								"%s/%s - "
										+ FASOOVIEW_CONTEXT.getString(R.string.http_stoped),
								sizeFormat(mHttpDown.getDownloadSize(), false),
								sizeFormat(mFilesize, true)));
		}
    }
    /**
     * Attaching the label refreshes it immediately from the current state.
     */
    public void setTimeTextview(TextView txt) {
    	mTextTime = txt;
    	reflushTime();
    }

    public void setOnHttpDownloadListener( final HttpFileEventListener mListener ) {
        this.mListener = mListener;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

	/**
	 * Under 10000 bytes the count is shown in bytes, under 1 MiB in whole kilobytes, otherwise in
	 * megabytes to two decimals. For example 9999 gives "9,999Bytes", 15000 gives "14KB" by
	 * integer division, and 3145728 gives "3.00MB". Pass false for the first part of "done/total"
	 * so only the total carries the unit.
	 */
	public String sizeFormat( long size, boolean bUnit ) {
    	String result;
    	String unit;
    	if( size < 10000 ) {
    		result = String.format("%,d", size);
    		unit = "Bytes";
    	}
    	else if( size < 1024 * 1024 ) {
    		result = String.format("%,d", size / 1024 );
    		unit = "KB";
    	}
    	else {
    		result = String.format(Locale.US, "%,.2f", (double)size/ (1024*1024) );
    		unit = "MB";
    	}

    	return result + ( bUnit ? unit : "" );
    }

	/**
	 * Reuses the existing dialog when it belongs to the same activity and builds a new one
	 * otherwise. The dialog cannot be dismissed with the back key, so its cancel button is the
	 * only way out.
	 */
	private final void showProgressDialog(Activity activity, final boolean bProgress, boolean bCancelable) {
		if (activity == null)
			return;

		if (mProgressDialog == null || !activity.equals(mProgressDialog.getOwnerActivity())) {
    		mProgressDialog = new ProgressDialog(activity);
    		if (bProgress) {
    			mProgressDialog.setMessage(FASOOVIEW_CONTEXT.getString(R.string.dialog_download_content));
    			mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
    					FASOOVIEW_CONTEXT.getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancels whichever task exists, checking the file task first;
							// cancel(true) interrupts the worker, and the read loop also stops on
							// isCancelled().
							if (mFileDownloadTask != null) {
								if (!mFileDownloadTask.isCancelled())
									mFileDownloadTask.cancel(true);
							} else if (mDownloadTask != null) {
								if (!mDownloadTask.isCancelled())
									mDownloadTask.cancel(true);
							}
						}
					});
    		}
    		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    		mProgressDialog.setCancelable(false);
		}

		mProgressDialog.show();
	}

	/**
	 * Dismisses and drops the dialog only while it is showing; a dialog that is not showing is
	 * kept for reuse.
	 */
	private final void hideProgressDialog() {
		if (mProgressDialog == null)
			return;

		if (mProgressDialog.isShowing()) {
			mProgressDialog.setProgress(100);
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

    /**
     * The first onDownloadComplete reports a saved file by name, with change set when it had to be
     * renamed. The second reports a memory download by native handle and byte count. Connection
     * errors are reported from the worker thread, not the UI thread.
     */
    public interface HttpFileEventListener {
        void onDownloadComplete(String url, String filepath, boolean change);
        void onDownloadComplete(String url, String filepath, long handle, long size);
        void onHttpConnentionError(String url, IOException e);
    }

    /**
     * Native buffer handle; every write may return a new handle, and stop() releases whatever it
     * currently holds.
     */
    long handle = 0;
    /**
     * Streams the whole response into native memory sized to mFilesize, always starting from byte
     * zero.
     */
    class DownloadTask extends AsyncTask<Void, Integer, Void> {

    	/**
    	 * Set only when an IOException was passed to a listener; onPostExecute then shows the
    	 * stopped text.
    	 */
    	boolean onError = false;
        long offset = 0;
        int remainTime = 0;

        @Override
        protected void onPreExecute() {
        	super.onPreExecute();

        	// In dialog mode the dialog is shown on the UI thread before the background work
        	// begins.
        	if (isDownloadLinkFileList){
    			showProgressDialog((Activity)FASOOVIEW_CONTEXT, true, true);
    			mProgressDialog.setMax(100);
        	}
        }

		@Override
		protected Void doInBackground(Void... params) {

			if (isDownloadLinkFileList)
				publishProgress(0);

			try {

				mStartTick = System.currentTimeMillis();
				onError = false;
				int readed = 0;
				int old = -1;
        		mIsStarted = true;
        		mIsEOF = false;
				startPosition = 0;
				// Rewinds to byte zero when the manager has a stream, since this task never
				// resumes a partial download.
				if( mHttpDown.isEnableInputStream() )
					mHttpDown.seek(0);

	            handle = Native.createNativeMemory(mFilesize);

	            offset = 0;
				while (mRunning && !isCancelled()) {

					// Locks on the task itself, so a read and its matching native write run as one
					// step with respect to other code locking the same task.
					synchronized (this) {

						readed = mHttpDown.read(buffer);

                        // A negative read marks the end of the data; returning leaves mIsEOF set,
                        // which onPostExecute needs before it reports completion.
                        if (readed < 0) {
							mIsEOF = true;
                            return null;
						}
                        // The returned handle replaces the old one, and offset advances by the
                        // bytes written, so offset ends as the total size reported to the
                        // listener.
                        handle = Native.writeNativeMemory(handle, buffer, readed, mFilesize, offset);
                        offset += readed;
					}

					mDownloadedSize = mHttpDown.getDownloadSize();
					// Integer percent of the expected size; for 350 of 1400 bytes this is 25.
					percent = (int) ((float) mDownloadedSize / mFilesize * 100);

					// In dialog mode progress is published on every pass, and again when the
					// percent changes, keeping the dialog moving even between whole-percent steps.
					if (isDownloadLinkFileList)
						publishProgress( percent );

					// Outside dialog mode, updates are sent only when the whole percent changes,
					// so at most one per percent.
					if (old != percent) {
		        		Log.i("event", "onProgressUpdate : " + percent );
				    	old = percent;
						publishProgress( percent );
					}
				}
			}
			catch (IOException e) {
				if (mListener != null) {
					onError = true;
					mListener.onHttpConnentionError(mUrl, e);
				}
			}

			return null;
		}

		/**
		 * AsyncTask calls this instead of onPostExecute after cancel, so no completion is reported
		 * and only the dialog reference is dropped.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			mProgressDialog = null;
		}

        @Override
        protected void onPostExecute(Void result) {
        	if (isDownloadLinkFileList)
        		hideProgressDialog();

        	try {
        		// The label is only touched outside dialog mode, where a TextView is expected to
        		// be attached.
        		if( onError && !isDownloadLinkFileList ) {
        			mTextTime.setText(String.format(
        					"%s/%s - " + FASOOVIEW_CONTEXT.getString(R.string.http_stoped),
        					sizeFormat(mHttpDown.getDownloadSize(), false), sizeFormat(mFilesize, true)));
        		}
        		mIsStarted = false;
        		mRunning = true;
        		// close() may already have released the manager; in that case completion is not
        		// reported.
        		if( mHttpDown == null )
        			return;
				mHttpDown.close();
    			// Completion is reported only after a real end of data, not after stop() or an
    			// error. If a file with the target name already exists, a numbered name is chosen
    			// first.
    			if( mListener != null && mIsEOF) {
                    // 파일명이 같은 경우 이름을 변경한다.
                    File curFIle = new File(mFullPath);
                    if( curFIle.exists() ) {
                				saveAs();
                    }
    				mListener.onDownloadComplete(mUrl, mFilename, handle, offset);
    			}
			} catch (IOException e) {
				Log.e("DalrinexHttpFile", "DownloadTask.onPostExecute(IOException) :"+ e.getMessage());
			}
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
			int percent = values[0];

        	// In dialog mode the dialog is updated, and processing then continues into the bar and
        	// label updates below.
        	if (isDownloadLinkFileList) {
        		super.onProgressUpdate(values);
        		mProgressDialog.setProgress(percent);
        	}

            if( mHttpDown == null )
                return;

            if( mProgress != null )
            	mProgress.setProgress( percent );
           	if( mTextTime != null ) {
	    		// Milliseconds since the loop started, used to project the total time from the
	    		// fraction done.
	    		int diff = (int)(System.currentTimeMillis() - mStartTick);
	
	    		if( mFilesize == -1 ) {
					mTextTime.setText(String.format("%,dKB - %s",
							mHttpDown.getDownloadSize() / 1024, FASOOVIEW_CONTEXT.getString(R.string.http_unkown_time)));
	    		}
	    		else {
	    			// A zero percent cannot be divided by, so the label shows the estimating text
	    			// instead.
	    			if( percent == 0 ) {
						mTextTime.setText(String.format("0/%s - %s",sizeFormat(mFilesize, true),
										FASOOVIEW_CONTEXT.getString(R.string.http_estimate_time)));
	    			}
	    			else {
	    				int remain = 0;
	    				// After a resume, the rate is based only on this session's bytes. For a
	    				// start of 400, a total of 1400 and 650 downloaded, a1 is 250/1000 of the
	    				// rest, that is 25.
	    				if (startPosition > 0) {
	    					int a1 = (int) ((float) (mHttpDown.getDownloadSize() - startPosition) / (mFilesize - startPosition) * 100.0);
	    					if (a1 == 0)
	    						return;
	    					remain = (int) (diff / a1 * 100.0);
	    				} else {
	    					// diff / percent is integer division before scaling; for 8000 ms at 25
	    					// percent it gives 320, then 32000 ms as the projected total.
	    					remain = (int) (diff / percent * 100.0);
	    				}
	    				// Subtracts the elapsed time to get the time left, then rounds up to whole
	    				// seconds; 32000 - 8000 gives 24 seconds.
	    				remain = remain - diff;
	                    double fremain = remain / 1000.0;
	                    int uremain = (int)Math.ceil( fremain );
	                    // A new estimate is shown only when it is lower than the last one, so the
	                    // displayed countdown never goes up. remainTime starts at zero, so the
	                    // first positive estimate is only stored.
	                    if( uremain < remainTime ) {
		                    remainTime = uremain;
		                    String msg = "%s/%s - " + FASOOVIEW_CONTEXT.getString(R.string.http_reamin_msg);
							msg = String.format(msg, sizeFormat(mHttpDown.getDownloadSize(), false),
	                    				sizeFormat(mFilesize, true), uremain);
	                        mTextTime.setText(msg);
	                    } else {
	                        remainTime = uremain;
	                    }
	    			}
	    		}
           	}
        }
    }

    /**
     * Downloads into the temp file, resuming from its existing length when the server allows it,
     * then moves it to the target path.
     */
    class FileDownloadTask extends AsyncTask<Void, Integer, Void> {

    	boolean onError = false;
    	int remainTime = 0;

        @Override
        protected void onPreExecute() {
        	super.onPreExecute();

        	if (isDownloadLinkFileList){
    			showProgressDialog((Activity)FASOOVIEW_CONTEXT, true, true);
    			mProgressDialog.setMax(100);
        	}
        }

		@Override
		protected Void doInBackground(Void... params) {

			if (isDownloadLinkFileList)
				publishProgress(0);

			try {

				mStartTick = System.currentTimeMillis();
				onError = false;
				int readed = 0;
				int old = -1;
        		mIsStarted = true;
        		mIsEOF = false;
				// Opens or creates the temp file without truncating it; its current length is the
				// resume point.
				mOut = new RandomAccessFile(mTempPath, "rw");
				startPosition = mOut.length();

		        // Resume is tried only when the server reported a size. The file pointer moves to
		        // the end so new bytes are appended, and the percent starts from what is already
		        // on disk.
		        if (startPosition > 0) {
		        	if( mHttpDown.getSize() > 0 ) {
			            if (mHttpDown.seek(startPosition)) {
			                mOut.seek(startPosition);
			                percent = (int) ((float) startPosition / mFilesize * 100);
			            } else {
			                // 서버가 resume 모드를 지원하지 않는 경우
			            	startPosition = 0;
			            }
		        	}
		        	else {
		        		// With no known size the download restarts at zero and the file is written
		        		// from its start.
		        		startPosition = 0;
			            mHttpDown.seek(0);
		                mOut.seek(0);
		        	}
	        	}

				while (mRunning && !isCancelled()) {
					synchronized (this) {
							readed = mHttpDown.read(buffer);
	
	                        // End of data sets mIsEOF; without it onPostExecute treats the run as
	                        // stopped and leaves the temp file in place.
	                        if (readed < 0) {
								mIsEOF = true;
	                            return null;
							}
							mOut.write(buffer, 0, readed);
					}

					// Progress uses the manager's downloaded count, divided by the expected total
					// size.
					mDownloadedSize = mHttpDown.getDownloadSize();
					percent = (int) ((float) mDownloadedSize / mFilesize * 100);

					if (isDownloadLinkFileList)
						publishProgress( percent );

					if (old != percent) {
		        		Log.i("event", "onProgressUpdate : " + percent );
				    	old = percent;
						publishProgress( percent );
					}
				}
			}
			catch (IOException e) {
				Log.i("Dalrinex View", e.getMessage() +", "+ e.getLocalizedMessage());
				if (mListener != null) {
					onError = true;
					mListener.onHttpConnentionError(mUrl, e);
				}
			}

			return null;
		}

		/**
		 * Runs instead of onPostExecute after cancel, so the temp file stays as a partial download
		 * for a later resume.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			mProgressDialog = null;
		}

        @Override
        protected void onPostExecute(Void result) {
        	if (isDownloadLinkFileList)
        		hideProgressDialog();

        	try {
        		if( onError && !isDownloadLinkFileList ) {
        			mTextTime.setText(String.format(
        					"%s/%s - " + FASOOVIEW_CONTEXT.getString(R.string.http_stoped),
        					sizeFormat(mHttpDown.getDownloadSize(), false), sizeFormat(mFilesize, true)));
        		}
        		mIsStarted = false;
        		mRunning = true;
    			// The temp file is closed before any move, and before checking the manager, so it
    			// is closed even when close() has already run.
    			if( mOut != null )
    				mOut.close();
        		if( mHttpDown == null )
        			return;
				mHttpDown.close();
    			// On a full download the temp file is moved to mPath under the target name. If
    			// that name is taken, saveAs() picks a numbered one and change tells the listener.
    			if( mListener != null && mIsEOF) {
    				/* 다운로드 완료된것을 파일로 저장 */
                    File temp = new File(mTempPath);
                    File curFIle = new File(mFullPath);

                    // 파일명이 같은 경우 이름을 변경한다.
                    boolean change=false;
                    if( curFIle.exists() ) {
                    	change=true;
                				saveAs();
                        curFIle = new File(mFullPath);
                    }

                    // renameTo's result is not checked, so the listener is notified even if the
                    // move did not happen.
                    temp.renameTo(curFIle);
    				mListener.onDownloadComplete(mUrl, mFilename, change);
    			}
			} catch (IOException e) {
				Log.e("DalrinexViewPlus", "error http file close : "+e.getMessage());
			}
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
			int percent = values[0];

        	// Unlike DownloadTask, dialog mode returns right after updating the dialog, so the bar
        	// and label are not touched.
        	if (isDownloadLinkFileList) {
        		super.onProgressUpdate(values);
        		mProgressDialog.setProgress(percent);
        		return;
        	}

            if( mHttpDown == null )
                return;

            if( mProgress != null )
            	mProgress.setProgress( percent );
           	if( mTextTime != null ) {
	    		int diff = (int)(System.currentTimeMillis() - mStartTick);
	
	    		if( mFilesize == -1 ) {
					mTextTime.setText(String.format("%,dKB - %s", 
							mHttpDown.getDownloadSize() / 1024, FASOOVIEW_CONTEXT.getString(R.string.http_unkown_time)));
	    		}
	    		else {
	    			if( percent == 0 ) {
						mTextTime.setText(String.format("0/%s - %s",sizeFormat(mFilesize, true),
								FASOOVIEW_CONTEXT.getString(R.string.http_estimate_time)));
	    			}
	    			else {
	    				int remain = 0;
	    				// Same estimate as in DownloadTask; after a resume, only bytes from this
	    				// session count toward the rate.
	    				if (startPosition > 0) {
	    					int a1 = (int) ((float) (mHttpDown.getDownloadSize() - startPosition) / (mFilesize - startPosition) * 100.0);
	    					if (a1 == 0)
	    						return;
	    					remain = (int) (diff / a1 * 100.0);
	    				} else {
	    					remain = (int) (diff / percent * 100.0);
	    				}
	    				remain = remain - diff;
	                    double fremain = remain / 1000.0;
	                    int uremain = (int)Math.ceil( fremain );
	                    // Only decreasing estimates are displayed; the first one primes
	                    // remainTime, which starts at zero.
	                    if( uremain < remainTime ) {
		                    remainTime = uremain;
		                    String msg = "%s/%s - " + FASOOVIEW_CONTEXT.getString(R.string.http_reamin_msg);
							msg = String.format(msg, sizeFormat(mHttpDown.getDownloadSize(), false),
	                    				sizeFormat(mFilesize, true), uremain);
	                        mTextTime.setText(msg);
	                    } else {
	                        remainTime = uremain;
	                    }
	    			}
	    		}
           	}
        }
    }
}
