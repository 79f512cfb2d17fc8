/*
 * Sets up a document-view fragment: it looks up the EvBaseView in the hosting activity and stores
 * it in both view fields, initializes document info, then installs a SheetFunction, a
 * ViewerPresenter and an IntentPrinter bound to this fragment. The pen controller is a
 * DrawPointHandler built on the first request and reused after that.
 */
package com.privenex.document.word;

import com.privenex.document.baseframe.presenter.ViewerPresenter;
import com.privenex.document.function.SheetFunction;
import com.privenex.document.function.print.IntentPrinter;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.common.gesture.DrawPointHandler;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;

public class SecWordEditFragment extends WordViewFragment {

	@Override
	public final void prepareDocument() {
		docView = (EvBaseView)findViewInActivity(Id.EvBaseView);
		// docView and evBaseView refer to the same view object.
		evBaseView = (EvBaseView)docView;

		initDocInfo();

		docFunction = new SheetFunction(this);
		docCache = new ViewerPresenter(this);
		printController = new IntentPrinter(this);

	}

	@Override
	public final InlineContextPopup createPenController() {
		// Built lazily on the first call; later calls return the same instance.
		if ( penController == null ) {
			penController = new DrawPointHandler(this, evBaseView);
		}

		return penController;
	}
}
