/*
 * Builds the paragraph tab's controls from its layout and keeps them in step with the editor.
 * initViews finds each kit view, gives it the host, panel type, document type and the engine's
 * paragraph attributes, and sets up its wheels and selectable button rows. setupListeners then
 * connects those controls to handlers that send changes to the editor; it reads the fields
 * initViews filled, so it must run after initViews. refresh reads the current paragraph back
 * through EditorApi and the engine and moves each control to match, and does nothing while the
 * panel is not initialized.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.e.a.font.EditorApi;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitIndent;
import com.privenex.polarisoffice6.panel.kit.PanelKitList;
import com.privenex.polarisoffice6.panel.kit.ListStyleHandler;
import com.privenex.polarisoffice6.panel.kit.PanelKitSpacing;

/**
 * The paragraph tab of the format panel: alignment (horizontal, and vertical for text in shapes and
 * tables), indents (PanelKitIndent), line and paragraph spacing (PanelKitSpacing) and lists (PanelKitList).
 * position is the kind of object the panel opened for (PanelSwitchTask's position: 1 text, 3/4/14 shapes,
 * 12 table); it is the panel type of the kits.
 */
public final class ParagraphPanel extends BasePanel2
{
	/**
	 * Only the value 1 hides the vertical alignment row; every other value shows it and sets it
	 * up, and the value is also handed to the indent and list kits as their panel type.
	 */
	private final int position;
	private PanelButtonImage alignGroup;
	private PanelButtonImage verticalAlignGroup;
	private PanelKitIndent indentKit;
	private PanelKitSpacing spacingKit;
	private PanelKitList listKit;
	/**
	 * Shared by both alignment rows, which register with ids 1 and 2; handleMessage treats
	 * msg.what 1 as horizontal and any other value as vertical.
	 */
	private Handler alignHandler;
	/** the line spacing types by the engine's a_LineSpace (1 percent, 2 exactly, 3 at least, 4 multiple), the kit's own numbering */
	private static final int[] LINE_TYPE_IDS = { ResourceIds.Id.line_type_percentage, ResourceIds.Id.line_type_fix,
			ResourceIds.Id.line_type_min, ResourceIds.Id.line_type_multiple };

	/**
	 * Only stores position; the layout id goes to the base class, and no view is touched here.
	 */
	public ParagraphPanel(DocumentBaseFragment fragment, PanelHost host, int position)
	{
		super(fragment, host, ResourceIds.Layout2.panel_edit_para);
		this.position = position;
	}

