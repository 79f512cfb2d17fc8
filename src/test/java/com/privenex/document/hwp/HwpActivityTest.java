package com.privenex.document.hwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.privenex.document.word.WordActivityTest;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An .hwp document opens in the HWP editor from the launcher's intent with the engine's page count. */
@RunWith(RobolectricTestRunner.class)
public class HwpActivityTest {

    @Test
    public void hwpOpensWithItsPages() throws Exception {
        ActivityController<HwpActivity> controller = WordActivityTest.open(HwpActivity.class, "minutes.hwp");

        assertEquals(2, EvInterface.getInterface().IGetDocType());      // the engine holds an HWP document
        assertEquals(1, EvInterface.getInterface().IGetConfig().nTotalPages);
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
