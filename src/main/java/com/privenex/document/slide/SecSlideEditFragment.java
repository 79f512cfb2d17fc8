/*
 * Sets up the slide editor for the viewer app. prepareDocument binds the document view and swaps
 * in the sheet function, viewer presenter and intent printer. The pen controller is a
 * selection-point handler, built once.
 */
package com.privenex.document.slide;

import com.privenex.document.baseframe.presenter.ViewerPresenter;
import com.privenex.document.function.SheetFunction;
import com.privenex.document.function.print.IntentPrinter;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.common.gesture.SelectionPointHandler;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;

/** The slide editor as the viewer app shows it (as SecWordEditFragment is for documents). */
public class SecSlideEditFragment extends SlideActivity {

	@Override
	public final void prepareDocument() {
		docView = (EvBaseView)findViewInActivity(Id.EvBaseView);
		evBaseView = (EvBaseView)docView;

		initDocInfo();

		docFunction = new SheetFunction(this);
		docCache = new ViewerPresenter(this);
		printController = new IntentPrinter(this);
	}

	@Override
	public final InlineContextPopup createPenController() {
		// Built on the first call and reused after. It takes evBaseView as it is at that moment,
		// so prepareDocument should already have run.
		if ( penController == null ) {
			penController = new SelectionPointHandler(this, evBaseView);
		}

		return penController;
	}
}
