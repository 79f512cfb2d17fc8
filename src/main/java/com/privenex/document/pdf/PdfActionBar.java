/*
 * Configures the PDF viewer's action bar on top of the shared ActionBarController: it swaps icons,
 * adds a draw/annotation button and a presentation button, and fills the overflow menu with PDF
 * items. Menu state is read from and written back to the PdfEditorFragment host: its pageMode,
 * reflowMode, annotation and thumbnail flags. Button taps and menu picks arrive through
 * onToolbarClick, which changes host state or starts an activity and then always dismisses the
 * popup. Events, menu building, enablement and undo/redo each handle their PDF-specific cases
 * first and then pass to the base class.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.DialogType;
import com.privenex.storage.FeatureFlags;
import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.document.extension.actionbar.common.ActionBarEvent;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarHostListener;
import com.privenex.document.extension.actionbar.common.MenuType;
import com.privenex.document.slide.AllocatePageActivity;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.StateDrawableFactory;
import com.privenex.sdk.Theme;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;
import com.privenex.util.ToastUtils;

public class PdfActionBar extends ActionBarController
{
	/**
	 * Fragment whose fields (pageMode, annotShown, thumbnailShown, docFunction) this bar both
	 * reads and modifies.
	 */
	private PdfEditorFragment host;
	/**
	 * Activity taken from the fragment at construction; it is used for resources, toasts and the
	 * soft-input mode.
	 */
	private Activity activity3;

	/**
	 * Draw button; it shows the sticky-note icon on tablets and is disabled while reflow mode is
	 * on.
	 */
	ImageButton drawButton3;
	ImageButton presentationButton;

	/**
	 * Icons are chosen in a fixed order, so later steps override earlier ones: the default save
	 * icon, then the tablet icons, then the white-theme icons, then the save-disabled icon, and
	 * finally the back icon.
	 */
	public PdfActionBar(PdfEditorFragment editFragment, ActionBarHostListener listener)
	{
		super(editFragment, listener);
		
		host = 	editFragment;
		activity3 = editFragment.getActivity();
		
		saveButton.setImageResource(ResourceIds.Drawable2.title_ico_view_pdf_selector);
		
		drawButton3 = (ImageButton) actionBarLayout.findViewById(ResourceIds.Id.actionbar_draw1);
		drawButton3.setOnLongClickListener(this);
		drawButton3.setOnClickListener(drawClickListener);
		
		if (DisplayUtils.isTablet(activity))
		{
			drawButton3.setImageDrawable(activity3.getResources().getDrawable(ResourceIds.Drawable2.title_ico_sticky));
			drawButton3.setContentDescription(activity3.getResources().getString(ResourceIds.StringIds.cm_action_bar_add_annot));
		}
		
		// GONE here removes the button from the layout entirely, unlike the INVISIBLE used by the
		// SHOW_DRAW_BUTTON event.
		drawButton3.setVisibility( (PortingUtil.isDrawEnabled())? View.VISIBLE : View.GONE );
		
		presentationButton = (ImageButton) actionBarLayout.findViewById(ResourceIds.Id.actionbar_full);
		presentationButton.setContentDescription(activity3.getResources().getString(ResourceIds.StringIds.cm_actionbar_presentation));
		presentationButton.setImageDrawable(activity3.getResources().getDrawable(ResourceIds.Drawable2.title_ico_presentation));
		presentationButton.setVisibility(View.VISIBLE);
		presentationButton.setLongClickable(true);
		presentationButton.setOnLongClickListener(this);
		presentationButton.setOnClickListener(presentationClickListener);
		
		setLayoutForOrientation();
		actionBarLayout.requestLayout();
		
		if(PortingUtil.isThemeEnabled() && (StateDrawableFactory.getInstance().theme.defaultMode == Theme.ThemeMode.SECOND))
		{
			presentationButton.setImageResource(ResourceIds.Drawable2.title_ico_presentation_n_whitetheme);
			
			if (DisplayUtils.isTablet(activity))
			{
				drawButton3.setImageDrawable(activity3.getResources().getDrawable(ResourceIds.Drawable2.title_ico_sticky_whitetheme));
			}
		}
		
		// When saving is disabled, the save button stays visible with a different icon but ignores
		// taps and long presses.
		if( !PortingUtil.isSaveEnabled() ) {
			saveButton.setImageResource(ResourceIds.Drawable2.title_ico_view_pdf_more_n);
			saveButton.setEnabled(false);
			saveButton.setLongClickable(false);
		}
		
		// Checked last, so the back icon replaces whichever save icon was set above.
		if( PortingUtil.useBackIcon() ) {
			saveButton.setImageResource(ResourceIds.Drawable2.title_ico_back);					
		}
		
	}
	
	/**
	 * Base menu setup runs first; only the presentation button then gets its three entries (339,
	 * 340, 341), each with no icon, unchecked and enabled, before the popup is shown.
	 */
	@Override
	public final void showMenu(View view)
	{
		super.showMenu(view);
		
		if (view == presentationButton)
		{
			popupMenu.setAnchorStyle(MenuType.PRESENTATION, view);
			presentationButton.setSelected(true);

			popupMenu.addFeatureItem(339, 0, false, true);
			popupMenu.addFeatureItem(340, 0, false, true);
			popupMenu.addFeatureItem(341, 0, false, true);
			
			showPopupMenu();
		}
	}
	
	@Override
	public PopoverMenu createPopup(View buttonView)
	{
		return new ActionBarPopover(documentFrame, buttonView, menuItemClickListener);
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		int id = v.getId();
		if (id == ResourceIds.Id.actionbar_draw1)
		{
			// The tooltip text matches the icon: the annotation label on tablets and the draw
			// label elsewhere.
			if (DisplayUtils.isTablet(activity))
				ToastUtils.showToastAboveView(activity3, drawButton3, ResourceIds.StringIds.cm_action_bar_add_annot);
			else
				ToastUtils.showToastAboveView(activity3, drawButton3, ResourceIds.StringIds.cm_action_bar_draw);
			return true;
		}
		if (id == ResourceIds.Id.actionbar_full)
		{
			ToastUtils.showToastAboveView(activity3, presentationButton, ResourceIds.StringIds.cm_actionbar_presentation);
			return true;
		}
		
		return super.onLongClick(v);
	}
	
	@Override
	public final void handleEvent(int command, Object... args)
	{
		switch(command)
		{
		case ActionBarEvent.OPEN_MENU:
			styleTitleView((View)args[0]);
			break;
		case ActionBarEvent.FOCUS_MENU:
			if((Boolean)args[0] && menuButton.isShown())
				focusMenuButton(true);
			break;
		case ActionBarEvent.SET_TITLE:
			setTitle((String)args[0]);
			break;
		case ActionBarEvent.SET_FILE_TITLE:
			setTitle(FileUtils.getFileName((String)args[0]));
			break;
		case ActionBarEvent.UPDATE_UNDO_REDO:
			updateUndoRedo();
			break;
		case ActionBarEvent.UPDATE_DRAW_BUTTON:
			setLayoutForOrientation();
			break;
		// INVISIBLE keeps the button's space in the bar, so hiding it does not shift the other
		// buttons.
		case ActionBarEvent.SHOW_DRAW_BUTTON:
			boolean show = (Boolean)args[0];
			drawButton3.setVisibility( (show)? View.VISIBLE : View.INVISIBLE);
			break;
		}
		
		super.handleEvent(command, args);
	}
	
	@Override
	public final void addMenuItems()
	{
		boolean isPage = false;
		if(host.pageMode == 2)
		{
			isPage = true;
		}
		
		boolean isAnnot = false;
		// In reflow mode the annotation check uses annotShownPrev. Otherwise the engine is asked
		// and its answer is cached in host.annotShown.
		if(host.docFunction.reflowMode)
			isAnnot = host.annotShownPrev;
		else
		{
			host.annotShown = EvInterface.getInterface().IGetPDFAnnotationShow();
			isAnnot = host.annotShown;
		}
		
		boolean isRealign = false;
		if(host.docFunction.reflowMode)
			isRealign = true;
		
		boolean isTumb = false;
		if(host.thumbnailShown)
			isTumb = true;
		
		popupMenu.addFeatureItem(152, ResourceIds.Drawable2.menu_icon_viewpage, isPage, isMenuItemEnabled(152));
		popupMenu.addFeatureItem(54, ResourceIds.Drawable2.menu_icon_annotation, isAnnot, isMenuItemEnabled(54));
		popupMenu.addFeatureItem(112, ResourceIds.Drawable2.menu_icon_annotationlist, false, isMenuItemEnabled(112));
		
		if( !PortingUtil.isRealignHidden() ) {
			popupMenu.addFeatureItem(57, ResourceIds.Drawable2.menu_icon_realignment, isRealign, isMenuItemEnabled(57));
		}
		
		popupMenu.addFeatureItem(100, ResourceIds.Drawable2.menu_icon_toc, false, isMenuItemEnabled(100));
		popupMenu.addFeatureItem(297, ResourceIds.Drawable2.menu_icon_pagemove, false, isMenuItemEnabled(297));
		
		// The thumbnail entry exists only on devices of the THUMBNAIL_SUPPORTED type; its check
		// mark follows host.thumbnailShown.
		if(PortingUtil.deviceType == PortingUtil.DeviceType.THUMBNAIL_SUPPORTED)
		{
			popupMenu.addFeatureItem(512, ResourceIds.Drawable2.menu_icon_thumbnail, isTumb, isMenuItemEnabled(512));
		}

		super.addMenuItems();
		
	}
	
	@Override
	public final boolean isMenuItemEnabled(int menuId) 
	{
		switch(menuId)
		{
		case 1:
			if(!EvInterface.getInterface().IPDFUpdated() || !EvInterface.getInterface().IIsPDFAddnoteAble())
			{
				return false;
			}
			break;
		case 54:
		case 112:
			if(host.docFunction.reflowMode) return false;
			break;
		}
		
		return super.isMenuItemEnabled(menuId);
	}

	/**
	 * A tap on the presentation button opens its popup through styleTitleView, the same path as
	 * the OPEN_MENU event.
	 */
	private View.OnClickListener presentationClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			styleTitleView(v);
		}
	};
	
	/**
	 * Only the draw button's enabled state changes here: it is disabled in reflow mode and enabled
	 * otherwise.
	 */
	private void setLayoutForOrientation()
	{
		if(host.docFunction.reflowMode)
		{
			drawButton3.setEnabled(false);
		}
		else
		{
			drawButton3.setEnabled(true);
		}
	}
	
	private void styleTitleView(View v)
	{
		documentFrame.setMenuMode(true);
		showMenu(v);
	}
	
	@Override
	public final void onToolbarClick(View v)
	{		
    	switch(v.getId())
    	{
		case 297:
			
			onMenuItemSelected(297);
			
			break;
    	case 152:
    	{
    		activity3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    		
    		//Page View Mode로.
    		if(host.pageMode == 2)
    		{
    			host.resetPageMode();
    		}
    		else if(host.pageMode == 1)
    		{
    			host.pageMode = 2;
    			host.sdkInterface.ISetPageMode(2);
                if( PortingUtil.deviceType == PortingUtil.DeviceType.THUMBNAIL_SUPPORTED ) {
                    EvInterface.getInterface().ISetViewMode(1);
				}
    		}    		
    	}
   		break;
   		case 153:
   			activity3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
   			host.resetPageMode();
   		break;
   		case 512:
   			// toggleOption flips thumbnailShown and returns the new value. For example, false
   			// becomes true, so thumbnails are shown: the landscape panel when orientation is 2,
   			// the portrait panel otherwise.
   			if(host.orientation == 2)
   			{
   				if(toggleOption())
	   				host.showLandThumbnails();
   				else
   					host.hideLandThumbnails();
   			}
   			else
   			{
   				if(toggleOption())
	   				host.showPortThumbnails();
   				else
   					host.hideThumbnailPanel(false, false);
   			}
			break;
   		case 54:
    		host.toggleAnnotShow();
    		break;
   		case 112:
   			host.setAnnotListMode(true);
   			// Records the current annotation visibility before the list activity opens;
   			// addMenuItems reads it while reflow mode is on.
   			host.annotShownPrev = host.annotShown;
   			host.startActivityForResult(new Intent(host.getActivity(), PdfAnnotListActivity.class), 72);
   			break;
		case 100: {
			activity3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			PdfEditorFragment editFragment = host;
			// The document's integer command is passed on to the bookmark screen as the INTCMD
			// extra.
			int intCmd = ((DocTypeInfo)editFragment.docInfo).getIntCmd();
			Intent bookmark = new Intent( editFragment.getActivity(), PdfBookmarkActivity.class );
			bookmark.putExtra("INTCMD", intCmd);
			editFragment.startActivity( bookmark );
			
			break;
		}
		case 339:
			// Entry 339 starts at page 1 and entry 340 at the current page, the latter also
			// passing the total page count.
			host.startPresentation(1, 0);
			break;
		case 340:
			host.startPresentation(EvInterface.getInterface().IGetConfig().nCurPage, EvInterface.getInterface().IGetConfig().nTotalPages);
			break;
		case 341: {
			PdfEditorFragment editFragment = host;
			// Tablets open a page-range activity seeded with the last page number; the break
			// inside the if keeps the dialog below for non-tablet devices.
			if (DisplayUtils.isTablet(editFragment.getActivity()))
			{
				Intent intent = new Intent(editFragment.getActivity(), AllocatePageActivity.class);
				intent.putExtra("LAST_PAGE", EvInterface.getInterface().IGetConfig().nTotalPages);
				intent.putExtra("style_type", ControlStyles.ePDF.value);
				editFragment.startActivityForResult(intent, 66);
				break;
			}
			editFragment.showAlertDialog(DialogType.ALLOCATE_PAGE_PDF, "");
			break;
		}
		default:
			super.onToolbarClick(v);
			break;
    	}
    	
    	//popupMenu gone
    	dismissPopup();
	}

	/**
	 * Inverts host.thumbnailShown and returns the value it now holds.
	 */
	private boolean toggleOption()
	{
		if(host.thumbnailShown)
		{
			host.thumbnailShown = false;
			return false;
		}
		else
		{
			host.thumbnailShown = true;
			return true;
		}
	}

    @Override
    public final void updateUndoRedo() {
        if ( FeatureFlags.isRestricted() ) {
            super.updateUndoRedo();
        }
    }
    
    @Override
    public final boolean canUndo() {
        // Bit value 2 of the logger flags means undo is possible and bit value 1 means redo; for
        // example, flags 3 enable both and flags 1 enable only redo.
        return ( EventLogger.getInstance().getUndoRedoFlags() & 2L ) == 2L;
    }
    
    @Override
    public final boolean canRedo() {
        return ( EventLogger.getInstance().getUndoRedoFlags() & 1L ) == 1L;
    }

	@Override
	public final boolean onKeyHandled(View v, int keyCode, KeyEvent event)
	{
		if(event.getAction() != KeyEvent.ACTION_DOWN)
		{
			return false;
		}
		
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;
		case KeyEvent.KEYCODE_BACK:
			menuButton.clearFocus();
			host.requestViewFocus();
			break;
		// Unlike BACK, TAB returns at once after moving focus back to the document view.
		case KeyEvent.KEYCODE_TAB:
			menuButton.clearFocus();
			host.requestViewFocus();
			return false;
		case KeyEvent.KEYCODE_ESCAPE:
			if(popupMenu != null)
			{
				if(popupMenu.isShowing())
				{
					popupMenu.dismiss();
					menuButton.clearFocus();
					host.requestViewFocus();
					return true;
				}
			}
			break;
		case KeyEvent.KEYCODE_F2:
			host.requestViewFocus();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return false;
		case KeyEvent.KEYCODE_DPAD_UP:
			return false;
		// Horizontal arrows close an open popup but are still reported as not consumed.
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(popupMenu != null)
			{
				if(popupMenu.isShowing())
				{
					popupMenu.dismiss();
				}
			}
			break;
		default:
			return true;
		}		
		
		return false;
	}
}
