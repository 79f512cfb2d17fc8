package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.chart.format.FormatProvider;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.DialogEventType;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.dialog2.FileType;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.document.baseframe.presenter.DocumentPresenter;
import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.ActionBarItemFactory;
import com.privenex.document.extension.actionbar.EditActionBar;
import com.privenex.document.function.SheetFunction;
import com.privenex.document.function.print.PrintController;
import com.privenex.document.sheet.SheetPenActionBar;
import com.privenex.document.sheet.formula.FormulaAccessoryBar;
import com.privenex.document.sheet.function.FunctionPopupController;
import com.privenex.document.sheet.functionlist.FunctionListPopup;
import com.privenex.document.sheet.functionlist.FunctionMenuPopup;
import com.privenex.document.sheet.functionlist.PhonePopup;
import com.privenex.document.sheet.functionlist.TabletPopup;
import com.privenex.document.sheet.tab.SheetTabBar2;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.engine.EngineCallbacks;
import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.office.OfficeConstants.ActionMode2;
import com.privenex.office.OfficeConstants.FunctionType;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.control.sheet.toolbar.SheetToolbarType;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocViewProcessor;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.OfficeLayoutInflater;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;
import com.privenex.polarisoffice6.common.gesture.SheetGestureHandler;
import com.privenex.share.format.CfAction;
import com.privenex.share.format.SheetDataHelper;
import com.privenex.util.DisplayUtils;
import com.privenex.util.SoftKeyboard;

import java.util.HashSet;
import java.util.Set;

/**
 * The sheet editor: the frame of a spreadsheet. Besides the document view of the base frames it
 * holds the cell input bar (the formula field with its function button), the sheet tabs, the
 * function lists and guides, the cell popup, and the engine's sheet callbacks (EngineCallbacks.EditorActions,
 * whose methods the engine calls under the names EvNative gives them).
 *
 * A value typed into the cell input bar goes to the engine as the text of the active cell when it
 * is committed; a formula the engine can't take is reported back (an error in the cell information,
 * a circular reference warning, a data validation error) and shown to the user.
 */
public class SheetActivity2 extends EvBaseEditorFragment implements EditActionBar.SwipeCallback
{
	// ------------------------------------------------------------------------------------------
	// Kinds used by the sheet's toolbars and menus
	// ------------------------------------------------------------------------------------------

	/** the panels of the sheet editor */
	public enum PanelType
	{
		/**
		 * Order matters: showPanel sends ordinal() to the panel, so PRIMARY is 0, FORMAT 1, NUMBER
		 * 2.
		 */
		PRIMARY,
		FORMAT,
		NUMBER
	}

	/** what the cell menu asks the sheet to insert or edit */
	public enum SheetAction
	{
		FORMULA,
		RANGE_FORMULA,
		CELL,
		ROW,
		COLUMN
	}

	/** the place of the last search hit on the screen */
	public static final class FindRegion
	{
		public final Rect rect = new Rect();
	}

	/** the editing state of the selection (EventLogger's edit status bits; -1 while unknown) */
	public static final class FormatState
	{
		public long mask = -1L;
	}

	/** the popup shown over a cell: its position, the view it points at and the frame it belongs to */
	public final class CellPopup extends PopupWindow
	{
		public int x;
		public int y;
		public final View anchorView;
		public final SheetActivity2 owner;
		final LinearLayout itemLayout;

		public CellPopup(SheetActivity2 owner, int x, int y)
		{
			super(owner.getActivity());
			this.owner = owner;
			this.x = x;
			this.y = y;
			// The anchor is whatever evBaseView holds when the popup is built; it is not updated
			// later.
			this.anchorView = owner.evBaseView;
			this.itemLayout = new LinearLayout(owner.getActivity());
			this.itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			setContentView(this.itemLayout);
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Not focusable, so the popup doesn't take focus or key input from the window beneath
			// it.
			setOutsideTouchable(true);
			setFocusable(false);
		}
	}

	/** the sheet as the action bar sees it: its view's gestures, the kind of action bar the selection wants */
	public final class SheetView
	{
		public DocViewProcessor getGestureProc()
		{
			return evBaseView.getGestureProc();
		}

		/** the action bar kind of the current selection (14: a text box or shape is edited) */
		public int getActionBarType()
		{
			return SheetOperations.getInstance().isTextBox() ? 14 : getSelectionType();
		}

		/** redraws the sheet */
		public void refresh()
		{
			// Either part may be null; each is skipped on its own.
			if (sdkInterface != null)
				sdkInterface.IReDraw();
			if (evBaseView != null)
				evBaseView.invalidate();
		}

		public void setFocusMode(boolean focus)
		{
			if (evBaseView == null)
				return;
			if (focus)
				evBaseView.requestFocus();
			else
				evBaseView.clearFocus();
		}
	}

	// ------------------------------------------------------------------------------------------
	// State read by the toolbars, menus, gestures and the tab bar
	// ------------------------------------------------------------------------------------------

	/** the cell input bar and its formula field (functionEdit is the same field) */
	public View cellInputBar;
	public EditText cellInput;
	protected EditText functionEdit;
	/** the read-only cell text shown in view mode, and the input bar shown in edit mode */
	protected View formulaView;
	protected View editInputBar;
	/** the function button of the input bar (the anchor of the function popups) */
	protected View functionButton;
	protected TabletPopup tabletPopup;
	protected PhonePopup phonePopup;
	protected InlineContextPopup readOnlyHandler;
	/** the document can't be written back (opened as a read-only copy) */
	public boolean excitingButton18;

	/** the view the soft keyboard is shown for */
	public View imeHost;
	public SheetView sheetView;
	/** the document view of the sheet (the base frame's EvBaseView) */
	public EvBaseView documentView;

	public SheetTabBar2 tabBar;
	public FunctionPopupController functionPopups;
	public FormulaAccessoryBar accessoryBar;
	public CellPopup cellPopup;
	public MemoDialog memoDialog;
	/** the bar shown while a table's range is picked (Resize table) */
	private ActionBarItemFactory resizeBar;
	public final FindRegion findRegion = new FindRegion();
	public final FormatState formatState = new FormatState();
	public com.privenex.chart.format.FormatProvider.FormatInfo cellFormat;

	/** the text of the cell input bar, and the text up to its cursor while a function is typed */
	public String editText = "";
	public String currentFunctionText = "";
	/** the hyperlink of the touched cell, read by prepareLinkTarget (null: none) */
	public EV.HYPER_LINK_EDITOR cellHyperLink = null;

