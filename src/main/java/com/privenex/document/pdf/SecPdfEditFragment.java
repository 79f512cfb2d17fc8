/*
 * Sets up a PDF editing screen that reuses PdfEditorFragment's behavior: prepareDocument binds the
 * document view and attaches a text function, a viewer presenter and an intent-based printer,
 * while openDocument only creates the pen factory for the document's file path.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import com.privenex.document.baseframe.presenter.ViewerPresenter;
import com.privenex.document.function.TextFunction;
import com.privenex.document.function.print.IntentPrinter;
import com.privenex.document.toolbar.pen.PenDocumentFactory;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.ResourceIds;

public class SecPdfEditFragment extends PdfEditorFragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated( savedInstanceState );
	}

	@Override
	public final void prepareDocument()
	{
		// docView and evBaseView both point to the same view found in the activity.
		docView = (EvBaseView)findViewInActivity( ResourceIds.Id.EvBaseView );
		evBaseView = (EvBaseView)docView;

		initDocInfo();
		
		docFunction = new TextFunction( this );
		docCache = new ViewerPresenter( this );

		printController = new IntentPrinter( this );
	}
	
	@Override
	public final void openDocument() 
	{
		// Reads docInfo, so docInfo must already be set by the time openDocument runs.
		penFactory = new PenDocumentFactory( this, docInfo.getFilePath() );
	}
	
	@Override
	public void onEditCopyCut(int type, int nChangedId, int isCopied, String op, String np, int certify)
	{
		super.onEditCopyCut( type, nChangedId, isCopied, op, np, certify );
	}
}
