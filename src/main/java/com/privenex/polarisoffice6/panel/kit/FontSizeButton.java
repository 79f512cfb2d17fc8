/*
 * A compound view that inflates a layout holding a wheel control and a row of preset size buttons,
 * keeps the current font size in fontSize, and keeps both controls in step with it. updateFontSize
 * posts the work to the wheel's message queue; there it clears the preset highlight, selects the
 * preset that matches the size and sets the wheel. setFontSize also passes the size to EditorApi.
 * The preset and wheel handlers in this package write into the same public fields.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.widget.WheelButton;
import com.privenex.e.a.font.EditorApi;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.FontPanel;

public class FontSizeButton extends LinearLayout implements E.EV_DOCTYPE {

    public Handler eventHandler;
    public Handler uiHandler;

    /**
     * Value 3 picks the 12/14/20/24/32/44 preset table, and any other value picks
     * 9/10/12/14/16/20. FontSizePresetHandler uses the same tables, so the two must be changed
     * together.
     */
    public int sizeTableType;
    public Context context;
    public FontPanel panel;
    public Integer fontSize;

    public WheelButton wheelButton;
    public PanelButtonText fontSizeList;

    /**
     * Stays eCOMMON until setStyleType is called.
     */
    protected ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;

    public FontSizeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // The starting size of 12 is in both preset tables, so the first refresh always highlights
        // a preset.
        fontSize = 12;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.Layout2.edit_panel_kit_font_size, this, true);

        wheelButton = (WheelButton)findViewById(ResourceIds.Id.fontSizeSpin);
        fontSizeList = (PanelButtonText)findViewById(ResourceIds.Id.fontSizeButton1);
    }

    /**
     * Returns without effect when the layout had no wheel view. Otherwise the update is posted, so
     * it runs later on the wheel's thread rather than in the caller. For example, size 14 selects
     * preset 1 under table 3 and preset 3 otherwise. Size 11 matches no preset, so only the wheel
     * moves.
     */
    public final void updateFontSize(final int size) {
        if (null == wheelButton)
            return;

        wheelButton.post(new Runnable() {
            @Override
            public final void run() {
                synchronized (fontSize) {
                    fontSize = size;

                    // Clearing first means a size outside the table leaves no stale preset
                    // highlighted.
                    fontSizeList.clearSelection();

                    // Table type 3 uses the larger set of preset sizes
                    if (sizeTableType == 3) {
                        switch (fontSize) {
                            case 12:
                                fontSizeList.setSelection(0);
                                break;
                            case 14:
                                fontSizeList.setSelection(1);
                                break;
                            case 20:
                                fontSizeList.setSelection(2);
                                break;
                            case 24:
                                fontSizeList.setSelection(3);
                                break;
                            case 32:
                                fontSizeList.setSelection(4);
                                break;
                            case 44:
                                fontSizeList.setSelection(5);
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (fontSize) {
                            /////////////////////////////////////////////////////////////////////////////////
                            // 9, 10, 12, 14, 16, 20 -> 클릭 스피너 그 이외
                            /////////////////////////////////////////////////////////////////////////////////
                            case 9:
                                fontSizeList.setSelection(0);
                                break;
                            case 10:
                                fontSizeList.setSelection(1);
                                break;
                            case 12:
                                fontSizeList.setSelection(2);
                                break;
                            case 14:
                                fontSizeList.setSelection(3);
                                break;
                            case 16:
                                fontSizeList.setSelection(4);
                                break;
                            case 20:
                                fontSizeList.setSelection(5);
                                break;
                            default:
                                break;
                        }
                    }
                    // The wheel is set for every size, including sizes that have no preset.
                    wheelButton.selectIntValue(fontSize, true);
                }
            }
        });
    }

    /**
     * The control update is posted, but the editor call runs at once, so the editor can get the
     * new size before the controls redraw.
     */
    public final void setFontSize(int size) {
        updateFontSize(size);

        EditorApi.getInstance().setFontSize((float) size);
    }

    /**
     * Both child views must have been found by the constructor, or this throws.
     */
    public void setStyleType(ControlStyles.DocumentType styleType) {
        this.styleType = styleType;

        wheelButton.setStyleType(styleType);
        fontSizeList.setStyleType(styleType);
    }

    /**
     * Re-applies the stored fontSize. FontSizeWheelHandler calls it after writing the new value.
     */
    static void refreshFontSize(FontSizeButton button) {
        button.updateFontSize(button.fontSize);
    }
}
