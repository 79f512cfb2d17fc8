package com.privenex.office.docview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.privenex.office.DocTypeInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The document view of an editor shows the document the launcher opened it for. */
@RunWith(RobolectricTestRunner.class)
public class DocSurfaceViewTest {

    @Test
    public void theViewHoldsTheDocumentOfItsScreen() throws Exception {
        // A template by extension. The file holds only the four bytes OfficeLaunch.file writes for
        // non-PDF names.
        File template = OfficeLaunch.file("Budget.xltx");
        // Opened through OfficeLauncher's open step, so the view's DocInfo comes from the path in
        // the launch intent.
        Activity editor = OfficeLaunch.start(OfficeLaunch.viaViewer(template)).get();
        EvBaseView view = editor.findViewById(R.id.EvBaseView);

        assertTrue(view.getDocInfo() instanceof DocTypeInfo);
        assertEquals(template.getPath(), view.getDocInfo().getFilePath());
        assertTrue(((DocTypeInfo) view.getDocInfo()).isTemplate);   // a template is known by its extension
    }
}
