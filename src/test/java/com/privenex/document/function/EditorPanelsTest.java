package com.privenex.document.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privenex.document.slide.PPTActivity;
import com.privenex.e.a.font.EditorApi;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.polarisoffice6.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The slide editor's format panels: a colour picked in the font panel reaches the engine. */
@RunWith(RobolectricTestRunner.class)
public class EditorPanelsTest {

    /** The engine with text in Arial selected, noting the font attributes it is given. */
    static final class Engine extends EvCompInterfaceMsg {
        final List<String> calls = new ArrayList<>();

        Engine(Context context) throws Exception {
            super(context);
            mInterface = this;
            // the editor's font calls go to the engine of the first EditorApi made in this sandbox
            Field editor = EditorApi.class.getDeclaredField("instance");
            editor.setAccessible(true);
            editor.set(null, null);
        }

        @Override
        public EV.FONT_INFO IGetFontAttInfo_Editor() {
            EV.FONT_INFO info = super.IGetFontAttInfo_Editor();
            info.szEngFontName = info.szHanFontName = "Arial";
            return info;
        }

        @Override
        public void ISetFontAttribute(EV.FONT_INFO font) {
            calls.add(Integer.toHexString(font.nFColor) + " mask " + font.nMaskFontAtt);
        }
    }

    /** the slide editor, opened with the intent the office launcher builds */
    static DocEditFunction openSlideEditor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "talk.pptx");
        Files.write(file.toPath(), new byte[] { 'P', 'K', 3, 4 });
        Intent intent = new Intent(app, PPTActivity.class).putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        PPTActivity editor = Robolectric.buildActivity(PPTActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (DocEditFunction) editor.getController().docFunction;
    }

    @Test
    public void aColourPickedInTheFontPanelIsTheTextColour() throws Exception {
        Engine engine = new Engine(RuntimeEnvironment.getApplication());
        DocEditFunction editor = openSlideEditor();

        editor.pendingPosition = 1;     // the text's panels: font, paragraph, style
        new PanelSwitchTask(editor).run();
        View colours = editor.activity.findViewById(R.id.fontColorSelection);
        colours.findViewById(R.id.CommonColorRadioButton3).performClick();

        assertEquals("ffffff00 mask 16384", engine.calls.get(engine.calls.size() - 1));   // yellow, font colour
    }
}
