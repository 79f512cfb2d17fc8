/*
 * Activity that lists a PDF document's annotations and lets the user jump to one or check several
 * and delete them. On each resume it registers itself as the engine's annotation listener and
 * requests the count. OnPDFAnnotationCount then rebuilds every row inside one vertical
 * LinearLayout, updates the action bar, and closes the progress dialog. Delete mode has no flag of
 * its own: it is on exactly while deleteText is visible. onMenuCommand turns it on, and the delete
 * click, Back, or Enter on the delete text turn it off. Key handling keeps selectedIndex and
 * selectedItemView paired as a focus cursor over the rows and scrolls the list to keep the focused
 * row in view.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog2.FileType;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarKind;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.e.search.FindReplaceManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;

public class PdfAnnotListActivity extends ColorActivity implements TitleBarController.ActionBarListener, EvListener.PdfAnnotListener {

	/**
	 * Annotation count last reported to OnPDFAnnotationCount. It bounds the row index arithmetic
	 * in key navigation, and onKeyUp handles no keys of its own while it is 0.
	 */
	int annotCount;
	private EvInterface evInterface = null;
	TextView noAnnotText = null;
	TextView deleteText = null;
	PdfAnnotListView annotListView = null;

	/**
	 * Keyboard focus cursor: selectedItemView is the row at selectedIndex in the item container,
	 * and null with -1 means no row has focus.
	 */
	PdfAnnotListItemView selectedItemView = null;
	int selectedIndex = -1;
	/**
	 * Number of checked rows, refreshed by updateSelectionState.
	 */
	int selectedCount = 0;
	/**
	 * Fixed in onCreate; a non-empty list enables the action bar buttons only when this is true.
	 */
	private boolean addNoteAble = true;

	/**
	 * Given to the progress dialog; dismissing the dialog stops the FindReplaceManager search.
	 */
	private BaseDialogFragment.DismissListener selectionListener = new BaseDialogFragment.DismissListener() {
		@Override
		public final void onDismissed() {
			FindReplaceManager.getInstance().stopSearch();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starting at 0 makes the first title read "(0)" until the engine reports a count.
		annotCount = 0;
		evInterface = EvInterface.getInterface();

		setContentView( ResourceIds.Layout2.annot_listview );

		addNoteAble = EvInterface.getInterface().IIsPDFAddnoteAble() && !PortingUtil.isEditRestricted();

		this.annotListView = (PdfAnnotListView)findViewById(ResourceIds.Id.annot_list_view);

		// actionBarHelper must be assigned before any onActionCommand call below.
		actionBarHelper = new DocumentActionBarManager( this, this, ActionBarKind.K, DocumentType.ePDF );

		// prepare an empty item container in the list view
		PdfAnnotListView listView = this.annotListView;
		// Rows created in OnPDFAnnotationCount receive listView.activity, so it must point here
		// before the first count arrives.
		listView.activity = this;
		if( listView.getChildCount() > 0 )
			listView.removeAllViews();
		// Key navigation reads annotListView.getChildAt(0) as this LinearLayout, so the container
		// must stay the list view's first child; OnPDFAnnotationCount repeats these steps.
		listView.itemContainer = new LinearLayout( listView.getContext() );
		listView.itemContainer.setOrientation( LinearLayout.VERTICAL );
		listView.addView( listView.itemContainer );

		actionBarHelper.onActionCommand( ActionBarType.selectOptionButton, new Object[]{ ResourceIds.Drawable2.cm_title_ico_delete_selector } );
		actionBarHelper.onActionCommand( ActionBarType.title, new Object[]{ getText( ResourceIds.StringIds.dm_PDFAnnotList_title ) + " (" + annotCount + ")" } );
		actionBarHelper.refreshMenu();

		// "no Annot" Text
		this.noAnnotText = (TextView)findViewById(ResourceIds.Id.no_annot_text);
		this.noAnnotText.setVisibility( View.VISIBLE );

		// delete Text
		this.deleteText = (TextView)findViewById(ResourceIds.Id.annot_btn_delete_text);
		// Deletes the checked rows, asks the engine for the count again so the list is rebuilt,
		// and leaves delete mode.
		this.deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// 선택된 뷰들을 삭제함
				annotListView.deleteSelected();
				EvInterface.getInterface().IGetPDFAnnotationCount();
				updateDeleteMode(false);

				deleteText.setVisibility(View.GONE);
			}
		});
		// Buttons stay off until a non-zero count arrives.
		actionBarHelper.onActionCommand( ActionBarType.disableButtons, new Object[0] );
	}

	@Override
	public void onDestroy() {
		// Drawables under the root view are unbound before the superclass tears the activity down.
		DisplayUtils.unbindDrawables( findViewById(ResourceIds.Id.pdf_annotlist_rootview) );
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The progress dialog opened here is closed either below in delete mode or by
		// OnPDFAnnotationCount.
		showProgressDialog(FileType.SEARCH, selectionListener);

		// Registered on every resume, ahead of the count request, so the answer reaches this
		// activity.
		evInterface.ISetPdfAnnotListener(this);
		// In delete mode the list is not reloaded, because a rebuild creates fresh rows and would
		// lose the current checks; only the selection title and buttons are refreshed.
		if(this.deleteText.getVisibility() == View.VISIBLE) {
			updateSelectionState();
			dismissProgressFragment(FileType.SEARCH);
		} else {
			EvInterface.getInterface().IGetPDFAnnotationCount();
		}

		super.onResume();
	}

	@Override
	public void onBackPressed(){

		// The first Back in delete mode only leaves the mode and reloads the list; a later Back
		// ends the activity with RESULT_OK.
		if(this.deleteText.getVisibility() == View.VISIBLE){

			EvInterface.getInterface().IGetPDFAnnotationCount();

			updateDeleteMode(false);
			this.deleteText.setVisibility(View.GONE);
			return;
		}
		setResult(Activity.RESULT_OK, getIntent());

		super.onBackPressed();
	}

	@Override
	public final void onLocaleChanged(int value)
	{
		setTitle( ResourceIds.StringIds.dm_PDFAnnotList_title );// 타이틀
		// The views are assigned in onCreate, so these calls are guarded against null.
		if( noAnnotText != null )
			this.noAnnotText.setText( ResourceIds.StringIds.dm_annot_list_no_annot ); // annot 없음
		if( deleteText != null )
			this.deleteText.setText( ResourceIds.StringIds.cm_btn_delete );
	}

	/**
	 * Discards every existing row and recreates one per reported index, then returns count
	 * unchanged.
	 */
	@Override
	public int OnPDFAnnotationCount(int count) {

		annotCount = count;

		// rebuild the item views from the engine's annotation list
		PdfAnnotListView listView = annotListView;
		int itemCount = annotCount;
		if( listView.getChildCount() > 0 )
			listView.removeAllViews();
		listView.itemContainer = new LinearLayout( listView.getContext() );
		listView.itemContainer.setOrientation( LinearLayout.VERTICAL );
		// A single PDF_ANNOT_ITEM is fetched once and refilled by IGetPDFAnnotationListItem for
		// each index.
		EV.PDF_ANNOT_ITEM item = EvInterface.getInterface().EV().getPdfAnnotationListItem();
		for( int i = 0; i < itemCount; i++ )
		{
			EvInterface.getInterface().IGetPDFAnnotationListItem( i, item );
			// If the engine gives no item object, no rows are added, but annotCount still holds
			// the reported count.
			if( item != null )
			{
				PdfAnnotListItemView itemView = PdfAnnotListItemView.createItemView( listView.getContext(), ResourceIds.Layout2.annot_list_item_view, item, listView.activity );
				itemView.setVisibility( View.VISIBLE );
				listView.itemContainer.addView( itemView );
			}
		}
		listView.addView( listView.itemContainer );

		actionBarHelper.onActionCommand( ActionBarType.selectOptionButton, new Object[]{ ResourceIds.Drawable2.cm_title_ico_delete_selector } );
		actionBarHelper.onActionCommand( ActionBarType.title, new Object[]{ getText( ResourceIds.StringIds.dm_PDFAnnotList_title ) + " (" + annotCount + ")" } );
		actionBarHelper.refreshMenu();

		// With a count of 3 the "no annotations" text hides and the buttons enable only if
		// addNoteAble is true. With 0 the text shows and the buttons are disabled.
		if( annotCount != 0 )
		{
			this.noAnnotText.setVisibility( View.INVISIBLE );
			if(addNoteAble)
				actionBarHelper.onActionCommand( ActionBarType.enableButtons, new Object[0] );
		}
		else
		{
			this.noAnnotText.setVisibility( View.VISIBLE );
			actionBarHelper.onActionCommand( ActionBarType.disableButtons, new Object[0] );
		}
		dismissProgressFragment(FileType.SEARCH);

		return count;
	}

	/**
	 * Entering the mode labels the select-all item "select all"; leaving it puts the delete label
	 * back; the list view switches its check mode to match.
	 */
	private void updateDeleteMode(boolean enable){
		actionBarHelper.onActionCommand(ActionBarType.selectAllText, new Object[]{ enable ? ResourceIds.StringIds.dm_select_all : ResourceIds.StringIds.cm_btn_delete });
		annotListView.setDeleteMode(enable);
	}

	/**
	 * On key down, Tab, Up and Down are consumed so default focus movement never runs, and the
	 * real handling happens in onKeyUp.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			switch( keyCode )
			{
			case KeyEvent.KEYCODE_TAB:
				return true;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_SPACE:
				// Enter or Space on a focused row in delete mode only shows its check button as
				// pressed; onKeyUp releases and toggles it.
				if( this.selectedItemView != null && this.deleteText.getVisibility() == View.VISIBLE )
				{
					this.selectedItemView.getSelectBtn().setPressed( true );
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return true;
			}
		}
		return super.onKeyDown( keyCode, event );

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if( event.getAction() == KeyEvent.ACTION_UP && annotCount > 0 )	{
			// Any key other than Enter or Space removes the highlight from the delete text, so
			// only those two keys can act on it.
			if( this.deleteText.isSelected() && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SPACE) {
				this.deleteText.setSelected(false);
			}

			switch( keyCode ){
			// Up moves focus one row back. For example, with 4 rows and row 0 focused,
			// selectedIndex becomes -1. If the menu is enabled, focus leaves the list; otherwise
			// it wraps to row 3. With no row focused, focus goes to the last row.
			case KeyEvent.KEYCODE_DPAD_UP: {
					PdfAnnotListItemView prevItem = this.selectedItemView;

					if( actionBarHelper.isSelectMode() ) {
						actionBarHelper.onActionCommand( ActionBarType.selectItem, new Object[0] );
					}

					if( selectedItemView != null )	{
						selectedIndex--;
						if( selectedIndex >= 0 ) {
							selectedItemView = (PdfAnnotListItemView)((LinearLayout)this.annotListView.getChildAt(0)).getChildAt(selectedIndex);
						}
						else {
							if( actionBarHelper != null && actionBarHelper.isMenuEnabled() ) {
								selectedIndex = -1;
								selectedItemView = null;
							}
							else {
								selectedIndex = annotCount - 1;
								selectedItemView = (PdfAnnotListItemView)((LinearLayout)this.annotListView.getChildAt(0)).getChildAt(selectedIndex);
							}
						}
					}
					else {
						selectedIndex = annotCount - 1;
						this.selectedItemView = (PdfAnnotListItemView)((LinearLayout)this.annotListView.getChildAt(0)).getChildAt(selectedIndex);
					}

					if( selectedItemView == null )
						actionBarHelper.onActionCommand( ActionBarType.deselectItem, new Object[0] );

					// When focus moved to a different row, the old row is unhighlighted; otherwise
					// the action bar receives selectItem.
					if( prevItem != null && prevItem != selectedItemView )
						prevItem.setSelected(false);
					else
						actionBarHelper.onActionCommand( ActionBarType.selectItem, new Object[0] );

					if( selectedItemView != null )
						selectedItemView.setSelected(true);

					// With no focused row, itemY stays equal to the list's screen Y and nothing
					// scrolls. Otherwise the list scrolls by the row's offset from the list top
					// when the row is above the top or its screen Y exceeds the list height.
					int[] pos = new int[2];
					annotListView.getLocationOnScreen(pos);

					int 	parentY = pos[1];
					int		itemY = pos[1];

					if ( selectedItemView != null )
					{
						selectedItemView.getLocationOnScreen(pos);
						itemY = pos[1];
					}

					if ( itemY < parentY || itemY > annotListView.getHeight() )
						annotListView.scrollBy(0, itemY - parentY);

				return true;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN:
				selectNextItem();
				return true;
			// Either Alt key drops all row focus.
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
				if( this.selectedItemView != null )
					this.selectedItemView.setSelected(false);

				selectedIndex     = -1;
				this.selectedItemView = null;
				actionBarHelper.onActionCommand( ActionBarType.deselectItem, new Object[0] );
				return true;

			// In select mode, Tab moves focus to an enabled, visible delete text, or otherwise
			// restarts at row 0, since selectNextItem begins at 0 when selectedItemView is null.
			// Outside select mode, Tab focuses row 0 or clears the existing focus.
			case KeyEvent.KEYCODE_TAB:	// -- select menu
				if( actionBarHelper.isSelectMode() ) // select menu 가 show 상태일때
				{
					if( this.deleteText.getVisibility() == View.VISIBLE && this.deleteText.isEnabled() ) // 삭제 버튼이 show 상태일때
					{
						actionBarHelper.onActionCommand( ActionBarType.selectItem, new Object[0] );
						this.deleteText.setSelected(true);
						selectedIndex     = -1;
						this.selectedItemView = null;
					}
					else
					{
						this.selectedItemView = null;
						selectNextItem();
					}
				}
				else	// select menu 가 hide 상태일때
				{
					if( this.selectedItemView == null ) // item에 focus 없는 상태
					{
						selectNextItem();
					}
					else	// item에 focus가 있는 상태
					{
						if( this.selectedItemView != null )
							this.selectedItemView.setSelected(false);

						this.selectedIndex     = -1;
						this.selectedItemView = null;
						actionBarHelper.onActionCommand( ActionBarType.deselectItem, new Object[0] );
					}
				}

				return true;
			// Forward-delete acts like the menu command when the menu is enabled: it enters delete
			// mode or toggles select-all.
			case KeyEvent.KEYCODE_FORWARD_DEL:
				if( actionBarHelper != null && actionBarHelper.isMenuEnabled() ){
					onMenuCommand( 0 );
				}
				return true;

			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_SPACE:
				// With no focused row, Enter acts as the delete click when the delete text is
				// highlighted, or as the menu command in select mode.
				if( this.selectedItemView == null )
				{
					if( this.deleteText.isSelected() )
					{
						// 선택된 뷰들을 삭제함
						annotListView.deleteSelected();
						EvInterface.getInterface().IGetPDFAnnotationCount();
						updateDeleteMode(false);
						this.deleteText.setVisibility(View.GONE);
					}
					else if( actionBarHelper.isSelectMode() )
					{
						onMenuCommand( 0 );
					}
				}
				else {
					// In delete mode, Enter releases the pressed button, flips the row's check and
					// refreshes the counts. Outside delete mode it moves the document to the row's
					// annotation and finishes with RESULT_OK.
					if( this.deleteText.getVisibility() == View.VISIBLE )
					{
						this.selectedItemView.getSelectBtn().setPressed( false );
						this.selectedItemView.getSelectBtn().setChecked( !(this.selectedItemView.getSelectBtn().isChecked()) );
						updateSelectionState();
					}
					else
					{
						EV.PDF_ANNOT_ITEM item = selectedItemView.getData();
						EvInterface.getInterface().IGotoAnnotation(0, item.nType, item.nPageNum, item.nIndex, item.rect[0], item.rect[1], item.rect[2],item.rect[3], false);
						annotListView.invalidate();
						setResult(Activity.RESULT_OK, getIntent());
						finish();
					}
				}
				return true;
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * In delete mode this toggles select-all on every row; otherwise it enters delete mode.
	 */
	@Override
	public final void onMenuCommand( int optionId )
	{
		if( this.deleteText.getVisibility() == View.VISIBLE )
		{
			annotListView.toggleSelectAll();
			updateSelectionState();
		}
		else
		{
			// Action Bar ↑ 버튼 - 체크 모양의 아이콘으로 변경
			actionBarHelper.onActionCommand( ActionBarType.selectOptionButton, new Object[]{ ResourceIds.Drawable2.title_ico_uncheck_n } );
			// updateDeleteMode runs last, so its select-all label replaces the one
			// updateSelectionState picks.
			updateSelectionState();

			this.deleteText.setVisibility(View.VISIBLE);
			updateDeleteMode(true);
		}
	}

	/**
	 * Mirrors the Up key. With 4 rows and row 3 focused, the index reaches 4. If the menu is
	 * enabled, focus leaves the list and refreshList(true) is sent; otherwise it wraps to row 0.
	 * With no row focused, it starts at row 0.
	 */
	private void selectNextItem()
	{
		PdfAnnotListItemView prevItem = this.selectedItemView;

		if( actionBarHelper.isSelectMode() )
			actionBarHelper.onActionCommand( ActionBarType.selectItem, new Object[0] );

		if( selectedItemView != null )
		{
			selectedIndex++;
			if( selectedIndex < annotCount )
				selectedItemView = (PdfAnnotListItemView)((LinearLayout)this.annotListView.getChildAt(0)).getChildAt(selectedIndex);
			else
				if( actionBarHelper != null && actionBarHelper.isMenuEnabled() )
				{
					selectedIndex = -1;
					selectedItemView = null;
					actionBarHelper.onActionCommand( ActionBarType.refreshList, new Object[]{ true } );
				}
				else
				{
					selectedIndex = 0;
					selectedItemView = (PdfAnnotListItemView)((LinearLayout)this.annotListView.getChildAt(0)).getChildAt(selectedIndex);
				}
		}
		else
		{
			selectedIndex = 0;
			selectedItemView = (PdfAnnotListItemView)((LinearLayout)this.annotListView.getChildAt(0)).getChildAt(selectedIndex);
		}

		if( selectedItemView == null )
			actionBarHelper.onActionCommand( ActionBarType.deselectItem, new Object[0] );

		if( prevItem != null && prevItem != selectedItemView )
			prevItem.setSelected(false);
		else
			actionBarHelper.onActionCommand( ActionBarType.selectItem, new Object[0] );

		if( selectedItemView != null )
			selectedItemView.setSelected(true);

		int[] pos = new int[2];
		annotListView.getLocationOnScreen(pos);

		int 	parentY = pos[1];
		int 	parentH = annotListView.getHeight(), childY = pos[1], childH = 0;

		if ( selectedItemView != null )
		{
			selectedItemView.getLocationOnScreen(pos);
			childY = pos[1];
			childH = selectedItemView.getHeight();
		}

		// Scrolls just enough to show the row. Example: list top 100 and height 500 (bottom 600),
		// row at 580 with height 60 (bottom 640): the list scrolls down 40. pos holds the row's Y
		// here, or the list's Y when no row is focused, so the second test then never scrolls.
		if ( parentY + parentH < childY + childH )
			annotListView.scrollBy(0, childY + childH - (parentY + parentH));
		else if ( pos[1] < parentY )
			annotListView.scrollBy(0, pos[1] - parentY);
	}

	public final void updateSelectionState()
	{
		selectedCount = annotListView.getSelectCount();

		// "All checked" also matches 0 rows with 0 checked, which shows the check icon and the
		// deselect-all label.
		if( annotListView.getAnnotListCount() == selectedCount )
		{
			actionBarHelper.onActionCommand( ActionBarType.selectOptionButton, new Object[]{ ResourceIds.Drawable2.title_ico_check_n } );
			actionBarHelper.onActionCommand( ActionBarType.selectAllText , new Object[]{ ResourceIds.StringIds.fm_msg_deselect_all } );

		}
		else
		{
			actionBarHelper.onActionCommand( ActionBarType.selectOptionButton, new Object[]{ ResourceIds.Drawable2.title_ico_uncheck_n } );
			actionBarHelper.onActionCommand( ActionBarType.selectAllText, new Object[]{ ResourceIds.StringIds.dm_select_all } );
		}
		// The plural item string is formatted with the checked count, for example 2 when two rows
		// are checked.
		actionBarHelper.onActionCommand( ActionBarType.title, new Object[]{ String.format( getString( ResourceIds.StringIds.fm_msg_item_select_plural ), selectedCount) } );
		actionBarHelper.refreshMenu();

		// The delete text stays disabled while nothing is checked, so neither a click nor Tab can
		// reach it as a delete action.
		if( selectedCount == 0 )
		{
			//Action Bar에 text 삭제버튼 선택 비활성화
			this.deleteText.setEnabled( false );
		} else {

			// Action Bar에 text 삭제버튼 선택 활성화
			this.deleteText.setEnabled( true );
		}
	}
}
