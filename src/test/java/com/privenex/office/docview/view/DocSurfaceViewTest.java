/*
 * Opens documents in an editor through the launcher and checks what its document view holds. A
 * template opened through the viewer must appear in the view's DocTypeInfo with its path and
 * marked as a template. A requested redraw must lock the surface's canvas once, counted by a proxy
 * that forwards every call to the real holder. A small PDF written to the app's files folder must
 * report its three pages as the page total.
 */
package com.privenex.office.docview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.SurfaceHolder;

import com.privenex.office.DocTypeInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The document view of an editor shows the document the launcher opened it for. */
@RunWith(RobolectricTestRunner.class)
public class DocSurfaceViewTest {

    @Test
    public void theViewHoldsTheDocumentOfItsScreen() throws Exception {
        File template = OfficeLaunch.file("Budget.xltx");
        Activity editor = OfficeLaunch.start(OfficeLaunch.viaViewer(template)).get();
        EvBaseView view = editor.findViewById(R.id.EvBaseView);

        assertTrue(view.getDocInfo() instanceof DocTypeInfo);
        assertEquals(template.getPath(), view.getDocInfo().getFilePath());
        assertTrue(((DocTypeInfo) view.getDocInfo()).isTemplate);   // a template is known by its extension
    }

    @Test
    public void aRequestedRedrawDrawsTheSurfaceAgain() throws Exception {
        Activity editor = OfficeLaunch.open("report.docx").get();
        EvBaseView view = editor.findViewById(R.id.EvBaseView);
        final SurfaceHolder holder = view.getHolder();
        final int[] frames = { 0 };
        // Replaces the view's private surfaceHolder field with a proxy; every method is passed on
        // to the real holder, so drawing still works, and only lockCanvas is counted.
        ReflectionHelpers.setField(view, "surfaceHolder", Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas"))
                        frames[0]++;   // a frame of the surface is drawn
                    return method.invoke(holder, args);
                }));

        view.requestRedraw();
        ShadowLooper.idleMainLooper();

        // One redraw request after idling gives exactly one locked frame, not zero or a repeat.
        assertEquals(1, frames[0]);
    }

    @Test
    public void thePageTotalIsTheDocumentsPageCount() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pages.pdf");
        // The ASCII text declares a Pages object with Count 3, followed by three Page objects.
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Pages /Count 3 >> endobj\n2 0 obj << /Type /Page >> endobj\n"
                + "3 0 obj << /Type /Page >> endobj\n4 0 obj << /Type /Page >> endobj\n").getBytes(StandardCharsets.US_ASCII));
        EvBaseView view = OfficeLaunch.start(OfficeLaunch.viaViewer(pdf)).get().findViewById(R.id.EvBaseView);

        assertEquals(3, view.getPageTotal());   // on its first page, of three
    }
}
