/*
 * Maps a document kind to the Android resource IDs that give controls their per-kind look, either
 * by returning a drawable or color ID for the caller to apply or by setting a view's background or
 * checkbox button directly. Most lookups are a static switch over DocumentType in which eSheet,
 * eSlide and ePDF pick their own resource and eCOMMON takes the common one or, in some apply
 * methods, none. Integer inputs enter through docTypeFromCode, which reverses the enum codes, or
 * docTypeFromRange, which uses a separate numbering; applyCheckboxSelector alone reads the raw
 * code. The class keeps no state, so calls can come in any order.
 */
package com.privenex.common.control;

import android.view.View;
import android.widget.CheckBox;

import com.privenex.polarisoffice6.ResourceIds.Color2;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds;

/**
 * All members are static, so callers use the class without an instance.
 */
public final class ControlStyles
{
    /**
     * Four document kinds with the numeric codes that docTypeFromCode and applyCheckboxSelector
     * match against: eSheet 2, eSlide 3, eCOMMON 4, ePDF 5.
     */
    public enum DocumentType {
        eCOMMON(4),
        eSheet(2),
        eSlide(3),
        ePDF(5);

        /**
         * The constructor sets this to the same number as value, so the initializer of 4 only
         * stands until the constructor runs. The field is public and not final, so a write to it
         * changes the constant for every user.
         */
        public int code = 4;
        /** the code under the name the slide show reads */
        public int value = 4;

        DocumentType( int n )
        {
            this.code = n;
            this.value = n;
        }
    }

    /** the pdf style under the name the pdf action bar reads */
    public static final DocumentType ePDF = DocumentType.ePDF;

    /**
     * Returns the checkbox selector drawable for the kind; eCOMMON matches no case and keeps the
     * common selector from the first line. As with every switch on an enum here, a null argument
     * throws NullPointerException.
     */
    public static int getCheckboxSelectorRes( DocumentType eDocType )
    {
        int selectorId = ResourceIds.Drawable2.cm_checkbox_selector_common;

        switch( eDocType )
        {
            case eSheet : selectorId = ResourceIds.Drawable2.checkbox_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Drawable2.checkbox_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Drawable2.checkbox_selector_pdf;   break;
        }
        return selectorId;
    }

    /**
     * Works on the raw code rather than the enum, so callers can pass DocumentType.code directly;
     * for example 3 sets the slide selector and returns true. Code 4 and any unknown number leave
     * the checkbox unchanged and return false, unlike getCheckboxSelectorRes, which falls back to
     * a common selector.
     */
    public static boolean applyCheckboxSelector( CheckBox v, int docType )
    {
        switch( docType )
        {
            case 2 :
                v.setButtonDrawable( ResourceIds.Drawable2.checkbox_selector_sheet );
                return true;
            case 3 :
                v.setButtonDrawable( ResourceIds.Drawable2.checkbox_selector_slide );
                return true;
            case 5 :
                v.setButtonDrawable( ResourceIds.Drawable2.checkbox_selector_pdf );
                return true;
        }
        return false;
    }

    /**
     * Sets the title background for sheet, slide and PDF and returns true; eCOMMON reaches the
     * default branch, leaves the view as it was and returns false, so the caller keeps its own
     * background in that case.
     */
    public static boolean applyTitleBackground( View v, DocumentType eDocType )
    {
        switch( eDocType )
        {
            case eSheet :
                v.setBackgroundResource( ResourceIds.Drawable2.title_bg_xlsx );
                break;
            case eSlide :
                v.setBackgroundResource( ResourceIds.Drawable2.title_bg_pptx );
                break;
            case ePDF :
                v.setBackgroundResource( ResourceIds.Drawable2.title_bg_pdf );
                break;
            default :
                return false;
        }
        return true;
    }

    /**
     * Reverses DocumentType.code: 2, 3 and 5 give eSheet, eSlide and ePDF, while 4 and every
     * unmatched number, such as 0 or -1, give eCOMMON, so the result is never null.
     */
    public static DocumentType docTypeFromCode( int code )
    {
        DocumentType eDoc = DocumentType.eCOMMON;
        switch( code )
        {
            case 2 : eDoc = DocumentType.eSheet; break;
            case 3 : eDoc = DocumentType.eSlide; break;
            case 5 : eDoc = DocumentType.ePDF; break;
        }
        return eDoc;
    }

