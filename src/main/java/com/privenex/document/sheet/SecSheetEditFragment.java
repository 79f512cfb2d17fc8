/*
 * Sheet editing screen that plugs in pen-specific parts: a pen action bar factory, a read-only
 * gesture handler, and the SecSheetCFActivity conditional-format screen. prepareDocument binds the
 * document view and creates the function, cache and print helpers. onEditorReady switches to the
 * edit input bar, sets input mode 0 and hides overlay 4, then focuses the function field and
 * brings up the keyboard. The function popups and the gesture handler are created on first use and
 * reused afterwards.
 */
package com.privenex.document.sheet;

import android.content.Intent;
import android.view.View;

import com.privenex.document.baseframe.presenter.ViewerPresenter;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.function.SheetFunction;
import com.privenex.document.function.print.IntentPrinter;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.sheet.functionlist.PhonePopup;
import com.privenex.document.sheet.functionlist.TabletPopup;
import com.privenex.document.toolbar.pen.PenDocumentFactory;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;
import com.privenex.polarisoffice6.common.gesture.ReadOnlyGestureHandler;
import com.privenex.util.DisplayUtils;
import com.privenex.util.SoftKeyboard;

public class SecSheetEditFragment extends SheetActivity2
{
	@Override
	public final DocumentActionBarManager createActionBarController()
	{
		return new PenDocumentFactory(this, docInfo.getFilePath());
	}

	@Override
	public final void prepareDocument()
	{
		// docView and evBaseView hold the same view, and both are set before initDocInfo runs.
		docView = (EvBaseView) findViewInActivity(ResourceIds.Id.EvBaseView);
		evBaseView = (EvBaseView) docView;

		initDocInfo();
		
		docFunction = new SheetFunction(this);
		docCache = new ViewerPresenter(this);
		printController = new IntentPrinter(this);
	}
	
	@Override
	public final void onEditorReady()
	{
		if ( isEditModeActive() )
		{
			formulaView.setVisibility(View.GONE);
			editInputBar.setVisibility(View.VISIBLE);
			messageHandler.sendEmptyMessage(256);
		}
		
		if ( DisplayUtils.isTablet(getActivity()) )
		{
			getActionBar().setEnabled(false);
		}
		
		setInputMode(0);
		hideOverlay(4);
		
		// Posting runs the focus request and keyboard scheduling later on functionEdit's message
		// queue rather than inside this call.
		functionEdit.post(new Runnable() {
			@Override
			public void run() 
			{
				if ( functionEdit.isFocused() == false )
				{
					functionEdit.requestFocus();
				}
				SoftKeyboard.scheduleShowKeyboard(getActivity());
			}
		});
	}
	
	@Override
	public final void showTabletPopup()
	{
		if (tabletPopup == null) 
		{
			tabletPopup = new TabletPopup(this, functionButton);
			tabletPopup.listener = functionPickedListener;
			tabletPopup.setOnDismissListener(functionPopupDismissListener);
			// functionButton is marked selected only when the tablet popup is first created, not
			// on later shows.
			functionButton.setSelected(true);
		}
		tabletPopup.show();		
	}
	
	@Override
	public final void showPhonePopup(int mode)
	{
		if (phonePopup == null) 
		{
			// mode is used only when the phone popup is first built; later calls reuse that popup
			// whatever mode they pass.
			phonePopup = new PhonePopup(this.getActivity(), functionButton, mode);
			phonePopup.listener = functionChosenListener;
			phonePopup.setOnDismissListener(functionPopupDismissListener);
		}
		phonePopup.show();
	}

	@Override
	public final InlineContextPopup createGestureHandler()
	{
		if ( readOnlyHandler == null )
		{
			readOnlyHandler = new ReadOnlyGestureHandler(this, evBaseView);
		}
		return readOnlyHandler;
	}
	
	@Override
	public final Intent createCfIntent()
	{
		return new Intent(getActivity(),SecSheetCFActivity.class);
	}
}
