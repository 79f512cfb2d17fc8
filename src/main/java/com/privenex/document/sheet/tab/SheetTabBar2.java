/*
 * Provides the sheet tab strip for the spreadsheet screen, on top of SheetTabBar. Tapping a tab
 * selects it. Tapping the already selected tab schedules a delayed popup with insert, duplicate
 * and delete buttons. Double-tapping the selected tab swaps it for an inline rename field, and
 * long-pressing starts a drag that reorders tabs. Sheet edits go through SheetOperations.editSheet
 * with an operation code (0 insert or duplicate, 2 delete, 3 rename, 4 move), usually followed by
 * reload() to rebuild the tabs. The mode field carries a two-step state (for example ADDING then
 * ADDED) across successive onEmptySheets calls, so the add button or a tab can be hidden on one
 * call and shown again on the next. Drag state is set on long press, advanced by moveDragView on
 * each move, and turned into a sheet move by sendSheetMove when the scroll view's listener sees
 * the drag end.
 */
package com.privenex.document.sheet.tab;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogEventType;
import com.privenex.common.dialog2.FileType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarType;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.sheet.common.SheetNameFilter;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.chart.format.TransitionManager;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.office.OfficeConstants;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.control.sheet.toolbar.SheetToolbarType;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import static com.privenex.document.sheet.tab.SheetTabBar.TabState.*;

import java.lang.ref.WeakReference;
import java.util.Collections;

/**
 * Tab positions here are zero-based indices into tabItems and tabContainer, while sheet numbers
 * sent to EventLogger and used for loading are one-based (position + 1).
 */
public final class SheetTabBar2 extends SheetTabBar implements E.EV_MOVE_TYPE, E.EV_SHEET_EDIT
{
	/**
	 * Drag bookkeeping: targetIndex is the slot the dragged tab currently hovers over, originIndex
	 * is where its view sits in tabContainer right now, leftIndex and rightIndex are its
	 * neighbours clamped to the strip ends, and lastTargetIndex is the final slot that
	 * sendSheetMove reads.
	 */
	private int targetIndex;
	private int originIndex;
	private int pressedIndexUnused;
	private int leftIndex;
	private int rightIndex;
	private int lastTargetIndex;

	/**
	 * Pixels scrolled per auto-scroll message while the drag image sits at a screen edge.
	 */
	private final int SCROLL_STEP = 20;
	/**
	 * Negative message code, in the same negative range as the scroll codes -528 to -530 handled
	 * in dispatchMessage.
	 */
	private final int MSG_SHOW_POPUP = -2304;

	/**
	 * Milliseconds before hidePopupRunnable runs after the popup is shown; each new showing
	 * restarts this wait.
	 */
	private final int POPUP_DELAY = 2500;
	private final int HIDE_DELAY = 500;

	private int dragX;
	/**
	 * Window location of the pressed tab at long press; its x is the base that the drag image is
	 * offset from.
	 */
	private int[] dragOriginLocation = new int[2];
	private int[] targetLocation = new int[2];
	private int[] leftLocation = new int[2];
	private int[] rightLocation = new int[2];

	/**
	 * Fixed 70dp width used as the tab width for popup placement and edge auto-scroll, not
	 * measured from the views.
	 */
	private int tabWidth;

	private SheetActivity2 sheetActivity;

	/**
	 * touchX and touchY hold the latest touch position in the touched tab's own coordinates, and
	 * touchStartX is the x at ACTION_DOWN, so pointX - touchStartX is the finger's drag offset.
	 */
	private int touchX;
	private int touchY;
	/**
	 * Tag of the last touched tab, read by the double-tap rename and by the editor action that
	 * commits it.
	 */
	private int touchedIndex;
	private int touchStartX;

	private ImageButton insertButton;
	private ImageButton duplicateButton;
	private ImageButton deleteButton;

	public ImageButton addButton;
	private LinearLayout addTabLayout;
	private ImageView dragImageView;

	/**
	 * popupPending marks a tap on the selected tab. renamePending is set while the duplicate-name
	 * dialog is up, so its button reselects the text. sheetChanged is true when the last tap
	 * switched sheets, which blocks the double-tap rename.
	 */
	private boolean popupPending;
	private boolean renamePending;
	private boolean sheetChanged;
	/**
	 * True only around the clearFocus call in the Done handler, so the focus-loss listener does
	 * not commit the rename a second time.
	 */
	private boolean renameHandled;

	/**
	 * Runs hidePopupRunnable; release() cancels it and sets this to null.
	 */
	private Handler delayHandler = new Handler();
	private Runnable hidePopupRunnable = null;

	public EditText renameEditText;
	public PopupWindow popupMenu;
	public boolean isDragging;
	public int pressedIndex;

	/**
	 * Delivers delayed popup and scroll messages back into dispatchMessage through TabHandler.
	 */
	public Handler messageHandler = new TabHandler(this);

	/**
	 * Sheet count captured at long press; moveDragView and updateTabBackgrounds loop up to this
	 * value rather than tabItems.size().
	 */
	private int tabCount;
	private GestureDetector gestureDetector;

