package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.privenex.document.function.DocEditFunction;
import com.privenex.e.a.slide.SlideSettings;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The slide editor's slide list and its add, delete, duplicate and move buttons reach the engine's slide calls. */
@RunWith(RobolectricTestRunner.class)
public class SlideActivityTest {

    /** the stand-in engine over a presentation of three slides (on the second), noting its slide edits */
    static final class SlideEngine extends EvCompInterfaceMsg {
        final List<String> calls = new ArrayList<>();

        SlideEngine(Context context) {
            super(context);
            mInterface = this;
        }

        @Override
        public EV.CONFIG_INFO IGetConfig() {
            EV.CONFIG_INFO config = super.IGetConfig();
            config.nTotalPages = 3;
            config.nCurPage = 2;
            return config;
        }

        @Override
        public void IEditDocument(int type, int option, String path, int param) {
            calls.add("edit " + type + " " + option);
        }

        @Override
        public void ISlideManage(int action, int from, int to, int count, int option, EV.PPTSLIDE_PAGE_LIST list) {
            calls.add("manage " + action + " " + from + " " + to);
        }
    }

    @Test
    public void slideButtonsReachTheEngine() throws Exception {
        SlideEngine engine = new SlideEngine(RuntimeEnvironment.getApplication());
        Field settings = SlideSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);                     // the slide settings talk to this engine
        File deck = new File(RuntimeEnvironment.getApplication().getFilesDir(), "deck.pptx");
        try (FileOutputStream out = new FileOutputStream(deck)) {
            out.write(new byte[] { 'P', 'K', 3, 4 });
        }
        PPTActivity ppt = Robolectric.buildActivity(PPTActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PPTActivity.class).putExtra("key_filename", deck.getPath())).setup().get();
        SlideActivity slides = (SlideActivity) ppt.getController();
        engine.IInitialize(480, 800, 200);
        engine.IOpen(deck.getPath(), 480, 800, 0, 0, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, slides.getSlideListView().getAdapter().getCount());
        slides.slideAddButton.performClick();
        slides.slideDeleteButton.performClick();
        slides.slideCopyButton.performClick();
        slides.slideMoveButton.performClick();
        assertEquals(Arrays.asList("edit 8 3", "edit 5 0", "manage 0 2 0", "manage 2 2 0", "manage 4 2 1"), engine.calls);

        ((DocEditFunction) slides.docFunction).onEditMessage(7);     // the end of a crop gives the list and buttons back
        assertTrue(slides.slideAddButton.isEnabled());
        engine.IClose();
    }
}
