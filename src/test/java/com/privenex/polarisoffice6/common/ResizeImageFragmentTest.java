/*
 * Opens a document with a picture, switches to edit mode and opens the picture's size screen. It
 * reads the ratio from the width and height the screen first shows. It then turns on Keep ratio,
 * types a height, and expects the width to be recomputed from that ratio.
 */
package com.privenex.polarisoffice6.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The size screen of a picture in centimetres, its ratio kept: a height typed gives the width of the picture's ratio. */
@RunWith(RobolectricTestRunner.class)
public class ResizeImageFragmentTest {

    @Test
    @Config(qualifiers = "en-rGB")
    public void aHeightTypedGivesTheWidthOfThePicturesRatio() throws Exception {
        Activity word = OfficeLaunch.open("photo.docx").get();
        word.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        // Runs the posted work of the edit-mode switch before the engine event is sent.
        ShadowLooper.idleMainLooper();
        ((EvBaseEditorFragment) word.getFragmentManager().findFragmentById(R.id.fragment)).onEvent(34, 0, 0, 0, 0, null);   // the picture's Size item
        // Lets the fragment transaction commit, so findFragmentById can find the resize fragment.
        ShadowLooper.idleMainLooper();
        ResizeImageFragment resize = (ResizeImageFragment) word.getFragmentManager().findFragmentById(R.id.resize_image_fragment);
        EditText width = resize.getView().findViewById(R.id.resize_width_edittext);
        EditText height = resize.getView().findViewById(R.id.resize_height_edittext);
        // The ratio is height over width as the fields show them; for example, 6.0 over 8.0 gives
        // 0.75.
        float ratio = Float.parseFloat(height.getText().toString()) / Float.parseFloat(width.getText().toString());

        resize.getView().findViewById(R.id.keep_ratio).performClick();                     // Keep ratio
        // Keep ratio must already be on, or typing a height leaves the width unchanged.
        height.setText("4");
        // With ratio 0.75, a height of 4 gives 4 / 0.75 = 5.333, shown as "5.3"; the default
        // locale, set to en-GB by the qualifier, decides the decimal sign.
        assertEquals(String.format(Locale.getDefault(), "%.1f", 4 / ratio), width.getText().toString());
    }
}
