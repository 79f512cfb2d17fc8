package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new presentation starts at the layout chooser; the layout picked there opens the editor on the new file. */
@RunWith(RobolectricTestRunner.class)
public class SecSlideLayoutActivityTest {

    @After
    public void phoneAgain() {
        RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
        PortingUtil.init();
    }

    @Test
    public void theLayoutPickedOpensTheNewPresentation() {
        RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");
        PortingUtil.init();                                    // a tablet offers the layouts
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/Presentation.pptx";
        // as the launcher starts it for a new .pptx (command 1)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecSlideLayoutActivity.class)
                .putExtra("INTCMD", 1).putExtra("key_filename", path).putExtra("key_new_file", path).putExtra("EV_DOCEXTENSION_TYPE", 6);
        SecSlideLayoutActivity chooser = Robolectric.buildActivity(SecSlideLayoutActivity.class, intent).setup().get();
        assertNull(shadowOf(chooser).peekNextStartedActivity());

        chooser.findViewById(R.id.slide_layout_template03).performClick();

        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PPTActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("INTCMD", -1));
        assertEquals(path, editor.getStringExtra("key_filename"));
        assertEquals(3, editor.getIntExtra("key_ppt_template", -1));
        assertTrue(chooser.isFinishing());
    }
}
