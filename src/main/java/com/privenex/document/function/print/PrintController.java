/*
 * Runs an engine print of a page range into a fresh timestamped folder, shows a cancellable
 * progress dialog, and restores the document view afterwards. startPrint prepares the folder, the
 * range and the dialog, then hands a PRINT_INFO to the engine. updateProgress is called once per
 * output file; a null file means the engine is done and posts a -1 message, so restoreView runs
 * through the handler. onPrintDone, which subclasses extend, closes the dialog and settles the
 * printing flag. That flag is mirrored into the document view's updatesPaused. On API 19 and
 * later, showPrintDialog hands the document to the print dispatcher instead.
 */
package com.privenex.document.function.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.dialog.DialogType;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.DocInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.print.PrintDispatcher;
import com.privenex.porting.ListableFile;
import com.privenex.storage.FileTypes;
import com.privenex.storage.StoragePaths;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

import java.util.Locale;

public class PrintController implements Printer {

	/**
	 * Static, so every instance shares it; the constructor and subclass init() both set it from
	 * the intent-print feature flag.
	 */
	protected static boolean printEnabled = false;
	
	protected Activity activity;
	protected DocInfo docInfo;
	protected DocumentBaseFragment frame;
	
	protected String outputPath;
	
	protected PrintDispatcher printManager;
	protected int startPage;
	protected int endPage;
	private int totalCount;
	private int printedCount;
    private ProgressBar progressBar;
	AlertDialog progressDialog;
	private TextView progressText;
	public boolean printing;
	
	
	public static boolean isPrintEnabled() {
		return printEnabled;
	}
	
	public PrintController(DocumentBaseFragment frame) {
		printEnabled = FileTypes.FeatureFlags.isIntentPrintSupported();
		this.frame = frame;
		this.activity = this.frame.getActivity();
		this.docInfo = this.frame.getDocInfo();
		this.printManager = PrintDispatcher.getInstance();
		// init() runs last, so an override sees frame, activity, docInfo and printManager already
		// set.
		this.init();
	}
	
	protected void init() {
	}

	
	@Override
	public final void startPrint(int startPage, int endPage) {
		DisplayUtils.setKeepScreenOn(activity, true);
		
		String __folderPath = FileUtils.resolveStoragePath(FileTypes.printDirectory, StoragePaths.PathConstants.printDirName, StoragePaths.PathConstants.printDirectory, activity);

		docInfo.iconPath = this.outputPath;

		// On API 19 and later the document path's extension is swapped for .pdf, e.g.
		// /docs/report.docx becomes /docs/report.pdf.
		if ( FileTypes.FeatureFlags.isApi19OrLater() )
		{
			String oldPath = docInfo.getFilePath();
			int index = oldPath.lastIndexOf('.');
			String newPath = null;
			if ( index >= 0 )
				newPath = docInfo.getFilePath().substring(0, index);

			docInfo.setFilePath(newPath + ".pdf");
		}
		
		// The current time in milliseconds names the output folder; if it already exists or cannot
		// be created, the method returns before the range, flag, dialog or engine are touched.
		String fileName = System.currentTimeMillis() + "";
		this.outputPath = __folderPath + fileName;
		
		ListableFile path = new ListableFile ( this.outputPath );
		
		if ( path.exists() || !path.mkdir() )
			return;

		// Execute is granted to everyone, read and write to the owner only.
		path.setExecutable(true, false);
		path.setReadable(true, true);
		path.setWritable(true, true);
		
		this.startPage = startPage;
		this.endPage = endPage;
		
		// A reversed range is swapped: (5, 2) becomes 2..5, so totalCount is 4 and the bar starts
		// at 1 of 4.
		if(this.startPage > this.endPage){
			this.startPage = endPage;
			this.endPage = startPage;
		}
		
		this.printedCount = 1;
		this.totalCount = this.endPage - this.startPage + 1;
		
		setPrinting(true);
		
		LayoutInflater layoutInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.print_progress_popup, null);

		this.progressText = (TextView) layout.findViewById(R.id.tv_printing);
        this.progressBar = (ProgressBar) layout.findViewById(android.R.id.progress);
        this.progressBar.setMax(this.totalCount);
        this.progressBar.setProgress(this.printedCount);
		
		progressText.setText(String.format(Locale.getDefault(), "%s (%d/%d)", this.activity.getString(R.string.dm_progress_printing), this.printedCount, this.totalCount));
		
		progressDialog = new CustomAlertDialog.CustomAlertBuilder( activity, CustomAlertDialog.getDialogStyle())
				.setTitleText(this.activity.getResources().getString(R.string.dm_print))
				.setView(layout)
                .setNegativeButton(this.activity.getText(R.string.cm_btn_cancel), new CancelButtonListener(this))
                .setOnKeyListener(new BackKeyCancelListener(this))
                .setOnCancelListener(new CancelListener(this))
				.show();
		
		boolean mIsSupportTablet = FileTypes.FeatureFlags.allowsEditing();
		if(mIsSupportTablet) {
			progressText.setTextColor(activity.getResources().getColor(R.color.custom_dialog_text_color_default));
		} else {
			progressText.setTextColor(activity.getResources().getColor(R.color.custom_dialog_text_color_default));
		}
		
