package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new presentation from the office home's New starts at the layout chooser; the layout picked opens the editor on the new file. */
@RunWith(RobolectricTestRunner.class)
public class SecSlideLayoutActivityTest {

    @After
    public void phoneAgain() {
        RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
        PortingUtil.init();
    }

    @Test
    public void theLayoutPickedOpensTheNewPresentation() throws Exception {
        RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");
        PortingUtil.init();                                    // a tablet offers the layouts (a phone takes the first at once)
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Presentation.pptx");
        SecSlideLayoutActivity chooser = (SecSlideLayoutActivity) OfficeLaunch.start(OfficeLaunch.viaOfficeHomeNew(file)).get();

        // template03 must arrive as 3 in key_ppt_template; the default of -1 marks a missing
        // extra.
        chooser.findViewById(R.id.slide_layout_template03).performClick();

        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PPTActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(file.getPath(), editor.getStringExtra("key_filename"));
        assertEquals(3, editor.getIntExtra("key_ppt_template", -1));
        // The chooser finishes once it has started the editor.
        assertTrue(chooser.isFinishing());
    }
}
