/*
 * Collects the int codes that document action bars exchange: actions sent to a bar, done bar
 * kinds, item kinds and item commands of ActionBarItemFactory, and popover anchor styles, plus a
 * callback interface that an ActionBarManager drives. Many names are aliases that take another
 * constant's value, so several names share one number, and code that switches on them sees only
 * the number. The nested listener interfaces only re-export top-level interfaces of this package
 * under this class's name.
 */
package com.privenex.document.extension.actionbar;

/****************************************************************************
 * <PRE>
 * ActionBar 공통 상수 및 인터페이스
 *  - ActionBarType : action bar 에 보내는 action (handleAction / onActionCommand)
 *  - ActionBarKind : done action bar 의 종류 (DocumentActionBarManager / ActionBarItemFactory)
 *  - Kind, Command : ActionBarItemFactory 의 item 종류와 item 에 보내는 command
 * </PRE>
 ****************************************************************************/
public final class ActionBarConstants {

    /**
     * Standalone action codes; three of them take their value from ActionBarType, so
     * ACTION_UPDATE_UNDO_REDO is 36, SHOW_OVERFLOW_MENU is 63 and SET_VISIBLE is 31, and a handler
     * receives them as those action types.
     */
    public static final int ACTION_NOT_SUPPORT_OPTION = 101;
    public static final int ACTION_SHOW_WEB_DOC_ACCEPT = 102;
    public static final int ACTION_UPDATE_UNDO_REDO = ActionBarType.UPDATE_UNDO_REDO;
    public static final int ON_RESUME = 104;
    public static final int SHOW_OVERFLOW_MENU = ActionBarType.MENU_REQUEST;
    public static final int SET_VISIBLE = ActionBarType.SET_VISIBLE;

    private ActionBarConstants() {
    }

    /**
     * Actions sent to an action bar. The values are 1-based: ActionBarController reads
     * UiModeIndexMap.actionIndexes[type - 1].
     */
    public interface ActionBarType {
        /**
         * The distinct action numbers run from 1 to 63 without gaps, so by the indexing rule above
         * MENU_REQUEST (63) reads entry 62 and ENABLE_BUTTONS (1) reads entry 0.
         */
        int ENABLE_BUTTONS = 1;
        int DISABLE_BUTTONS = 2;
        int SELECT_BUTTON = 3;
        int DESELECT_BUTTON = 4;
        int FOCUSABLE_BUTTON = 5;
        int UNFOCUSABLE_BUTTON = 6;
        int MODE_STATE = 7;
        int MODE_PARAM = 8;
        int MODE_TOGGLE = 9;
        int MODE_VALUE = 10;
        int MODE_UPDATE = 11;
        int H = 12;
        int DOCUMENT_MODIFIED = 13;
        int UPDATE = 14;
        int SHOW_MENU = 15;
        int NO_SHEET = 16;
        int SET_TOOLBAR = 17;
        int UNDO_REDO_VISIBLE = 18;
        int SWITCH_MODE = 19;
        int REFRESH = 20;
        int CANCEL_TOAST = 21;
        int GUIDE_ANIMATION = 22;
        int ACTION_COMMAND = 23;
        int SHORTCUT_MENU = 24;
        int TITLE_EDITABLE = 25;
        int TITLE_DISPLAY = 26;
        int PROTECTED_STATE = 27;
        int HIDE_EDIT_SOFTKEY = 28;
        int HIDE_TABLE_MOVE = 29;
        int INIT_VIEW = 30;
        int SET_VISIBLE = 31;
        int UPDATE_STATUS = 32;
        int EDIT_MODE = 33;
        int SUSPEND = 34;
        int KEY_FOCUS = 35;
        int UPDATE_UNDO_REDO = 36;
        int UPDATE_DOC_STATE = 37;
        int INIT_STATE = 38;
        int RESTORE_STATE = 39;
        int SET_TTS_ACTIVE = 40;
        int PENDING = 41;
        int HIDE_MASTER = 42;
        int MENU_FOCUS = 43;
        int ENABLE_EDIT = 44;
        int INIT = 45;
        int ACTIONBAR_TYPE_FREE_DRAW = 46;
        int FIND_REQUEST_FOCUS = 47;
        int FIND_DETACH = 48;
        int FIND_CURRENT_INDEX = 49;
        int HIDE_PEN_OPTIONS = 50;
        int REFRESH_AFTER_SAVE = 51;
        int REFRESH_COMMAND_STATE = 52;
        int MENU_VISIBLE = 53;
        int BACK_PRESS = 54;
        int TITLE_RENAME = 55;
        int TITLE_TEXT = 56;
        int TOTAL_LOADED = 57;
        int EDIT_ENABLED = 58;
        int refreshList = 59;
        int ANNOTATION = 60;
        int BALLOON = 61;
        int EDIT_MENU = 62;
        int MENU_REQUEST = 63;