	/**
	 * Every callback either does nothing or returns false, because GestureDetector needs a
	 * listener and the double tap is the only gesture acted on.
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener()
	{
		@Override
		public boolean onDown(final MotionEvent e)
		{
			return false;
		}

		@Override
		public void onShowPress(final MotionEvent e)
		{
		}

		@Override
		public boolean onSingleTapUp(final MotionEvent e)
		{
			return false;
		}

		@Override
		public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY)
		{
			return false;
		}

		@Override
		public void onLongPress(final MotionEvent e)
		{
		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY)
		{
			return false;
		}
	};

	private GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener()
	{
		@Override
		public boolean onDoubleTap(final MotionEvent e)
		{
			// Only the selected tab can be renamed; a double tap on any other tab returns false.
			if (tabItems.get(touchedIndex).selected)
			{
				// A double tap whose first tap switched sheets sets sheetChanged, so it does not
				// also open the rename field.
				if (sheetActivity.isViewMode() || sheetChanged)
				{
					return false;
				}
				// The first tap on the selected tab queued the popup with a 250 ms delay; removing
				// that message keeps the popup from appearing over the rename field.
				messageHandler.removeMessages(MSG_SHOW_POPUP);

				TabItem item = tabItems.get(touchedIndex);
				LinearLayout container = (LinearLayout) View.inflate(activity, ResourceIds.Layout2.sheet_tab_button_edit, null);
				LinearLayout.LayoutParams rename = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// Every tab except the first gets a -8dp left margin, the same overlap the add
				// button layout uses.
				rename.setMargins(touchedIndex == 0 ? 0 : (int) DisplayUtils.dpToPxExact(activity, -8), 0, 0, 0);

				renameEditText = (EditText) container.findViewById(ResourceIds.Id.edt_sheet_tap_rename);
				renameEditText.setOnFocusChangeListener(renameFocusListener);
				renameEditText.setText(item.title);
				InputFilter[] filters = new SheetNameFilter(activity).filters;
				renameEditText.setFilters(filters);
				renameEditText.setSelectAllOnFocus(true);
				renameEditText.addTextChangedListener(nameTextWatcher);
				renameEditText.setOnEditorActionListener(editorActionListener);

				// The tab view at this index is replaced by the edit layout; reload() rebuilds the
				// strip after a rename is committed.
				tabContainer.removeViewAt(touchedIndex);
				tabContainer.addView(container, touchedIndex, rename);

				renameEditText.requestFocus();
				// The engine's keypad is hidden before the system keyboard is shown for the rename
				// field.
				sheetActivity.sendCommand(OfficeConstants.OfficeCommand.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[] { 0 });
				OfficeUtil.showKeyboard(renameEditText, sheetActivity.imeHost);
				if (popupMenu != null && popupMenu.isShowing())
				{
					popupMenu.dismiss();
				}
				return true;
			}
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(final MotionEvent e)
		{
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(final MotionEvent e)
		{
			return false;
		}
	};

	/**
	 * Field initializers such as touchListener run right after super(), so they already exist when
	 * this body attaches them. The closing reload() builds the first set of tabs.
	 */
	public SheetTabBar2(SheetActivity2 sheetActivity)
	{
		super(sheetActivity);

		this.sheetActivity = sheetActivity;
		tabWidth = DisplayUtils.dpToPx(activity.getApplicationContext(), 70);
		gestureDetector = new GestureDetector(activity, gestureListener);
		gestureDetector.setOnDoubleTapListener(doubleTapListener);
		tabScroll.setOnTouchListener(touchListener);

		reload();
	}