	/**
	 * set by a text change while the field has focus; cleared by commit, reset and cancel
	 */
	public boolean isEditing = false;
	public boolean isPivotSheet = false;
	public boolean keypadHidden = false;
	public boolean memoFlag = false;
	public boolean pendingFocusReset = false;
	public boolean autoFilterShowing = false;
	public boolean saving = false;
	public boolean autoSaving = false;
	public boolean saveLocked = false;
	public boolean editBlocked = false;
	public boolean notifyOnEdit = false;
	public boolean skipActionBarUpdate = false;
	public String documentPath;
	public Object pendingCommand;
	/** sheets loaded so far (1-based; null: all of them) */
	public Set<Integer> loadedSheets = null;
	/**
	 * 0 means no sheet is waiting; requestLoad moves the engine only to a number above 0.
	 */
	public int pendingSheetNumber = 0;

	private SheetToolbarType toolbarType = SheetToolbarType.NORMAL;
	private SheetToolbarType.State toolbarState = SheetToolbarType.State.NORMAL;
	private SheetToolbarType.OptionButton optionButton = SheetToolbarType.OptionButton.NONE;
	private int cellInputState = 0;
	private int inputMode = 0;
	private boolean memoActive = false;
	/**
	 * run and cleared by runPendingTask
	 */
	private Runnable pendingTaskRunnable = null;
	private final SheetEngineListener engineListener = new SheetEngineListener();

