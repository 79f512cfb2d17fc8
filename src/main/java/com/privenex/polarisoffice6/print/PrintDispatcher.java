/*
 * Routes print requests through one shared dispatcher that holds the current PrintTask. startPrint
 * builds a text adapter and calls its start method. createPrintJob picks one of three
 * BasePrintAdapter subclasses by viewType and calls print with the fragment. isPrinting and cancel
 * forward to whichever task was created last, and return early while no task exists.
 */
package com.privenex.polarisoffice6.print;

import android.app.Activity;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.print2.DocumentPrintAdapter;
import com.privenex.polarisoffice6.print2.TextPrintAdapter;
import com.privenex.polarisoffice6.print2.RangePrintAdapter;
import com.privenex.polarisoffice6.print2.SimplePrintAdapter;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.FileTypes;
import com.privenex.util.FileUtils;

public final class PrintDispatcher implements E.EV_DOCTYPE {
	public PrintTask task = null;
	/**
	 * Created lazily on the first getInstance call, so every later caller gets the same object and
	 * the same task field.
	 */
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
		// When this check fails no new task is made, so the call below starts whatever task an
		// earlier call left, if any.
		if (FileTypes.FeatureFlags.isApi19OrLater()) {
			task = new TextPrintAdapter(activity, ctrl, FileUtils.getFileName(path));
		}
		
		if (task != null) {
			task.start(activity);
		}
	}
	
	/**
	 * 엔진 문서 인쇄 작업 생성: PDF 는 원본 파일(범위 지정 시 엔진 저장본)을, 시트는 전체 인쇄 영역을,
	 * 그 밖의 문서는 선택한 페이지 범위를 PDF 로 내보내 Android 인쇄 서비스로 넘긴다.
	 */
	public final void createPrintJob(DocumentBaseFragment frame, int viewType, String filePath) {
		Activity activity = frame.getActivity();
		String title = FileUtils.getFileName(filePath);
		// viewType 5 gets the adapter that also receives filePath, passed in its pw slot; 2 gets
		// the whole-print-area adapter; any other value gets the page-range adapter.
		if (viewType == 5) {
			task = new DocumentPrintAdapter(viewType, title, filePath, activity);
		} else if (viewType == 2) {
			task = new SimplePrintAdapter(viewType, title, activity);
		} else {
			task = new RangePrintAdapter(viewType, title, activity);
		}
		task.print(frame);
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
		task.cancel();
	}
}