	/**
	 * Attached to the scroll view and active only while isDragging. Multi-touch is ignored.
	 * ACTION_MOVE moves the drag image unless the sheet is a pivot sheet, and any action other
	 * than MOVE or DOWN, such as UP or CANCEL, ends the drag.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, final MotionEvent event)
		{
			// multi touch
			if (event.getPointerCount() >= 2)
			{
				return false;
			}

			int action = event.getAction();
			// x relative to the pressed tab's original window x.
			int moveX = (int) event.getX() - dragOriginLocation[0];
			int moveY = (int) event.getY();

			if (!isDragging)
			{
				return false;
			}

			switch (action)
			{
			case MotionEvent.ACTION_MOVE:
				if (!sheetActivity.isPivotSheet)
				{
					moveDragView(moveX);
				}
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			default:
				isDragging = false;
				hideDragView();
				// The move is sent to the engine with the pressed index, and reload() then
				// rebuilds the tabs in the engine's new order.
				sendSheetMove(pressedIndex);
				reload();
				break;
			}
			return true;
		}
	};

	/**
	 * Sets mode to ADDING, so the next onEmptySheets call hides the add button and moves mode on
	 * to ADDED.
	 */
	private View.OnClickListener addClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			mode = TabState.ADDING;
			sheetActivity.setToolbarState(SheetToolbarType.State.ADDING_SHEET);
		}
	};

	/**
	 * Strips a newline typed into the rename field. A trailing newline is dropped ("Sheet1\n"
	 * becomes "Sheet1"); otherwise the first two pieces are joined ("ab\ncd" becomes "abcd"). The
	 * setText call runs this watcher again, and that second pass finds no newline.
	 */
	private TextWatcher nameTextWatcher = new TextWatcher()
	{

		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String sheetName = renameEditText.getText().toString();
			if (sheetName.length() > 0)
			{
				if (sheetName.contains("\n"))
				{
					if (sheetName.indexOf("\n") == sheetName.length() - 1)
					{
						renameEditText.setText(sheetName.substring(0, sheetName.length() - 1));
					}
					else
					{
						String[] arStr = sheetName.split("\n", -1);
						renameEditText.setText(arStr[0] + arStr[1]);
					}
				}
			}

			// sheetName was read before any setText above, so these length checks see the text
			// including any newline. At 31 or more characters a centered toast shows the limit
			// message.
			if (sheetName.length() >= 31)
			{
				String message = activity.getResources().getString(ResourceIds.StringIds.sheetname_limit_msg);
				ToastManager.showCentered(activity, message);
			}

			// An empty name opens the rename dialog with argument 0, the same case the Done
			// handler reports.
			if (sheetName.length() <= 0)
			{
				sheetActivity.showDialog(DialogEventType.MODIFY_SHEET_TAP, new Object[] { 0, renameDialogListener, renameKeyboardListener });
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		public void afterTextChanged(Editable s)
		{
		}
	};

	/**
	 * Handles Done on the rename field. An empty name shows dialog 0. Otherwise tabItems is
	 * searched case-insensitively, and the first match decides the path: the edited tab itself,
	 * another tab, or none.
	 */
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
	{

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			if (actionId == EditorInfo.IME_ACTION_DONE)
			{
				EditText editText = ((EditText) v);

				int dupPosition = -1;

				if (editText.getText().length() <= 0)
				{
					sheetActivity.showDialog(DialogEventType.MODIFY_SHEET_TAP, new Object[] { 0, renameDialogListener, renameKeyboardListener });
					return true;
				}

				String renamed = editText.getText().toString();

				for (int i = 0; i < tabItems.size(); i++)
				{
					if (tabItems.get(i).title.compareToIgnoreCase(renamed) == 0)
					{
						dupPosition = i;
						break;
					}
				}

				// The first case-insensitive match is the edited tab, for example "Sheet1" typed
				// as "SHEET1". Only the focus is cleared, and DOCUMENT_MODIFIED is set to false.
				if (dupPosition == touchedIndex)
				{
					editText.clearFocus();
					sheetActivity.getActionBarController().setItemState(ActionBarType.DOCUMENT_MODIFIED, false);
					return true;
				}
				else if (dupPosition != -1)
				{
					sheetActivity.showDialog(DialogEventType.MODIFY_SHEET_TAP, new Object[] { 1, renameDialogListener, renameKeyboardListener });
					renamePending = true;
					return true;
				}
				else
				{
					// clearFocus fires renameFocusListener, which checks renameHandled and skips
					// its own editSheet call, so the rename is committed once here with
					// touchedIndex.
					renameHandled = true;
					editText.clearFocus();
					renameHandled = false;
					String newName = editText.getText().toString();
					// 3: rename sheet
					SheetOperations.getInstance().editSheet(3, newName, touchedIndex, 0, 0, 0);
					reload();
				}
			}

			return false;
		}
	};

	/**
	 * Runs for any button of the rename dialog. After a duplicate-name error it refocuses the
	 * field and selects all its text, then always shows the keyboard again and clears
	 * renamePending.
	 */
	private DialogInterface.OnClickListener renameDialogListener = new DialogInterface.OnClickListener()
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (renamePending)
			{
				renameEditText.requestFocus();
				renameEditText.setSelection(0, renameEditText.length());
			}
			OfficeUtil.showKeyboard(renameEditText, sheetActivity.imeHost);
			renamePending = false;
		}
	};

	/**
	 * Closing the dialog without a button also clears renamePending.
	 */
	private BaseDialogFragment.DismissListener renameKeyboardListener = new BaseDialogFragment.DismissListener()
	{

		@Override
		public void onDismissed()
		{
			renamePending = false;
		}
	};

	/**
	 * On focus loss, commits a name that is non-empty, not handled by the Done path, and not used
	 * by another tab, then hides the soft keyboard. It renames selectedIndex rather than
	 * touchedIndex.
	 */
	private View.OnFocusChangeListener renameFocusListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if (!hasFocus)
			{
				InputMethodManager imm;

				renameEditText.clearFocus();
				String newName = renameEditText.getText().toString();
				if (!newName.equals("") && !renameHandled && !isNameUsedByOtherTab(newName))
				{
					SheetOperations.getInstance().editSheet(3, newName, selectedIndex, 0, 0, 0);
				}

				imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(renameEditText.getWindowToken(), 0);
			}
		}
	};

	/**
	 * The tag is the tab position set on the popup buttons. Operation 0 with a null name inserts a
	 * sheet at that position, and mode INSERTING steps to INSERTED and then IDLE over the next
	 * onEmptySheets calls.
	 */
	private View.OnClickListener insertClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int tag = (Integer) v.getTag();

			// 0: insert sheet
			SheetOperations.getInstance().editSheet(0, null, tag, 0, 0, 0);
			sheetActivity.getActionBarController().setItemState(ActionBarType.DOCUMENT_MODIFIED, true);
			popupMenu.dismiss();
			mode = TabState.INSERTING;
			reload();
		}
	};

	/**
	 * Mutable holder, so parseNameSuffix can return success and the parsed number together; it
	 * starts at 1.
	 */
	final class NameSuffix
	{
		int value = 1;

		public NameSuffix()
		{
		}
	}

	/**
	 * Builds the name for a copy of the tab at the tag position. If the source ends in "(n)", the
	 * suffix is dropped and the highest suffix among names containing the lowercased base, plus
	 * one, is used: "Sales(2)" next to "Sales(3)" gives "sales(4)", in lower case. Otherwise the
	 * source name gets "(max+1)": "Budget" with no numbered copies gives "Budget(2)".
	 */
	private View.OnClickListener duplicateClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int beforePos = (Integer) v.getTag();
			String tagetName = null;

			String[] arShName = SheetOperations.getInstance().getSheetNames();

			if (arShName != null && arShName[0] != null)
			{
				if (arShName[beforePos] != null)
				{
					// Scanning from the end leaves noN at the last '(' in the lowercased name, or
					// at 0 when there is none; substring(0, noN) below is the base without the
					// suffix.
					String care = arShName[beforePos].toLowerCase();
					int noN = -1;
					NameSuffix beforeNumPos = new NameSuffix();
					for (int i = care.length() - 1; i >= 0; i--)
					{
						if (care.charAt(i) == '(')
						{
							noN = i;
							break;
						}
						else
						{
							noN = 0;
						}
					}

					if (parseNameSuffix(care, beforeNumPos))
					{
						String realCare = care.substring(0, noN);

						for (String name : arShName)
						{
							if (name.toLowerCase().contains(realCare))
							{
								NameSuffix tmp = new NameSuffix();
								boolean isCheck = parseNameSuffix(name.toLowerCase(), tmp);

								if (isCheck && beforeNumPos.value < tmp.value)
								{
									beforeNumPos.value = tmp.value;
								}
							}
						}

						beforeNumPos.value++;
						tagetName = realCare + "(" + Integer.toString(beforeNumPos.value) + ")";
					}
					else
					{
						for (String name : arShName)
						{
							if (name.toLowerCase().contains(care))
							{
								NameSuffix tmp = new NameSuffix();
								boolean isCheck = parseNameSuffix(name.toLowerCase(), tmp);

								if (isCheck && beforeNumPos.value < tmp.value)
								{
									beforeNumPos.value = tmp.value;
								}
							}
						}

						beforeNumPos.value++;
						tagetName = arShName[beforePos] + "(" + Integer.toString(beforeNumPos.value) + ")";

						// makeUniqueName returns null unless the candidate is longer than 31
						// characters, so short names keep tagetName as built above.
						String uniqueName = makeUniqueName(tagetName, arShName, beforeNumPos, beforePos);
						if (uniqueName != null && !uniqueName.isEmpty())
						{
							tagetName = uniqueName;
						}
					}
				}
			}

			// Operation 0 again, now with the new name and beforePos + 1 as the position, so the
			// copy targets the slot right after the source tab.
			SheetOperations.getInstance().editSheet(0, tagetName, beforePos + 1, 0, beforePos + 1, 1);

			// When bit 2 or bit 1 of the move type is set, the document is marked not modified;
			// otherwise it is marked modified. The delete path uses the same rule.
			long movetype = EventLogger.getInstance().getMoveType();

			boolean oulyView = (movetype & 2L) == 2L;
			boolean editMode = (movetype & 1L) == 1L;

			if (oulyView || editMode)
			{
				sheetActivity.getActionBarController().setItemState(ActionBarType.DOCUMENT_MODIFIED, false);
			}
			else
			{
				sheetActivity.getActionBarController().setItemState(ActionBarType.DOCUMENT_MODIFIED, true);
			}
			popupMenu.dismiss();
			// DUPLICATING steps to DUPLICATED on the next onEmptySheets call, which forces the
			// selected tab visible and then returns to IDLE.
			mode = TabState.DUPLICATING;
			reload();
		}
	};

	// Reads the number inside the last "(...)" of the name.
	private static boolean parseNameSuffix(String findStr, NameSuffix refValue)
	{
		boolean rv = false;
		String care = findStr;
		int noN = -1;
		// noN ends at the last '(' or at 0; a name with no '(' and one whose only '(' is its first
		// character are both treated as having no suffix below.
		for (int j = care.length() - 1; j >= 0; j--)
		{
			if (care.charAt(j) == '(')
			{
				noN = j;
				break;
			}
			else
			{
				noN = 0;
			}
		}

		if (noN != 0)
		{
			// The ')' is searched after that '(', so "a(12)b" yields 12. Non-numeric contents
			// raise NumberFormatException, which is traced and returns false. A negative number
			// such as "q(-1)" is rejected.
			int endbracket = care.indexOf(')', noN);
			if (endbracket != -1)
			{
				String getNum = care.substring(noN + 1, endbracket);
				int beforeNum = 0;

				try
				{
					beforeNum = Integer.parseInt(getNum);
					if (beforeNum >= 0)
					{
						refValue.value = beforeNum;
						rv = true;
					}
				}
				catch (NumberFormatException e)
				{
					DebugGuards.traceException();
				}
			}
		}

		return rv;
	}

	/**
	 * Only opens the confirmation dialog; the deletion itself happens in deleteDialogListener.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			sheetActivity.showDialog(DialogEventType.SHEET_DELETE, new Object[] { deleteDialogListener, deleteKeyListener });
			popupMenu.dismiss();
		}
	};

	private DialogInterface.OnClickListener deleteDialogListener = new DialogInterface.OnClickListener()
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Only the positive button deletes. The index comes from SheetOperations' current
			// sheet, not from the popup button's tag. mode DELETING is set before reload so the
			// rebuild hides the add button.
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				int deleteIndex = SheetOperations.getInstance().getCurrentSheetIndex();

				mode = TabState.DELETING;
				// 2: delete sheet
				SheetOperations.getInstance().editSheet(2, null, deleteIndex, 0, 0, 0);
				reload();

				long movetype = EventLogger.getInstance().getMoveType();

				boolean oulyView = (movetype & 2L) == 2L;
				boolean editMode = (movetype & 1L) == 1L;

				if (oulyView || editMode)
				{
					sheetActivity.getActionBarController().setItemState(ActionBarType.DOCUMENT_MODIFIED, false);
				}
				else
				{
					sheetActivity.getActionBarController().setItemState(ActionBarType.DOCUMENT_MODIFIED, true);
				}
			}
		}
	};

	private DialogInterface.OnKeyListener deleteKeyListener = new DialogInterface.OnKeyListener()
	{

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		{
			// Returning false leaves key handling to the dialog's defaults.
			return false;
		}
	};

	/**
	 * Handles three scroll codes: -530 scrolls fully right, and -529 and -528 scroll left or right
	 * by arg1 pixels. MSG_SHOW_POPUP builds the tab popup from the TabInfo queued by a tap.
	 */
	public void dispatchMessage(final Message msg)
	{
		switch (msg.what)
		{
		case -530:
			// scroll to the right end
			tabScroll.fullScroll(View.FOCUS_RIGHT);
			break;
		case -529:
			// scroll left
			tabScroll.scrollBy(-msg.arg1, 0);
			break;
		case -528:
			// scroll right
			tabScroll.scrollBy(msg.arg1, 0);
			break;
		case MSG_SHOW_POPUP:
			TabInfo info = (TabInfo) msg.obj;
			if (info == null)
			{
				return;
			}

			View view = info.view;
			int position = info.position;
			int tabX = info.x;
			int tabY = info.y;

			// Only one popup at a time: while popupMenu is non-null, a new request is dropped
			// until clearPopupMenu or a tap on the selected tab sets it to null.
			if (view == null || popupMenu != null)
			{
				return;
			}

			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = inflater.inflate(ResourceIds.Layout2.sheet_tab_popup, null);

			insertButton = (ImageButton) popupView.findViewById(ResourceIds.Id.sheettabpopupinsert);
			duplicateButton = (ImageButton) popupView.findViewById(ResourceIds.Id.sheettabpopupduplicate);
			deleteButton = (ImageButton) popupView.findViewById(ResourceIds.Id.sheettabpopupdel);

			insertButton.setOnClickListener(insertClickListener);
			duplicateButton.setOnClickListener(duplicateClickListener);
			deleteButton.setOnClickListener(deleteClickListener);

			insertButton.setTag(position);
			duplicateButton.setTag(position);
			deleteButton.setTag(position);

			// Delete is hidden when the document has a single sheet, or when the sheet is
			// protected or is a pivot sheet.
			if (SheetOperations.getInstance().getSheetCount() == 1)
			{
				deleteButton.setVisibility(View.GONE);
			}
			else if (sheetActivity.isSheetProtected() | sheetActivity.isPivotSheet)
			{
				deleteButton.setVisibility(View.GONE);
			}
			else
			{
				deleteButton.setVisibility(View.VISIBLE);
			}

			// Measuring with UNSPECIFIED gives the popup layout its natural size, which becomes
			// the PopupWindow's size.
			popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int totalWidth = popupView.getMeasuredWidth();
			int popupheight = popupView.getMeasuredHeight();

			popupMenu = new PopupWindow(popupView, totalWidth, popupheight);
			popupMenu.setAnimationStyle(ResourceIds.StyleIds.Animation_PopupWindow_SheetTab);
			popupMenu.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			popupMenu.setBackgroundDrawable(activity.getResources().getDrawable(ResourceIds.Drawable2.inlinepopup_bg_n));
			popupMenu.setFocusable(true);
			popupMenu.setTouchable(true);
			popupMenu.setOutsideTouchable(true);

			popupMenu.setOnDismissListener(new TabMenuDismissListener(this));

			int[] pos = { tabX, tabY };

			int x = pos[0];

			Display display = activity.getWindowManager().getDefaultDisplay();
			Point screenSize = new Point();
			display.getSize(screenSize);

			// page becomes 1 only when the tab's estimated right edge lies in the right half of
			// the screen, is not past screenSize.x - 27, and x is not negative. For example, on a
			// 1080 px screen with tabWidth 210, a tab at x 600 has its edge at 810, so page is 1.
			int page = 0;

			if ((x + tabWidth > screenSize.x - 27) || x < 0)
			{
				page = 0;
			}
			else if (x + tabWidth < screenSize.x / 2)
			{
				page = 0;
			}
			else
			{
				page = 1;
			}

			if (pos[1] > 0)
			{
				x = pos[0];
				if (page != 0)
				{
					// On page 1 the popup shifts left by half a tab plus 5 px: 600 - 105 - 5 = 490
					// in the example above. It is then clamped to at least 5 px and to fit inside
					// the decor view's width.
					x = x - tabWidth / 2 - 5;
				}

				if (x < 5)
					x = 5;

				int deWidth = activity.getWindow().getDecorView().getWidth();
				if ((x + totalWidth > deWidth))
				{
					x = deWidth - totalWidth;
				}

				// y is the tab's top minus the popup height minus 10, so the popup sits above the
				// tab; nothing is shown when the tab's window y is not positive.
				popupMenu.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x, pos[1] - popupView.getMeasuredHeight() - 10);

				// The first showing creates the hide runnable and posts it. Later showings cancel
				// it and post it again, so POPUP_DELAY counts from the latest popup.
				if (hidePopupRunnable == null)
				{
					hidePopupRunnable = new TabMenuHideRunnable(this);

					if (null != delayHandler)
					{
						delayHandler.postDelayed(hidePopupRunnable, POPUP_DELAY);
					}
				}
				else
				{
					if (hidePopupRunnable != null)
					{
						delayHandler.removeCallbacks(hidePopupRunnable);
						delayHandler.postDelayed(hidePopupRunnable, POPUP_DELAY);
					}
				}
			}
			break;
		}
	}

	/**
	 * Appends the add-sheet button after the tabs with the same -8dp overlap. It is disabled when
	 * adding is not allowed or the action mode is PAGE_MOVE, and Enter is consumed so a hardware
	 * key cannot trigger it.
	 */
	@Override
	public void onEmptySheets()
	{
		addTabLayout = (LinearLayout) View.inflate(activity, ResourceIds.Layout2.sheet_tab_addbtn, null);
		LinearLayout.LayoutParams addto = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addto.setMargins((int) DisplayUtils.dpToPxExact(activity, -8), 0, 0, 0);

		addButton = (ImageButton) addTabLayout.findViewById(ResourceIds.Id.btn_addsheet);
		addButton.setOnClickListener(addClickListener);
		addButton.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_ENTER)
					return true;
				else
					return false;
			}
		});

		tabContainer.addView(addTabLayout, addto);

		if (sheetActivity.isAddSheetDisabled() || sheetActivity.getActionMode() == OfficeConstants.ActionMode2.PAGE_MOVE)
			addButton.setEnabled(false);
		else
			addButton.setEnabled(true);

		// First state of each two-call sequence: the add button stays hidden during ADDING/ADDED
		// and DELETING/DELETED. After a tap on add, the next call hides it and sets ADDED, and the
		// call after that shows it again and returns to IDLE.
		if (mode == TabState.ADDING || mode == TabState.ADDED || mode == TabState.DELETING || mode == TabState.DELETED)
		{
			if (addTabLayout != null)
			{
				addTabLayout.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			if (addTabLayout != null)
			{
				addTabLayout.setVisibility(View.VISIBLE);
			}
		}

		switch (mode)
		{
		case ADDING:
			mode = TabState.ADDED;
			break;
		case DELETING:
			mode = TabState.DELETED;
			break;
		case INSERTING:
			mode = TabState.INSERTED;
			break;
		case DUPLICATING:
			mode = TabState.DUPLICATED;
			break;
		case ADDED:
			addTabLayout.setVisibility(View.VISIBLE);
			mode = TabState.IDLE;
			break;
		case DELETED:
			addTabLayout.setVisibility(View.VISIBLE);
			mode = TabState.IDLE;
			break;
		// INSERTED and DUPLICATED force the selected tab's container visible before returning to
		// IDLE.
		case INSERTED:
			tabItems.get(selectedIndex).container.setVisibility(View.VISIBLE);
			mode = TabState.IDLE;
			break;
		case DUPLICATED:
			tabItems.get(selectedIndex).container.setVisibility(View.VISIBLE);
			mode = TabState.IDLE;
			break;
		default:
			break;
		}
	}

	/**
	 * Each tab's click listener first closes the cell input bar, finishes a crop and leaves
	 * multi-select mode. It then handles the popup and sheet switching, and loads the tapped sheet
	 * if it is not yet in memory.
	 */
	@Override
	protected void bindTabClick(LinearLayout container)
	{
		container.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				if (sheetActivity.cellInputBar.getVisibility() == View.VISIBLE)
				{
					sheetActivity.cellInputBar.setVisibility(View.GONE);
					EvInterface.getInterface().ISheetInputField(0x6);
					sheetActivity.setCellInputState(1);
				}

				if (sheetActivity.getActionMode() == OfficeConstants.ActionMode2.CROP)
					sheetActivity.finishCrop();

				if (sheetActivity.getActionMode() == OfficeConstants.ActionMode2.MULTI_SELECT)
				{
					TransitionManager.getInstance().setMultiSelect(false);
					sheetActivity.setActionMode(OfficeConstants.ActionMode2.NORMAL);
				}

				int position = (Integer) view.getTag();
				// A tap on the already selected tab drops any old popup and sets popupMenu to
				// null, since dispatchMessage will not build one while that field is set.
				if (tabItems.get(position).selected)
				{
					if (popupMenu != null)
					{
						popupMenu.dismiss();
						popupMenu = null;
					}
					popupPending = true;
				}
				if (selectedIndex != position)
				{
					sheetChanged = true;
					sheetActivity.setToolbarState(SheetToolbarType.State.CHANGING_SHEET);
					// Logs the one-based sheet number of the newly selected tab.
					EventLogger.getInstance().sendEvent(EventLogger.EventType.SELECT_SHEET, position + 1);
					if (!sheetActivity.isKeypadHidden())
						sheetActivity.sendCommand(OfficeConstants.OfficeCommand.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[] { 0 });
				}
				else
				{
					sheetChanged = false;
				}

				if (popupPending)
				{
					if (!sheetActivity.getDocInfo().readOnly)
					{
						if (!(sheetActivity.isViewMode() || sheetActivity.isPivotSheet))
						{
							if (sheetActivity.isEditing == true)
								sheetActivity.stopEditing();
							sheetActivity.sendCommand(OfficeConstants.OfficeCommand.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[] { 0 });
							Message msg = new Message();
							SheetTabBar2.TabInfo info = new SheetTabBar2.TabInfo();
							info.view = view;
							int[] loc = new int[2];
							view.getLocationInWindow(loc);
							info.x = loc[0];
							info.y = loc[1];
							info.position = position;

							msg.obj = info;
							msg.what = MSG_SHOW_POPUP;

							// The 250 ms delay leaves room for onDoubleTap to remove this message,
							// so a double tap opens the rename field instead of the popup.
							messageHandler.sendMessageDelayed(msg, 250);
						}
					}
					popupPending = false;
				}

				// The cell input bar is hidden when switching away mid-edit, shown when staying on
				// the same sheet mid-edit, and otherwise left to updateCellInputBar.
				if (sheetActivity.isCellInputEnabled() && selectedIndex != position
						&& (sheetActivity.isFormulaEditing() || sheetActivity.isEditing || sheetActivity.isTextEditing()))
				{
					sheetActivity.cellInputBar.setVisibility(View.GONE);
				}
				else if (sheetActivity.isCellInputEnabled() && selectedIndex == position
						&& (sheetActivity.isFormulaEditing() || sheetActivity.isEditing || sheetActivity.isTextEditing()))
				{
					sheetActivity.cellInputBar.setVisibility(View.VISIBLE);
				}
				else
					sheetActivity.updateCellInputBar();

				boolean isExist = false;
				// A null loadedSheets counts every sheet as loaded; otherwise a missing one-based
				// number is stored in pendingSheetNumber and a load is requested.
				if (sheetActivity.loadedSheets != null)
				{
					if (sheetActivity.loadedSheets.contains(position + 1))
						isExist = true;
				}
				else
					isExist = true;

				if (!isExist)
				{
					sheetActivity.pendingSheetNumber = position + 1;
					sheetActivity.requestLoad(FileType.SHEET, new Object[0]);
				}

				if (sheetActivity.hasPendingTask())
				{
					sheetActivity.runPendingTask();
				}
				sheetActivity.setToolbarState(SheetToolbarType.State.NORMAL);
			}
		});

		// A long press starts a drag unless the document is read-only, in view mode or on a pivot
		// sheet (the pivot case shows a toast). A bitmap of the tab is placed in its own overlay
		// window, 10dp above the tab.
		container.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				tabCount = SheetOperations.getInstance().getSheetCount();
				if (sheetActivity.getDocInfo().readOnly || sheetActivity.isViewMode() || sheetActivity.isPivotSheet)
				{
					if (sheetActivity.isPivotSheet)
						sheetActivity.showToast(ResourceIds.StringIds.dm_cannot_modified_pivottable_sheet);

					isDragging = false;
				}
				else
				{
					v.setBackgroundResource(ResourceIds.Drawable2.sheet_tab_btn_background_behind);
					isDragging = true;
					pressedIndex = (Integer) v.getTag();

					originIndex = targetIndex = pressedIndex;

					// isDragging is already true here, so hideDragView only removes a leftover
					// image and does not reset the tab backgrounds.
					hideDragView();

					v.setDrawingCacheEnabled(true);
					Bitmap bm = Bitmap.createBitmap(v.getDrawingCache(true));

					WindowManager.LayoutParams params = new WindowManager.LayoutParams();
					params.gravity = Gravity.TOP | Gravity.LEFT;
					v.getLocationInWindow(dragOriginLocation);
					params.x = dragOriginLocation[0];
					params.y = dragOriginLocation[1] - DisplayUtils.dpToPx(activity, 10);

					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					// The overlay is neither focusable nor touchable, so touch events keep going
					// to the tab strip underneath.
					params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
					params.format = PixelFormat.TRANSPARENT;
					params.windowAnimations = 0;

					Context context = tabScroll.getContext();
					ImageView imageView = new ImageView(context);
					imageView.setImageBitmap(bm);
					imageView.setImageAlpha(255);

					WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					windowManager.addView(imageView, params);
					dragImageView = imageView;
					moveDragView(touchX);
					// Hides the pressed tab and gives its right neighbour, or the add button when
					// it is last, the background used during a move.
					updateTabBackgrounds(true);
				}
				return true;
			}
		});

		// Records each touch in the tab's coordinates. On MOVE or CANCEL during a drag, it skips
		// any single jump of more than 10 px and otherwise moves the drag image. On UP it ends the
		// drag visually.
		container.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getPointerCount() >= 2)
				{
					return false;
				}
				int action = event.getAction();
				int touchOldX = touchX;

				touchX = (int) event.getX();
				touchY = (int) event.getY();

				switch (action)
				{
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_CANCEL:
					if (isDragging)
					{
						if (Math.abs(touchX - touchOldX) > 10)
						{
							break;
						}
						moveDragView(touchX);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (isDragging)
					{
						isDragging = false;
						hideDragView();
					}
					break;
				case MotionEvent.ACTION_DOWN:
					touchStartX = touchX;
					break;
				default:
					break;
				}

				// Updated on every event, so the double-tap handler and the rename path see the
				// tab under the finger.
				touchedIndex = (Integer) v.getTag();

				// The detector only consumes the event on a double tap of the selected tab, so the
				// view's own click and long-click handling still runs for every other event.
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Moves the drag image, then compares its position with the neighbouring tabs' window x values
	 * to step targetIndex by at most one. It shows the insertion indicator, moves the dragged view
	 * when the target changed, and requests auto-scroll at screen edges.
	 */
	private void moveDragView(int pointX)
	{
		if (dragImageView == null)
		{
			return;
		}

		WindowManager.LayoutParams params = (WindowManager.LayoutParams) dragImageView.getLayoutParams();
		// Origin x plus the finger's offset since ACTION_DOWN: with origin 300, touchStartX 40 and
		// pointX 140, the image sits at x 400.
		params.x = dragOriginLocation[0] + (pointX - touchStartX);

		WindowManager windowManager = (WindowManager) tabScroll.getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.updateViewLayout(dragImageView, params);

		dragX = params.x;

		// Neighbours: with one tab all three indices are 0, with two tabs they are 0 and 1, and
		// otherwise left is target - 1 and right is target + 1, each clamped to the strip's ends.
		if (tabCount == 1)
		{
			targetIndex = leftIndex = rightIndex = 0;
		}
		else if (tabCount == 2)
		{
			if (targetIndex == 0)
			{
				leftIndex = 0;
				rightIndex = 1;
			}
			else if (targetIndex == 1)
			{
				leftIndex = 0;
				rightIndex = 1;
			}
		}
		else
		{

			leftIndex = targetIndex > 0 ? targetIndex - 1 : 0;

			if (targetIndex < tabCount - 1)
			{
				rightIndex = targetIndex + 1;
			}

			else if (targetIndex == tabCount - 1)
			{
				rightIndex = targetIndex;
			}
		}
		tabItems.get(targetIndex).container.getLocationInWindow(targetLocation);
		tabItems.get(leftIndex).container.getLocationInWindow(leftLocation);
		tabItems.get(rightIndex).container.getLocationInWindow(rightLocation);

		for (int i = 0; i < tabCount; i++)
		{
			tabItems.get(i).frontIndicator.setVisibility(View.GONE);
			tabItems.get(i).backIndicator.setVisibility(View.GONE);
		}

		// Half the gap to the right neighbour, or to the left one when the target is last, is
		// added to dragX. With target at 300, right at 510 and dragX 440, the sum is 545, which
		// passes 510 plus the 5dp tolerance of 15 px at 3x density, so the target moves right.
		int ClippedWidth = 0;

		if (rightLocation[0] != targetLocation[0])
		{
			ClippedWidth = ((rightLocation[0] - targetLocation[0]) / 2) + dragX;
		}
		else
		{
			ClippedWidth = ((targetLocation[0] - leftLocation[0]) / 2) + dragX;
		}

		int scroll_tolerance = DisplayUtils.dpToPx(activity, 5);

		// Moving left works the same way: with dragX 170 the sum is 275, below 300 - 15, so
		// target, left and right each step back by one where they are above 0.
		if (ClippedWidth < targetLocation[0] - scroll_tolerance)
		{
			if (targetIndex > 0)
			{
				targetIndex -= 1;
			}

			if (leftIndex > 0)
			{
				leftIndex -= 1;
			}
			if (rightIndex > 0)
			{
				rightIndex -= 1;
			}
		}
		else if (ClippedWidth > rightLocation[0] + scroll_tolerance)
		{
			if (targetIndex > leftIndex)
			{
				leftIndex += 1;
			}

			if (targetIndex < tabCount - 1)
			{
				targetIndex += 1;
			}

			if (rightIndex < tabCount - 1)
			{
				rightIndex += 1;
			}
		}

		int[] lastTab = new int[2];
		tabItems.get(tabCount - 1).container.getLocationInWindow(lastTab);
		int[] firstTab = new int[2];
		tabItems.get(0).container.getLocationInWindow(firstTab);

		// The indicator goes behind the last tab when the image is past it, in front of the first
		// tab when before it, and otherwise in front of the current target.
		if (dragX >= lastTab[0])
		{
			tabItems.get(tabCount - 1).frontIndicator.setVisibility(View.GONE);
			tabItems.get(tabCount - 1).backIndicator.setVisibility(View.VISIBLE);
		}
		else if (dragX <= firstTab[0])
		{
			tabItems.get(0).frontIndicator.setVisibility(View.VISIBLE);
			tabItems.get(0).backIndicator.setVisibility(View.GONE);
		}
		else
		{
			tabItems.get(targetIndex).frontIndicator.setVisibility(View.VISIBLE);
			tabItems.get(targetIndex).backIndicator.setVisibility(View.GONE);
		}

		dragX = params.x;
		lastTargetIndex = targetIndex;

		// Because targetIndex moves at most one slot per call and originIndex follows it, origin
		// and target differ by one here. The two items are swapped, the dragged slot is kept
		// invisible, and the view at originIndex moves one step toward the target with a slide
		// animation.
		if (originIndex != lastTargetIndex)
		{
			tabItems.clone();

			Collections.swap(tabItems, originIndex, lastTargetIndex);
			tabItems.get(lastTargetIndex).container.setVisibility(View.INVISIBLE);
			tabItems.get(originIndex).container.setVisibility(View.VISIBLE);
			if (originIndex > lastTargetIndex)
			{
				View target = tabContainer.getChildAt(originIndex);
				tabContainer.removeViewAt(originIndex);

				tabContainer.addView(target, originIndex - 1);
				if (originIndex < tabCount && originIndex > 0)
				{
					Animation rightAnimation = AnimationUtils.loadAnimation(activity, ResourceIds.AnimResources.sheettabbar_right_in);
					tabContainer.getChildAt(originIndex).startAnimation(rightAnimation);
				}
			}
			else
			{
				View target = tabContainer.getChildAt(originIndex);
				tabContainer.removeViewAt(originIndex);

				if (originIndex + 1 == tabCount)
				{
					tabContainer.addView(target);
				}
				else
				{
					tabContainer.addView(target, originIndex + 1);
				}
				if (originIndex < tabCount)
				{
					Animation leftAnimation = AnimationUtils.loadAnimation(activity, ResourceIds.AnimResources.sheettabbar_left_in);
					tabContainer.getChildAt(originIndex).startAnimation(leftAnimation);
				}
			}
			// When another tab is selected and lies between the pressed slot and the new target,
			// the selection index is shifted by one toward the pressed slot; otherwise it is
			// reselected in place.
			if (selectedIndex != pressedIndex)
			{
				if (selectedIndex > pressedIndex && selectedIndex <= lastTargetIndex)
				{
					selectTab(selectedIndex - 1);
				}
				else if (selectedIndex < pressedIndex && selectedIndex >= lastTargetIndex)
				{
					selectTab(selectedIndex + 1);
				}
				else
				{
					selectTab(selectedIndex);
				}
			}
			originIndex = lastTargetIndex;
		}
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point screenSize = new Point();
		display.getSize(screenSize);

		// auto-scroll the tab strip while the dragged tab is at an edge
		if ((dragX + tabWidth) > screenSize.x)
		{
			Message msg = new Message();
			msg.what = -528;
			msg.arg1 = SCROLL_STEP;
			messageHandler.sendMessage(msg);
		}
		else if (dragX <= 0)
		{
			Message msg = new Message();
			msg.what = -529;
			msg.arg1 = SCROLL_STEP;
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * Holds the tab bar weakly, so queued messages do not keep it reachable; messages arriving
	 * after it is collected are dropped.
	 */
	static final class TabHandler extends Handler
	{
		private final WeakReference<SheetTabBar2> owner;

		private TabHandler(SheetTabBar2 tabBar2)
		{
			owner = new WeakReference<SheetTabBar2>(tabBar2);
		}

		@Override
		public void handleMessage(final Message msg)
		{
			SheetTabBar2 tabBar2 = owner.get();
			if (tabBar2 == null)
			{
				return;
			}

			tabBar2.dispatchMessage(msg);
		}
	}

	/**
	 * Removes the overlay window and its bitmap. Tab backgrounds are restored only when no drag is
	 * active, so the call at the start of a long press leaves them alone.
	 */
	public void hideDragView()
	{
		if (dragImageView != null)
		{
			dragImageView.setVisibility(View.GONE);
			WindowManager windowManager = (WindowManager) tabContainer.getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(dragImageView);
			dragImageView.setImageDrawable(null);
			dragImageView = null;
		}
		if (!isDragging)
		{
			updateTabBackgrounds(false);
		}
	}

	public void sendSheetMove(final int index)
	{
		SheetOperations instance = SheetOperations.getInstance();
		// A move to the right targets one slot past lastTargetIndex: pressed 1 dropped at 3 sends
		// 4, while pressed 3 dropped at 1 sends 1.
		int i = lastTargetIndex > pressedIndex ? lastTargetIndex + 1 : lastTargetIndex;

		// 4: move sheet
		instance.editSheet(4, null, index, 1, i, 0);
	}

	/**
	 * Case-insensitive name match against every tab except the selected one.
	 */
	private boolean isNameUsedByOtherTab(String name)
	{
		for (int i = 0; i < tabItems.size(); i++)
		{
			if (i != selectedIndex && tabItems.get(i).title.compareToIgnoreCase(name) == 0)
				return true;
		}
		return false;
	}

	/**
	 * Runs only when the candidate is over 31 characters and returns null otherwise. It fills 31
	 * chars with the source name and writes the suffix over the last ones: a 35-char source with
	 * "(2)" gives its first 28 chars plus "(2)". If a lowercased existing name contains the
	 * result, the number is raised and the name rebuilt.
	 */
	private String makeUniqueName(String beforeStr, String[] nameSet, NameSuffix beforeNum, int pos)
	{
		String tmpString = null;
		if (beforeStr.length() > 31)
		{
			String suffix = "(" + Integer.toString(beforeNum.value) + ")";

			char[] tmpChar = new char[31];

			for (int i = 0; i < nameSet[pos].length() && i < 31; i++)
				tmpChar[i] = nameSet[pos].toCharArray()[i];

			for (int i = suffix.length() - 1; i >= 0; i--)
				tmpChar[31 - (suffix.length() - i)] = suffix.toCharArray()[i];

			tmpString = new String(tmpChar);
			for (String name : nameSet)
			{
				if (name.toLowerCase().contains(tmpString))
				{
					beforeNum.value++;
					tmpString = makeUniqueName(beforeStr, nameSet, beforeNum, pos);
				}
			}
		}
		return tmpString;
	}

	/**
	 * With true, the pressed tab is hidden and its right neighbour, or the add button when it is
	 * last, gets the move background. With false, all indicators and animations are cleared, and
	 * when the tab was dropped on its own slot its look and its neighbour's are restored.
	 */
	private void updateTabBackgrounds(boolean aready)
	{
		if (aready)
		{
			tabItems.get(pressedIndex).container.setVisibility(View.INVISIBLE);
			if (pressedIndex == tabItems.size() - 1)
				addButton.setBackgroundResource(ResourceIds.Drawable2.sheet_tap_move_add_btn);
			else
				tabItems.get(pressedIndex + 1).container.setBackgroundResource(ResourceIds.Drawable2.sheet_tab_btn_background_behind);
		}
		else
		{
			for (int i = 0; i < tabCount; i++)
			{
				tabItems.get(i).frontIndicator.setVisibility(View.GONE);
				tabItems.get(i).backIndicator.setVisibility(View.GONE);
				tabItems.get(i).container.clearAnimation();
			}

			if (pressedIndex == lastTargetIndex)
			{
				tabItems.get(pressedIndex).container.setVisibility(View.VISIBLE);
				if (pressedIndex == tabItems.size() - 1)
					addButton.setBackgroundResource(ResourceIds.Drawable2.sheet_tap_addbtn);
				else
					tabItems.get(pressedIndex + 1).container.setBackgroundResource(ResourceIds.Drawable2.sheet_tab_btn_background);
				if (selectedIndex != pressedIndex)
				{
					// A dropped tab that is not selected gets the behind background when it is
					// first and the normal background otherwise.
					if (pressedIndex == 0)
					{
						tabItems.get(pressedIndex).container.setBackgroundResource(ResourceIds.Drawable2.sheet_tab_btn_background_behind);
					}
					else
						tabItems.get(pressedIndex).container.setBackgroundResource(ResourceIds.Drawable2.sheet_tab_btn_background);

				}
			}
		}
	}

	/**
	 * View mode is reported to the base class as read-only, and a pivot sheet as locked.
	 */
	@Override
	protected boolean isReadOnly()
	{
		return sheetActivity.isViewMode();
	}

	@Override
	protected boolean isLocked()
	{
		return sheetActivity.isPivotSheet;
	}

	/**
	 * Clearing popupMenu is what lets dispatchMessage build the next popup.
	 */
	static void clearPopupMenu(SheetTabBar2 tabBar)
	{
		tabBar.popupMenu = null;
	}

	/**
	 * Detects the inline rename layout by scanning tabContainer's children for the
	 * edt_sheet_tap_layout id.
	 */
	public boolean hasRenameField()
	{
		if (tabContainer == null)
			return false;

		for (int i = 0; i < tabContainer.getChildCount(); i++)
		{
			if (tabContainer.getChildAt(i).getId() == ResourceIds.Id.edt_sheet_tap_layout)
				return true;
		}

		return false;
	}

	/**
	 * Cancels any pending popup hide before dropping the runnable and the handler.
	 */
	@Override
	public void release()
	{
		super.release();
		if (hidePopupRunnable != null)
			delayHandler.removeCallbacks(hidePopupRunnable);

		hidePopupRunnable = null;

		if (delayHandler != null)
			delayHandler = null;
	}

	/**
	 * Uses selectedIndex directly as a tabContainer child index and requests focus both normally
	 * and in touch mode.
	 */
	public void focusCurrentTab()
	{
		tabContainer.getChildAt(selectedIndex).requestFocus();
		tabContainer.getChildAt(selectedIndex).requestFocusFromTouch();
	}

	/**
	 * Carries the tapped tab's view, position and window x and y from the click listener to the
	 * MSG_SHOW_POPUP handler.
	 */
	final class TabInfo
	{
		View view;
		int position;
		int x;
		int y;
	}
}