    /**
     * Uses its own numbering, not DocumentType.code: 3, 4, 9 and 10 give eSheet, 5 and 6 give
     * eSlide, 15 gives ePDF, and anything else gives eCOMMON. The two numberings overlap: 3 names
     * eSlide in docTypeFromCode but eSheet here, and 5 names ePDF there but eSlide here.
     */
    public static DocumentType docTypeFromRange( int range )
    {
        DocumentType eDoc = DocumentType.eCOMMON;
        switch( range )
        {
            case 3 :
            case 4 :
            case 9 :
            case 10 :
                eDoc = DocumentType.eSheet;
                break;
            case 5 :
            case 6 :
                eDoc = DocumentType.eSlide;
                break;
            case 15 :
                eDoc = DocumentType.ePDF;
                break;
        }
        return eDoc;
    }

    /**
     * Left, center and right segments have no common style here: eCOMMON returns false and leaves
     * the view unchanged, while getMultiLeftSelectorRes does return a common drawable for the same
     * case.
     */
    public static boolean applyMultiLeftBackground( View v, DocumentType eDocType )
    {
        switch( eDocType )
        {
            case eSheet :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_left_selector_sheet );
                break;
            case eSlide :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_left_selector_slide );
                break;
            case ePDF :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_left_selector_pdf );
                break;
            default :
                return false;
        }
        return true;
    }

    /**
     * Same contract as applyMultiLeftBackground: eCOMMON returns false with no background set.
     */
    public static boolean applyMultiRightBackground( View v, DocumentType eDocType )
    {
        switch( eDocType )
        {
            case eSheet :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_right_selector_sheet );
                break;
            case eSlide :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_right_selector_slide );
                break;
            case ePDF :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_right_selector_pdf );
                break;
            default :
                return false;
        }
        return true;
    }

    /**
     * Same pattern as left and right: only sheet, slide and PDF get a background and a true
     * result.
     */
    public static boolean applyMultiCenterBackground( View v, DocumentType eDocType )
    {
        switch( eDocType )
        {
            case eSheet :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_center_selector_sheet );
                break;
            case eSlide :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_center_selector_slide );
                break;
            case ePDF :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_center_selector_pdf );
                break;
            default :
                return false;
        }
        return true;
    }

    /**
     * Top, bottom and middle segments cover all four kinds, so for any non-null argument the
     * default branch is not reached and the method returns true; a null argument throws before any
     * branch runs.
     */
    public static boolean applyMultiTopBackground( View v, DocumentType eDocType )
    {
        switch( eDocType )
        {
            case eSheet :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_top_selector_sheet );
                break;
            case eSlide :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_top_selector_slide );
                break;
            case ePDF :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_top_selector_pdf );
                break;
            case eCOMMON :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_top_selector_common );
                break;
            default :
                return false;
        }
        return true;
    }

    public static boolean applyMultiBottomBackground( View v, DocumentType eDocType )
    {
        switch( eDocType )
        {
            case eSheet :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_bottom_selector_sheet );
                break;
            case eSlide :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_bottom_selector_slide );
                break;
            case ePDF :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_bottom_selector_pdf );
                break;
            case eCOMMON :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_bottom_selector_common );
                break;
            default :
                return false;
        }
        return true;
    }

    /**
     * Like top and bottom, the middle segment includes the common drawable, so it returns true for
     * every non-null kind.
     */
    public static boolean applyMultiMiddleBackground( View v, DocumentType eDocType )
    {
        switch( eDocType )
        {
            case eSheet :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_middle_selector_sheet );
                break;
            case eSlide :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_middle_selector_slide );
                break;
            case ePDF :
                v.setBackgroundResource( ResourceIds.Drawable2.btn_multi_middle_selector_pdf );
                break;
            case eCOMMON :
                v.setBackgroundResource(ResourceIds.Drawable2.btn_multi_middle_selector_common);
                break;
            default :
                return false;
        }
        return true;
    }

    /**
     * No case reassigns the radio selector for eCOMMON, so that kind keeps radio_selector_common.
     */
    public static int getRadioSelectorRes( DocumentType eDocType )
    {
        int selectorId = ResourceIds.Drawable2.radio_selector_common;

        switch( eDocType )
        {
            case eSheet : selectorId = ResourceIds.Drawable2.radio_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Drawable2.radio_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Drawable2.radio_selector_pdf;   break;
        }
        return selectorId;
    }

    public static int getDefaultButtonSelectorRes( DocumentType eDocType )
    {
        int selectorId = ResourceIds.Drawable2.btn_default_selector_common;

        switch( eDocType )
        {
            case eSheet : selectorId = ResourceIds.Drawable2.btn_default_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Drawable2.btn_default_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Drawable2.btn_default_selector_pdf;   break;
        }
        return selectorId;
    }

    public static int getPanelItemBgSelectorRes( DocumentType eDocType )
    {
        int selectorId = ResourceIds.Drawable2.panel_item_bg_selector_common;

        switch( eDocType )
        {
            case eSheet : selectorId = ResourceIds.Drawable2.panel_item_bg_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Drawable2.panel_item_bg_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Drawable2.panel_item_bg_selector_pdf;   break;
        }
        return selectorId;
    }

    public static int getMoreButtonSelectorRes( DocumentType eDocType )
    {
        int selectorId = ResourceIds.Drawable2.btn_more_selector_common;

        switch( eDocType )
        {
            case eSheet : selectorId = ResourceIds.Drawable2.btn_more_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Drawable2.btn_more_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Drawable2.btn_more_selector_pdf;   break;
        }

        return selectorId;
    }

    public static int getTextFieldSelectorRes( DocumentType eDocType )
    {
        int selectorId = ResourceIds.Drawable2.textfield_selector_common;

        switch( eDocType )
        {
            case eSheet : selectorId = ResourceIds.Drawable2.textfield_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Drawable2.textfield_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Drawable2.textfield_selector_pdf;   break;
        }

        return selectorId;
    }

    /**
     * Returns the resource that applyMultiLeftBackground would set, but also covers eCOMMON, so a
     * caller that needs a drawable for every kind can use this and set it itself.
     */
    public static int getMultiLeftSelectorRes( DocumentType eDocType )
    {
        int selectorId = ResourceIds.Drawable2.btn_multi_left_selector_common;

        switch( eDocType )
        {
            case eSheet : selectorId = ResourceIds.Drawable2.btn_multi_left_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Drawable2.btn_multi_left_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Drawable2.btn_multi_left_selector_pdf;   break;
        }

        return selectorId;
    }

    public static int getMultiCenterSelectorRes( DocumentType eDocType )
    {
        int selectorId = ResourceIds.Drawable2.btn_multi_center_selector_common;

        switch( eDocType )
        {
            case eSheet : selectorId = ResourceIds.Drawable2.btn_multi_center_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Drawable2.btn_multi_center_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Drawable2.btn_multi_center_selector_pdf;   break;
        }

        return selectorId;
    }

    public static int getMultiRightSelectorRes( DocumentType eDocType )
    {
        int selectorId = ResourceIds.Drawable2.btn_multi_right_selector_common;

        switch( eDocType )
        {
            case eSheet : selectorId = ResourceIds.Drawable2.btn_multi_right_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Drawable2.btn_multi_right_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Drawable2.btn_multi_right_selector_pdf;   break;
        }

        return selectorId;
    }

    /**
     * Builds a new array on every call, with index 0 to 5 holding the selectors for pen sizes 1 to
     * 6 of the chosen kind, so a caller may change it without affecting later calls.
     */
    public static int[] getPenDrawingSizeSelectors( DocumentType eDocType )
    {
        // The length is fixed at 6 and every branch fills all six slots, so no entry is left
        // unset.
        int[] ret = new int[6];

        switch( eDocType )
        {
            case eSheet:
                ret[0] = ResourceIds.Drawable2.pendrawing_size_1_selector_sheet;
                ret[1] = ResourceIds.Drawable2.pendrawing_size_2_selector_sheet;
                ret[2] = ResourceIds.Drawable2.pendrawing_size_3_selector_sheet;
                ret[3] = ResourceIds.Drawable2.pendrawing_size_4_selector_sheet;
                ret[4] = ResourceIds.Drawable2.pendrawing_size_5_selector_sheet;
                ret[5] = ResourceIds.Drawable2.pendrawing_size_6_selector_sheet;
                break;
            case eSlide:
                ret[0] = ResourceIds.Drawable2.pendrawing_size_1_selector_slide;
                ret[1] = ResourceIds.Drawable2.pendrawing_size_2_selector_slide;
                ret[2] = ResourceIds.Drawable2.pendrawing_size_3_selector_slide;
                ret[3] = ResourceIds.Drawable2.pendrawing_size_4_selector_slide;
                ret[4] = ResourceIds.Drawable2.pendrawing_size_5_selector_slide;
                ret[5] = ResourceIds.Drawable2.pendrawing_size_6_selector_slide;
                break;
            case ePDF:
                ret[0] = ResourceIds.Drawable2.pendrawing_size_1_selector_pdf;
                ret[1] = ResourceIds.Drawable2.pendrawing_size_2_selector_pdf;
                ret[2] = ResourceIds.Drawable2.pendrawing_size_3_selector_pdf;
                ret[3] = ResourceIds.Drawable2.pendrawing_size_4_selector_pdf;
                ret[4] = ResourceIds.Drawable2.pendrawing_size_5_selector_pdf;
                ret[5] = ResourceIds.Drawable2.pendrawing_size_6_selector_pdf;
                break;
            // default sits above eCOMMON and falls into it, so any constant not listed gets the
            // common set rather than an array of unset entries.
            default:
            case eCOMMON:
                ret[0] = ResourceIds.Drawable2.pendrawing_size_1_selector_common;
                ret[1] = ResourceIds.Drawable2.pendrawing_size_2_selector_common;
                ret[2] = ResourceIds.Drawable2.pendrawing_size_3_selector_common;
                ret[3] = ResourceIds.Drawable2.pendrawing_size_4_selector_common;
                ret[4] = ResourceIds.Drawable2.pendrawing_size_5_selector_common;
                ret[5] = ResourceIds.Drawable2.pendrawing_size_6_selector_common;
                break;
        }

        return ret;
    }

    public static int getMarkerProgressSelectorRes( DocumentType eDocType )
    {
        int selectorId = ResourceIds.Drawable2.marker_thickness_progress_selector_common;

        switch( eDocType )
        {
            case eSheet : selectorId = ResourceIds.Drawable2.marker_thickness_progress_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Drawable2.marker_thickness_progress_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Drawable2.marker_thickness_progress_selector_pdf;   break;
        }

        return selectorId;
    }

    public static int getMarkerThumbSelectorRes( DocumentType eDocType )
    {
        int selectorId = ResourceIds.Drawable2.marker_thickness_thumb_selector_common;

        switch( eDocType )
        {
            case eSheet : selectorId = ResourceIds.Drawable2.marker_thickness_thumb_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Drawable2.marker_thickness_thumb_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Drawable2.marker_thickness_thumb_selector_pdf;   break;
        }

        return selectorId;
    }

    /**
     * Takes its IDs from Color2 rather than Drawable2, as getPanelTabTextColorRes does; eCOMMON
     * keeps the common entry.
     */
    public static int getSpinTextColorRes( DocumentType eType )
    {
        int selectorId = ResourceIds.Color2.spin_tcolor_n_common;

        switch( eType )
        {
            case eSheet : selectorId = ResourceIds.Color2.spin_tcolor_n_sheet; break;
            case eSlide : selectorId = ResourceIds.Color2.spin_tcolor_n_slide; break;
            case ePDF   : selectorId = ResourceIds.Color2.spin_tcolor_n_pdf;   break;
        }

        return selectorId;
    }

    public static int getPanelTabTextColorRes( DocumentType eType )
    {
        int selectorId = ResourceIds.Color2.panel_tab_tcolor_selector_common;

        switch( eType )
        {
            case eSheet : selectorId = ResourceIds.Color2.panel_tab_tcolor_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Color2.panel_tab_tcolor_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Color2.panel_tab_tcolor_selector_pdf;   break;
        }

        return selectorId;
    }

    /**
     * Popover background selector; eCOMMON and any kind not listed keep the common selector.
     */
    public static int getPopoverBgSelectorRes( DocumentType eType )
    {
        int selectorId = ResourceIds.Drawable2.popover_bg_selector_common;
        switch( eType )
        {
            case eSheet : selectorId = ResourceIds.Drawable2.popover_bg_selector_sheet; break;
            case eSlide : selectorId = ResourceIds.Drawable2.popover_bg_selector_slide; break;
            case ePDF   : selectorId = ResourceIds.Drawable2.popover_bg_selector_pdf;   break;
        }
        return selectorId;
    }
}