        /**
         * From here on every name is an alias of an action above, except ePT, which takes its
         * value from ActionBarKind. For example, TITLE, SET_TITLE and SELECT_OPTION all arrive as
         * MODE_PARAM (8), and SAVE_ENABLED, ENABLE_OK and ENABLE_CONFIRM all arrive as
         * ENABLE_BUTTONS (1), so a receiver cannot tell which alias a sender used.
         */
        int TITLE = MODE_PARAM;
        int selectOptionButton = MODE_STATE;
        int ICON = MODE_STATE;
        int SET_TITLE = MODE_PARAM;
        int SELECT_OPTION = MODE_PARAM;
        int DISABLE_CONFIRM = DISABLE_BUTTONS;
        int ENABLE_CONFIRM = ENABLE_BUTTONS;
        int selectItem = SELECT_BUTTON;
        int TEXT = MODE_TOGGLE;
        int BUTTON = MODE_TOGGLE;
        int deselectItem = DESELECT_BUTTON;
        int selectAllButton = MODE_TOGGLE;
        int DISABLE = DISABLE_BUTTONS;
        int title = MODE_PARAM;
        int selectAllText = MODE_TOGGLE;
        int titleText = MODE_PARAM;
        int DISABLE_OK = DISABLE_BUTTONS;
        int ENABLE = ENABLE_BUTTONS;
        int disableButtons = DISABLE_BUTTONS;
        int ENABLE_OK = ENABLE_BUTTONS;
        int orientationChanged = MODE_UPDATE;
        int ENABLE_SAVE = ENABLE_BUTTONS;
        int DISABLE_SAVE = DISABLE_BUTTONS;
        int enableButtons = ENABLE_BUTTONS;
        int deleteButton = MODE_STATE;
        int editButton = MODE_STATE;
        int ePT = ActionBarKind.COLOR_PICKER;
        int SAVE_ENABLED = ENABLE_BUTTONS;
        int SAVE_DISABLED = DISABLE_BUTTONS;
        int CONFIRM_ENABLED = ENABLE_BUTTONS;
        int CONFIRM_DISABLED = DISABLE_BUTTONS;

    }

    /** Done action bar kinds; the item kinds of ActionBarItemFactory are in {@link Kind}. */
    public interface ActionBarKind {
        /**
         * The bar's own kinds are 101 to 110, clear of the item kinds 0 to 38 in Kind, so a value
         * of 101 or more names one of these kinds and a smaller value names an item kind.
         * SAVE_AS_MENU, TTS and OTHER are second names for SAVE_AS, TTS_WHOLE and STATE.
         */
        int SAVE_AS = 101;
        int SAVE_AS_MENU = SAVE_AS;
        int INFO = 102;
        int PASSWORD = 103;
        int COLOR_PICKER = 104;
        int TTS_WHOLE = 105;
        int TTS = TTS_WHOLE;
        int TTS_SELECTED = 106;
        int STATE = 107;
        int OTHER = STATE;
        int SHEET_VIEW = 108;
        int SHEET_MENU = 109;
        int PAGE_COLUMN = 110;

