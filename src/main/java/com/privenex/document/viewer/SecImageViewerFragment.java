/*
 * Viewer fragment that swaps in text functions, a viewer presenter and intent-based printing, and
 * opens the document through a pen document factory built from the file path. After activity setup
 * it listens for layout changes on mainLayout and asks the document controller to recompute its
 * layout when the bounds change.
 */
package com.privenex.document.viewer;

import android.os.Bundle;
import android.view.View;

import com.privenex.document.baseframe.presenter.ViewerPresenter;
import com.privenex.document.function.TextFunction;
import com.privenex.document.function.print.IntentPrinter;
import com.privenex.document.toolbar.pen.PenDocumentFactory;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.ResourceIds.Id;

public class SecImageViewerFragment extends BaseViewerFragment
{
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener()
    {
        @Override
        public void onLayoutChange(View v, int iLeft, int iTop, int iRight, int iBottom, int iLeft2, int iTop2, int iRight2, int iBottom2)
        {
            if (v != mainLayout || mainLayout == null)
            {
                return;
            }

            // The first four bounds are the new ones and the last four the old ones. For example,
            // right growing from 1080 to 1920 passes this check and triggers updateLayout unless
            // the controller reports a fixed layout.
            if (iLeft == iLeft2 && iTop == iTop2 && iRight == iRight2 && iBottom == iBottom2)
            {
                return;
            }

            if (documentController != null)
            {
                if (!documentController.isLayoutFixed())
                {
                    documentController.updateLayout();
                }
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (isActivityFinishing() == true)
        {
            return;
        }
        mainLayout.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public final void openDocument()
    {
        // docInfo must already be set, since its file path is read here.
        documentController = new PenDocumentFactory(this, docInfo.getFilePath());
    }

    @Override
    public final void prepareDocument()
    {
        docView = (EvBaseView) findViewInActivity(Id.EvBaseView);
        evBaseView = (EvBaseView) docView;

        initDocInfo();

        docFunction = new TextFunction(this);
        docCache = new ViewerPresenter(this);
        printController = new IntentPrinter(this);
    }
}
