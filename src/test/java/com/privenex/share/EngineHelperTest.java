package com.privenex.share;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The document type a file name gives decides which editor (and which OLE screen) opens it. */
public class EngineHelperTest {

    @Test
    public void documentTypeComesFromTheExtension() {
        assertEquals(2, EngineHelper.getDocumentType("/sdcard/Report.DOCX"));
        assertEquals(4, EngineHelper.getOleAppType("budget.xlsx"));
        assertEquals(15, EngineHelper.getDocumentTypeFor("/data/a.b/manual.pdf"));
        assertEquals(19, EngineHelper.getDocumentType("notes.text"));
        assertEquals(0, EngineHelper.getOleAppType("picture.png"));
    }
}