	@Override
	protected final void initViews()
	{
		super.initViews();
		// The document type becomes both the indent kit's and the list kit's mode; the paragraph
		// attributes read here are the one object the indent and spacing kits start with.
		int docType = document.getDocInfo().docType;
		EV.PARAATT_INFO para = EvInterface.getInterface().IGetParaAttInfo_Editor();

		alignGroup = (PanelButtonImage)panelView.findViewById(ResourceIds.Id.fontParaAlign01);
		alignGroup.setStyleType(styleType);
		// Five horizontal alignment images, matching the five horizontal codes the handler sends.
		alignGroup.setupSelectable(5, true, ResourceIds.ArrayResources.fontpara_align_01);
		verticalAlignGroup = (PanelButtonImage)panelView.findViewById(ResourceIds.Id.fontParaAlign02);
		// body text has no vertical alignment: only text in a shape or a table cell
		if (position == 1)
			verticalAlignGroup.setVisibility(View.GONE);
		else {
			verticalAlignGroup.setStyleType(styleType);
			// Three vertical images, so arg1 runs 1 to 3 for this row.
			verticalAlignGroup.setupSelectable(3, true, ResourceIds.ArrayResources.fontpara_align_02);
		}

		indentKit = (PanelKitIndent)panelView.findViewById(ResourceIds.Id.fontParaIndent);
		indentKit.setStyleType(styleType);
		indentKit.panel = host;
		indentKit.panelType = position;
		indentKit.indentMode = docType;
		indentKit.paraAttInfo = para;
		// One Handler object serves all three margin buttons; a Handler made with no arguments
		// runs its messages on the thread that built the panel.
		indentKit.leftMarginHandler = new Handler();
		indentKit.rightMarginHandler = indentKit.leftMarginHandler;
		indentKit.firstLineHandler = indentKit.leftMarginHandler;
		indentKit.updateButtons();
		indentKit.leftMarginButton.initHandler();
		indentKit.rightMarginButton.initHandler();
		indentKit.firstLineButton.initHandler();

		spacingKit = (PanelKitSpacing)panelView.findViewById(ResourceIds.Id.fontParaSpacing);
		spacingKit.setStyleType(styleType);
		spacingKit.panel = host;
		spacingKit.baseFrame = document;
		spacingKit.activity = activity;
		spacingKit.paraAttInfo = para;
		// These controls are looked up inside the spacing kit's own view, not in the whole panel.
		spacingKit.singleButton = (Button)spacingKit.findViewById(ResourceIds.Id.button_single);
		spacingKit.singleHalfButton = (Button)spacingKit.findViewById(ResourceIds.Id.button_single_half);
		spacingKit.doubleButton = (Button)spacingKit.findViewById(ResourceIds.Id.button_double);
		spacingKit.lineTypeGroup = (RadioGroup)spacingKit.findViewById(ResourceIds.Id.line_type_values);
		spacingKit.lineSpacingColumn = (WheelButtonColumnCustom)spacingKit.findViewById(ResourceIds.Id.fontParaSpacing_linespacing);
		spacingKit.lineSpacingColumn.setStyleType(styleType);
		spacingKit.lineSpacingColumn.setup(getContext(), 4, 8);
		spacingKit.lineSpacingColumn.initHandler();
		// The before and after wheels share setupSpacingWheel, with wheel types 9 and 10 and the
		// paragraph's current top and bottom values as their start.
		spacingKit.paraTopButton = setupSpacingWheel(ResourceIds.Id.fontParaSpacing_before, 9, para.a_ParaTopValue, ResourceIds.StringIds.dm_para_before_pt);
		spacingKit.paraBottomButton = setupSpacingWheel(ResourceIds.Id.fontParaSpacing_after, 10, para.a_ParaBottomValue, ResourceIds.StringIds.dm_para_after_pt);

		listKit = (PanelKitList)panelView.findViewById(ResourceIds.Id.fontParaList);
		listKit.setStyleType(styleType);
		listKit.setPanelType(position);
		listKit.baseFrame = document;
		listKit.listMode = docType;
		listKit.setPanelKitIndent(indentKit);
		// a list button stands for the list style of its place
		for (int i = 0; i < listKit.bulletValues.length; i++)
			listKit.bulletValues[i] = listKit.numberingValues[i] = i + 1;
		// The bullet row and both numbering rows offer four styles each, the multi-level row
		// three.
		listKit.bulletButton.setupSelectable(4, false, ResourceIds.ArrayResources.text_para_bullet);
		listKit.numberingButton.setupSelectable(4, false, ResourceIds.ArrayResources.text_para_numbering);
		listKit.numberingButton2.setupSelectable(4, false, ResourceIds.ArrayResources.text_para_numbering2);
		listKit.multiLevelButton.setupSelectable(3, false, ResourceIds.ArrayResources.text_para_multi_level);
		listKit.startNumberButton.setStyleType(styleType);
		listKit.startNumberButton.setup(getContext(), 4, 0);
		listKit.startNumberButton.initHandler();
		listKit.startNumberButton.setIntRangeStep(1, 100, 100, 1, -1);
	}

	/**
	 * Finds a spacing wheel in the kit, sets it up with the given wheel type and title, and sets
	 * its range with the paragraph's value as start; it returns the wheel so initViews can store
	 * it in the kit.
	 */
	private WheelButton setupSpacingWheel(int id, int wheelType, int value, int title)
	{
		WheelButton wheel = (WheelButton)spacingKit.findViewById(id);
		wheel.setStyleType(styleType);
		wheel.setup(getContext(), 4, wheelType);
		wheel.initHandler();
		wheel.setTitle(title, 0);
		wheel.setRangeWithStep(0, 136, 137, value, 5, title, false);
		return wheel;
	}

