/*
 * Checks that the numeric ids in the generated R classes match the constants kept in ResourceIds,
 * and that each kind of resource loads under those constants. The first test only compares
 * numbers, so a changed id fails there before any lookup. The second fetches a string, drawable,
 * colour, dimension, integer, animation, two arrays and a layout through the Robolectric
 * application, so an id that matches but points at the wrong type or a missing entry still fails.
 */
package com.privenex.polarisoffice6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources keep the numeric ids that ResourceIds gives them, and resolve under those ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void generatedIdsEqualTheResourceIdsConstants() {
        assertEquals(ResourceIds.StringIds.app_name, R.string.app_name);
        assertEquals(ResourceIds.StringIds.cm_action_bar_find_replace, R.string.cm_action_bar_find_replace);
        assertEquals(ResourceIds.Id.EvBaseView, R.id.EvBaseView);
        assertEquals(ResourceIds.Id.actionbar_find, R.id.actionbar_find);
        assertEquals(ResourceIds.Drawable2.actionbar_save, R.drawable.actionbar_save);
        assertEquals(ResourceIds.Drawable.ico_file_docx, R.drawable.ico_file_docx);
        // Two ResourceIds groups carry the same drawable, and their constants must agree with each
        // other, not only with R.
        assertEquals(ResourceIds.Drawable2.title_bg_xlsx, ResourceIds.Drawable.title_bg_xlsx);
        assertEquals(ResourceIds.Layout2.cm_dummy_view, R.layout.cm_dummy_view);
        assertEquals(ResourceIds.Layout2.dialog_custom_title, R.layout.dialog_custom_title);
        assertEquals(ResourceIds.Color2.custom_dialog_content_bg_color, R.color.custom_dialog_content_bg_color);
        assertEquals(ResourceIds.Dimen.memo_layout_height, R.dimen.memo_layout_height);
        assertEquals(ResourceIds.ArrayResources.shape_arrow, R.array.shape_arrow);
        assertEquals(ResourceIds.ArrayResources.shape_arrow_value, R.array.shape_arrow_value);
        assertEquals(ResourceIds.StyleIds.CustomAlertDialogStyle, R.style.CustomAlertDialogStyle);
        assertEquals(ResourceIds.AnimResources.custom_left_popup_show_anim_style, R.anim.custom_left_popup_show_anim_style);
        assertEquals(ResourceIds.Dimen2.dm_hyperlink_max, R.integer.dm_hyperlink_max);
        // The R class of the other package must give app_name the same id as this package's R.
        assertEquals(com.dalrinex.m.fasooviewplus.R.string.app_name, R.string.app_name);
    }

    @Test
    public void resourcesResolveUnderTheirPinnedIds() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();

        assertEquals("Find and replace", res.getString(ResourceIds.StringIds.cm_action_bar_find_replace));
        assertNotNull(context.getDrawable(ResourceIds.Drawable2.actionbar_save));
        // The colour is not checked; the call throws Resources.NotFoundException if the id does
        // not resolve, which fails the test.
        res.getColor(ResourceIds.Color2.custom_dialog_content_bg_color, null);
        assertTrue(res.getDimensionPixelSize(ResourceIds.Dimen.memo_layout_height) > 0);
        assertTrue(res.getInteger(ResourceIds.Dimen2.dm_hyperlink_max) > 0);
        assertNotNull(AnimationUtils.loadAnimation(context, ResourceIds.AnimResources.custom_left_popup_show_anim_style));

        TypedArray icons = res.obtainTypedArray(ResourceIds.ArrayResources.shape_arrow);
        int[] values = res.getIntArray(ResourceIds.ArrayResources.shape_arrow_value);
        // Each icon in shape_arrow pairs with a value in shape_arrow_value, so both arrays must
        // have the same length.
        assertEquals(values.length, icons.length());
        // getResourceId returns the default 0 when the entry is not a resource reference.
        assertTrue(icons.getResourceId(0, 0) != 0);
        // A TypedArray must be recycled once it has been read.
        icons.recycle();

        // Inflating with a null parent is enough to prove the layout id resolves to a valid
        // layout.
        assertNotNull(LayoutInflater.from(context).inflate(ResourceIds.Layout2.cm_dummy_view, null));
    }
}
