/*
 * A color selection panel that inflates 23 palette radio buttons split across three RadioGroups,
 * plus a row of eight recent-color buttons, and keeps one checked button across all four groups. A
 * shared check listener records the previous and new color and clears the other groups, and a
 * shared click listener reports the choice to a Handler.Callback as a Message with arg1 holding
 * the color. setType rewrites palette entries and group visibility by a numeric type and then
 * repaints the buttons. selectColor and refreshRecentColors check the button matching a color, and
 * they toggle ignoreCheck around setChecked to decide whether that programmatic check sends a
 * message. The picker button builds an Intent for ColorPickerActivity and hands it to a listener,
 * the fragment or the hosting Activity.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.base.ColorResources;
import com.privenex.base.FragmentHost;
import com.privenex.common.control.ControlStyles;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.DocTypeInfo;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.ColorUtils2;

public class CommonPanelColor extends LinearLayout implements FragmentHost{

	/**
	 * Numeric type stored by setType; it drives palette edits, group hiding and the skip rule in
	 * selectColor, and it is passed to the picker as "color_type".
	 */
	int colorType = 0;
	/**
	 * Currently chosen color; prevColor holds the value it had before the last change, and the
	 * click listener compares the two.
	 */
	int color = 0;
	int prevColor = 0;
	/**
	 * While true, the check listener forwards the newly checked color with arg2 set to 1;
	 * selectColor and refreshRecentColors set it around their own setChecked calls.
	 */
	private boolean ignoreCheck = false;
	/**
	 * Set by setFragment; supplies the document type for the picker Intent and launches the picker
	 * when no listener is set.
	 */
	private DocumentBaseFragment docFrame;

	RadioGroup recentGroup = null;
	LinearLayout recentArea = null;
	/**
	 * Eight buttons filled from ColorUtils2.getRecentColors, in the order that call returns.
	 */
	CommonColorRadioButton[] recentButtons = null;

	private RadioGroup[] colorGroups = null;
	/**
	 * Index-aligned with paletteColors: indices 0 to 7 live in colorGroups[0], 8 to 15 in
	 * colorGroups[1] and 16 to 22 in colorGroups[2].
	 */
	CommonColorRadioButton[] colorButtons = null;
	/**
	 * Receives every reported selection; when it is null, neither listener sends anything.
	 */
	Handler.Callback changeHandler = null;

	Button colorPickerButton = null;

	private OnStartPickerListener pickerListener;

	/**
	 * Colors painted on colorButtons by index; it may be shorter than 23, in which case the
	 * remaining buttons are painted white.
	 */
	private int[] paletteColors = null;
	/**
	 * -1 means the picker's "INTCMD" extra comes from docFrame's document type; any other value is
	 * sent as it is.
	 */
	private int openType = -1;

	private ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;

	/**
	 * Lets the host launch the picker Intent itself instead of the panel calling
	 * startActivityForResult.
	 */
	public interface OnStartPickerListener {
		 void onStartPicker(Intent pickerIntent);
	}

	/**
	 * All inflation and wiring runs here, so the context must be an Activity, because initViews
	 * casts it for recent colors and for the fallback picker launch.
	 */
	public CommonPanelColor(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	/**
	 * Works in three steps: hide groups and set outlines for types 17 and 2, edit paletteColors
	 * for the type, then repaint all 23 buttons if the palette changed. Most cases edit the
	 * current array in place, so their edits build on whatever earlier setType calls left; cases 2
	 * and 22 replace the array.
	 */
	public void setType(int type){
		colorType = type;

		boolean isPaletteChange = false;

		// Type 17 hides the middle group, buttons 8 to 15, and outlines the visible buttons in
		// gray; selectColor skips indices 8 to 15 for this type to match.
		if(colorType == 17){
			colorGroups[1].setVisibility(View.GONE);
			colorButtons[0].setGrayOutline(true);
			colorButtons[1].setGrayOutline(true);
			colorButtons[2].setGrayOutline(true);
			colorButtons[3].setGrayOutline(true);
			colorButtons[4].setGrayOutline(true);
			colorButtons[5].setGrayOutline(true);
			colorButtons[6].setGrayOutline(true);
			colorButtons[7].setGrayOutline(true);
			colorButtons[16].setGrayOutline(true);
			colorButtons[17].setGrayOutline(true);
			colorButtons[18].setGrayOutline(true);
			colorButtons[19].setGrayOutline(true);
			colorButtons[20].setGrayOutline(true);
			colorButtons[21].setGrayOutline(true);
			colorButtons[22].setGrayOutline(true);

		} else if(colorType == 2){
			colorGroups[2].setVisibility(View.GONE);
			recentArea.setVisibility(View.GONE);
		}

		switch(colorType){
		case 21:
			// Slot 0 becomes 0, the int value of Color.TRANSPARENT.
			paletteColors[0] = 0;

			isPaletteChange = true;
			break;
		case 7:
		case 9:
		case 11:
		case 13:
		case 15:
		case 16:
		case 18:
		case 20:
			// Like the group below, but button 0 also gets the line style.
			paletteColors[0] = 0;
			colorButtons[0].setLineType(true);
			paletteColors[8] = getContext().getResources().getColor(ResourceIds.Color2.colorpalette_white);
			paletteColors[9] = getContext().getResources().getColor(ResourceIds.Color2.colorpalette_404040);
			paletteColors[16] = getContext().getResources().getColor(ResourceIds.Color2.colorpalette_bfbfbf);
			paletteColors[17] = getContext().getResources().getColor(ResourceIds.Color2.colorpalette_808080);

			isPaletteChange = true;
			break;
		case 4:
		case 6:
		case 8:
		case 10:
		case 12:
		case 14:
		case 19:
			paletteColors[0] = 0;

			// Slots 8, 9, 16 and 17 are replaced with fixed resource colors.
			paletteColors[8] = getContext().getResources().getColor(ResourceIds.Color2.colorpalette_white);
			paletteColors[9] = getContext().getResources().getColor(ResourceIds.Color2.colorpalette_404040);
			paletteColors[16] = getContext().getResources().getColor(ResourceIds.Color2.colorpalette_bfbfbf);
			paletteColors[17] = getContext().getResources().getColor(ResourceIds.Color2.colorpalette_808080);

			isPaletteChange = true;
			break;
		case 2:

			// Builds an array one longer than the resource list and sets its last slot to 0; for
			// example, a 22-entry list gives 23 slots, with button 22 holding 0 and drawn with a
			// gray outline.
			int[] resFontBGColors = getContext().getResources().getIntArray(ResourceIds.ArrayResources.edit_panel_color_list_font_bg);
			paletteColors = new int[resFontBGColors.length+1];
			System.arraycopy(resFontBGColors, 0, paletteColors, 0, resFontBGColors.length);
			paletteColors[resFontBGColors.length] = 0;

			colorButtons[resFontBGColors.length].setGrayOutline(true);
			isPaletteChange = true;
			break;
		case 23:

			// Copies the default list over the current array in place, restoring the entries that
			// earlier types altered.
			int[] resShapeFillColors = getContext().getResources().getIntArray(ResourceIds.ArrayResources.edit_panel_color_list_default);
			System.arraycopy(resShapeFillColors, 0, paletteColors, 0, resShapeFillColors.length);

			isPaletteChange = true;
			break;

		case 17:
			// Slots 18 to 22 take the colors of slots 10 to 14, so colors from the hidden middle
			// row appear in the third row.
			paletteColors[16] = getContext().getResources().getColor(ResourceIds.Color2.colorpalette_a8a8a8);
			paletteColors[17] = getContext().getResources().getColor(ResourceIds.Color2.colorpalette_545454);
			paletteColors[18] = paletteColors[10];
			paletteColors[19] = paletteColors[11];
			paletteColors[20] = paletteColors[12];
			paletteColors[21] = paletteColors[13];
			paletteColors[22] = paletteColors[14];
			isPaletteChange = true;
			break;

		case 22:
			// Replaces the array with a fresh copy of the default list, which drops any slot that
			// case 2 added.
			int[] resDefaultColors = getContext().getResources().getIntArray(ResourceIds.ArrayResources.edit_panel_color_list_default);
			paletteColors = new int[resDefaultColors.length];
			System.arraycopy(resDefaultColors, 0, paletteColors, 0, resDefaultColors.length);
			isPaletteChange = true;
			break;
		default:
			break;
		}

		if(isPaletteChange){

			for(int i=0; i<23; i++)
			{
				if (i < paletteColors.length)
					colorButtons[i].setColor(paletteColors[i]);
				else
					colorButtons[i].setColor(Color.WHITE);
			}
		}
	}

	public int getColor(){
		return color;
	}

	public int getPrevColor(){
		return prevColor;
	}

	/**
	 * Inflates the layout, collects the buttons into arrays by id, loads the default palette,
	 * attaches the shared listeners, fills the recent row and wires the picker button.
	 */
	private void initViews(){

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.Layout2.common_panel_color_layout, this, true);
		colorGroups = new RadioGroup[3];
		recentArea = (LinearLayout) findViewById(ResourceIds.Id.recent_color_area);
		recentGroup = (RadioGroup) findViewById(ResourceIds.Id.recent_color_group);
		colorGroups[0] = (RadioGroup) findViewById(ResourceIds.Id.RadioGroup0);
		colorGroups[1] = (RadioGroup) findViewById(ResourceIds.Id.RadioGroup1);
		colorGroups[2] = (RadioGroup) findViewById(ResourceIds.Id.RadioGroup2);

		recentButtons = new CommonColorRadioButton[8];
		recentButtons[0] = (CommonColorRadioButton) recentGroup.findViewById(ResourceIds.Id.recent_color_0);
		recentButtons[1] = (CommonColorRadioButton) recentGroup.findViewById(ResourceIds.Id.recent_color_1);
		recentButtons[2] = (CommonColorRadioButton) recentGroup.findViewById(ResourceIds.Id.recent_color_2);
		recentButtons[3] = (CommonColorRadioButton) recentGroup.findViewById(ResourceIds.Id.recent_color_3);
		recentButtons[4] = (CommonColorRadioButton) recentGroup.findViewById(ResourceIds.Id.recent_color_4);
		recentButtons[5] = (CommonColorRadioButton) recentGroup.findViewById(ResourceIds.Id.recent_color_5);
		recentButtons[6] = (CommonColorRadioButton) recentGroup.findViewById(ResourceIds.Id.recent_color_6);
		recentButtons[7] = (CommonColorRadioButton) recentGroup.findViewById(ResourceIds.Id.recent_color_7);

		colorButtons = new CommonColorRadioButton[23];
		colorButtons[0] = (CommonColorRadioButton) colorGroups[0].findViewById(ResourceIds.Id.CommonColorRadioButton0);
		colorButtons[1] = (CommonColorRadioButton) colorGroups[0].findViewById(ResourceIds.Id.CommonColorRadioButton1);
		colorButtons[2] = (CommonColorRadioButton) colorGroups[0].findViewById(ResourceIds.Id.CommonColorRadioButton2);
		colorButtons[3] = (CommonColorRadioButton) colorGroups[0].findViewById(ResourceIds.Id.CommonColorRadioButton3);
		colorButtons[4] = (CommonColorRadioButton) colorGroups[0].findViewById(ResourceIds.Id.CommonColorRadioButton4);
		colorButtons[5] = (CommonColorRadioButton) colorGroups[0].findViewById(ResourceIds.Id.CommonColorRadioButton5);
		colorButtons[6] = (CommonColorRadioButton) colorGroups[0].findViewById(ResourceIds.Id.CommonColorRadioButton6);
		colorButtons[7] = (CommonColorRadioButton) colorGroups[0].findViewById(ResourceIds.Id.CommonColorRadioButton7);

		colorButtons[8] = (CommonColorRadioButton) colorGroups[1].findViewById(ResourceIds.Id.CommonColorRadioButton8);
		colorButtons[9] = (CommonColorRadioButton) colorGroups[1].findViewById(ResourceIds.Id.CommonColorRadioButton9);
		colorButtons[10] = (CommonColorRadioButton) colorGroups[1].findViewById(ResourceIds.Id.CommonColorRadioButton10);
		colorButtons[11] = (CommonColorRadioButton) colorGroups[1].findViewById(ResourceIds.Id.CommonColorRadioButton11);
		colorButtons[12] = (CommonColorRadioButton) colorGroups[1].findViewById(ResourceIds.Id.CommonColorRadioButton12);
		colorButtons[13] = (CommonColorRadioButton) colorGroups[1].findViewById(ResourceIds.Id.CommonColorRadioButton13);
		colorButtons[14] = (CommonColorRadioButton) colorGroups[1].findViewById(ResourceIds.Id.CommonColorRadioButton14);
		colorButtons[15] = (CommonColorRadioButton) colorGroups[1].findViewById(ResourceIds.Id.CommonColorRadioButton15);

		colorButtons[16] = (CommonColorRadioButton) colorGroups[2].findViewById(ResourceIds.Id.CommonColorRadioButton16);
		colorButtons[17] = (CommonColorRadioButton) colorGroups[2].findViewById(ResourceIds.Id.CommonColorRadioButton17);
		colorButtons[18] = (CommonColorRadioButton) colorGroups[2].findViewById(ResourceIds.Id.CommonColorRadioButton18);
		colorButtons[19] = (CommonColorRadioButton) colorGroups[2].findViewById(ResourceIds.Id.CommonColorRadioButton19);
		colorButtons[20] = (CommonColorRadioButton) colorGroups[2].findViewById(ResourceIds.Id.CommonColorRadioButton20);
		colorButtons[21] = (CommonColorRadioButton) colorGroups[2].findViewById(ResourceIds.Id.CommonColorRadioButton21);
		colorButtons[22] = (CommonColorRadioButton) colorGroups[2].findViewById(ResourceIds.Id.CommonColorRadioButton22);

		int[] resColors = getContext().getResources().getIntArray(ResourceIds.ArrayResources.edit_panel_color_list_default);
		paletteColors = new int[resColors.length];
		System.arraycopy(resColors, 0, paletteColors, 0, resColors.length);


		// Each RadioGroup enforces single selection only among its own children, so this listener
		// clears the other three groups by hand. The unchecked events that clearCheck causes reach
		// this listener with isChecked false and are ignored.
		CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked){

					ViewParent parent = buttonView.getParent();
					// prevColor must be saved before color is overwritten, because the click
					// listener compares the two.
					prevColor = color;
					color = ((CommonColorRadioButton)buttonView).getColor();

					if(parent != colorGroups[0]){
						colorGroups[0].clearCheck();
					}

					if(parent != colorGroups[1]){
						colorGroups[1].clearCheck();
					}

					if(parent != colorGroups[2]){
						colorGroups[2].clearCheck();
					}

					if(parent != recentGroup){
						recentGroup.clearCheck();
					}

					// arg2 1 marks a report that comes from a check change rather than from a
					// click.
					if(ignoreCheck)
					{
						if (changeHandler != null) {
							Message msg = new Message();
							msg.arg1 = color;
							msg.arg2 = 1;
							changeHandler.handleMessage(msg);
						}
					}
				}
			}

		};

		// Runs after the check listener on a user tap and reports the color with arg2 set to 0. If
		// prevColor equals color, as it does after selectColor has matched a button, color is
		// first re-read from the tapped button.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonColorRadioButton button = ((CommonColorRadioButton) v);
				if (button.isChecked()) {
					if (changeHandler != null) {
						if (prevColor == color) {
							color = button.getColor();
						}
						Message msg = new Message();
						msg.arg1 = color;
						msg.arg2 = 0;
						changeHandler.handleMessage(msg);
					}
				}
			}
		};

		// Paints the 23 buttons and gives them the same two listeners as the recent buttons.
		for(int i=0; i<23; i++)
		{
			if (i < paletteColors.length)
				colorButtons[i].setColor(paletteColors[i]);
			else
				colorButtons[i].setColor(Color.WHITE);
			colorButtons[i].setOnCheckedChangeListener(changeListener);
			colorButtons[i].setOnClickListener(clickListener);
		}

		// The returned array is indexed from 0 to 7 below, so it needs at least eight entries.
		int[] colorList = ColorUtils2.getRecentColors((Activity)getContext());
		boolean isRecentColorAllNone = false;

		// 1267584 marks an empty recent color slot
		for (int i = 0; i < 8; i++) {
			int value = (i < 8) ? colorList[i] : 1267584;
			recentButtons[i].setColor(value);
			recentButtons[i].setOnCheckedChangeListener(changeListener);
			recentButtons[i].setOnClickListener(clickListener);
		}

		// Scans from the last slot: trailing empty slots become INVISIBLE, which keeps their
		// space, and the first filled slot found makes it and every earlier slot visible. For
		// example, with slots 0 to 2 filled, slots 3 to 7 are hidden. If every slot is empty, the
		// loop reaches slot 0 and the whole row is removed.
		for (int i = 7; i >= 0; i--) {
			int value = (i < 8) ? colorList[i] : 1267584;
			if (value == 1267584) {
				recentButtons[i].setVisibility(View.INVISIBLE);
				if (i == 0) {
					isRecentColorAllNone = true;
				}
			} else {
				for (; i >= 0; i--) {
					recentButtons[i].setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		if (isRecentColorAllNone) {
			recentArea.setVisibility(View.GONE);
		} else {
			recentArea.setVisibility(View.VISIBLE);
		}

		// The picker receives the current type, the color and the style code so it can open in the
		// matching state.
		colorPickerButton = (Button) findViewById(ResourceIds.Id.button_color_picker);
		colorPickerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = getContext();
				Intent colorPickerIntent = new Intent(context, ColorPickerActivity.class);
				colorPickerIntent.putExtra("color_type", colorType);
				colorPickerIntent.putExtra("color_value", color);
				colorPickerIntent.putExtra("style_type", styleType.code);

				// If openType is -1 and there is no docFrame, no "INTCMD" extra is added.
				if(openType == -1) {
					if(docFrame != null) {
						int docType = ((DocTypeInfo) docFrame.getDocInfo()).getDocType();
						colorPickerIntent.putExtra("INTCMD", docType);
					}
				} else {
					colorPickerIntent.putExtra("INTCMD", openType);
				}
				// Launch order is the listener first, then docFrame, then the hosting Activity;
				// both fallbacks use request code 21.
				if(pickerListener != null) {
					pickerListener.onStartPicker(colorPickerIntent);
				} else {
					if(docFrame != null) {
						docFrame.startActivityForResult(colorPickerIntent, 21);
					} else {
						((Activity)getContext()).startActivityForResult(colorPickerIntent, 21);
					}
				}
			}
		});
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public void setOnChangeColorHandler(Handler.Callback handler){
		changeHandler = handler;
	}

	/**
	 * Reloads the recent colors, reapplies the hide rules from initViews, then re-checks any
	 * recent button whose color equals color. ignoreCheck is false during that check, so no
	 * message is sent, and it stays true afterwards.
	 */
	public final void refreshRecentColors(){

		boolean isRecentColorAllNone = false;

		int[] colorList = ColorUtils2.getRecentColors((Activity)getContext());

		for (int i = 0; i < 8; i++) {
			int value = (i < 8) ? colorList[i] : Color.WHITE;
			recentButtons[i].setColor(value);
		}

		for (int i = 7; i >= 0; i--) {
			int value = (i < 8) ? colorList[i] : 1267584;
			if (value == 1267584) {
				recentButtons[i].setVisibility(View.INVISIBLE);
				if (i == 0)
					isRecentColorAllNone = true;
			} else {
				for (; i >= 0; i--) {
					recentButtons[i].setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		if (isRecentColorAllNone) {
			recentArea.setVisibility(View.GONE);
		} else if (colorType != 2) {
			recentArea.setVisibility(View.VISIBLE);
		}

        // Clears first, so a button from an earlier selection that no longer matches does not stay
        // checked.
        recentGroup.clearCheck();
		for(CommonColorRadioButton colorButton : recentButtons){
			if(colorButton.getColor() == color){
				ignoreCheck = false;
				colorButton.setChecked(true);
				ignoreCheck = true;
			}
		}
	}

	/**
	 * Clears every group, then searches the palette and then the recent row, and checks the first
	 * button whose color matches. Because the buttons were just cleared, setChecked fires the
	 * check listener again, so after a match prevColor ends equal to color. With isFromPicker set,
	 * that check sends an arg2 1 message; otherwise it sends nothing and ignoreCheck is left true.
	 */
	public final boolean selectColor(int color, boolean isFromPicker){
		clearSelection();

		this.prevColor = this.color;
		this.color = color;

		for(int i=0; i<23; i++){
			if(colorType == 17)
				if(i>7 && i<16)
					continue;

			if(colorButtons[i].getColor() == color){

				if(isFromPicker){
					ignoreCheck = true;
					colorButtons[i].setChecked(true);
					ignoreCheck = false;
				} else {
					ignoreCheck = false;
					colorButtons[i].setChecked(true);
					ignoreCheck = true;
				}
				return true;
			}
			else if(this.colorType == 22){
				ignoreCheck = true;
			}
		}

		for(CommonColorRadioButton colorButton : recentButtons){
			if(colorButton.getColor() == color){
				if(isFromPicker){
					ignoreCheck = true;
					colorButton.setChecked(true);
					ignoreCheck = false;
				} else {
					ignoreCheck = false;
					colorButton.setChecked(true);
					ignoreCheck = true;
				}
				return true;
			}
		}

		// No button is checked, but color and prevColor have still been updated.
		return false;
	}

	public final void clearSelection(){
		colorGroups[0].clearCheck();
		colorGroups[1].clearCheck();
		colorGroups[2].clearCheck();
		recentGroup.clearCheck();
	}

	public int getType(){
		return colorType;
	}

	/**
	 * Disables the groups, every button and the picker, and dims the whole panel to 30% alpha so
	 * the state is visible.
	 */
	@Override
	public void setEnabled(boolean enabled){
		colorGroups[0].setEnabled(enabled);
		colorGroups[1].setEnabled(enabled);
		colorGroups[2].setEnabled(enabled);
		recentGroup.setEnabled(enabled);
		for(CommonColorRadioButton colorButton : colorButtons){
			colorButton.setEnabled(enabled);
		}

		for(CommonColorRadioButton colorButton : recentButtons){
			colorButton.setEnabled(enabled);
		}
		colorPickerButton.setEnabled(enabled);

		super.setEnabled(enabled);

		if(enabled)
			setAlpha(1f);
		else
			setAlpha(.3f);
	}

	public void setOnStartRecenctColorPickerListener(OnStartPickerListener l) {
		pickerListener = l;
	}

	/**
	 * The fragment must be a DocumentBaseFragment or the cast throws. If it also implements
	 * ColorResources, every button receives it and is invalidated so it redraws.
	 */
	@Override
	public void setFragment(Fragment at) {
		docFrame = (DocumentBaseFragment) at;
		if (at instanceof ColorResources) {
			for (CommonColorRadioButton colorButton : colorButtons) {
				colorButton.setCommonInterface((ColorResources) at);
				colorButton.invalidate();
			}

			for (CommonColorRadioButton colorButton : recentButtons) {
				colorButton.setCommonInterface((ColorResources) at);
				colorButton.invalidate();
			}
		}
	}

	public void setStyleType(ControlStyles.DocumentType styleType) {
		this.styleType = styleType;
	}

    // ---- the names the panels use
    public final boolean setColor(int color, boolean isFromPicker) { return selectColor(color, isFromPicker); }
    /**
     * updateRecentColors, updateControl and refresh all just run refreshRecentColors, and setColor
     * and clearGroupChecks forward to selectColor and clearSelection.
     */
    public final void updateRecentColors() { refreshRecentColors(); }
    public final void updateControl() { refreshRecentColors(); }
    public final void clearGroupChecks() { clearSelection(); }
    public final void refresh() { refreshRecentColors(); }
}