	/** engine messages handled on the UI thread (256: the editor is ready for input), and the row chosen in a cell dialog (CellEventDialogFragment's variant) */
	protected final Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg.what is the event number given to showAlertDialog with this handler (14, 19, 18,
			// 58, 59); arg1 carries the choice made in that dialog. The no-argument Handler runs
			// messages on the looper of the thread that builds this fragment.
			switch (msg.what)
			{
			case 256:
				if (cellInput != null)
					cellInput.requestFocus();
				break;
			case 14:	// insert cells: shift right, shift down, a row, a column
				FormatProvider.getInstance().insertCells(msg.arg1);
				break;
			case 19:	// delete cells: shift left, shift up, the row, the column
				FormatProvider.getInstance().insertCellsAt(msg.arg1);
				break;
			case 18:	// clear all, the contents, the formats
				EventLogger.getInstance().clearSheet(msg.arg1);
				break;
			case 58:	// select the table's column data, its column, its row
				com.privenex.chart.format.SheetOperations.getInstance().setColumnIndex(msg.arg1);
				break;
			case 59:	// insert a table column to the left, a row above, a column to the right, a row below
				com.privenex.chart.format.SheetOperations.getInstance().setZoom(msg.arg1);
				break;
			}
		}
	};

	/** a function popup closed: the function button is no longer pressed */
	protected final PopupWindow.OnDismissListener functionPopupDismissListener = new PopupWindow.OnDismissListener()
	{
		@Override
		public void onDismiss()
		{
			// The button may be absent from the layout.
			if (functionButton != null)
				functionButton.setSelected(false);
		}
	};

	/** a function was picked in the tablet popup: index into the function names */
	protected final FunctionMenuPopup.OnFunctionPickedListener functionPickedListener = new FunctionMenuPopup.OnFunctionPickedListener()
	{
		@Override
		public void onFunctionPicked(int index, boolean fromFreeLine)
		{
			String[] names = getResources().getStringArray(com.privenex.polarisoffice6.ResourceIds.ArrayResources.function);
			// An index outside the names array is ignored.
			if (index >= 0 && index < names.length)
				insertFunction(names[index]);
		}
	};

	/** a function was chosen in the phone list */
	protected final FunctionListPopup.OnFunctionChosenListener functionChosenListener = new FunctionListPopup.OnFunctionChosenListener()
	{
		@Override
		public void onFunctionChosen(String function)
		{
			// One character is cut from the front and two from the end: "=SUM()" gives "SUM". An
			// entry shorter than three characters throws.
			insertFunction(function.substring(1, function.length() - 2));
		}
	};

	// ------------------------------------------------------------------------------------------
	// Life cycle
	// ------------------------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = OfficeLayoutInflater.wrap(inflater, this).inflate(R.layout.main_sheet, container, false);
		// Touch dispatch of the root is routed to this fragment only when the layout root is the
		// office frame layout.
		if (root instanceof OfficeRootFrameLayout)
			((OfficeRootFrameLayout) root).setOnDispatchTouchEvent(this);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// super runs first; evBaseView, copied into imeHost and documentView below, is read after
		// it returns.
		super.onActivityCreated(savedInstanceState);

		cellInputBar = findViewInActivity(R.id.sheet_input_bar);
		cellInput = (EditText) findViewInActivity(com.privenex.polarisoffice6.ResourceIds.Id.sheet_function_edit);
		functionEdit = cellInput;
		formulaView = findViewInActivity(R.id.sheet_formula_view);
		// editInputBar is the same view as cellInputBar, so onEditorReady's visibility change acts
		// on the input bar itself.
		editInputBar = cellInputBar;
		functionButton = findViewInActivity(R.id.sheet_function_button);
		imeHost = evBaseView;
		documentView = evBaseView;
		sheetView = new SheetView();

		// Without the input field there are no watchers, accessory bar or function popups; later
		// code null-checks functionPopups.
		if (cellInput != null)
		{
			cellInput.addTextChangedListener(cellTextWatcher);
			cellInput.setOnEditorActionListener(cellEditorListener);
			accessoryBar = new FormulaAccessoryBar(getActivity(), cellInput);
			functionPopups = new FunctionPopupController(this);
		}
		if (functionButton != null)
		{
			functionButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Tablets get the dropdown popup; phones get the list, built with mode 0.
					if (DisplayUtils.isTablet(getActivity()))
						showTabletPopup();
					else
						showPhonePopup(0);
				}
			});
		}

		// tabBar stays null when the layout has no tab area; every use checks for that.
		if (findViewInActivity(com.privenex.polarisoffice6.ResourceIds.Id.tabLayout) != null)
		{
			tabBar = new SheetTabBar2(this);
		}
		// null when there is no document info.
		documentPath = docInfo != null ? docInfo.getFilePath() : null;
		updateCellInputBar();
	}

	@Override
	public void onDestroy()
	{
		// Popups are closed and the tab bar released before the base class is torn down; tabBar is
		// nulled so later calls skip it.
		if (functionPopups != null)
			functionPopups.hideAll();
		if (cellPopup != null && cellPopup.isShowing())
			cellPopup.dismiss();
		if (tabBar != null)
		{
			tabBar.release();
			tabBar = null;
		}
		super.onDestroy();
	}

	// ------------------------------------------------------------------------------------------
	// The frame's parts
	// ------------------------------------------------------------------------------------------

	@Override
	public void prepareDocument()
	{
		docView = (EvBaseView) findViewInActivity(com.privenex.polarisoffice6.ResourceIds.Id.EvBaseView);
		// docView and evBaseView are the same view.
		evBaseView = (EvBaseView) docView;

		initDocInfo();

		docFunction = new SheetFunction(this);
		docCache = new DocumentPresenter(this);
		printController = new PrintController(this);
	}

	@Override
	public final void openDocument()
	{
		actionBarHelper = createActionBarController();
		// false when there is no document info.
		excitingButton18 = docInfo != null && docInfo.readOnly;
	}

	@Override
	public final void updateViews()
	{
		// Paired with releaseResources, which replaces the listener, frame and functions with
		// null.
		SheetOperations.getInstance().setSheetListener(engineListener, this, docFunction);
	}

	@Override
	public final void releaseResources()
	{
		SheetOperations.getInstance().setSheetListener(null, null, null);
	}

	@Override
	protected void setupSurfaceView()
	{
	}

	@Override
	public InlineContextPopup createPenController()
	{
		// Built once and reused on later calls.
		if (penController == null)
			penController = createGestureHandler();
		return penController;
	}

	/** the action bar of the sheet editor */
	public DocumentActionBarManager createActionBarController()
	{
		return new DocumentActionBarManager(this);
	}

	/** the context popup that the sheet's gestures open */
	public InlineContextPopup createGestureHandler()
	{
		return new SheetGestureHandler(this, evBaseView);
	}

	/** the screen that builds a conditional format rule */
	public Intent createCfIntent()
	{
		return new Intent(getActivity(), SheetCFActivity.class);
	}

	/**
	 * The sheet's touches, its cell popup and its edit menu: a long press (1, 51) or a touch on the selection (4) shows the
	 * popup; the popup's items and the menu's commands go to the engine, through a dialog where they ask a choice or a value.
	 * The context menu's "conditional format" (event 50) opens the rule screen; its rule goes to the selected cells.
	 */
	@Override
	public int onEvent(int eventType, int nParam_1, int nParam_2, int nParam_3, int nParam_4, Object extra)
	{
		// Handled event types return 0 and never reach the base class; every other type goes to
		// super.onEvent.
		FormatProvider format = FormatProvider.getInstance();
		switch (eventType)
		{
		case 4:
			// A touch outside the selection breaks out to the base class; inside it falls through
			// to the long press handling.
			if (!evBaseView.getGestureProc().getCaretHandleInfo().isInsideSelection(nParam_1, nParam_2))
				break;
		case 1:
		case 51:
			evBaseView.getGestureProc().getContextPopup().scheduleRebuild();
			return 0;
		case 50:
			// The rule comes back through onActivityResult under request code 65.
			startActivityForResult(createCfIntent().putExtra("key_sheet_cf_data", new CfAction()), 65);
			return 0;
		case 15:	// insert or edit the cell's comment
			if (memoDialog == null)
				memoDialog = new MemoDialog(this, new MemoNavigationListener(this));
			memoDialog.show("", EvTaskManager.getInstance().getCommentText(), 0, 0, 0, 80);
			return 0;
		case 19:	// row height
		case 20:	// column width
			// 19 asks the row height, 20 the column width.
			askCellSize(eventType == 19);
			return 0;
		case 21:
			format.autoFitColumnWidth();
			return 0;
		case 22:
			format.autoFitRowHeight();
			return 0;
		case 23:
			format.hideColumns();
			return 0;
		case 24:
			format.hideRows();
			return 0;
		case 35:
			format.showColumns();
			return 0;
		case 36:
			format.showRows();
			return 0;
		case 30:	// clear: what, the dialog asks
			// The dialog's choice comes back to messageHandler as event 18, where it clears the
			// sheet.
			showAlertDialog(DialogEventType.CELL_EVENT, new Object[] { 18, messageHandler });
			return 0;
		case 47:	// paste the values only
			docFunction.execute(FunctionType.KEY_COMMAND, 47);
			return 0;
		case 772:	// recalculate
			SheetOperations.getInstance().calculateNow();
			return 0;
		case 774:	// freeze or unfreeze the panes at the selection
			SheetOperations.getInstance().fixFrame();
			return 0;
		case 776:	// protect the sheet, or take its protection off
			// Flips the sheet's current protection state.
			SheetOperations.getInstance().setSheetProtection(!isSheetProtected());
			return 0;
		case 778:	// insert a row (1), or delete the selected rows (0)
			// runSheetAction's ROW sends 0 and 0, so it takes the insertRow branch.
			if (nParam_1 != 0)
				format.insertRows(nParam_2);
			else
				format.insertRow();
			return 0;
		case 779:	// insert a column (1), or delete the selected columns (0)
			if (nParam_1 != 0)
				format.insertColumns(nParam_2);
			else
				format.insertColumn();
			return 0;
		}
		return super.onEvent(eventType, nParam_1, nParam_2, nParam_3, nParam_4, extra);
	}

	/** the popup's paste formula (74) and format paste (48) paste what was copied that way */
	@Override
	public void onSearchKey(int id)
	{
		// Only 74 and 48 run here; other ids go to the base class.
		if (id == 74 || id == 48)
			docFunction.execute(FunctionType.KEY_COMMAND, id);
		else
			super.onSearchKey(id);
	}

	/** the resize table bar's done (328) ends the resize */
	@Override
	public void onMenuCommand(int id)
	{
		if (id == 328)
		{
			com.privenex.chart.format.SheetOperations table = com.privenex.chart.format.SheetOperations.getInstance();
			// rangeText is the last range the engine set through OnSetRangeInputFieldText, empty
			// if none came.
			table.setCellText(table.getStyleInfo().code, engineListener.rangeText);
			table.close();
			// resizeBar is set by showSheetMenu, which starts this mode.
			resizeBar.setActive(false);
			setActionMode(ActionMode2.NORMAL);
		}
		else
			super.onMenuCommand(id);
	}

	/** the number pad asks the row height or the column width of the selected cells, and gives it to the engine */
	private void askCellSize(final boolean row)
	{
		FormatProvider.CellInfo cell = FormatProvider.getInstance().getCellInfo();
		// The pad opens at the selection's current size.
		NumberInputPopupWindow pad = NumberInputPopupWindow.create(getActivity()).setDefaultValue(row ? cell.rowHeight : cell.colWidth);
		// Caps: 409 for a row height, 255 for a column width.
		pad.maxValue = row ? 409 : 255;
		pad.titleResId = row ? R.string.dm_row_height : R.string.dm_column_width;
		pad.valueListener = new NumberInputPopupWindow.OnValueChangedListener()
		{
			@Override
			public void onValueChanged(float value)
			{
				// The value is truncated to int, as in the other number pads.
				if (row)
					FormatProvider.getInstance().setRowHeight((int) value);
				else
					FormatProvider.getInstance().setColumnWidth((int) value);
			}
		};
		pad.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful rule screen is handled here; a cancel falls through to the base class.
		if (requestCode == 65 && resultCode == Activity.RESULT_OK)
		{
			// A RESULT_OK from the rule screen is expected to carry the extra.
			CfAction action = data.getParcelableExtra("key_sheet_cf_data");
			SheetDataHelper.getInstance().applyFormat(action, SheetOperations.getInstance().getCellRange());
			return;
		}
		// The base class sees the result before insert results are forwarded.
		super.onActivityResult(requestCode, resultCode, data);
		// a picture or video picked for an insert goes to the function that asked for it, as in the word editor
		if (resultCode == Activity.RESULT_OK && (requestCode == 5 || requestCode == 17 || requestCode == 18 || requestCode == 21 || requestCode == 23 || requestCode == 26))
			docFunction.execute(FunctionType.ACTIVITY_RESULT, requestCode, resultCode, data);
	}

	/** the editor is ready to take input */
	public void onEditorReady()
	{
		// In edit mode the read-only text is swapped for the input bar; focus is sent as message
		// 256, so it runs after this call returns.
		if (isEditModeActive())
		{
			if (formulaView != null)
				formulaView.setVisibility(View.GONE);
			if (editInputBar != null)
				editInputBar.setVisibility(View.VISIBLE);
			messageHandler.sendEmptyMessage(256);
		}
		// Runs in both modes: the input mode is reset to 0 and the overlay hidden.
		setInputMode(0);
		hideOverlay(4);
	}

	/** the function popup of a tablet */
	public void showTabletPopup()
	{
		// Built on first use; the dismiss listener clears the button's selected state set below.
		if (tabletPopup == null)
		{
			tabletPopup = new TabletPopup(this, functionButton);
			tabletPopup.listener = functionPickedListener;
			tabletPopup.setOnDismissListener(functionPopupDismissListener);
		}
		functionButton.setSelected(true);
		tabletPopup.showAsDropDown(functionButton);
	}

	/** the function list of a phone */
	public void showPhonePopup(int mode)
	{
		if (phonePopup == null)
		{
			// mode is used only when the popup is first built; later calls reuse it whatever mode
			// they pass.
			phonePopup = new PhonePopup(getActivity(), functionButton, mode);
			phonePopup.listener = functionChosenListener;
			phonePopup.setOnDismissListener(functionPopupDismissListener);
		}
		phonePopup.show();
	}

	// ------------------------------------------------------------------------------------------
	// Cell input: the text typed in the input bar goes to the engine as the active cell's text
	// ------------------------------------------------------------------------------------------

	private final TextWatcher cellTextWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Any change while the field has focus, typed or set by code, marks the cell as being
			// edited.
			editText = s.toString();
			if (cellInput != null && cellInput.hasFocus())
				isEditing = true;
			// getSelectionEnd is -1 without a selection and is clamped to 0, then to the text
			// length: "=SUM(A" with the cursor at 4 gives "=SUM".
			int end = cellInput != null ? Math.max(0, cellInput.getSelectionEnd()) : editText.length();
			currentFunctionText = editText.substring(0, Math.min(end, editText.length()));
			updateFunctionPopups();
		}
	};

	private final TextView.OnEditorActionListener cellEditorListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			// Done, Next, or a hardware Enter on key down; key up is ignored so one press commits
			// once.
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
			{
				return handleEnterKey();
			}
			// false leaves the action to the field's default handling.
			return false;
		}
	};

	/** shows the function names that start with what is typed, and the guide of the function being typed */
	private void updateFunctionPopups()
	{
		if (functionPopups == null || cellInput == null)
			return;
		// Popups are shown only while a formula, text starting with "=", is edited.
		if (!isFormulaEditing())
		{
			functionPopups.hideAll();
			return;
		}
		Rect position = new Rect();
		cellInput.getGlobalVisibleRect(position);
		String typed = currentFunctionText;
		int nameStart = typed.length() > 0 ? FunctionPopupController.getFunctionNameStart(typed) : 0;
		// With no name start found, suggestions begin after the "=" once a letter ends the text:
		// "=SU" looks up "SU".
		if (nameStart > 0 || (typed.length() > 1 && Character.isLetter(typed.charAt(typed.length() - 1))))
			functionPopups.autoComplete.showSuggestions(typed.substring(nameStart == 0 ? 1 : nameStart), position);
		else
			functionPopups.autoComplete.hide();
		// The guide always gets the whole text up to the cursor.
		functionPopups.guide.showGuide(typed, position);
	}

	/** Enter in the input bar: commits the cell */
	public boolean handleEnterKey()
	{
		// Commits, then resets; false when nothing is being edited, so the key isn't consumed.
		if (isEditingCell())
		{
			commitCellEdit();
			resetCellEdit();
			return true;
		}
		return false;
	}

	/** a cell is being edited in the input bar */
	public boolean isEditingCell()
	{
		return isEditing;
	}

	/** sends the text of the input bar to the engine as the text of the active cell, and shows the error the engine reports for it */
	public void commitCellEdit()
	{
		// Nothing is sent without the field or engine; isEditing is then left as it was.
		if (cellInput == null || sdkInterface == null)
			return;
		String text = cellInput.getText().toString();
		// The text goes with its length in chars; input field code 1 follows it, where cancelInput
		// sends 6.
		sdkInterface.ISheetSetTextboxText(text, text.length());
		sdkInterface.ISheetInputField(1);
		// Cleared before the error check reads the engine's cell state.
		isEditing = false;
		showFormulaError();
	}

	/** drops the edit state of the input bar */
	public void resetCellEdit()
	{
		isEditing = false;
		editText = "";
		currentFunctionText = "";
		if (functionPopups != null)
			functionPopups.hideAll();
	}

	/** cancels what is typed: the engine's cell keeps its text */
	public void cancelInput()
	{
		// The engine is told only when an edit is in progress.
		if (isEditing && sdkInterface != null)
			sdkInterface.ISheetInputField(6);
		resetCellEdit();
		if (cellInput != null)
			cellInput.setText(engineListener.formulaText);
	}

	public boolean hasPendingInput()
	{
		// An edit with empty text is not pending.
		return isEditing && editText.length() > 0;
	}

	public void clearPendingInput()
	{
		cancelInput();
	}

	public boolean isInputPending()
	{
		return hasPendingInput();
	}

	/** reads the formula error of the active cell from the engine and shows it; true when there is one */
	public boolean showFormulaError()
	{
		EV.SHEET_CELL_INFO info = sdkInterface != null ? sdkInterface.IGetCellInfo() : null;
		// An error needs the info, its error part, and a nonzero error type; any missing part
		// counts as none.
		if (info == null || info.oFormulaErrInfo == null || info.oFormulaErrInfo.nErrorType == 0)
			return false;
		ToastManager.showAtBottomRes(cellInput != null ? cellInput.getContext() : getActivity(), R.string.sheet_formula_error);
		return true;
	}

	/** a formula is typed in the input bar */
	public boolean isFormulaEditing()
	{
		// Formula means the first character is "="; isTextEditing is the other case.
		return isEditing && editText.startsWith("=");
	}

	/** plain text is typed in the input bar */
	public boolean isTextEditing()
	{
		return isEditing && !editText.startsWith("=");
	}

	public boolean isEditingText()
	{
		return isEditing;
	}

	public boolean hasInputFocus()
	{
		return cellInput != null && cellInput.hasFocus();
	}

	/** the cell input bar is shown in this mode */
	public boolean isCellInputEnabled()
	{
		// View mode hides the bar.
		return cellInputBar != null && !isViewMode();
	}

	/** shows the input bar when the sheet can be edited, and its cell text */
	public void updateCellInputBar()
	{
		if (cellInputBar == null)
			return;
		cellInputBar.setVisibility(isCellInputEnabled() ? View.VISIBLE : View.GONE);
		// The cell text is set only when formulaView is a TextView.
		if (formulaView instanceof TextView)
			((TextView) formulaView).setText(engineListener.formulaText);
	}

	public void setCellInputState(int state)
	{
		cellInputState = state;
		// State 1 drops the edit without committing it.
		if (state == 1)
			resetCellEdit();
	}

	/** stops editing the cell: commits what is typed */
	public void stopEditing()
	{
		// Unlike cancelInput, this keeps what was typed by committing it.
		if (isEditing)
			commitCellEdit();
		resetCellEdit();
	}

	/** the selection of the input bar, as the function guide reads it */
	public int[] getFunctionSelection()
	{
		if (cellInput == null)
			return new int[] { 0, 0 };
		return new int[] { cellInput.getSelectionStart(), cellInput.getSelectionEnd() };
	}

	/** puts a function text into the input bar (the auto complete picked it) */
	public void setFunctionText(String text)
	{
		if (cellInput == null)
			return;
		cellInput.setText(text);
		// The cursor goes between the parentheses: "=SUM()" has length 6, so it sits at 5.
		int cursor = text.endsWith("()") ? text.length() - 1 : text.length();
		cellInput.setSelection(cursor);
		cellInput.requestFocus();
	}

	/** inserts a function into the input bar */
	public void insertFunction(String name)
	{
		if (cellInput == null || name == null)
			return;
		String text = cellInput.getText().toString();
		// A formula already typed is kept and extended: "=A1+" with "SUM" gives "=A1+SUM()"; text
		// without "=" is replaced by "=SUM()".
		setFunctionText((text.startsWith("=") ? text : "=") + name + "()");
	}

	public View getFunctionButton()
	{
		return functionButton;
	}

	public boolean isFormulaShowing()
	{
		return functionPopups != null && (functionPopups.autoComplete.isShowing() || functionPopups.guide.isShowing());
	}

	public void hideFormula()
	{
		if (functionPopups != null)
			functionPopups.hideAll();
	}

	/** the cell menu's Insert cells (a phone's Insert): the dialog asks which way the cells shift */
	public void showFormulaInput()
	{
		showAlertDialog(DialogEventType.CELL_EVENT, new Object[] { 14, messageHandler });
	}

	/** what the cell menu asks for: insert cells (into a table: RANGE_FORMULA) and delete cells ask the way in a dialog */
	public void runSheetAction(SheetAction action)
	{
		switch (action)
		{
		case FORMULA:
			showFormulaInput();
			break;
		case RANGE_FORMULA:
			showAlertDialog(DialogEventType.CELL_EVENT, new Object[] { 59, messageHandler });
			break;
		case CELL:
			showAlertDialog(DialogEventType.CELL_EVENT, new Object[] { 19, messageHandler });
			break;
		case ROW:
			// 0 and 0 take the insertRow branch of event 778; COLUMN does the same for 779.
			sendSheetCommand(778, 0, 0);
			break;
		case COLUMN:
			sendSheetCommand(779, 0, 0);
			break;
		}
	}

	/** hands a sheet command to the frame's event handling */
	public void sendSheetCommand(int id, int param1, int param2)
	{
		// Ids that onEvent doesn't handle reach the base class's onEvent.
		onEvent(id, param1, param2, 0, 0, null);
	}

	public void sendSheetCommand(int id)
	{
		sendSheetCommand(id, 0, 0);
	}

	public void sendCommand(int id, int param1, int param2)
	{
		sendSheetCommand(id, param1, param2);
	}

	/** hands a command to the frame */
	public void sendCommand(OfficeCommand command, int id, int x, int y, int step, Object... args)
	{
		onCommand(command, id, x, y, step, args);
	}

	@Override
	public void onCommand(OfficeCommand command, int id, int x, int y, int step, Object... args)
	{
		switch (command)
		{
		case ON_SHEET_HIDE_KEYPAD:
			if (cellInput != null)
				DisplayUtils.hideKeyboard(cellInput);
			return;
		case REQUEST_FOCUS_MAIN_FUNCTION_EDIT:
			if (cellInput != null)
				cellInput.requestFocus();
			return;
		case ON_LOAD_COMPLETE:
			// The tabs are reloaded before the base class handles the load.
			if (tabBar != null)
				tabBar.reload();
			super.onCommand(command, id, x, y, step, args);
			return;
		default:
			super.onCommand(command, id, x, y, step, args);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Sheets and tabs
	// ------------------------------------------------------------------------------------------

	/** what the tab bar is doing: while a sheet is added or changed the cell edit is committed */
	public void setToolbarState(SheetToolbarType.State state)
	{
		toolbarState = state;
		switch (state)
		{
		case ADDING_SHEET:
			// The cell edit is committed before the new sheet is added.
			stopEditing();
			// 1: add a sheet after the last one
			SheetOperations.getInstance().editSheet(1, null, SheetOperations.getInstance().getSheetCount(), 0, 0, 0);
			if (tabBar != null)
				tabBar.reload();
			break;
		case CHANGING_SHEET:
			stopEditing();
			break;
		case NORMAL:
		default:
			updateSheetUi();
			break;
		}
	}

	/** keyboard focus to the sheet tabs */
	public void setToolbarState(SheetToolbarType.ToolbarState state)
	{
		if (state == SheetToolbarType.ToolbarState.SHEET_TAB && tabBar != null)
			tabBar.focusCurrentTab();
	}

	public SheetToolbarType.State getToolbarState()
	{
		return toolbarState;
	}

	public void setToolbarType(SheetToolbarType type)
	{
		toolbarType = type;
		updateCellInputBar();
	}

	public void setToolbar(SheetToolbarType type)
	{
		setToolbarType(type);
	}

	/** opens a panel of the toolbar */
	public void setToolbarType(SheetToolbarType.Panel panel)
	{
		if (panel == SheetToolbarType.Panel.HYPERLINK && getActionBar() != null)
			getActionBar().onMenuItemSelected(R.id.actionbar_insert);
	}

	public void selectOptionButton(SheetToolbarType.OptionButton button)
	{
		optionButton = button;
		// Each MEMO press flips memoActive; turning it off closes the memo dialog.
		if (button == SheetToolbarType.OptionButton.MEMO)
			setMemoActive(!memoActive);
	}

	/** actions run on the toolbar */
	public void runToolbarAction(SheetToolbarType.Action action)
	{
		switch (action)
		{
		case RESET:
			optionButton = SheetToolbarType.OptionButton.NONE;
			toolbarType = SheetToolbarType.NORMAL;
			break;
		case MOVE_CELL:
			stopEditing();
			break;
		}
	}

	public boolean isAddSheetDisabled()
	{
		return isViewMode() || isSheetProtected() || (docInfo != null && docInfo.readOnly);
	}

	/** loads a sheet that partial loading left out */
	public void requestLoad(FileType type, Object[] args)
	{
		showProgress(type, args);
		// The progress is shown even when no sheet number is waiting.
		if (sdkInterface != null && pendingSheetNumber > 0)
			sdkInterface.IMovePage(6, pendingSheetNumber);
	}

	public boolean hasPendingTask()
	{
		return pendingTaskRunnable != null;
	}

	public void runPendingTask()
	{
		Runnable task = pendingTaskRunnable;
		// Cleared before running, so a task runs only once even if it sets a new one.
		pendingTaskRunnable = null;
		if (task != null)
			task.run();
	}

	public static boolean isFirstSheet()
	{
		// Indexes are 0-based; -1 also counts as first.
		return SheetOperations.getInstance().getCurrentSheetIndex() <= 0;
	}

	public static boolean isLastSheet()
	{
		SheetOperations ops = SheetOperations.getInstance();
		// With no sheets the count minus one is -1, so any index counts as last.
		return ops.getCurrentSheetIndex() >= ops.getSheetCount() - 1;
	}

	/** the cell menu's Select (in a table): the dialog asks what of the table is selected */
	public void showSheetNameDialog()
	{
		showAlertDialog(DialogEventType.CELL_EVENT, new Object[] { 58, messageHandler });
	}

	/** the cell menu's Resize table: the range of the table is picked on the sheet under the resize bar, whose done (328) applies it */
	public void showSheetMenu()
	{
		setActionMode(ActionMode2.SHEET_RESIZE_TABLE);
		// The table operations are enabled before the resize bar is shown.
		com.privenex.chart.format.SheetOperations.getInstance().setEnabled(true);
		if (resizeBar == null)
			resizeBar = new ActionBarItemFactory(this, ActionBarConstants.Kind.TABLE_RESIZE, ControlStyles.DocumentType.eSheet);
		resizeBar.show();
	}

	public void onSheetMenuShown()
	{
		stopEditing();
	}

	/** a toolbar button the action bar hands over */
	public void handleMenuCommand(int id)
	{
		onMenuCommand(id);
	}

	public void showPanel(PanelType type)
	{
		if (docFunction != null)
			docFunction.notifyPanel(com.privenex.office.OfficeConstants.PanelEvent.SHOW_EDIT_PANEL, type.ordinal());
	}

	// ------------------------------------------------------------------------------------------
	// State of the sheet as the menus ask for it
	// ------------------------------------------------------------------------------------------

	public boolean isSheetProtected()
	{
		SheetOperations.SheetInfo info = SheetOperations.getInstance().getSheetInfo();
		// No sheet info counts as unprotected.
		return info != null && info.protectSheet > 0;
	}

	public boolean isProtectedSheet()
	{
		return isSheetProtected();
	}

	public boolean isProtected()
	{
		return isSheetProtected();
	}

	public boolean isSheetLocked(int index)
	{
		// Reads the given index into a fresh info, not the current sheet's.
		SheetOperations.SheetInfo info = SheetOperations.getInstance().createSheetInfo();
		SheetOperations.getInstance().fillSheetInfo(index, info);
		return info.protectSheet > 0;
	}

	public void onProtectionEnabled()
	{
		updateSheetUi();
	}

	public void onProtectionDisabled()
	{
		updateSheetUi();
	}

	public boolean hasActiveCell()
	{
		int type = getSelectionType();
		return type == 1 || type == 11 || type == 12;
	}

	public boolean hasFreeze()
	{
		SheetOperations.SheetInfo info = SheetOperations.getInstance().getSheetInfo();
		return info != null && info.freeze > 0;
	}

	/** whole rows or columns are selected: they may be hidden */
	public boolean hasChart()
	{
		int type = getSelectionType();
		return type == 11 || type == 12;
	}

	public boolean canSort()
	{
		return !isSheetProtected() && hasSortableRange();
	}

	public boolean hasSortableRange()
	{
		com.privenex.e.a.sheet.CellRange range = SheetOperations.getInstance().getSortRange();
		// At least two cells: a single cell, where row1 equals row2 and col1 equals col2, can't be
		// sorted.
		return range != null && (range.row2 > range.row1 || range.col2 > range.col1);
	}

	public boolean isFilterOn()
	{
		return SheetOperations.getInstance().isFilterRunning();
	}

	public static void toggleSheetFilter()
	{
		SheetOperations.getInstance().runFilter();
	}

	public boolean canInsertTable()
	{
		return !isSheetProtected() && !isPivotSheet;
	}

	public boolean canInsertChart()
	{
		return !isSheetProtected();
	}

	public boolean isWholeRowSelected()
	{
		return SheetOperations.getInstance().isWholeRows();
	}

	public boolean isWholeColumnSelected()
	{
		return SheetOperations.getInstance().isWholeCols();
	}

	/** the screen is too small for the full cell menu */
	public static boolean isCompactMode()
	{
		// Reads the system configuration, not the activity's, and counts any smallest width under
		// 600dp as compact.
		return android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;
	}

	/** a table of the sheet is selected */
	public static boolean isTableMode()
	{
		return com.privenex.chart.format.SheetOperations.getInstance().getStyleCount() > 0;
	}

	/** the sheet is being operated on (a table or chart operation): as a document type for the functions */
	public static boolean isOperationMode()
	{
		return SheetOperations.getInstance().isTextBox();
	}

	public boolean isKeypadVisible()
	{
		// Visible only while not hidden and the cell input holds focus.
		return !keypadHidden && hasInputFocus();
	}

	public boolean isKeypadHidden()
	{
		return keypadHidden;
	}

	public boolean isPenMode()
	{
		return isPenActionMode();
	}

	public boolean isEditModeActive()
	{
		return !isViewMode();
	}

	public boolean changeEditMode(boolean editable)
	{
		// Leaving edit mode is always allowed; entering needs canEnterEditMode.
		if (editable && !canEnterEditMode())
			return false;
		setInputMode(editable ? 1 : 0);
		updateCellInputBar();
		return true;
	}

	/** the edit bar switched the mode: the tabs take it (the "+" tab only in edit mode) */
	@Override
	public void onEditModeChanged(boolean focus)
	{
		super.onEditModeChanged(focus);
		if (tabBar != null)
			tabBar.reload();
	}

	public void setInputMode(int mode)
	{
		inputMode = mode;
	}

	/** hides an overlay of the document view (4: the page overlay) */
	public void hideOverlay(int id)
	{
		// id is not used; the view is only redrawn.
		if (evBaseView != null)
			evBaseView.invalidate();
	}

	public void setDrawMode(int mode)
	{
		// Only mode 1 draws with the pen; every other value goes back to normal.
		setActionMode(mode == 1 ? ActionMode2.PEN_DRAW : ActionMode2.NORMAL);
	}

	public void setDocumentState(FileType type)
	{
		updateSheetUi();
	}

	/** a dialog the sheet keeps open (the split cell dialog): the action bar is not re-laid out */
	public boolean SplitCellDialog()
	{
		return isDialogShowing();
	}

	// ------------------------------------------------------------------------------------------
	// Selection, gestures, popups
	// ------------------------------------------------------------------------------------------

	public void clearEditState()
	{
		if (isEditing)
			stopEditing();
	}

	public void resetSelection()
	{
		if (cellPopup != null && cellPopup.isShowing())
			cellPopup.dismiss();
	}

	public void dismissPopups()
	{
		if (functionPopups != null)
			functionPopups.hideAll();
		if (cellPopup != null && cellPopup.isShowing())
			cellPopup.dismiss();
	}

	public void restoreFocus()
	{
		if (evBaseView != null)
			evBaseView.requestFocus();
	}

	public void refreshAfterUndoRedo()
	{
		updateSheetUi();
	}

	/** the selection changed (-1: read it again from the engine) */
	public void updateSelection(int type, int x, int y, int z, int[] bounds)
	{
		// The arguments are not used; the status bits are read again from EventLogger.
		formatState.mask = EventLogger.getInstance().getEditStatus();
	}

	/** a drag of a new text box ended: the text box is edited */
	public void finishDragTextbox()
	{
		SheetOperations.getInstance().setTextBoxEditMode(1);
	}

	public void finishCrop()
	{
		setActionMode(ActionMode2.NORMAL);
	}

	/** reads the hyperlink of the touched cell */
	public void prepareLinkTarget()
	{
		cellHyperLink = sdkInterface != null ? sdkInterface.IGetSheetHyperLinkInfo() : null;
	}

	/** fills the cell popup with the items of the selection */
	public static void refreshPopupItems(SheetActivity2 owner)
	{
		if (owner.cellPopup == null)
			return;
		// The popup is rebuilt from scratch with one text item holding the cell's formula text.
		owner.cellPopup.itemLayout.removeAllViews();
		TextView text = new TextView(owner.getActivity());
		text.setText(owner.engineListener.formulaText);
		owner.cellPopup.itemLayout.addView(text);
	}

	public View getPopupParent()
	{
		return evBaseView;
	}

	public SheetPenActionBar getPenToolbar()
	{
		// null unless the action bar is the document manager and its context bar is the pen bar.
		if (actionBarHelper instanceof DocumentActionBarManager && ((DocumentActionBarManager) actionBarHelper).contextBar instanceof SheetPenActionBar)
			return (SheetPenActionBar) ((DocumentActionBarManager) actionBarHelper).contextBar;
		return null;
	}

	public ActionBarController getActionBarController()
	{
		return getActionBar();
	}

	/** shows a dialog of the frame */
	public void showDialog(DialogFactory.DialogSpec spec, Object[] args)
	{
		showMessage(spec, args);
	}

	public void showToast(int resId)
	{
		ToastManager.showAtBottomRes(getActivity(), resId);
	}

	@Override
	public final void setLayerVisible(int layerType, int data1, int data2, boolean visible)
	{
	}

	@Override
	public boolean onSwipe(boolean edit)
	{
		return changeEditMode(edit);
	}

	// ------------------------------------------------------------------------------------------
	// Memos
	// ------------------------------------------------------------------------------------------

	public void setMemoActive(boolean active)
	{
		memoActive = active;
		if (!active && memoDialog != null)
			memoDialog.dismiss();
	}

	/** redraws the sheet and the state of its toolbars */
	public void updateSheetUi()
	{
		// The status bits are read before the redraw so the toolbars see the new state.
		formatState.mask = EventLogger.getInstance().getEditStatus();
		if (sheetView != null)
			sheetView.refresh();
		updateCellInputBar();
	}

	/** the memo dialog closed without a delete: its text is kept in the cell's memo */
	static void keepMemoText(SheetActivity2 activity)
	{
		if (activity.memoDialog != null)
		{
			String text = activity.memoDialog.getText();
			// An empty text doesn't call setCommentText, so this path never clears a memo.
			if (text != null && text.length() > 0)
				EvTaskManager.getInstance().setCommentText(activity.getActivity(), text);
		}
		activity.updateSheetUi();
	}

	// ------------------------------------------------------------------------------------------
	// The engine's sheet callbacks (EvNative calls EditorActions under these names)
	// ------------------------------------------------------------------------------------------

	final class SheetEngineListener implements EngineCallbacks.EditorActions
	{
		/** the text of the active cell as the engine set it into the formula field */
		String formulaText = "";
		/**
		 * set by OnSetRangeInputFieldText, read when the resize bar's done arrives
		 */
		String rangeText = "";
		/**
		 * only written here; getSelectionRange reads the field itself
		 */
		int[] formulaSelection = new int[] { 0, 0 };

		// OnSetFormulaFieldText
		@Override
		public void setTitle(String text)
		{
			// null becomes "".
			formulaText = text != null ? text : "";
			// The field isn't overwritten while the user types, but formulaText still updates, so
			// cancelInput restores the newest text.
			if (cellInput != null && !isEditing)
				cellInput.setText(formulaText);
			updateCellInputBar();
		}

		// OnGetFormulaFieldText
		@Override
		public String getSelectedText()
		{
			return cellInput != null ? cellInput.getText().toString() : formulaText;
		}

		// OnGetFormulaFieldSelection
		@Override
		public int[] getSelectionRange()
		{
			return getFunctionSelection();
		}

		// OnSetFormulaFieldSelection
		@Override
		public void setSelection(int start, int end)
		{
			formulaSelection = new int[] { start, end };
			if (cellInput != null)
			{
				int length = cellInput.length();
				// Both ends are clamped to the text: 3..10 on "=A1" (length 3) becomes 3..3.
				cellInput.setSelection(Math.min(start, length), Math.min(end, length));
			}
		}

		// OnSetFormulaSelectionEnabled
		@Override
		public void setFormulaMode(int enable)
		{
			if (cellInput != null)
				cellInput.setEnabled(enable != 0 || !isViewMode());
		}

		// OnSheetCircularReferenceWarning: the formula just entered refers to its own cell
		@Override
		public void undo()
		{
			showToast(R.string.sheet_circular_reference_warning);
		}

		// OnSheetDataValidationError: the value entered breaks the cell's data validation
		@Override
		public void close()
		{
			showToast(R.string.sheet_data_validation_error);
		}

		// OnFlick
		@Override
		public void selectSheet(int sheetIndex)
		{
			if (tabBar != null)
				tabBar.selectTab(sheetIndex);
		}

		// OnSetDataRange: text put into the input field
		@Override
		public void insertText(String text)
		{
			if (cellInput != null && text != null)
				cellInput.getText().insert(Math.max(0, cellInput.getSelectionStart()), text);
		}

		// OnInitComplete
		@Override
		public void dismissPopup()
		{
			dismissPopups();
		}

		@Override
		public void setCellAt(int row, int col, int col2)
		{
		}

		@Override
		public void setScrollPosition(int x, int y)
		{
		}

		@Override
		public void setEditMode(boolean mode, boolean b)
		{
			// The first flag is stored as isPivotSheet, which canInsertTable reads.
			isPivotSheet = mode;
		}

		@Override
		public void setFocusIndex(int focusIndex)
		{
			// The set is created on the first report, so it stays null until then; a repeated
			// index is kept once.
			if (loadedSheets == null)
				loadedSheets = new HashSet<Integer>();
			loadedSheets.add(focusIndex);
		}

		@Override
		public void setCellRanges(int color, int[] starts, int[] ends)
		{
		}

		@Override
		public void setCursorPosition(int x, int y)
		{
		}

		@Override
		public void setSizes(int[] pointArray, int size)
		{
		}

		@Override
		public void setMergeRegions(int[] x, int[] y, int[] width, int[] height)
		{
		}

		@Override
		public void setPageIndex(int n)
		{
		}

		@Override
		public void setPageBreaks(int count, int[] rows, int[] columns)
		{
		}

		@Override
		public void setShowGrid(int show)
		{
		}

		@Override
		public void setShowHeaders(int show)
		{
		}

		// OnSheetFocus
		@Override
		public void clearSearchResults()
		{
			restoreFocus();
		}

		@Override
		public void setDisplayMode(int n)
		{
		}

		@Override
		public void setDisplayUnit(int unit)
		{
		}

		@Override
		public void closeFind()
		{
		}

		@Override
		public int[] getSheetIndexes()
		{
			return null;
		}

		@Override
		public void processCellObject(int cellInfo)
		{
		}

		@Override
		public void nextPage()
		{
			// Nothing in this class sets editBlocked back to false.
			editBlocked = true;
		}

		@Override
		public void gotoPage(int pageIndex)
		{
		}

		@Override
		public void setZoomMode(int zoomMode)
		{
		}

		@Override
		public void setViewMode(int viewMode)
		{
		}

		// OnSheetNextCommentSearchFinish
		@Override
		public void refresh()
		{
			updateSheetUi();
		}

		@Override
		public void setPrintMode(int index)
		{
		}

		@Override
		public void setWrapTextMode(int n)
		{
		}

		@Override
		public void setFreezePane(int freeze)
		{
		}

		@Override
		public void setFindOption(int direction)
		{
		}

		@Override
		public void setDocumentClose()
		{
		}

		@Override
		public String getFileTitle()
		{
			return null;
		}

		@Override
		public void save()
		{
		}

		// OnSetRangeInputFieldText: the range picked on the sheet (a table's new range)
		@Override
		public void setFileName(String text)
		{
			rangeText = text;
		}

		@Override
		public EV.SHEET_CELL_MULTIFORMAT[] getCellFormats()
		{
			return null;
		}

		@Override
		public void redo()
		{
		}

		@Override
		public void copySelection()
		{
		}

		// OnSheetDataValidationMenu
		@Override
		public void setSheetTabs(String[] items, int[] values, int count)
		{
		}

		// OnSheetAutoFilterMenu
		@Override
		public void applySheetProperties(int handle, int focusIndex, String[] titles, boolean[] fixed, boolean[] checked, int count, int[] positions)
		{
			// Nothing in this class sets autoFilterShowing back to false.
			autoFilterShowing = true;
		}

		@Override
		public Bitmap getBitmap(int width, int height)
		{
			// SheetActivity2.this is needed because this listener has methods of the same names.
			return SheetActivity2.this.getBitmap(width, height);
		}

		@Override
		public void setLayerVisible(int tool, int layer, int visibility, boolean enable)
		{
		}

		@Override
		public void loadSource(String filePath)
		{
			SheetActivity2.this.loadSource(filePath);
		}

		@Override
		public String getPageName(int pageIndex)
		{
			return SheetActivity2.this.getPageName(pageIndex);
		}

		@Override
		public void releasePage(int cacheNo)
		{
			SheetActivity2.this.releasePage(cacheNo);
		}
	}
}