	@Override
	protected final void setupListeners()
	{
		super.setupListeners();
		alignHandler = new Handler()
		{
			@Override
			public final void handleMessage(Message msg)
			{
				// Messages whose arg2 is not 1 change nothing. For a vertical choice the code is
				// TOP - 1 + arg1, so arg1 1 gives TOP and arg1 3 gives TOP + 2; a horizontal arg1
				// is sent unchanged.
				if (msg.arg2 != 1)
					return;
				// 1..5 left, center, right, justify, distributed; 6..8 top, middle, bottom
				EditorApi.getInstance().setParaAlignment(msg.what == 1 ? msg.arg1 : EditorApi.Alignment.TOP - 1 + msg.arg1);
			}
		};
		alignGroup.setListener(alignHandler, 1);
		verticalAlignGroup.setListener(alignHandler, 2);

		// The three preset line spacing buttons all use the same click listener.
		spacingKit.singleButton.setOnClickListener(spacingKit.singleClickListener);
		spacingKit.singleHalfButton.setOnClickListener(spacingKit.singleClickListener);
		spacingKit.doubleButton.setOnClickListener(spacingKit.singleClickListener);
		spacingKit.lineTypeGroup.setOnCheckedChangeListener(spacingKit.checkedChangeListener);

		// A new ListStyleHandler is made for the kit and registered for the four button rows (ids
		// 1 to 4) and the start number wheel (5).
		listKit.handler = new ListStyleHandler(listKit);
		listKit.noneButton.setOnClickListener(listKit.noneClickListener);
		listKit.bulletButton.setListener(listKit.handler, 1);
		listKit.numberingButton.setListener(listKit.handler, 2);
		listKit.numberingButton2.setListener(listKit.handler, 3);
		listKit.multiLevelButton.setListener(listKit.handler, 4);
		listKit.startNumberButton.setMessageHandler(listKit.handler, 5);
	}

	@Override
	public final void refresh()
	{
		// Does nothing while initialized is false.
		if (!initialized)
			return;
		EditorApi.ParaInfo info = EditorApi.getInstance().getParaInfo();
		alignGroup.clearSelection();
		// Selections are offsets from the first constant: a horizontal value equal to
		// Alignment.LEFT selects index 0, LEFT + 2 selects index 2.
		alignGroup.setSelection(info.horizontal - EditorApi.Alignment.LEFT);
		// The vertical row is only updated while it is visible, so never for position 1.
		if (verticalAlignGroup.getVisibility() == View.VISIBLE) {
			verticalAlignGroup.clearSelection();
			verticalAlignGroup.setSelection(info.vertical - EditorApi.Alignment.TOP);
		}
		indentKit.updateFromEditor();

		// The attributes are read again rather than reused from initViews, so the wheels show the
		// current paragraph, and the spacing kit is given the new object.
		EV.PARAATT_INFO para = EvInterface.getInterface().IGetParaAttInfo_Editor();
		spacingKit.paraAttInfo = para;
		spacingKit.paraTopButton.selectIntValue(para.a_ParaTopValue, false);
		spacingKit.paraBottomButton.selectIntValue(para.a_ParaBottomValue, false);

		// the paragraph's line spacing: its type checked (nothing sent) and the wheel at its value
		spacingKit.resetLineTypes();
		// A line spacing type outside 1..4 leaves the types reset and the wheel as it was; refresh
		// stops here.
		if (para.a_LineSpace < 1 || para.a_LineSpace > LINE_TYPE_IDS.length)
			return;
		// RadioGroup.check fires the change listener, so it is detached around the call and put
		// back afterwards.
		spacingKit.lineTypeGroup.setOnCheckedChangeListener(null);
		// Example: a_LineSpace 2 checks LINE_TYPE_IDS[1], line_type_fix.
		spacingKit.lineTypeGroup.check(LINE_TYPE_IDS[para.a_LineSpace - 1]);
		spacingKit.lineTypeGroup.setOnCheckedChangeListener(spacingKit.checkedChangeListener);
		spacingKit.configureLineSpacing(para.a_LineSpace);
		// Type 4 (multiple) passes the value to the wheel as a float through setData; the other
		// types select it as an integer.
		if (para.a_LineSpace == 4)
			spacingKit.lineSpacingColumn.setData((float) para.a_LineSpaceValue);
		else
			spacingKit.lineSpacingColumn.selectIntValue((int) para.a_LineSpaceValue, false);
	}
}
