/*
 * Shows a grid of 24 picture-style buttons, highlights the one that matches the current image
 * style preset, and writes a new preset when a button is pressed. initViews finds each button by
 * id, attaches the shared click listener, sets the grid spacing and column count, and applies the
 * background. refreshSelection reads the preset through ShapeFormatManager and turns it into a
 * button index with indexOfStyle. The click listener does the reverse, turning a button id into a
 * preset value and passing it to setStyle. From the 17th button on, a button's position and its
 * preset value no longer match, so the id list, the index table and the click mapping must keep
 * the same order.
 */
package com.privenex.polarisoffice6.panel;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.base.DebugGuards;
import com.privenex.chart.format.ShapeFormatManager;
import com.privenex.common.control.ControlStyles;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public final class EditImageStylePanel extends ButtonGridPanel {
    
    /**
     * Position in this array is the button's position in the grid, and indexOfStyle's table is
     * matched to it by position.
     */
    private final int[] styleButtonIds = new int[] {
        R.id.style1, R.id.style2, R.id.style3, R.id.style4, R.id.style5, R.id.style6,
        R.id.style7, R.id.style8, R.id.style9, R.id.style10, R.id.style11, R.id.style12,
        R.id.style13, R.id.style14, R.id.style15, R.id.style16, R.id.style17, R.id.style18,
        R.id.style19, R.id.style20, R.id.style21, R.id.style22, R.id.style23, R.id.style24,
    };
    
    /**
     * Filled by initViews in the order of styleButtonIds. refreshSelection and the click listener
     * index into it, so initViews must run before either of them.
     */
    private ArrayList<ImageButton> buttons2;
    /**
     * Holds the last preset read or clicked. A value of 0 means that no preset is set.
     */
    private int style = 0;
    
    public EditImageStylePanel(DocumentBaseFragment documentBase, PanelHost host) {
        super(documentBase, host, R.layout.panel_edit_image_style);
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        
        // STYLE_COUNT is 24, the same as styleButtonIds.length. A larger count would index past
        // the end of the id array.
        this.buttons2 = new ArrayList<ImageButton>(STYLE_COUNT);
        ImageButton button;
        for (int i = 0; i < STYLE_COUNT; i++) {
            // Each id must resolve to an ImageButton in the layout. An id that is not found gives
            // null, and the next line then throws.
            button = (ImageButton) this.rootView.findViewById(this.styleButtonIds[i]);
            button.setOnClickListener(this.buttonClickListener);
            this.buttons2.add(i, button);
        }
        
        int hGap = getResources().getDimensionPixelSize(R.dimen.panel_image_style_horizontal_space);
        int vGap = getResources().getDimensionPixelSize(R.dimen.panel_image_style_vertical_space);
        setHorizontalSpace(hGap);
        setVerticalSpace(vGap);
        setButtonList(this.styleButtonIds);
        
        // A landscape tablet gets 6 columns, so the 24 buttons fill 4 rows. Every other case gets
        // 3 columns and 8 rows.
        if(DisplayUtils.isTablet(this.hostActivity) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.setColumnCount(LANDSCAPE_COLUMN);
        } else {
            this.setColumnCount(DEFAULT_COLUMN);
        }
        
        applyButtonBackground();
    }
    
    @Override
    protected void initListeners() {
        super.initListeners();
    }
    
    @Override
    public void refreshSelection() {
        // Nothing is done until the panel has been shown.
        if (!this.wasShown) {
            return;
        }
        
        // The column count is chosen again here so that the grid matches the current orientation
        // each time it is refreshed.
        if(DisplayUtils.isTablet(this.hostActivity) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.setColumnCount(LANDSCAPE_COLUMN);
        } else {
            this.setColumnCount(DEFAULT_COLUMN);
        }
        
        // All buttons are cleared first, so that at most one is selected when the method ends.
        for (int i = 0; i < STYLE_COUNT; i++) {
            this.buttons2.get(i).setSelected(false);
        }
        
        this.style = getStyle();
        // A preset of 0 leaves every button unselected.
        if (this.style == 0) {
            return;
        }
        
        // Values that have no button, such as 17 or 19, give -1, and no button is selected.
        int index = indexOfStyle(this.style);
        if (index >= 0) {
            this.buttons2.get(index).setSelected(true);
        }
    }
    
    private int indexOfStyle(int styleValue) {
        // The entry at index i is the preset for button i+1. For example, preset 18 gives index 16
        // (the 17th button) and preset 28 gives index 23.
        int[] values = new int[] {
            STYLE_1, STYLE_2, STYLE_3, STYLE_4, STYLE_5, STYLE_6, STYLE_7, STYLE_8,
            STYLE_9, STYLE_10, STYLE_11, STYLE_12, STYLE_13, STYLE_14, STYLE_15, STYLE_16,
            STYLE_18, STYLE_20, STYLE_21, STYLE_22, STYLE_25, STYLE_26, STYLE_27, STYLE_28,
        };
        for (int i = 0; i < values.length; i++) {
            if (values[i] == styleValue) {
                return i;
            }
        }
        return -1;
    }
    
    public int getStyle() {
        // Reads from the shared ShapeFormatManager instance, so the value reflects the current
        // selection there and not this panel's field.
        int styleValue = ShapeFormatManager.getInstance().getImageStylePreset();
        DebugGuards.guardSave();
        return styleValue;
    }
    
    public void setStyle(int style) {
        DebugGuards.guardSave();
        ShapeFormatManager.getInstance().setImageStyle(style);
    }
    
    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        // Takes the orientation from newConfig instead of the resources. The columns are set
        // before the superclass handles the change.
        if(DisplayUtils.isTablet(this.hostActivity) && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.setColumnCount(LANDSCAPE_COLUMN);
        } else {
            this.setColumnCount(DEFAULT_COLUMN);
        }
        super.onConfigurationChanged(newConfig);
    }
    
    private void applyButtonBackground() {
        for (ImageButton button : this.buttons2) {
            // Every button gets the same selector, chosen by the current documentType.
            button.setBackgroundResource(ControlStyles.getPanelItemBgSelectorRes(this.documentType));
        }
    }
    
    OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            
            // Buttons are matched by view id, so only the pressed one stays selected.
            for(ImageButton button : EditImageStylePanel.this.buttons2) {
                if(id == button.getId()) {
                    button.setSelected(true);
                } else {
                    button.setSelected(false);
                }
            }
            
            // From the 17th button on, the style numbers skip some values.
            if (id == R.id.style1) {
                EditImageStylePanel.this.style = STYLE_1;
            } else if (id == R.id.style2) {
                EditImageStylePanel.this.style = STYLE_2;
            } else if (id == R.id.style3) {
                EditImageStylePanel.this.style = STYLE_3;
            } else if (id == R.id.style4) {
                EditImageStylePanel.this.style = STYLE_4;
            } else if (id == R.id.style5) {
                EditImageStylePanel.this.style = STYLE_5;
            } else if (id == R.id.style6) {
                EditImageStylePanel.this.style = STYLE_6;
            } else if (id == R.id.style7) {
                EditImageStylePanel.this.style = STYLE_7;
            } else if (id == R.id.style8) {
                EditImageStylePanel.this.style = STYLE_8;
            } else if (id == R.id.style9) {
                EditImageStylePanel.this.style = STYLE_9;
            } else if (id == R.id.style10) {
                EditImageStylePanel.this.style = STYLE_10;
            } else if (id == R.id.style11) {
                EditImageStylePanel.this.style = STYLE_11;
            } else if (id == R.id.style12) {
                EditImageStylePanel.this.style = STYLE_12;
            } else if (id == R.id.style13) {
                EditImageStylePanel.this.style = STYLE_13;
            } else if (id == R.id.style14) {
                EditImageStylePanel.this.style = STYLE_14;
            } else if (id == R.id.style15) {
                EditImageStylePanel.this.style = STYLE_15;
            } else if (id == R.id.style16) {
                EditImageStylePanel.this.style = STYLE_16;
            }else if (id == R.id.style17) {
                // Button 17 maps to preset 18. Each button from here to the end maps to the value
                // listed in indexOfStyle at the same position.
                EditImageStylePanel.this.style = STYLE_18;
            }else if (id == R.id.style18) {
                EditImageStylePanel.this.style = STYLE_20;
            }else if (id == R.id.style19) {
                EditImageStylePanel.this.style = STYLE_21;
            }else if (id == R.id.style20) {
                EditImageStylePanel.this.style = STYLE_22;
            }else if (id == R.id.style21) {
                EditImageStylePanel.this.style = STYLE_25;
            }else if (id == R.id.style22) {
                EditImageStylePanel.this.style = STYLE_26;
            }else if (id == R.id.style23) {
                EditImageStylePanel.this.style = STYLE_27;
            }else if (id == R.id.style24) {
                EditImageStylePanel.this.style = STYLE_28;
            }
            
            // If the id matched no button, the previous style value is written again.
            EditImageStylePanel.this.setStyle(EditImageStylePanel.this.style);
        }
    };
    
    /**
     * These are the column counts used on a landscape tablet and in every other layout.
     */
    private final int DEFAULT_COLUMN = 3;
    private final int LANDSCAPE_COLUMN = 6;
    private final int STYLE_COUNT = 24;
    /**
     * These are preset values, not positions. Values 17, 19, 23 and 24 have no constant and no
     * button.
     */
    private static final int STYLE_1 = 1;
    private static final int STYLE_2 = 2;
    private static final int STYLE_3 = 3;
    private static final int STYLE_4 = 4;
    private static final int STYLE_5 = 5;
    private static final int STYLE_6 = 6;
    private static final int STYLE_7 = 7;
    private static final int STYLE_8 = 8;
    private static final int STYLE_9 = 9;
    private static final int STYLE_10 = 10;
    private static final int STYLE_11 = 11;
    private static final int STYLE_12 = 12;
    private static final int STYLE_13 = 13;
    private static final int STYLE_14 = 14;
    private static final int STYLE_15 = 15;
    private static final int STYLE_16 = 16;
    private static final int STYLE_18 = 18;
    private static final int STYLE_20 = 20;
    private static final int STYLE_21 = 21;
    private static final int STYLE_22 = 22;
    private static final int STYLE_25 = 25;
    private static final int STYLE_26 = 26;
    private static final int STYLE_27 = 27;
    private static final int STYLE_28 = 28;
}