		// Touches outside are ignored, so the cancel button, the Back key or a cancel event are
		// the only ways out.
		progressDialog.setCanceledOnTouchOutside(false);

		int nPrintOption = 18;

		EV.PRINT_INFO oPrint = EvInterface.getInterface().EV().getPrintInfo();

		oPrint.nPaperSize = 0;
		oPrint.nStartPage = this.startPage;
		oPrint.nEndPage = this.endPage;
		oPrint.nPrintOptions = nPrintOption;
		oPrint.nMargin = 0;
		oPrint.nPrintRes = 4;
		oPrint.bShowBorder = false;
		oPrint.szFilePath = null;
		oPrint.szPageBoundary = null;
		oPrint.szOutputPath = this.outputPath;
		// Pen drawings are included only when the engine's pen draw frame is showing.
		oPrint.bWithDraw = EvInterface.getInterface().IsPenDrawFrameShow();
		EvInterface.getInterface().ISetPrintEx( oPrint );
	}
	
	@Override
	public final void finishPrint() {
		// Expects startPrint to have shown the dialog; turns off keep-screen-on, resets the engine
		// heap size and clears the printing flag.
		DisplayUtils.setKeepScreenOn(activity, false);
		EvInterface.getInterface().ISetHeapSize(0);
		
		progressDialog.dismiss();
		setPrinting(false);
	}
	
	@Override
	public final boolean isPrinting() {
		return this.printing;
	}

	public boolean createPrintJob() {
		// Returns false before API 19, so showPrintDialog falls back to printing every page
		// through the engine.
		if ( FileTypes.FeatureFlags.isApi19OrLater() ) {

			printManager.createPrintJob(frame, docInfo.viewType, docInfo.getFilePath());
    		
    		return true;
		}
		
		return false;
	}

	public final void updateProgress(String progressFile) {
		// A null file signals the end: the dialog closes and restoreView is posted to the handler.
		// Otherwise the count rises but never past totalCount; with totalCount 3, successive calls
		// show 2/3, then 3/3, then stay at 3/3.
		if (progressFile == null) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
	        handler.sendMessage(createDoneMessage());
	        this.docInfo.iconPath = null;
		} else {
			if(this.totalCount > this.printedCount) {
				this.printedCount++;
				
		        this.progressText.setText(String.format(Locale.getDefault(), "%s (%d/%d)", this.activity.getString(R.string.dm_progress_printing), this.printedCount, this.totalCount));
		        this.progressBar.setProgress(this.printedCount);
			}
		}
	}
	
	private void setPrinting(boolean printing) {
		// Every change to printing made here is copied into the document view's updatesPaused
		// flag, keeping the two in step.
		this.printing = printing;
		frame.getDocView().updatesPaused = this.printing;
	}
	
	
    public final void restoreView() {

        // engine orientation: 1 for landscape, 0 otherwise
        int orientation = 0;
        if(this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 1;
        }

        DisplayUtils.setKeepScreenOn(this.activity, false);
        
        setPrinting(false);

        // View types 1 and 3 redraw the edit page bitmap; the rest pivot the engine to the current
        // orientation and view size and then redraw.
        if (this.docInfo.viewType == 1 || this.docInfo.viewType == 3) {
            EvInterface.getInterface().IEditPageRedrawBitmap();
        } else {
            View docView = frame.getDocView();

            EvInterface.getInterface().IPivotScreen(orientation, docView.getWidth(), docView.getHeight());
            EvInterface.getInterface().IReDraw();
        }

	}
	
	private Message createDoneMessage(){
		Message done = handler.obtainMessage();
		done.what = -1;
		Bundle data = new Bundle();
		done.setData(data);
		return done;
	}
	
	/**
	 * Bound to the constructing thread's looper, so restoreView runs on that thread even when
	 * completion is reported from another.
	 */
	protected final Handler handler = new Handler(){
		@Override
		public final void handleMessage(Message msg){
			if(msg.what == -1){
				restoreView();
			}
		}
	};
	
	public void onPrintDone(int pageCount) {
		progressDialog.dismiss();
		
		// Zero pages restores the view, shows the no-content alert and clears iconPath. A count
		// equal to printedCount only clears the printing flag, and any other count leaves it set.
		if (pageCount == 0) {
			handler.sendMessage(createDoneMessage());
			
			frame.showAlertDialog(DialogType.PRINT_NO_CONTENT);
			
			this.docInfo.iconPath = null;
		} else if (pageCount == this.printedCount) {
			setPrinting(false);
		}
	}

	/** the print activity (request 15) returned: the document view goes back to the screen */
	public final void onPrintResult() {
		restoreView();
	}

	/** prints the whole document */
	public final void print() {
		startPrint(1, EvInterface.getInterface().IGetConfig().nTotalPages);
	}

	/** prints one page */
	public final void print(int page) {
		startPrint(page, page);
	}

	/** shows the system print dialog when there is one, else prints the whole document */
	public final void showPrintDialog() {
		if (!createPrintJob())
			print();
	}
}
