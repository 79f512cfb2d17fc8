package com.privenex.office.control.sheet.toolbar;

/**
 * The toolbar of the sheet editor: the kind of toolbar shown (NORMAL, TOOLBAR_EXCEL_LOW) and the
 * panels, states, option buttons and actions that SheetActivity2 switches it through.
 */
public enum SheetToolbarType
{
	NORMAL,
	TOOLBAR_EXCEL_LOW;

	/** the panel the toolbar opens */
	public enum Panel
	{
		NONE,
		HYPERLINK
	}

	/** what the sheet tab bar is doing */
	public enum State
	{
		/**
		 * State.NORMAL differs from the outer SheetToolbarType.NORMAL; qualify it wherever both
		 * are in scope.
		 */
		NORMAL,
		ADDING_SHEET,
		CHANGING_SHEET
	}

	/** where the keyboard focus of the toolbar goes */
	public enum ToolbarState
	{
		SHEET_TAB
	}

	/** the option buttons of the sheet toolbar */
	public enum OptionButton
	{
		NONE,
		MEMO
	}

	/** actions run on the toolbar */
	public enum Action
	{
		RESET,
		MOVE_CELL
	}
}
