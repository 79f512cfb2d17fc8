/*
 * Shared base for the Android print adapters. print hands the adapter to the system PrintManager,
 * which then drives onStart, onLayout, the subclass's onWrite and onFinish. onStart reads the page
 * count from the engine and prepares a scratch PDF path, and onLayout reports that count.
 * Subclasses then start an engine PDF export to that path or stream a file directly, and cancel
 * copies the exported PDF into the destination descriptor. The callback, descriptor and
 * cancellation signal are static, so every instance shares them and they hold the values from the
 * latest onWrite.
 */
package com.privenex.polarisoffice6.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.print.PrintTask;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThrottledInputStream;
import com.privenex.storage.StoragePaths;
import com.privenex.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressLint("NewApi")
public abstract class BasePrintAdapter extends PrintDocumentAdapter implements E.EV_DOCTYPE, PrintTask {
    protected static CancellationSignal cancellationSignal;
    
	protected static ParcelFileDescriptor descriptor;
	protected static WriteResultCallback resultCallback;
	protected String outputPath = null;
	protected String fileName = null;
	protected PrintAttributes attributes = null;
	protected int type = -1;
	protected int pageCount = 0;
	protected boolean printing = false;
	protected EvInterface evInterface = null;
	protected boolean contentChanged = false;
	private String outputDir = null;
	protected PageRange[] pageRanges = null;
	protected Activity activity = null;
	
	/**
	 * This listener can run off the main thread, so it only posts message 0 and leaves the real
	 * cancel to the handler. It acts only while an export is marked as in progress.
	 */
	protected CancellationSignal.OnCancelListener cancelListener = new CancellationSignal.OnCancelListener() {
		@Override
		public final void onCancel() {
			if (printing && cancellationSignal.isCanceled()) {
				handler.sendEmptyMessage(0);
			}
		}
	};
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the adapter, so
	 * engine cancellation and the cancelled callback run on that thread.
	 */
	Handler handler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
				if (msg.what == 0) {
					EvInterface.getInterface().ICancel();
					printing = false;

					if (resultCallback != null) {
						resultCallback.onWriteCancelled();
					}
				}
			}
	};
	
	@Override
	final public void print(DocumentBaseFragment fragment) {
		String printService = null;
		try {
			// PRINT_SERVICE is read through reflection. If the field or its value can't be read,
			// printService stays null and nothing is printed.
			Field PRINT_SERVICE = Context.class.getField("PRINT_SERVICE");
			try {
				printService = PRINT_SERVICE.get(null).toString();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		
		if (printService == null) {
			return;
		}
		
	    PrintManager printManager = (PrintManager) fragment.getActivity().getSystemService(printService);
	    // The initial attributes are colour, ISO A4 and no margins. When the user changes them in
	    // the system dialog, the framework calls onLayout again.
	    printManager.print("Document Print", this,
	    new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMediaSize(
	        PrintAttributes.MediaSize.ISO_A4).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build());
	}

	BasePrintAdapter(int type, String tile, Activity activity) {
		this.type = type;
		this.activity = activity;
		// A null title falls back to a fixed PDF name; otherwise the title's base name gets a .pdf
		// suffix.
		if (tile != null) {
			fileName = FileUtils.getBaseName(tile) + ".pdf";
		} else {
			fileName = "Print_Document.pdf";
		}
	}

	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
        CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle metadata) {
		attributes = newAttributes;
		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}
	   
		if (pageCount <= 0) {
			callback.onLayoutFailed("Page count calculation failed.");
		}
		// On the first layout oldAttributes is null, so equals returns false and contentChanged is
		// true, which tells the framework the content must be written.
		contentChanged = !attributes.equals(oldAttributes);
		callback.onLayoutFinished(new PrintDocumentInfo.Builder(fileName).setContentType(
				PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(pageCount).build(), contentChanged);
	}
	
    public void onFinish() {
		printing = false;
		attributes = null;
		resultCallback = null;
		descriptor = null;
		// Removes the scratch folder created in onStart, along with any exported PDF inside it.
		FileUtils.deleteRecursiveByPath(outputDir, true);
    	super.onFinish();
    }
    
    public void onStart () {
		evInterface = EvInterface.getInterface();
		// Type 2 takes the engine's sheet print page count; every other type takes the document's
		// total page count.
		if (type == 2) {
			pageCount = evInterface.ISheetGetPrintTotalPage(2);
		} else {
			pageCount = evInterface.IGetConfig().nTotalPages;
		}
		
		ListableFile outFile = null;
        // Output goes under the external data path when one exists and under the temp directory
        // otherwise, giving for example <base>/GooglePrint/printFile.pdf.
        if (PortingUtil.getExternalDataPath() != null) {
			outFile = new ListableFile(PortingUtil.getExternalDataPath());
        }
		if (outFile == null) {
			outFile = new ListableFile(StoragePaths.PathConstants.tempDirectory);
		}
		
		outputDir = outFile.getAbsolutePath() + "/" + "GooglePrint";
		FileUtils.ensureDir(outputDir);
		outputPath = outputDir + "/printFile.pdf";
		
		super.onStart();
    }
    
	public final boolean isPrinting() {
		return printing;
	}
	
	// Copies the exported file into the print output.
	public final void cancel() {
		printing = false;
		ThrottledInputStream in = null;
		ListableFile file = null;
	
		FileOutputStream out = null;

		try {
			int nParam;
			file = new ListableFile(outputPath);
			// If the exported file is missing, nothing is written and no callback is made.
			if (file != null && file.exists()) {
				int count = 0;
				in = new ThrottledInputStream(file);
				out = new FileOutputStream(descriptor.getFileDescriptor());
				// Copies in 32768-byte chunks and checks the shared signal every 32 chunks, about
				// once per MiB, so a cancelled job stops early.
				byte[] buffer = new byte[0x8000];
				while (true) {
					if (count == 32) {
						if (BasePrintAdapter.cancellationSignal.isCanceled()) {
							resultCallback.onWriteCancelled();
							break;
						}
						count = 0;
					}
					nParam = in.read(buffer);
					if (nParam <= 0) {
						break;
					} else {
						out.write(buffer, 0, nParam);
						count += 1;
					}
				}
				in.close();      
				out.close();
				// Reports the page ranges that onWrite stored as the ones written.
				resultCallback.onWriteFinished(pageRanges);
				// On encrypted devices the PDF copy is removed right after delivery, and the
				// failure path below removes it too.
				if(PortingUtil.deviceType == PortingUtil.DeviceType.ENCRYPTED) {
					if(file.exists()) {
						file.delete();
					}
				}
			} 
			return;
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
			// Any exception closes whichever streams were opened, then reports a localized failure
			// message.
			resultCallback.onWriteFailed(activity.getString(R.string.dm_print_fail));
			if(PortingUtil.deviceType == PortingUtil.DeviceType.ENCRYPTED) {
				if (file != null) {
					if(file.exists()) {
						file.delete();
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing; these adapters are started through print instead.
	 */
	public void start(Activity activity) {
		return;
	}
}
