package com.privenex.office.docview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.privenex.office.DocTypeInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The document view of an editor shows the document its screen was started for. */
@RunWith(RobolectricTestRunner.class)
public class DocSurfaceViewTest {

    @Test
    public void theViewHoldsTheDocumentOfItsScreen() {
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/Budget.xltx";
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("key_filename", path)).setup().get();
        EvInterface.getInterface(activity.getApplicationContext());
        EvBaseView view = new EvBaseView(activity, null);

        assertTrue(view.getDocInfo() instanceof DocTypeInfo);
        assertEquals(path, view.getDocInfo().getFilePath());
        assertTrue(((DocTypeInfo) view.getDocInfo()).isTemplate);   // a template is known by its extension
    }
}