        /**
         * The kinds below take the value of an item kind from Kind, so the factory builds the same
         * item for every name that shares it. SHEET_NUMBER, SHEET_CURRENCY, SHEET_DATE,
         * INSERT_HYPERLINK and BOOKMARK_SELECT all become RESOURCE_TITLE (31), and BOOKMARK and
         * PDF_BOOKMARK both become 35.
         */
        int TABLE = Kind.TABLE_INSERT;
        int RESIZE = Kind.SIZE;
        int keypad = Kind.ROTATE;
        int SPLIT_CELL = Kind.TABLE_SPLIT;
        int PAGE_LAYOUT = Kind.PAGE_LAYOUT_EX;
        int SHEET_SORT = Kind.SORT;
        int SHEET_CONDITIONAL_FORMAT = Kind.CONDITIONAL_FORMAT;
        int N = Kind.OUTLINE_OPTIONS;
        int PAGE_BACKGROUND = Kind.PAGE_BACKGROUND;
        int USER_WATERMARK = Kind.PAGE_WATERMARK;
        int TRACE_SETTINGS = Kind.WORD_TRACE_SETTINGS;
        int SLIDE_ANIMATION_EFFECT = Kind.EFFECT;
        int CREATE = Kind.ANIMATION_EDIT;
        int EDIT = Kind.SLIDE_ANIMATION_EDIT;
        int SLIDE_ANIMATION_LIST = Kind.ANIMATION_MANAGE;
        int SLIDE = Kind.SLIDE_TRANSITION_LAYOUT;
        int SLIDE_PAGE_RANGE = Kind.PRINT_RANGE;
        int EXPORT = Kind.EXPORT_SAVE;
        int HEADER_FOOTER = Kind.PAGE_HEADER_FOOTER;
        int BOOKMARK = Kind.BOOKMARK;
        int PDF_BOOKMARK = Kind.BOOKMARK;
        int K = Kind.DELETE_BUTTON;
        int SHEET_CF_RULE_MANAGE = Kind.IMAGE_TEXT;
        int SHEET_CF_SCOPE_CHANGE = Kind.SCOPE_CHANGE;
        int SHEET_CF_INPUT = Kind.DYNAMIC_TITLE;
        int SHEET_NUMBER = Kind.RESOURCE_TITLE;
        int SHEET_CURRENCY = Kind.RESOURCE_TITLE;
        int SHEET_DATE = Kind.RESOURCE_TITLE;
        int CONFIRM = Kind.VALUE_TITLE;
        int Q = Kind.LAYOUT;
        int INSERT_HYPERLINK = Kind.RESOURCE_TITLE;
        int BOOKMARK_SELECT = Kind.RESOURCE_TITLE;
        int SLIDE_BOOKMARK_LIST = Kind.SLIDE_POSITION;
    }

    /** Item kinds built by ActionBarItemFactory.createMode. */
    public interface Kind {
        /**
         * Item kinds run without gaps from 0 (DEFAULT) to 38, and several of them also appear in
         * ActionBarKind under other names.
         */
        int DEFAULT = 0;
        int TABLE_INSERT = 1;
        int TABLE_RESIZE = 2;
        int ROTATE = 3;
        int SIZE = 4;
        int TABLE_SPLIT = 5;
        int PAGE_LAYOUT_EX = 6;
        int SORT = 7;
        int CONDITIONAL_FORMAT = 8;
        int PAGE_BACKGROUND_APPLIES_TO_OPTIONS = 9;
        int PAGE_WATERMARK = 10;
        int PAGE_BACKGROUND = 11;
        int PRINT_RANGE = 12;
        int ONLINEVIDEO = 13;
        int WORD_TRACE_SETTINGS = 14;
        int EFFECT = 15;
        int ANIMATION_EDIT = 16;
        int SLIDE_ANIMATION_EDIT = 17;
        int ANIMATION_MANAGE = 18;
        int COUNT_TITLE = 19;
        int VALUE_TITLE = 20;
        int SLIDE_POSITION = 21;
        int RANGE_TITLE = 22;
        int ONLY_RANGE_TITLE = 23;
        int MERGE_RANGE_TITLE = 24;
        int DYNAMIC_TITLE = 25;
        int EXPORT_SAVE = 26;
        int IMAGE_TEXT = 27;
        int SCOPE_CHANGE = 28;
        int SLIDE_TRANSITION_LAYOUT = 29;
        int DELETE_BUTTON = 30;
        int RESOURCE_TITLE = 31;
        int INSERT_CHART = 32;
        int OUTLINE_OPTIONS = 33;
        int PAGE_HEADER_FOOTER = 34;
        int BOOKMARK = 35;
        int LAYOUT = 36;
        int FUNCTION = 37;
        int CHART_DATA_RANGE = 38;
    }

