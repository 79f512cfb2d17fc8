package com.privenex.office;

/**
 * Modes, commands and event codes shared by the office screens.
 *
 * The int codes follow DocumentFunction: dispatchEvent takes 1 a tool (menu) command, 2 an edit
 * (key) command, 3 a document event (an {@link OfficeCommand}), 4 an activity result; forwardAction
 * takes 1 restore and 2 drop the engine interface handle, 3 view and 4 edit mode, 5 the web
 * (reflow) view, 6 the file info, 7 a save-as request and 8 its result, 9 an object click.
 */
public class OfficeConstants {

	protected OfficeConstants() {
	}

	/** What a touch on the document does. */
	public enum ActionMode2 {
		NORMAL,
		FIND,
		TTS,
		PAGE_MOVE,
		MULTI_SELECT,
		CROP,
		INSERT_DRAG_TEXTBOX,
		INSERT_FREEFORM_SHAPES,
		EDIT_PANNING,
		EDIT_ALIGNMENT,
		EDIT_LASSO,
		EDIT_DRAW_SHAPE,
		EDIT_DRAW_TABLE,
		EDIT_DELETE_TABLE,
		PEN_DRAW,
		PEN_HIGHLIGHT,
		PEN_RULER,
		PEN_LASSO,
		PEN_EREASE,
		PEN_EREASE_ALL,
		PEN_PANNING,
		PEN_OPTION,
		POINTER_DRAW,
		PDF_LASSO,
		PDF_FREE_LINE_ANNOT,
		SHEET_RESIZE_TABLE,
		SHEET_CHART_DATA_RANGE
	}

	public enum ActionSubMode {
		NONE
	}

	/** Commands and notifications handed to a document screen's onCommand. */
	public enum OfficeCommand {
		ON_INITIALIZED,
		ON_NEW_DOCUMENT,
		ON_LOAD_COMPLETE,
		ON_TOTOAL_LOAD_COMPLETE,
		ON_CLOSE_DOC,
		ON_DOORAY_EXIT,
		ON_SAVE,
		ON_SAVEAS,
		ON_SAVE_BACK,
		ON_SAVE_BEFORE,
		ON_SAVE_AFTER,
		ON_SAVE_ENCRYPTION,
		ON_SAVE_MULTIINSTANCE,
		ON_SAVEAS_RESULT_MULTIINSTANCE,
		ON_RESPONSE_SAVE,
		ON_RESPONSE_SAVE_AS,
		ON_RESPONSE_CLOSESAVE,
		ON_RESPONSE_UPLOAD,
		ON_RECOVERY_PAUSE_TIMER,
		ON_RECOVERY_RESUME_TIMER,
		ON_RECOVERY_RESET_TIMER,
		ON_PASTE,
		ON_INSERT_BLANK_IMAGE,
		ON_INSERT_BLANK_GALLERY,
		ON_INSERT_BLANK_CAMERA,
		ON_INSERT_BLANK_MOVIE,
		ON_INSERT_BLANK_VIDEO,
		ON_INSERT_BLANK_TABLE,
		ON_INSERT_BLANK_CHART,
		ON_SURFACE_VIEW_BACKGROUND_CHANGED,
		ON_SHEET_HIDE_KEYPAD,
		ON_ACTIONBAR_HIDE_CHILD,
		ON_ACTIONBAR_TITLE_RENAME,
		ON_HIDE_RULER,
		ON_SHOW_RULER_RESTORE,
		REQUEST_FOCUS_MAIN_FUNCTION_EDIT,
		eOnNewDocument,
		eOnTemplateDocument,
		eOnHyperLink,
		eOnNeedToRedraw,
		eOnNeedToCursorDraw,
		eOnInfraPenDrawing,
		eOnShowEditPanel,
		eOnHideEditPanel,
		eOnHideComponentEditPanel,
		eOnHidePPTCheckEditPanel,
		eOnLocaleChangedEditPanel,
		eOnSetFontStyleEditPanel,
		eOnSetFontSizeEditPanel,
		eOnSetPAlignEditPanel
	}

	/** the insert commands of the slide's blank placeholders, under the names the slide editor uses */
	public static final OfficeCommand ON_INSERT_BLANK_GALLERY = OfficeCommand.ON_INSERT_BLANK_GALLERY, ON_INSERT_BLANK_CAMERA = OfficeCommand.ON_INSERT_BLANK_CAMERA,
			ON_INSERT_BLANK_MOVIE = OfficeCommand.ON_INSERT_BLANK_MOVIE, ON_INSERT_BLANK_VIDEO = OfficeCommand.ON_INSERT_BLANK_VIDEO,
			ON_INSERT_BLANK_TABLE = OfficeCommand.ON_INSERT_BLANK_TABLE, ON_INSERT_BLANK_CHART = OfficeCommand.ON_INSERT_BLANK_CHART;

