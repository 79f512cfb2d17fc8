/*
 * Shows a PDF's bookmark tree as a flat, indented list and lets the user open, rename, reorder,
 * check and delete bookmarks through the document engine reached via EvInterface. updateView must
 * run first, since it creates the action bar and the adapter that every other handler uses.
 * loadBookmarks and expandItem fill bookmarkItems in tree order, with a level on each item; the
 * adapter is given that same list. The drag listener and onMenuCommand change the engine's
 * bookmarks with IPDFBmkCmd and then reload the list. A broadcast receiver, registered anew on
 * each updateView, finishes the activity when a close broadcast carries a matching command number.
 */
package com.privenex.document.pdf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privenex.base.BaseFragment;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.common.dialog.DialogType;
import com.privenex.common.dialog.RenameDialog;
import com.privenex.storage.FeatureFlags;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarEvents;
import com.privenex.document.extension.actionbar.ActionBarKind;
import com.privenex.document.extension.actionbar.ActionBarType;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;

import java.util.ArrayList;

public class PdfBookmarkFragment extends BaseFragment implements ActionBarEvents.ActionBarListener
{
	private PdfBookmarkDragNDropListView bookmarkListView;
	private PdfTocAdapter bookmarkAdapter;
	
	protected DocumentActionBarManager actionBar;
	/**
	 * Read from the host activity's "INTCMD" extra in updateView, defaulting to -1, and compared
	 * against close broadcasts by BookmarkCloseReceiver.
	 */
	protected int intentCmd = 0;
	/**
	 * Replaced on every updateView; the previous instance is unregistered first, so at most one
	 * receiver from this fragment stays registered.
	 */
	private BookmarkCloseReceiver closeReceiver = null;
	
	/** 책갈피 목록 전체 */
	private ArrayList<PdfBookmarkItem> bookmarkItems = new ArrayList<PdfBookmarkItem>();
	
	/** setIntent() 로 전달받은 intent */
	protected Intent intent = null;
	
	public final void setIntent(Intent i)
	{
		intent = i;   
	}
	
