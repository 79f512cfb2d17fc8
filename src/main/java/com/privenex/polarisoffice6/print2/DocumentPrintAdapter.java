/*
 * Print adapter that branches on the requested pages. When every page is requested, encrypted
 * devices export the whole document to PDF, while other devices stream the source given as pw
 * straight to the printer. Any other request exports just the requested pages. Engine exports go
 * to the scratch path prepared by onStart.
 */
package com.privenex.polarisoffice6.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import com.privenex.base.DebugGuards;
import com.privenex.common.security.ZipPasswordProvider;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThrottledInputStream;

import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public final class DocumentPrintAdapter extends BasePrintAdapter {
	private String password = null;
	public DocumentPrintAdapter(int type, String tile, String pw, Activity activity) {
		super(type, tile, activity);
		password = pw;
	}

	@Override
	final public void onWrite(PageRange[] pages,
			ParcelFileDescriptor destination,
			CancellationSignal cancellationSignal,
			PrintDocumentAdapter.WriteResultCallback callback) {
		// Stored in the shared static fields so that cancel and the cancel handler can reach this
		// request.
		resultCallback = callback;
		descriptor = destination;
		BasePrintAdapter.cancellationSignal = cancellationSignal;
		cancellationSignal.setOnCancelListener(cancelListener);
		pageRanges = pages;

		// All pages means pages[0] is null or equals ALL_PAGES; a null array is not treated as all
		// pages.
		boolean bAllPages = (pages == null) ? false : ((pages[0] == null) ? true
				: ((pages[0] != null) ? ((pages[0].equals(PageRange.ALL_PAGES)) ? true
						: false)
						: false));
		if (bAllPages) {
			if (PortingUtil.deviceType == PortingUtil.DeviceType.ENCRYPTED) {
				try {
					printing = true;
					ZipPasswordProvider.init(activity);
					evInterface.ISetZipPassword(ZipPasswordProvider.getPassword(), null);
					
					int[] optPage = new int[1];
					optPage[0] = 0;
					// Count 0 with a single 0 entry are the same export arguments
					// SimplePrintAdapter uses for its whole-area export.
					evInterface.IExportPDF(outputPath, 0, optPage, 2, 2); // pdf file
				} catch (Exception e) {
					e.getStackTrace();
					DebugGuards.guardStart();
				}
			} else {
				// No engine export runs on this path, so printing stays false and the cancel
				// listener does nothing.
				printing = false;
				ThrottledInputStream in = null;
				FileOutputStream out = null;
				try {
					in = new ThrottledInputStream(password);
					out = new FileOutputStream(descriptor.getFileDescriptor());
					int count = 0;
					// Same 32768-byte chunk loop as cancel, checking for cancellation every 32
					// chunks.
					byte[] buffer = new byte[0x8000];
					while (true) {
						if (count == 32) {
							if (BasePrintAdapter.cancellationSignal.isCanceled()) {
								resultCallback.onWriteCancelled();
								break;
							}
							count = 0;
						}
						int nParam = in.read(buffer);
						if (nParam <= 0) {
							break;
						} else {
							out.write(buffer, 0, nParam);
							count += 1;
						}
					}
					in.close();
					out.close();
					resultCallback.onWriteFinished(pageRanges);
				} catch (Exception ex) {
					try {
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					ex.printStackTrace();
					resultCallback.onWriteFailed(activity.getString(R.string.dm_print_fail));
				}
			}
		} else {
			// Counts pages across all ranges so the engine page array can be sized exactly.
			int count = 0;
			for(PageRange r: pageRanges) {
				int start = r.getStart();
				int end = r.getEnd();
				for(int i = start; i <= end; i++) {
					count++;
				}
			}

			// PageRange is zero-based but the engine receives one-based pages, so ranges [0-2] and
			// [5-5] give count 4 and the array {1,2,3,6}.
			int index = 0;
			int[] optPage = new int[count];
			for(PageRange r: pageRanges) {
				int start = r.getStart();
				int end = r.getEnd();
				for(int i = start; i <= end; i++) {
					optPage[index++] = i + 1;
				}
			}
			// A failure while setting the zip password is only logged; the export below still
			// runs.
			if(PortingUtil.deviceType == PortingUtil.DeviceType.ENCRYPTED) {
				try
				{
					ZipPasswordProvider.init(activity);
					evInterface.ISetZipPassword(ZipPasswordProvider.getPassword(), null);
				}
				catch (Exception e)
				{
					e.getStackTrace();
					DebugGuards.guardStart();
				}
			}
			printing = true;
			evInterface.IExportPDF(outputPath, count, optPage, 2, 2); // pdf file
		}
	}
	
}
