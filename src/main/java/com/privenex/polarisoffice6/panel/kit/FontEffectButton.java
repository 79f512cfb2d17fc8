/*
 * Builds the font-effect section of an editing panel. setExtType picks one of four layouts and a
 * document style from a numeric type code. initViews then inflates the layout, binds and sets up
 * the effect rows that layout uses, and connects the underline color picker to the editor.
 * applySelection, which the message handlers call when underlining is turned on or off, shows or
 * hides the underline sub-panel, with or without a slide. setExtType, setFragment and the
 * fontSource and panelHandler fields must all be set before initViews, which reads them once;
 * which row fields end up non-null depends on the layout chosen.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privenex.base.FragmentHost;
import com.privenex.common.control.ControlStyles;
import com.privenex.e.a.font.EditorApi;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.FontPanel;

public class FontEffectButton extends LinearLayout implements FragmentHost {
    public Context context;

    /**
     * Holds one of the four mode constants below, chosen by setExtType; while it is still 0,
     * initViews matches no case and binds no effect rows.
     */
    public int layoutType;
    /**
     * Raw type code; besides choosing the layout it is read again by initViews (16 and 29), by
     * getUnderlineEffectType and by the handlers.
     */
    public int extType;
    /**
     * Supplies the starting underline color in initViews and the font color used when a handler
     * turns underlining on; it must be set before initViews whenever the color row is shown.
     */
    public FontPanel fontSource;
    /**
     * Only the mode-three layout registers this as the listener of the first underline row, with
     * code 31, and it is read during initViews, so assign it first.
     */
    public Handler panelHandler;
    public Handler messageHandler;

    /**
     * Passed to the underline color picker during initViews, so setFragment has to run before
     * that.
     */
    private Fragment fragment;

    /**
     * Layout modes: one for sheet types 3 and 4, two for slide type 5, three for slide type 6,
     * four for every other type.
     */
    final int modeOne = 1;
    final int modeTwo = 2;
    final int modeThree = 3;
    final int modeFour = 4;

    /**
     * Built on first use and then reused, so both keep the offset measured on the first animated
     * show or hide.
     */
    private TranslateAnimation showAnimation = null;
    private TranslateAnimation hideAnimation = null;
    /**
     * Effect rows; only those the current layout binds are set, and the rest stay null.
     * fontSizeEffect5 is bound only in mode one, and fontUnderline1 and fontUnderline2 only in
     * modes three and four.
     */
    public PanelButtonImage fontSizeEffect1 = null;
    public PanelButtonImage fontSizeEffect2 = null;
    public PanelButtonImage fontSizeEffect3 = null;
    public PanelButtonImage fontSizeEffect4 = null;
    public PanelButtonImage fontSizeEffect5 = null;
    public FrameLayout fontUnderlineParent = null;
    private LinearLayout fontUnderlineLayout = null;
    /**
     * Bound only when showColor is true; otherwise it stays null and its view is hidden.
     */
    public CommonPanelColor fontUnderlineColor = null;
    public PanelButtonImage fontUnderline1 = null;
    public PanelButtonImage fontUnderline2 = null;

    public boolean sheetMode = false;
    public boolean slideMode = false;
    /**
     * False for sheet types, slide type 5 and type 29; decides whether initViews binds the
     * underline color picker.
     */
    private boolean showColor = true;
    public boolean hasUpperCase = false;
    public boolean hasLowerCase = false;

    /**
     * Negative height of the underline panel, used as the off-screen start of the show slide and
     * the end of the hide slide; 0 means it has not been measured yet.
     */
    public int animOffset = 0;
    protected ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;

    /**
     * Shortcut for the handlers: it always animates and, when enabling, selects the first
     * underline entry and the given color.
     */
    static void applySelection(FontEffectButton button, boolean enable, int color) {
        button.applySelection(true, enable, true, color);
    }

    public FontEffectButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public void setExtType(int extType) {
        this.extType = extType;
        // 5 and 6 are slide file types, 3 and 4 sheet file types
        if(this.extType == 5) {
            this.layoutType = modeTwo;
            this.showColor = false;
            this.slideMode = true;
            this.styleType = ControlStyles.DocumentType.eSlide;
        } else if(this.extType == 6) {
            this.layoutType = modeThree;
            this.showColor = true;
            this.slideMode = true;
            this.styleType = ControlStyles.DocumentType.eSlide;
        } else if(this.extType == 3 || this.extType == 4) {
            this.layoutType = modeOne;
            this.showColor = false;
            this.sheetMode = true;
            this.styleType = ControlStyles.DocumentType.eSheet;
        } else {
            this.layoutType = modeFour;
            // Any type not matched above, unknown values included, falls into mode four; only 29
            // hides the underline color row there.
            this.showColor = ((this.extType != 29) ? true : false);
        }
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children directly to this layout, so the findViewById calls below
        // search them.
        inflater.inflate(ResourceIds.Layout2.edit_panel_kit_font_effect, this, true);
        fontUnderlineParent = (FrameLayout)findViewById(ResourceIds.Id.fontUnderlineParent);
        fontUnderlineLayout = (LinearLayout)findViewById(ResourceIds.Id.fontUnderline);
        // Each case binds the rows for its layout, applies the document style before setting each
        // one up, and makes visible the optional rows and spacers it uses.
        switch(layoutType) {
            case modeOne:
                fontSizeEffect1 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_1);
                fontSizeEffect1.setStyleType(this.styleType) ;
                fontSizeEffect1.setupSelectable(3, false, ResourceIds.ArrayResources.fonteffect_sheet_01);
                fontSizeEffect2 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_2);
                fontSizeEffect2.setStyleType(this.styleType) ;
                fontSizeEffect2.setupSelectable(2, false, ResourceIds.ArrayResources.fonteffect_slide_sheet_02);
                fontSizeEffect3 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_3);
                fontSizeEffect3.setStyleType(this.styleType) ;
                fontSizeEffect3.setupSelectable(2, false, ResourceIds.ArrayResources.fonteffect_slide_sheet_03);
                fontSizeEffect3.setVisibility(View.VISIBLE);
                // Sheets use their own underline toggle, fontSizeEffect5, in place of the
                // slide-down underline panel, which is hidden below.
                findViewById(ResourceIds.Id.fontUnderlineSheetParent).setVisibility(View.VISIBLE);
                fontSizeEffect5 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_5);
                fontSizeEffect5.setStyleType(this.styleType) ;
                fontSizeEffect5.setupToggle(2, false, ResourceIds.ArrayResources.underline_sheet);
                fontUnderlineParent.setVisibility(View.GONE);
                findViewById(ResourceIds.Id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                break;
            case modeTwo:
                fontSizeEffect1 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_1);
                fontSizeEffect1.setStyleType(this.styleType) ;
                fontSizeEffect1.setupSelectable(3, false, ResourceIds.ArrayResources.fonteffect_slide2003);
                fontSizeEffect2 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_2);
                fontSizeEffect2.setStyleType(this.styleType) ;
                fontSizeEffect2.setupSelectable(2, false, ResourceIds.ArrayResources.fonteffect_slide2003_2);
                fontSizeEffect3 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_3);
                fontSizeEffect3.setStyleType(this.styleType) ;
                fontSizeEffect3.setupSelectable(2, false, ResourceIds.ArrayResources.fonteffect_slide2003_3);
                fontSizeEffect3.setVisibility(View.VISIBLE);
                findViewById(ResourceIds.Id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                // Slide type 5 has no underline panel, so fontUnderline1 and fontUnderline2 remain
                // null.
                fontUnderlineParent.setVisibility(View.GONE);
                break;
            case modeThree:
                fontSizeEffect1 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_1);
                fontSizeEffect1.setStyleType(this.styleType) ;
                fontSizeEffect1.setupSelectable(5, false, ResourceIds.ArrayResources.fonteffect_slide_01);
                fontSizeEffect2 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_2);
                fontSizeEffect2.setStyleType(this.styleType) ;
                fontSizeEffect2.setupSelectable(2, false, ResourceIds.ArrayResources.fonteffect_slide_sheet_02);
                fontSizeEffect3 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_3);
                fontSizeEffect3.setStyleType(this.styleType) ;
                fontSizeEffect3.setupSelectable(2, false, ResourceIds.ArrayResources.fonteffect_slide_sheet_03);
                fontSizeEffect3.setVisibility(View.VISIBLE);
                findViewById(ResourceIds.Id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                fontUnderline1 = (PanelButtonImage)findViewById(ResourceIds.Id.fontUnderline1);
                fontUnderline1.setStyleType(this.styleType) ;
                fontUnderline1.setupToggle(5, false, ResourceIds.ArrayResources.underline_01);
                fontUnderline1.setListener(panelHandler, 31);
                fontUnderline2 = (PanelButtonImage)findViewById(ResourceIds.Id.fontUnderline2);
                fontUnderline2.setStyleType(this.styleType) ;
                fontUnderline2.setupSelectable(4, false, ResourceIds.ArrayResources.underline_02);
                fontUnderline2.setButtonLeft(5);
                break;
            case modeFour:
                // For type 29 the fields shift: the second and third views are bound to
                // fontSizeEffect3 and fontSizeEffect4, fontSizeEffect2 stays null and the fourth
                // view is not set up. FontEffectHandler correspondingly skips fontSizeEffect2 when
                // the type is 29.
                if(this.extType == 29) {
                    fontSizeEffect1 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_1);
                    fontSizeEffect1.setStyleType(this.styleType) ;
                    fontSizeEffect1.setupSelectable(6, false, ResourceIds.ArrayResources.fonteffect_doc_01);
                    fontSizeEffect3 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_2);
                    fontSizeEffect3.setStyleType(this.styleType) ;
                    fontSizeEffect3.setupSelectable(2, false, ResourceIds.ArrayResources.fonteffect_slide_sheet_02);
                    fontSizeEffect4 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_3);
                    fontSizeEffect4.setStyleType(this.styleType) ;
                    fontSizeEffect4.setupSelectable(2, false, ResourceIds.ArrayResources.fonteffect_slide_sheet_03);
                    fontSizeEffect4.setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.Id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                } else {
                    fontSizeEffect1 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_1);
                    fontSizeEffect1.setStyleType(this.styleType) ;
                    fontSizeEffect1.setupSelectable(6, false, ResourceIds.ArrayResources.fonteffect_doc_01);
                    fontSizeEffect2 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_2);
                    fontSizeEffect2.setStyleType(this.styleType) ;
                    fontSizeEffect2.setupSelectable(2, false, ResourceIds.ArrayResources.fonteffect_doc_02);
                    fontSizeEffect3 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_3);
                    fontSizeEffect3.setStyleType(this.styleType) ;
                    fontSizeEffect3.setupSelectable(2, false, ResourceIds.ArrayResources.fonteffect_doc_03);
                    fontSizeEffect3.setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.Id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                    fontSizeEffect4 = (PanelButtonImage)findViewById(ResourceIds.Id.fontSizeEffect_4);
                    fontSizeEffect4.setStyleType(this.styleType) ;
                    fontSizeEffect4.setupSelectable(2, false, ResourceIds.ArrayResources.fonteffect_doc_04);
                    fontSizeEffect4.setVisibility(View.VISIBLE);
                    findViewById(ResourceIds.Id.fontSizeEffect_Space_2).setVisibility(View.VISIBLE);
                }
                fontUnderline1 = (PanelButtonImage)findViewById(ResourceIds.Id.fontUnderline1);
                fontUnderline1.setStyleType(this.styleType) ;
                // Type 16 gets shorter underline lists with their own images, matching the shorter
                // index map in getUnderlineEffectType.
                if(this.extType == 16) {
                    fontUnderline1.setupToggle(4, false, ResourceIds.ArrayResources.underline_01_hwp);
                } else {
                    fontUnderline1.setupToggle(5, false, ResourceIds.ArrayResources.underline_01);
                }
                fontUnderline2 = (PanelButtonImage)findViewById(ResourceIds.Id.fontUnderline2);
                fontUnderline2.setStyleType(this.styleType) ;
                if(this.extType == 16) {
                    fontUnderline2.setupToggle(3, false, ResourceIds.ArrayResources.underline_02_hwp);
                    fontUnderline2.setButtonLeft(5);
                } else {
                    fontUnderline2.setupToggle(4, false, ResourceIds.ArrayResources.underline_02);
                    fontUnderline2.setButtonLeft(5);
                }
                break;
        }

        // The change callback reads the picker's current color and passes it to the editor; type
        // 17 is the value updateColor compares against.
        if(this.showColor == true) {
            fontUnderlineColor = (CommonPanelColor)findViewById(ResourceIds.Id.fontUnderlineColor);
            fontUnderlineColor.setFragment(fragment);
            fontUnderlineColor.setType(17);
            // Needs fontSource to be set already; the picker starts on the document's current
            // underline color.
            fontUnderlineColor.selectColor(fontSource.getFontUColor(), false);
            fontUnderlineColor.setStyleType(this.styleType) ;
            fontUnderlineColor.setOnChangeColorHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    int color = fontUnderlineColor.getColor();
                    EditorApi.getInstance().setUnderlineColor(color);
                    return true;
                }
            });
        } else {
            findViewById(ResourceIds.Id.fontUnderlineColor).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the panel at once, then, when animating, slides its inner layout down from one panel
     * height above. Example: a 120-pixel panel gives animOffset -120, so the layout moves from y
     * -120 to 0 over 500 ms.
     */
    private void showUnderline(boolean useAnimation) {
        fontUnderlineParent.setVisibility(View.VISIBLE);
        if(useAnimation == false) return ;
        int height = fontUnderlineParent.getHeight();
        // not laid out yet: try again shortly
        if(height == 0) {
            fontUnderlineParent.postDelayed(new Runnable() {
                public void run() { showUnderline(true); }
            }, 100);
            return ;
        }
        // The offset is fixed when the animation is first built, so later height changes are not
        // picked up.
        if(this.showAnimation == null) {
            this.animOffset = height * -1;
            this.showAnimation = new TranslateAnimation(0, 0, animOffset, 0);
            this.showAnimation.setDuration(500);
            this.showAnimation.setFillBefore(false);
        }
        if(this.showAnimation != null) {
            fontUnderlineLayout.startAnimation(this.showAnimation);
        }
    }

    /**
     * Without animation the panel is simply hidden. With animation the inner layout slides up by
     * animOffset over 300 ms, and the panel is set GONE only when the slide ends, so it stays
     * visible until then.
     */
    private void hideUnderline(boolean useAnimation) {
        if(useAnimation == false) {
            fontUnderlineParent.setVisibility(View.GONE);
            return ;
        }
        // Skips the slide when the panel is already invisible or gone.
        if(fontUnderlineParent.getVisibility() != View.VISIBLE) return ;
        // With no stored offset and no measured height there is nothing to slide, so the panel is
        // hidden at once instead of animating by 0.
        if(this.animOffset == 0) {
            if(fontUnderlineParent.getHeight() == 0) {
                fontUnderlineParent.setVisibility(View.GONE);
                return ;
            }
        }
        // Hiding before any animated show still measures the offset: height 120 gives -120, the
        // same value showUnderline would use.
        if(this.animOffset == 0) {
            this.animOffset = fontUnderlineParent.getHeight();
            this.animOffset *= -1;
        }
        if(this.hideAnimation == null) {
            this.hideAnimation = new TranslateAnimation(0, 0, 0, animOffset);
            hideAnimation.setDuration(300);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation arg0) { }
                public void onAnimationRepeat(Animation animation) { }
                public void onAnimationEnd(Animation animation) {
                    fontUnderlineParent.setVisibility(View.GONE);
                }
            });
        }
        if(this.hideAnimation != null) {
            fontUnderlineLayout.startAnimation(this.hideAnimation);
        }
    }

    /**
     * Shows or hides the underline panel and syncs its controls. With update true the first
     * underline entry and the given color are selected; with update false every selection is
     * cleared but the controls stay enabled. Disabling clears both rows, leaves the picker's
     * checks as they are and disables everything. fontUnderline1 is used without a null check, so
     * this needs a layout that bound it, mode three or four.
     */
    public final void applySelection(boolean useAnimation, boolean enable, boolean update, int color) {
        if(enable == true) {
            showUnderline(useAnimation);
            if(update == true) {
                fontUnderline1.setSelection(0);
                if(fontUnderline2 != null) fontUnderline2.clearSelection();
                if(fontUnderlineColor != null) fontUnderlineColor.selectColor(color, false);
            } else {
                fontUnderline1.clearSelection();
                if(fontUnderline2 != null) fontUnderline2.clearSelection();
                if(fontUnderlineColor != null) fontUnderlineColor.clearGroupChecks();
            }
            fontUnderlineParent.setEnabled(true);
            fontUnderline1.setAllEnable(true);
            if(fontUnderline2 != null) fontUnderline2.setAllEnable(true);
            if(fontUnderlineColor != null) fontUnderlineColor.setEnabled(true);
        } else {
            hideUnderline(useAnimation);

            fontUnderline1.clearSelection();
            if(fontUnderline2 != null) fontUnderline2.clearSelection();
            fontUnderlineParent.setEnabled(false);
            fontUnderline1.setAllEnable(false);
            if(fontUnderline2 != null) fontUnderline2.setAllEnable(false);
            if(fontUnderlineColor != null) fontUnderlineColor.setEnabled(false);
        }
    }

    /**
     * Updates the picker after a color change elsewhere: recent colors are reloaded when isRecent
     * is set, and the selection moves only if colorType matches the picker's type, 17 as set in
     * initViews. Does nothing when no picker was bound.
     */
    public final void updateColor(boolean isRecent, int colorType, int selectedColor) {
        if(this.fontUnderlineColor == null) return;
        if(isRecent) fontUnderlineColor.updateRecentColors();
        if(colorType == this.fontUnderlineColor.getType()) fontUnderlineColor.selectColor(selectedColor, true);
    }

    @Override
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    // Maps an underline list index to an effect type; file type 16 offers a shorter list.
    static int getUnderlineEffectType(FontEffectButton button, int index) {
        // Unmapped indexes, including 5 for type 16 and anything above 9, return NONE. Example:
        // index 3 gives TRIPLE for type 16 but DOUBLE_BOTTOM otherwise.
        int eType = EditorApi.EffectType.NONE;
        if(button.extType == 16) {
            switch(index) {
                case 0: eType = EditorApi.EffectType.NONE;  break;
                case 1: eType = EditorApi.EffectType.SINGLE;  break;
                case 2: eType = EditorApi.EffectType.DOUBLE;  break;
                case 3: eType = EditorApi.EffectType.TRIPLE;  break;
                case 4: eType = EditorApi.EffectType.TOP;  break;
                case 6: eType = EditorApi.EffectType.LINE;  break;
                case 7: eType = EditorApi.EffectType.TOP_LINE;  break;
                case 8: eType = EditorApi.EffectType.LINE_BOTTOM;  break;
            }
        } else {
            switch(index) {
                case 0: eType = EditorApi.EffectType.NONE;  break;
                case 1: eType = EditorApi.EffectType.SINGLE;  break;
                case 2: eType = EditorApi.EffectType.DOUBLE;  break;
                case 3: eType = EditorApi.EffectType.DOUBLE_BOTTOM;  break;
                case 4: eType = EditorApi.EffectType.TRIPLE; break;
                case 5: eType = EditorApi.EffectType.TOP;  break;
                case 6: eType = EditorApi.EffectType.LINE; break;
                case 7: eType = EditorApi.EffectType.TOP_LINE;  break;
                case 8: eType = EditorApi.EffectType.TOP_BOTTOM;  break;
                case 9: eType = EditorApi.EffectType.LINE_BOTTOM; break;
            }
        }
        return eType;
    }
}
