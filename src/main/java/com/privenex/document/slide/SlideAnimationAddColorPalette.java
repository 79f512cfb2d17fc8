/*
 * Colour palette that pushes a ColorResources object into every colour radio button nested
 * anywhere under it by walking the view tree recursively. setColor is a shorthand for selectColor
 * with false as its second argument.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.base.ColorResources;
import com.privenex.polarisoffice6.panel.kit.CommonColorRadioButton;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

/** The colour palette of the animation editor (colour effects): the panels' colour palette. */
public class SlideAnimationAddColorPalette extends CommonPanelColor {

    public SlideAnimationAddColorPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The screen that draws the palette's "no colour" marks. */
    public void setCommonInterface(ColorResources resources) {
        setCommonInterface(this, resources);
    }

    /**
     * Depth-first walk: a colour button gets the resources and is invalidated so it redraws with
     * them, any other ViewGroup is descended into, and other views are skipped. Only children
     * present at call time are reached, so buttons added later need another call.
     */
    private static void setCommonInterface(View view, ColorResources resources) {
        if (view instanceof CommonColorRadioButton) {
            ((CommonColorRadioButton) view).setCommonInterface(resources);
            view.invalidate();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setCommonInterface(group.getChildAt(i), resources);
            }
        }
    }

    public void setColor(int color) {
        selectColor(color, false);
    }
}