	/** What a save writes: handed with ON_SAVE_BEFORE. */
	public enum SaveType {
		SAVE,
		SAVE_AS,
		SAVE_TEMP
	}

	/** Where a picture to insert comes from. */
	public enum ImageSource {
		CAMERA,
		GALLERY
	}

	/** Targets of DocumentFunction.dispatchEvent. */
	public static final class EventTarget {
		public static final int ACTION = 1;
		public static final int DOCUMENT = 3;
		public static final int RESULT = 4;
	}

	public static final class Target {
		public static final int DOCUMENT = EventTarget.DOCUMENT;
	}

	public static final class CommandKind {
		public static final int NOTIFY = 2;
		public static final int ACTIVITY_RESULT = EventTarget.RESULT;
	}

	public static final class FunctionType {
		public static final int MENU_COMMAND = EventTarget.ACTION;
		public static final int KEY_COMMAND = 2;
		public static final int ACTIVITY_RESULT = EventTarget.RESULT;
		public static final int REFRESH = 5;
		public static final int HELP = 6;
	}

	public static final class DocActions {
		public static final int MENU_ACTION = EventTarget.ACTION;
		public static final int PAGE_ACTION = 2;
		public static final int INTENT_RESULT = EventTarget.RESULT;
	}

	/** Actions of DocumentFunction.forwardAction. */
	public static final class ActionGroup {
		public static final int FOCUS_IN = 3;
		public static final int FOCUS_OUT = 4;
		public static final int UPDATE = 1;
		public static final int VIEW_CHANGED = 1;
	}

	public static final class DocCommand {
		public static final int SAVE_CLOSE = 2;
		public static final int COMMIT_EDIT = 3;
		public static final int SAVE = 7;
		public static final int SAVE_AS_RESULT = 8;
	}

	public static final class ViewAction {
		public static final int SAVE_AS_RESULT = 8;
		public static final int EDIT_COMMAND = 9;
	}

	/** Events of the save functions (onEvent). */
	public static final class EventType {
		public static final int SAVE_AS_REQUEST = 7;
		public static final int SAVE_AS_RESULT = 8;
		public static final int CLOSE_DOCUMENT = 10;
	}

	public static final class FunctionCommand {
		public static final int SHOW_HELP = FunctionType.HELP;
		public static final int VIEW_READY = 11;
		public static final int TOGGLE_REFLOW = 57;
		public static final int UPDATE_PAGE_INFO = FunctionType.REFRESH;
	}

	/** Events of the edit panels. */
	public static final class PanelEvent {
		public static final int INIT_PANEL = 1;
		public static final int SHOW_EDIT_PANEL = 12;
		public static final int HIDE_EDIT_PANEL = 13;
		public static final int HIDE_COMPONENT_EDIT_PANEL = 14;
		public static final int HIDE_PPT_CHECK = 15;
		public static final int LOCALE_CHANGED = 6;
		public static final int SET_FONT_STYLE = 7;
		public static final int SET_FONT_SIZE = 8;
		public static final int SET_PARA_ALIGN = 9;
		public static final int REFLOW_TEXT = 10;
	}

	public static final class EditEvents {
		public static final int SHOW_EDIT_PANEL = PanelEvent.SHOW_EDIT_PANEL;
		public static final int HIDE_EDIT_PANEL = PanelEvent.HIDE_EDIT_PANEL;
		public static final int HIDE_COMPONENT_EDIT_PANEL = PanelEvent.HIDE_COMPONENT_EDIT_PANEL;
		public static final int HIDE_PPT_CHECK = PanelEvent.HIDE_PPT_CHECK;
		public static final int LOCALE_CHANGED_EDIT_PANEL = PanelEvent.LOCALE_CHANGED;
		public static final int SET_FONT_STYLE = PanelEvent.SET_FONT_STYLE;
		public static final int SET_FONT_SIZE = PanelEvent.SET_FONT_SIZE;
		public static final int SET_PARAGRAPH_ALIGN = PanelEvent.SET_PARA_ALIGN;
		public static final int RELAYOUT = PanelEvent.REFLOW_TEXT;
		public static final int VIEW_READY = FunctionCommand.VIEW_READY;
	}

	/** Events of the document's event dispatcher around closing. */
	public static final int EVENT_BEFORE_CLOSE = 1;
	public static final int EVENT_AFTER_CLOSE = 2;
}
