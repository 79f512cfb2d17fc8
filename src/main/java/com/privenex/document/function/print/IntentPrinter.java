/*
 * Finishes an engine print by handing the produced output to an external print activity through an
 * intent. PrintController's onPrintDone first dismisses the progress dialog and handles the
 * zero-page case. After that, this class picks one of two intent layouts by device model and
 * starts it from the fragment with request code 15. It then clears outputPath. If no activity can
 * take the intent, the print is finished at once.
 */
package com.privenex.document.function.print;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.storage.FileTypes;
import com.privenex.util.FileUtils;

public final class IntentPrinter extends PrintController {

	public IntentPrinter(DocumentBaseFragment frame) {
		super(frame);
	}

	@Override
	protected final void init() {
		printEnabled = FileTypes.FeatureFlags.isIntentPrintSupported();
	}

	@Override
	public final void onPrintDone(int pageCount) {

		// Late callbacks after the print has ended or been cancelled are ignored.
		if(this.printing == false)
			return;

		super.onPrintDone(pageCount);

		if (pageCount == 0) {
			return;
		}
		
		try {
			
			Intent intent = null;
			
			String model = Build.MODEL;
			// The first layout is used when Build.MODEL is a substring of this literal; it passes
			// the output folder and the list of file names in it.
			if ("SC-03E SC-02E".contains(model)) {
				intent = new Intent("com.epson.mobilephone.samsungprint.photo");
				intent.putExtra("FILE_TYPE", 3);
				intent.putExtra("FOLDER_NAME", this.outputPath);
				intent.putExtra("FILE_NAME", FileUtils.listFileNames(this.outputPath));
				intent.putExtra("MEDIA_TYPE", 0);
				intent.putExtra("MEDIA_SIZE", 0);
				intent.putExtra("COLOR_MODE", 0);
				intent.putExtra("LAYOUT_TYPE", 1);
				intent.putExtra("PACKAGE_NAME", this.activity.getPackageName());				
			} else{
	    	
	    		String path = this.docInfo.getFilePath();
				Uri printUri = Uri.parse(this.outputPath);
				
				intent = new Intent("com.sec.android.app.mobileprint.PRINT");
				intent.putExtra(Intent.EXTRA_STREAM, printUri);
				intent.putExtra(Intent.EXTRA_TITLE, "Polaris Office 8");
				intent.putExtra(Intent.EXTRA_SUBJECT, FileUtils.getFileName(path));
				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, path);
				// The page range travels in the shortcut icon extras and is reset to 0 once
				// packed.
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, this.startPage);
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, this.endPage);
				intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				this.startPage = 0;
				this.endPage = 0;
			}
			
			this.frame.startActivityForResult(intent, 15);
			
		} catch(ActivityNotFoundException e){
			finishPrint();
		}
		
		this.outputPath = null;
	}

	@Override
	public final boolean createPrintJob() {
		return super.createPrintJob();
	}
}
