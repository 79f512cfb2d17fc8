package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The slide screens with their own action bar: the new presentation's template, the slide show's page range. */
@RunWith(RobolectricTestRunner.class)
public class SlideTemplateActivityTest {

    @Test
    public void chosenTemplateOpensTheNewPresentation() {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideTemplateActivity.class)
                .putExtra("INTCMD", 1).putExtra("key_filename", "/sdcard/New.pptx");
        SlideTemplateActivity templates = Robolectric.buildActivity(SlideTemplateActivity.class, intent).setup().get();
        assertEquals(1, shadowOf(templates).getNextStartedActivity().getIntExtra("key_ppt_template", 0));   // a phone: the default at once

        templates.findViewById(R.id.slide_layout_template02).performClick();

        Intent editor = shadowOf(templates).getNextStartedActivity();
        assertEquals(PPTActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("key_ppt_template", 0));
    }

    @Test
    public void pageRangeIsReturned() {
        EvInterface.getInterface(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllocatePageActivity.class).putExtra("LAST_PAGE", 5);
        AllocatePageActivity pages = Robolectric.buildActivity(AllocatePageActivity.class, intent).setup().get();
        AllocatePageFragment range = (AllocatePageFragment) pages.getFragmentManager().findFragmentById(R.id.allocate_page_fragment);

        range.columnsEditText.setText("2");
        range.rowsEditText.setText("4");
        pages.findViewById(R.id.common_actionbar_text_button).performClick();    // the action bar's done

        assertEquals(Activity.RESULT_OK, shadowOf(pages).getResultCode());
        assertEquals(2, shadowOf(pages).getResultIntent().getIntExtra("START_PAGE_NUM", 0));
        assertEquals(4, shadowOf(pages).getResultIntent().getIntExtra("LAST_PAGE_NUM", 0));
    }
}
