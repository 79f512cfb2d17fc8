/*
 * Shows a grid of 24 line-style buttons and keeps one of them selected in step with the current
 * shape's line. initViews tags the buttons 1 to 24, and selectedStyle holds that 1-based number,
 * with 0 meaning none is selected. A click or an updateState call first clears the old button's
 * selected state, then selects the new one and passes the number plus 72 to the optional
 * StyleChangeListener. A click also pushes that style's dash type, width and colour from the
 * PanelHost tables through setStyle, while updateState gets the number from the engine's shape
 * info through getStyle.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.base.DebugGuards;
import com.privenex.common.control.ControlStyles;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;

import java.util.Hashtable;

public final class LineStylePanel extends BasePanel2 implements E.EV_BORDER_STYLE {
    /**
     * 1-based number of the selected button, equal to its tag and to its index in styleButtonIds
     * plus one; 0 means nothing is selected, and the button lookups guarded by it are skipped.
     */
    private int selectedStyle = 0;
    /**
     * Optional; it is set through the three-argument constructor or setOnStyleChangeListener, and
     * every notification checks it for null first.
     */
    ShapeInsertPanel.StyleChangeListener styleChangeListener = null;
    /**
     * Order matters: entry i is the button tagged i + 1, getStyle returns that same number for it,
     * and applyButtonBackgrounds treats each run of six entries as one row.
     */
    private final int[] styleButtonIds = {
            R.id.line_style1, R.id.line_style2, R.id.line_style3, R.id.line_style4, R.id.line_style5, R.id.line_style6,
            R.id.line_style7, R.id.line_style8, R.id.line_style9, R.id.line_style10, R.id.line_style11, R.id.line_style12,
            R.id.line_style13, R.id.line_style14, R.id.line_style15, R.id.line_style16, R.id.line_style17, R.id.line_style18,
            R.id.line_style19, R.id.line_style20, R.id.line_style21, R.id.line_style22, R.id.line_style23, R.id.line_style24
    };

    /**
     * Parallel to styleButtonIds, so entry i is the normal image of button i; each row of six
     * lines up with one colour branch in getStyle.
     */
    private final int[] interactiveImgResIds = {
            R.drawable.panel_icon_style_line_black_01_n, R.drawable.panel_icon_style_line_black_02_n, R.drawable.panel_icon_style_line_black_03_n,
            R.drawable.panel_icon_style_line_black_04_n, R.drawable.panel_icon_style_line_black_05_n, R.drawable.panel_icon_style_line_black_06_n,
            R.drawable.panel_icon_style_line_red_01_n, R.drawable.panel_icon_style_line_red_02_n, R.drawable.panel_icon_style_line_red_03_n,
            R.drawable.panel_icon_style_line_red_04_n, R.drawable.panel_icon_style_line_red_05_n, R.drawable.panel_icon_style_line_red_06_n,
            R.drawable.panel_icon_style_line_blue_01_n, R.drawable.panel_icon_style_line_blue_02_n, R.drawable.panel_icon_style_line_blue_03_n,
            R.drawable.panel_icon_style_line_blue_04_n, R.drawable.panel_icon_style_line_blue_05_n, R.drawable.panel_icon_style_line_blue_06_n,
            R.drawable.panel_icon_style_line_green_01_n, R.drawable.panel_icon_style_line_green_02_n, R.drawable.panel_icon_style_line_green_03_n,
            R.drawable.panel_icon_style_line_green_04_n, R.drawable.panel_icon_style_line_green_05_n, R.drawable.panel_icon_style_line_green_06_n,
    };

    /**
     * The same array object as interactiveImgResIds, not a copy, so the focused and pressed images
     * come from the same table.
     */
    private final int[] interactiveFocusedImgResIds = interactiveImgResIds;

    private View.OnClickListener styleClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Guarded because selectedStyle 0 has no button; for 1 to 24 the index selectedStyle -
            // 1 is in range.
            if (selectedStyle > 0)
                ((ImageButton) LineStylePanel.this.contentView.findViewById(styleButtonIds[selectedStyle - 1])).setSelected(false);

            // initViews set the tag to i + 1, so the Integer cast holds for every button wired to
            // this listener.
            selectedStyle = (Integer) v.getTag();
            if (styleChangeListener != null) {
                // The listener receives the style number shifted by 72; for example, the button
                // tagged 3 reports 75.
                styleChangeListener.onLineStyleChanged(selectedStyle + 72);
            }

            ((ImageButton) LineStylePanel.this.contentView.findViewById(styleButtonIds[selectedStyle - 1])).setSelected(true);
            // Applies the chosen style through the PanelHost tables; the button tagged 3 reads
            // entry 2 of each table.
            LineStylePanel.this.setStyle(LineStylePanel.this.selectedStyle);
        }
    };


    /**
     * Inflates the line-style layout through BasePanel2 and attaches no listener.
     */
    public LineStylePanel(final DocumentBaseFragment docFrame, final PanelHost panelHost) {
        super(docFrame, panelHost, R.layout.panel_edit_line_style);
    }

    public LineStylePanel(final DocumentBaseFragment docFrame, final PanelHost panelHost, final ShapeInsertPanel.StyleChangeListener styleChangeListener) {
        this(docFrame, panelHost);
        this.styleChangeListener = styleChangeListener;
    }

    /**
     * Wires every button: it tags it 1 to 24, routes its clicks to styleClickListener and gives it
     * a state drawable, then styles the rows. contentView must already hold the inflated layout.
     */
    @Override
    protected final void initViews() {
        super.initViews();

        final int length = this.styleButtonIds.length;

        for (int i = 0; i < length; i++) {
            final ImageButton button = (ImageButton) this.contentView.findViewById(this.styleButtonIds[i]);
            button.setTag(i + 1);
            button.setOnClickListener(this.styleClickListener);

            // StateListDrawable matches states in the order they were added, so focused beats
            // pressed, and the empty state set, added last, is the fallback normal image.
            StateListDrawable drawable = new StateListDrawable();
            // The focused image uses index i % 6, so the buttons in every row take one of the
            // first six images; for i = 8 it uses entry 2.
            drawable.addState(new int[]{ android.R.attr.state_focused }, getResources().getDrawable(this.interactiveFocusedImgResIds[i % 6]));
            drawable.addState(new int[]{ android.R.attr.state_pressed }, getResources().getDrawable(this.interactiveFocusedImgResIds[i]));
            drawable.addState(new int[] { }, getResources().getDrawable(this.interactiveImgResIds[i]));
            button.setImageDrawable(drawable);

        }
        this.applyButtonBackgrounds();
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
    }

    public final void setOnStyleChangeListener(final ShapeInsertPanel.StyleChangeListener styleChangeListener) {
        this.styleChangeListener = styleChangeListener;
    }

    /**
     * Returns at once if the layout is not inflated. Otherwise it clears the old button and then
     * reads the current style back from the engine through getStyle.
     */
    @Override
    public final void updateState() {
        if (!this.inflated) {
            return;
        }
        if (selectedStyle > 0) {
            final ImageButton imageStateChangedButton = (ImageButton)this.contentView.findViewById(this.styleButtonIds[this.selectedStyle - 1]);
            imageStateChangedButton.setSelected(false);
        }

        selectedStyle = getStyle();
        // If the current line matches none of the 24 combinations, no button stays selected and
        // the listener is not told.
        if(selectedStyle <= 0)
            return;

        if(this.styleChangeListener != null) {
            styleChangeListener.onLineStyleChanged(selectedStyle + 72);
        }

        final ImageButton imageStateChangedButton = (ImageButton)this.contentView.findViewById(this.styleButtonIds[this.selectedStyle - 1]);
        imageStateChangedButton.setSelected(true);
    }

    /**
     * Reads the line colour (key 4) and line style (key 8) from the engine's shape info for key 12
     * and maps colour, dash type and width to a number from 1 to 24, or 0 if nothing matches. Both
     * entries must be present: Hashtable.get returns null for a missing key, and the field access
     * would then throw.
     */
    public final int getStyle() {
        EV.SHAPE_LINE_COLOR color = null;
        EV.SHAPE_LINE_STYLE style = null;
        Hashtable table = EvShapeInterfaceUtil.getShapeInfo(12);

        color = (EV.SHAPE_LINE_COLOR) table.get(4);
        style = (EV.SHAPE_LINE_STYLE) table.get(8);

        // style index: colour row (black, red, blue, green) x dash type (1, 2, 4) x width (20, 40)
        int nStyle = 0;
        // Each colour branch adds a base of 0, 6, 12 or 18; inside it, dash type 1, 2 or 4 adds 0,
        // 2 or 4, and the first width adds 1 while the second adds 2. For example, the second
        // colour with dash type 2 and the second width gives 6 + 2 + 2 = 10; any other dash type
        // or width leaves 0.
        if(color.nSolidColor.nColor == -16777216L) {
            if (style.nDashType == 1) {
                if(style.nWidth == 0x14)
                    nStyle = 1;
                else if (style.nWidth == 0x28)
                    nStyle = 2;
            }

            if (style.nDashType == 2) {
                if(style.nWidth == 0x14)
                    nStyle = 3;
                else if (style.nWidth == 0x28)
                    nStyle = 4;
            }

            if (style.nDashType == 4) {
                if(style.nWidth == 0x14)
                    nStyle = 5;
                else if (style.nWidth == 0x28)
                    nStyle = 6;
            }
        }else if(color.nSolidColor.nColor == -45734L){
            if (style.nDashType == 1) {
                if(style.nWidth == 0x14)
                    nStyle = 7;
                else if (style.nWidth == 0x28)
                    nStyle = 8;
            }

            if (style.nDashType == 2) {
                if(style.nWidth == 0x14)
                    nStyle = 9;
                else if (style.nWidth == 0x28)
                    nStyle = 10;
            }

            if (style.nDashType == 4) {
                if(style.nWidth == 0x14)
                    nStyle = 11;
                else if (style.nWidth == 0x28)
                    nStyle = 12;
            }
        }else if(color.nSolidColor.nColor == -9856257L){
            if (style.nDashType == 1) {
                if(style.nWidth == 0x14)
                    nStyle = 13;
                else if (style.nWidth == 0x28)
                    nStyle = 14;
            }

            if (style.nDashType == 2) {
                if(style.nWidth == 0x14)
                    nStyle = 15;
                else if (style.nWidth == 0x28)
                    nStyle = 16;
            }

            if (style.nDashType == 4) {
                if(style.nWidth == 0x14)
                    nStyle = 17;
                else if (style.nWidth == 0x28)
                    nStyle = 18;
            }

        }else if(color.nSolidColor.nColor == -7943897L){
            if (style.nDashType == 1) {
                if(style.nWidth == 0x14)
                    nStyle = 19;
                else if (style.nWidth == 0x28)
                    nStyle = 20;
            }

            if (style.nDashType == 2) {
                if(style.nWidth == 0x14)
                    nStyle = 21;
                else if (style.nWidth == 0x28)
                    nStyle = 22;
            }

            if (style.nDashType == 4) {
                if(style.nWidth == 0x14)
                    nStyle = 23;
                else if (style.nWidth == 0x28)
                    nStyle = 24;
            }
        }
        return nStyle;
    }


    /**
     * Sends entry nStyle - 1 of the PanelHost dash-type, width and colour tables to
     * TransitionManager. nStyle must lie between 1 and the table length; 0 would index -1 and
     * throw.
     */
    public final void setStyle(int nStyle) {
        DebugGuards.guardSave();
        PanelHost host = this.panelHost;
        // The stored width is multiplied by 20 before it is passed on, so a table width of 2
        // becomes 40.
        TransitionManager.getInstance().setTransitionOption(host.lineDashTypes[nStyle - 1], host.lineWidths[nStyle - 1] * 20, host.lineColors[nStyle - 1]);
    }


    /**
     * Gives the buttons segmented backgrounds in rows of six: index 0 of each row gets the left
     * piece, index 5 the right piece and the rest the centre piece, so the 24 buttons form four
     * rows.
     */
    private void applyButtonBackgrounds() {
        int idLength = this.styleButtonIds.length;
        for (int i = 0; i < idLength; i++) {
            final ImageButton button = (ImageButton) this.contentView.findViewById(this.styleButtonIds[i]);
            int index = i % 6;
            if (index == 0) {
                ControlStyles.applyMultiLeftBackground(button, this.documentType);
            } else if (index == 5) {
                ControlStyles.applyMultiRightBackground(button, this.documentType);
            } else {
                ControlStyles.applyMultiCenterBackground(button, this.documentType);
            }
        }
    }

}
