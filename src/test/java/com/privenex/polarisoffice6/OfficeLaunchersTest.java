package com.privenex.polarisoffice6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Past the product licence both launchers open each kind of document in its editor, the engine holding it as that kind. */
@RunWith(RobolectricTestRunner.class)
public class OfficeLaunchersTest {

    @Test
    public void bothLaunchersOpenEachKindInItsEditor() throws Exception {
        String[] names = { "report.docx", "minutes.hwp", "book.xlsx", "talk.pptx", "manual.pdf" };
        Class<?>[] editors = { WordActivity.class, HwpActivity.class, SheetActivity.class, PPTActivity.class, PdfActivity.class };
        int[] engineTypes = { 15, 2, 19, 20, 12 };        // the engine's document types (2: HWP)
        for (int i = 0; i < names.length; i++) {
            for (boolean fromHome : new boolean[] { false, true }) {
                Intent editor = fromHome ? OfficeLaunch.viaOfficeHome(OfficeLaunch.file(names[i])) : OfficeLaunch.viaViewer(OfficeLaunch.file(names[i]));
                assertEquals(names[i], editors[i].getName(), editor.getComponent().getClassName());
                ActivityController<Activity> controller = OfficeLaunch.start(editor);
                assertFalse(names[i], controller.get().isFinishing());
                assertEquals(names[i], engineTypes[i], EvInterface.getInterface().IGetDocType());
                assertEquals(names[i], 1, EvInterface.getInterface().IGetConfig().nTotalPages);
                controller.pause().stop().destroy();
            }
        }
    }
}