	/** EditMode Object 
	 * 1 : Disable Edit
	 * 2 : Enable Edit
	 */
	int editMode = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return inflater.inflate( ResourceIds.Layout2.pdf_tableofcontent_listview_fragment, container, false );
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to the fragment recounts the root bookmarks and
		// re-registers the close receiver.
		updateView();
	}
	
	public final void updateView() 
	{
		// Built once; later updateView calls reuse the same action bar.
		if (actionBar == null)
		{
			actionBar = new DocumentActionBarManager( getActivity(), this, ActionBarKind.PDF_BOOKMARK, DocumentType.ePDF);
			actionBar.show();
		}
		
		LinearLayout tocList = (LinearLayout)getView().findViewById( ResourceIds.Id.pdf_toc_list_layout );
		FrameLayout emptyTocList = (FrameLayout)getView().findViewById( ResourceIds.Id.pdf_toc_empty_layout );
		
		// The 0L handle asks the engine for the number of root-level bookmarks.
		int bookmarkCount = EvInterface.getInterface().IGetPDFBookmarkCount( 0L );

		if( bookmarkCount > 0 )
		{
			tocList.setVisibility(View.VISIBLE);
			emptyTocList.setVisibility(View.GONE);
			
			bookmarkListView = (PdfBookmarkDragNDropListView)getView().findViewById( ResourceIds.Id.toc_list_view );
			
			// The list is loaded and the adapter created only the first time; later calls keep the
			// existing items and do not reload them.
			if(null == bookmarkAdapter )
			{
				loadBookmarks( bookmarkCount );
				
				bookmarkAdapter = new PdfTocAdapter( getActivity() );
				bookmarkAdapter.layoutId = ResourceIds.Layout2.pdf_tableofcontent_item;
				bookmarkAdapter.items = bookmarkItems;
				bookmarkAdapter.dragPosition = 0;
				
				bookmarkListView.setPdfBookmarkDragNDropListener( dragListener );
				bookmarkListView.setIndicatorView(getView().findViewById(ResourceIds.Id.pdf_list_indicator) );
				bookmarkListView.setAdapter( bookmarkAdapter );
				bookmarkListView.setDividerHeight( 0 );
				bookmarkListView.setSelector( ResourceIds.Drawable2.list_item_pressed_selector_pdf );
			}
			
			// The edit option is enabled only when the engine reports the PDF as both saveable and
			// annotatable and editing is not blocked by PortingUtil.
			actionBar.onActionCommand( ActionBarType.selectOptionButton,
					ResourceIds.Drawable2.title_ico_edit,
					(EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IIsPDFAddnoteAble() )
					&& !PortingUtil.isEditBlocked() );
		}
		else
		{
			tocList.setVisibility(View.GONE);
			emptyTocList.setVisibility(View.VISIBLE);
		}
		
		intentCmd = getActivity().getIntent().getIntExtra( "INTCMD", -1 );
		
		// Unregistering before registering keeps repeated onStart calls from stacking receivers
		// for the same broadcast.
		if( closeReceiver != null )
			getActivity().unregisterReceiver( closeReceiver );
		
		closeReceiver = new BookmarkCloseReceiver();
    	
    	IntentFilter filter = new IntentFilter();
    	filter.addAction( "com.privenex.polarisoffice7.CLOSE" );
    	getActivity().registerReceiver( closeReceiver, filter );
	}
	
	private void loadBookmarks( int bookmarkCount )
	{
		// Pre-filled engine item objects are handed to IGetPDFBookmarkList to populate. Null
		// entries are skipped, and each root item is expanded at once, so the first display shows
		// the whole tree opened.
		EV.PDF_BOOKMARK_LIST_ITEM[] bookmarks = new EV.PDF_BOOKMARK_LIST_ITEM[bookmarkCount];
		
		for( int i = 0; i < bookmarks.length; i++ )
			bookmarks[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
		
		EvInterface.getInterface().IGetPDFBookmarkList( 0L, bookmarks.length, bookmarks );
		
		for( int i = 0; i < bookmarkCount; i++ )
		{
			if (bookmarks[i] == null)
				continue;
				
			PdfBookmarkItem item = new PdfBookmarkItem( bookmarks[i] );
			bookmarkItems.add( item );
			expandItem( item );
		}
	}
	
	private PdfBookmarkDragNDropListView.PdfBookmarkDragNDropListener dragListener = new PdfBookmarkDragNDropListView.PdfBookmarkDragNDropListener()
	{
		@Override
		public void onItemDragOutside( int position )
		{
			// Dragging outside toggles an item's check only in edit mode (editMode 2). The size
			// check means a position beyond the last item is ignored, but the list is still
			// refreshed.
			if( editMode == 2 )
			{
				PdfTocAdapter adapter = bookmarkAdapter;
				// toggles the checked state of the item
				if( adapter.items != null && adapter.items.size() - 1 >= position )
					adapter.getItemAt( position ).toggle();
				bookmarkAdapter.notifyDataSetChanged();
				updateSelectionButtons();
			}
		}
		
		@Override
		public void onItemLongPress(int position)
		{
			// Because the field's type is PdfTocAdapter, this instanceof test is false only when
			// the adapter is null.
			if (bookmarkAdapter instanceof PdfTocAdapter)
			{
				bookmarkAdapter.dragPosition = position;
				bookmarkAdapter.notifyDataSetChanged();
			}
			
		}
		
		@Override
		public void onDragViewReleased(View item)
		{
			if (item != null)
			{
				bookmarkAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onItemDropped(int from, int to, boolean asChild)
		{
			if (bookmarkAdapter instanceof PdfTocAdapter)
			{
				PdfTocAdapter adapter = bookmarkAdapter;
				// No move is sent when source and target are the same or either index is negative.
				// A move is also skipped when the target lies under the source, because a bookmark
				// cannot be placed beneath its own descendant. Command 7 is sent when asChild is
				// set and 6 otherwise; either way the list is reloaded.
				if (from != to && from >= 0 && to >= 0)
				{
					PdfBookmarkItem srcItem = adapter.getItemAt(from);
					PdfBookmarkItem destItem = adapter.getItemAt(to);
					
					if (adapter.hasBookmarkDescendant(srcItem.handle, destItem.handle) == false)
					{
						if (asChild == true)
							EvInterface.getInterface().IPDFBmkCmd(7, srcItem.handle, null, destItem.handle);
						else
							EvInterface.getInterface().IPDFBmkCmd(6, srcItem.handle, null, destItem.handle);
					}
				}
				reloadBookmarks();
				bookmarkAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void	onItemClick(int position)
		{
			// In edit mode a click opens the rename dialog for that position. In view mode a
			// type-3 item with a URL opens it with ACTION_VIEW, a type-0 item jumps to its target,
			// and the activity finishes in every view-mode case.
			if( editMode == 2 )
			{
				PdfBookmarkItem item = bookmarkAdapter.getItemAt( position );
				showAlertDialog( DialogType.PDF_BOOKMARK_RENAME, position, item.title, renameListener );
			}
			else
			{
				final PdfBookmarkItem item = bookmarkAdapter.getItemAt( position );
				
				if( item.type == 3 && item.url != null )
				{
					String url = item.url;
					Intent i = new Intent( Intent.ACTION_VIEW );  
					i.setData( Uri.parse( url ) );  
					startActivity( i );
				}
				else if( item.type == 0 )
				{
					EvInterface.getInterface().IGotoPDFBookmark( item.handle );
				}
				getActivity().finish();
			}
		}

		@Override
		public void onIconClick( int position )
		{
			// Here selected means expanded. Collapsing removes the run of following items whose
			// level is deeper than this item's. For example, with an item at index 2 and level 1,
			// and levels 2, 2, 1 at indices 3 to 5, indices 3 and 4 are removed and index 5 stops
			// the scan.
			final PdfBookmarkItem item = PdfBookmarkFragment.this.bookmarkAdapter.getItemAt( position );
			
			if( item.selected )
			{
				item.selected = false;
				int index = PdfBookmarkFragment.this.bookmarkItems.indexOf(item) + 1;
				ArrayList<PdfBookmarkItem> tobeRemoved = new ArrayList<PdfBookmarkItem>();
				while( ( index < PdfBookmarkFragment.this.bookmarkItems.size() )
						 && ( item.level < PdfBookmarkFragment.this.bookmarkItems.get( index ).level ) )
				{
					tobeRemoved.add( PdfBookmarkFragment.this.bookmarkItems.get( index ) );
					index++;
				}
				PdfBookmarkFragment.this.bookmarkItems.removeAll( tobeRemoved );
			}
			else
			{
				expandItem( item );
			}
			PdfBookmarkFragment.this.bookmarkAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Children are inserted at i + 1 from the last to the first, so each earlier child pushes the
	 * later ones down. For children A and B, B and its expanded descendants are placed first, then
	 * A lands above them, giving A, A's children, B, B's children. Each inserted child is itself
	 * expanded if the engine reports children for it.
	 */
	private void expandItem( PdfBookmarkItem item )
	{
		item.selected = true;
		
		int childLevel = item.level + 1;
		
		int i = bookmarkItems.indexOf( item );
		
		int childrenCount = EvInterface.getInterface().IGetPDFBookmarkCount( item.handle );
		EV.PDF_BOOKMARK_LIST_ITEM[] children = new EV.PDF_BOOKMARK_LIST_ITEM[childrenCount];

		for( int j = 0; j < childrenCount; j++ )
			children[j] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
		
		EvInterface.getInterface().IGetPDFBookmarkList( item.handle, 0, children );
		
		for( int j = children.length - 1; j >= 0; j-- )
		{
			if (children[j] == null)
				continue;
				
			PdfBookmarkItem child = new PdfBookmarkItem( children[j] );
			
			// A child with handle 0 ends the whole expansion, so children at lower indices that
			// have not been inserted yet are never added.
			if( child.handle == 0 )
				return;
			child.level = childLevel;
			child.selected = false;
			
			bookmarkItems.add( i + 1, child );
			
			if( EvInterface.getInterface().IGetPDFBookmarkCount(child.handle) > 0 )
				expandItem(child);
		}
	}
	
	/**
	 * Switching from view mode (1) to edit mode (2) turns the action bar into a selection bar
	 * showing a count of 0. Switching back restores the edit icon and title and clears every
	 * check.
	 */
	public final void toggleEditMode()
	{
		// Edit Disable -> Edit enable
		if( editMode == 1 )
		{
			actionBar.onActionCommand( ActionBarType.deleteButton, ResourceIds.Drawable2.title_ico_delete_n );
			actionBar.onActionCommand( ActionBarType.selectOptionButton, ResourceIds.Drawable2.title_ico_uncheck_n, true );
			actionBar.onActionCommand( ActionBarType.titleText, String.format( getString( ResourceIds.StringIds.fm_msg_item_select_plural ), 0 ) );
			actionBar.onActionCommand( ActionBarType.selectAllButton, ResourceIds.StringIds.dm_select_all );
			editMode = 2;
			bookmarkAdapter.setDisplayMode( 2 );
			bookmarkAdapter.setDisplayMode( editMode );
			bookmarkListView.setListManagerMode( editMode );
		}
		else
		{
			actionBar.onActionCommand( ActionBarType.editButton, ResourceIds.Drawable2.title_ico_edit );
			actionBar.onActionCommand(
					ActionBarType.selectOptionButton,
					ResourceIds.Drawable2.title_ico_edit,
					(EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IIsPDFAddnoteAble() )
					&& !PortingUtil.isEditBlocked() );
			actionBar.onActionCommand( ActionBarType.titleText, getString( ResourceIds.StringIds.dm_bookmark ) );
			actionBar.onActionCommand( ActionBarType.selectAllButton, ResourceIds.StringIds.cm_btn_delete );
			editMode = 1;
			bookmarkAdapter.setDisplayMode( 1 );
			bookmarkAdapter.setDisplayMode( editMode );
			bookmarkListView.setListManagerMode( editMode );
			// all selections are reset
			bookmarkAdapter.resetCheckedItems();
		}
	}
	
	/**
	 * The code uses collapsed as the check mark on each item. If every item is marked, or the list
	 * is empty, the bar shows the checked icon and "deselect all"; otherwise it offers "select
	 * all".
	 */
	private void updateSelectionButtons()
	{
		actionBar.onActionCommand(ActionBarType.titleText, String.format(getString(ResourceIds.StringIds.fm_msg_item_select_plural), bookmarkAdapter.countCheckedItems()));
		boolean allCollapsed = true;
		if (bookmarkAdapter.items != null)
		{
			for (PdfBookmarkItem item : bookmarkAdapter.items)
			{
				if (item.collapsed == false)
				{
					allCollapsed = false;
					break;
				}
			}
		}
		if (allCollapsed)
		{
			actionBar.onActionCommand(ActionBarType.selectOptionButton, ResourceIds.Drawable2.title_ico_check_n, true);
			actionBar.onActionCommand(ActionBarType.selectAllButton, ResourceIds.StringIds.fm_msg_deselect_all);
		}
		else
		{
			actionBar.onActionCommand(ActionBarType.selectOptionButton, ResourceIds.Drawable2.title_ico_uncheck_n, true);
			actionBar.onActionCommand(ActionBarType.selectAllButton, ResourceIds.StringIds.dm_select_all);
		}
	}
	
	/**
	 * Must run after the engine's bookmarks change, so that levels and expansion are rebuilt from
	 * the engine's current tree.
	 */
	private void reloadBookmarks()
	{
		// remove old items if there are any
		bookmarkAdapter.clearItems();
		int bookmarkCount = EvInterface.getInterface().IGetPDFBookmarkCount( 0L );
		if ( bookmarkCount > 0 )
			loadBookmarks( bookmarkCount );
	}
	
	@Override
	public final void onMenuCommand(int what) 
	{
		// In view mode, any menu command only switches to edit mode and does nothing else.
		if ( editMode == 1 )
		{
			toggleEditMode();
			return;
		}
		
		switch ( what )
		{
		// delete checked bookmarks
		case 8229 :
			
			// The loop walks forward until it has found as many marked items as countCheckedItems
			// returned, deleting each one by handle with command 5. That count must match the
			// number of items with collapsed set, or get(i) runs past the end of the list.
			int deletedItemCount = bookmarkAdapter.countCheckedItems();
			if ( bookmarkAdapter.items != null )
			{
				for ( int i = 0, deletedItems = 0; deletedItems < deletedItemCount; i++ )
				{
					if ( bookmarkAdapter.items.get( i ).collapsed )
					{
						deletedItems++;
						EvInterface.getInterface().IPDFBmkCmd( 5, bookmarkAdapter.items.get( i ).handle, null, 0 );
					}
				}
				bookmarkAdapter.clearItems();
			}
			// Once no root bookmarks remain, the screen is closed either with close() or by
			// finishing the activity, depending on FeatureFlags.
			if ( EvInterface.getInterface().IGetPDFBookmarkCount( 0L ) == 0 )
			{
				if( FeatureFlags.isEnabledForMode() == false )
					close();
				else
				{
					if(getActivity() != null)
					{
						getActivity().finish();	
					}
					
				}
			}
			else
			{
				reloadBookmarks();
				bookmarkAdapter.notifyDataSetChanged();
				updateSelectionButtons();
			}
			break;
			
		// select all / deselect all
		case 8230:
			// If every item is already marked, all checks are cleared; otherwise only the unmarked
			// items are toggled, so afterwards every item is marked.
			boolean allCollapsed = true;
			if( bookmarkAdapter.items != null) {
				for (PdfBookmarkItem item : bookmarkAdapter.items)
				{
					if (item.collapsed == false)
					{
						allCollapsed = false;
						break;
					}
				}
				if (allCollapsed == true)
				{
					bookmarkAdapter.resetCheckedItems();
				}
				else
				{
					if (bookmarkAdapter.items != null)
					{
						for (PdfBookmarkItem item : bookmarkAdapter.items)
						{
							if (item.collapsed == false)
								item.toggle();
						}
					}
				}
			}
			bookmarkAdapter.notifyDataSetChanged();
			updateSelectionButtons();
			break;
			
		default :
			break;
		}
	}
	
	@Override
	public void dispatchWindowFocus(boolean hasFocus) {}
	
	@Override
	public boolean dispatchTouch(MotionEvent event) { return false;	}
	
	public final class BookmarkCloseReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			String action = intent.getAction();
			
			if( action != null )
			{
				if( action.equals( "com.privenex.polarisoffice7.CLOSE" ) )
				{
					int cmd = intent.getIntExtra( "INTCMD", -1 );
					
					// The activity finishes only when the broadcast's INTCMD equals intentCmd. If
					// both lack the extra, both are -1 and still match.
					if( cmd == intentCmd )
						getActivity().finish();
				}
			}
		}
	};
	
	@Override
	public void onDestroy()
	{
		// Relies on updateView having registered closeReceiver, which happens on the first
		// onStart.
		getActivity().unregisterReceiver( closeReceiver );
		super.onDestroy();
	}
	
	RenameDialog.OnRenameListener renameListener = new RenameDialog.OnRenameListener()
	{
		@Override
		public void onRenamed(int position, String name)
		{
			PdfTocAdapter adapter = bookmarkAdapter;
			// The title and its length are updated locally first. All fields are then copied into
			// a new engine item and sent with command 3 under the same handle, so the engine
			// stores the new title along with the item's other attributes unchanged.
			PdfBookmarkItem renamed = adapter.items.get( position );
			renamed.title = name;
			renamed.titleLength = renamed.title.length();
			
			PdfBookmarkItem bookmark = adapter.items.get( position );
			EV.PDF_BOOKMARK_LIST_ITEM listItem = EvInterface.getInterface().EV().getPdfBookmarkListItem();
			listItem.HasKids = bookmark.hasChildren;
			listItem.szTitle = bookmark.title;
			listItem.item = bookmark.handle;
			listItem.nTitleLen = bookmark.titleLength;
			listItem.BookmarkType = bookmark.type;
			listItem.nURLLen = bookmark.urlLength;
			listItem.szURL = bookmark.url;
			listItem.color[0] = bookmark.color[0];
			listItem.color[1] = bookmark.color[1];
			listItem.color[2] = bookmark.color[2];
			listItem.font_style = bookmark.fontStyle;
			listItem.nPageNum = bookmark.pageNumber;
			listItem.left = bookmark.left;
			listItem.top = bookmark.top;
			EvInterface.getInterface().IPDFBmkCmd( 3, adapter.items.get( position ).handle, listItem, 0 );
			bookmarkAdapter.notifyDataSetChanged();
		}
	};
}