    /** Commands an ActionBarItemFactory item handles: the actions the done bar hands to its item. */
    public interface Command {
        /**
         * Each command is one of the mode actions 7 to 11 of ActionBarType under an item's own
         * name. So an item that receives MODE_PARAM (8) treats it as a new title, and MODE_VALUE
         * (10) as its right button.
         */
        int ICON = ActionBarType.MODE_STATE;
        int TITLE = ActionBarType.MODE_PARAM;
        int DESCRIPTION = ActionBarType.MODE_TOGGLE;
        int RIGHT_BTN = ActionBarType.MODE_VALUE;
        int RIGHT_BTN_ICON = ActionBarType.MODE_UPDATE;
    }

    /** Anchor styles of a popover menu. */
    public interface ActionBarItemType {
        /**
         * Anchor styles are numbered 0 to 12 on their own, so they overlap the action and kind
         * codes and mean nothing outside a popover.
         */
        int TRIANGLE_BOTTOM = 0;
        int TRIANGLE_RIGHT = 1;
        int SAVE = 2;
        int MENU = 3;
        int USER_MENU = 4;
        int INSERT = 5;
        int FULL_SCREEN = 6;
        int TEXT_ONLY = 7;
        int STATIC_ITEM = 8;
        int STATIC_BUTTON = 9;
        int AITEMTYPE_SELECTEXTMENU = 10;
        int AITEMTYPE_SELECSHAPELMENU = 11;
        int HEADER_FOOTER = 12;
    }

    public interface ActionBarIndex {
        /**
         * SET_TITLE resolves through ActionBarType.SET_TITLE to MODE_PARAM, so it is 8; the wheel
         * scroll codes 201 and 202 sit above every other code in this class.
         */
        int SET_TITLE = ActionBarType.SET_TITLE;
        int WHEEL_SCROLL_START = 201;
        int WHEEL_SCROLL_END = 202;
    }

    /** Receives the events of a document action bar (ActionBarManager). */
    public interface ActionBarHostListener extends com.privenex.document.extension.actionbar.ActionBarHostListener {
    }

    /** Switches a document action bar between view and edit mode. */
    public interface ModeSwitcher extends com.privenex.document.extension.actionbar.ModeSwitcher {
    }

    /** What an ActionBarManager asks of the action bar it drives. */
    public interface ActionBarCallback {
        /**
         * Only show and isShown have no body; every other method has a default, so an
         * implementation needs just these two and overrides the rest as it needs them.
         */
        void show();

        boolean isShown();

        default void reset() {
        }

        /**
         * reset, setActive, refreshTitle, hide, onConfigChanged and updateLayout do nothing unless
         * overridden, so calling them on a bar that does not implement them has no effect.
         */
        default void setActive(boolean active) {
        }

        /**
         * isShowing answers with isShown, so overriding isShown changes both.
         */
        default boolean isShowing() {
            return isShown();
        }

        default void refreshTitle(int modeValue) {
        }

        /**
         * getLayoutHeight goes through getHeight, which defaults to 0. A bar that overrides
         * neither reports a height of 0, and overriding getHeight alone changes both.
         */
        default int getLayoutHeight() {
            return getHeight();
        }

        default int getHeight() {
            return 0;
        }

        default boolean isExpanded() {
            return false;
        }

        default boolean isPinned() {
            return false;
        }

        default void hide(boolean animation) {
        }

        default void onConfigChanged(int delayForApply) {
        }

        default void updateLayout() {
        }

        /**
         * handleAction ignores every action by default, and onActionEvent below forwards to it
         * with the same arguments, so overriding handleAction alone covers both.
         */
        default void handleAction(int type, Object... args) {
        }

        default boolean isSelected() {
            return false;
        }

        /**
         * A bar counts as enabled unless it says otherwise, while isSelected, isExpanded, isPinned
         * and isDialogShowing default to false.
         */
        default boolean isEnabled() {
            return true;
        }

        /**
         * By default refresh simply calls show, so a bar without its own refresh becomes visible
         * when it is refreshed.
         */
        default void refresh() {
            show();
        }

        default boolean isDialogShowing() {
            return false;
        }

        default void onActionEvent(int actionType, Object... args) {
            handleAction(actionType, args);
        }
    }
}
