package com.privenex.polarisoffice6.print;

import android.app.Activity;

import com.privenex.document.text.control.EditCtrl;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.print2.DocumentPrintAdapter2;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.FileTypes;
import com.privenex.util.FileUtils2;

public final class PrintDispatcher implements E.EV_DOCTYPE {
	public PrintTask task = null;
	public static PrintDispatcher instance;
	private PrintDispatcher () {
	}

	public static PrintDispatcher getInstance()   {
		if(instance == null) {
			instance = new PrintDispatcher();
		}
		return instance;
	}

	public final void startPrint(Activity activity, EditCtrl ctrl, String path) {
		PortingUtil.ensureInitialized();
		if (FileTypes.FeatureFlags.isApi19OrLater()) {
			task = new DocumentPrintAdapter2(activity, ctrl, FileUtils2.getFileName(path));
		}
		
		if (task != null) {
			task.start(activity);
		}
	}
	
	public final boolean isPrinting() {
		if(task == null) {
		    return false;
		}
		return task.isPrinting();
	}
	
	public final void cancel() {
		if(task == null) {
			return;
		}
		task.cancel2();
	}
}
