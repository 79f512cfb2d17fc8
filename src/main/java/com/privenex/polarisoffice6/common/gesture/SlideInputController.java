/*
 * Picks which commands the slide view's context popup offers and sizes the popup through a
 * SlideRenderer. handleCaretAction reads the current EventLogger record (type as pos, flags,
 * extra) together with the controller's object type and calls addCommand for each command that
 * applies. It also clears needsRedraw, and measure only lays the renderer out again while
 * needsRedraw is set or measureMode is nonzero. When a document function is active, touch, caret
 * and scroll handling defer to the base class. useSlideLayout switches both measure and
 * handleCaretAction to an alternate path.
 */
package com.privenex.polarisoffice6.common.gesture;

import android.view.View;

import com.privenex.document.function.DocEditFunction;
import com.privenex.document.slide.SlideActivity;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;

public class SlideInputController extends BaseViewController {

	/**
	 * When true, measure calls renderer.prepare() before layout and handleCaretAction takes the
	 * layout branch, which always ends by clearing needsRedraw.
	 */
	public boolean useSlideLayout = false;
	
	private SlideActivity slideDocument;
	
	public SlideInputController(EvBaseViewerFragment activity, View anchorView) {
		super(activity, anchorView);
		renderer = new SlideRenderer(activity, this);
		
		// Throws ClassCastException unless the fragment is a SlideActivity.
		slideDocument = (SlideActivity) activity;
	}	
	
	@Override
	protected final InlineContextPopup.PopupSize measure(int measureMode) {
		InlineContextPopup.PopupSize menuSize = new InlineContextPopup.PopupSize();
		
		if(useSlideLayout){			
			renderer.prepare();
		}
		
		// With needsRedraw false and measureMode 0, the returned size keeps its default fields.
		if (needsRedraw || measureMode != 0) {
			renderer.layout(docController, measureMode);
			menuSize.width = renderer.getWidth();
			menuSize.height = renderer.getHeight();
		}
		
		return menuSize;
	}
	
	@Override
	public final boolean shouldHandleTouch() {
		if (viewer.isDocFunctionActive())
			return super.shouldHandleTouch();
		
		// Touch is refused in pen or edit mode outside FIND, and touchEnabled is cleared but never
		// set back to true here.
		if (viewer.getActionMode() != OfficeConstants.ActionMode2.FIND && viewer.isPenOrEditMode()) {
			touchEnabled = false;
			return false;
		}
		return true;
	}
	
	@Override
	protected final void handleCaretAction() {
		if (viewer.isDocFunctionActive())
		{
			super.handleCaretAction();
			return;
		}
		
		if(useSlideLayout){
			int pos = EventLogger.getInstance().getCurrent().type;
			int type = EventLogger.getInstance().getCurrent().flags;
			int selection = EventLogger.getInstance().getCurrent().extra;
			
			// Every branch repeats the same flag tests: bit 0x800000 adds command 2, bit 0x400000
			// adds command 1, and bit 0x200 adds command 4 when the slide has a text object.
			if (pos == 1) {
				if ((type & 0x800000) != 0)
					addCommand(2);
				if ((type & 0x400000) != 0)
					addCommand(1);

				if ((type & 0x200) != 0 &&  
					slideDocument.hasTextObject())
				{
					addCommand(4);
				}
			} else if (pos == 2) {	
				if(viewer.getActionMode() == OfficeConstants.ActionMode2.FIND){					
					if (!viewer.isDocFunctionActive() && (type & 0x800000) != 0) 
						addCommand(2);
					addCommand(1);
					if (!viewer.isDocFunctionActive() && (type & 0x200) != 0 && slideDocument.hasTextObject())
						addCommand(4);
				} else {
					// In this branch command 16 needs viewMode other than 3, bit 0x400 set and bit
					// 0 of flags clear.
					if (viewMode != 3 && (type & 0x400) != 0 && (type & 1) != 1) 
						addCommand(16);		
					if ((type & 0x800000) != 0) 
						addCommand(2);
					if ((type & 0x400000) != 0) 
						addCommand(1);
					if ((type & 0x200) != 0 && 
							slideDocument.hasTextObject())
						addCommand(4);
				}
			} else if (pos == 4) {
				if ((type & 0x800000) != 0) 
					addCommand(2);
				if ((type & 0x400000) != 0) 
					addCommand(1);
				addCommand(3);
			} else if (docController.getObjectType() == 2) {
				if ((type & 0x800000) != 0) 
					addCommand(2);
				if ((type & 0x400000) != 0) 
					addCommand(1);
				if (slideDocument.hasTextObject())
					addCommand(4);
				addCommand(3);
			} else if (pos == 6) {
				if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
					if (slideDocument.hasTextObject())
						addCommand(4);
				} else {			
					int state = docController.getObjectType();
					// Object types 194, 14, 768, 769 and 770 end here with no commands.
					if( state == 194 ) {
						needsRedraw = false;
						return;
					}
					switch(state){
					case 14:
					case 768:
					case 769:
					case 770:
						needsRedraw = false;
						return;
					}
					
					// Type 19 skips the flag-driven commands and type 0 skips command 3.
					if (state != 19) {
						if ((type & 0x800000) != 0) 
							addCommand(2);
						if ((type & 0x400000) != 0) 
							addCommand(1);
						if ((type & 0x200) != 0)
							addCommand(4);	
					}
					if (state != 0)
						addCommand(3);
					
					if ((state != 8) &&
						(state != 17) && 
						(!(state == 10 && EvInterface.getInterface().IGetTextWrapType() == 1 && docController.getShapeInfo().y == 0))
						&& (state != 0) && viewer.getDocInfo().readOnly) {
						needsRedraw = false;
					}
				}
			}
			needsRedraw = false;
			return;
		}
		
		int pos = EventLogger.getInstance().getCurrent().type;
		int type = EventLogger.getInstance().getCurrent().flags;
		int selection = EventLogger.getInstance().getCurrent().extra;

		if (pos == 1) {
			// Outside the layout branch, command 16 tests bit 0 of extra instead of flags.
			if (viewMode != 3 && (type & 0x400) != 0 && (selection & 1) != 1) {
				addCommand(16);				
			}
			if ((type & 0x800000) != 0){
				addCommand(2);
			}
			if ((type & 0x400000) != 0) {
				addCommand(1);
			}

			if (((type & 0x200) != 0 && slideDocument.hasTextObject())
					 || ((DocEditFunction)slideDocument.docFunction).isReady()) {
				addCommand(4);
				return;
			}
		} else if (pos == 2) {
			if(viewer.getActionMode() == OfficeConstants.ActionMode2.FIND)
			{
				if (!viewer.isDocFunctionActive() && (type & 0x800000) != 0) 
					addCommand(2);

				addCommand(1);
				
				if (!viewer.isDocFunctionActive() && (type & 0x200) != 0 && slideDocument.hasTextObject())
				{
					addCommand(4);
					return;
				}
				
			}else{				
				if (viewMode != 3 && (type & 0x400) != 0 && (selection & 1) != 1) 
					addCommand(16);
	
				if ((type & 0x800000) != 0) 
					addCommand(2);
				if ((type & 0x400000) != 0) 
					addCommand(1);
	
				if ((type & 0x200) != 0 && slideDocument.hasTextObject())
				{
					addCommand(4);
					return;
				}
			}
		} else if (pos == 4) {
			if ((type & 0x800000) != 0) addCommand(2);
			if ((type & 0x400000) != 0) addCommand(1);
			addCommand(3);
			return;
		} else if (docController.getObjectType() == 2) {
			if ((type & 0x800000) != 0) addCommand(2);
			if ((type & 0x400000) != 0) addCommand(1);

			if (slideDocument.hasTextObject()) {
				addCommand(4);
			}
			addCommand(3);
			return;
		} else if (pos == 6) {
			int state = docController.getObjectType();
			
			// When a caret is present, command 4 is the only candidate.
			if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
				if (slideDocument.hasTextObject()) {
					addCommand(4);
				}
				return;
			}
			
			boolean isMarkerOp = false;
			// Object types 128 and 144 get no commands.
			isMarkerOp |= (state == 128);
			isMarkerOp |= (state == 144);
			if (isMarkerOp) 
				return;
			
			// Type 20 gets command 19, plus command 17 in edit mode, and nothing else.
			if(state == 20){
				addCommand(19);
				
				if (EvTaskManager.getInstance().isEditMode()) {
					addCommand(17);
				}
				return;
			}				
			
			boolean earlyExit = false;
			
			if (state == 0 || state == 6 || state == 113 ||state == 196) {
				if ((type & 0x400) != 0 && (selection & 1) != 1) {
					addCommand(16);
				}
				
				// a selected text item suppresses the lock and animation commands
				if (state == 113) {
					int count = docController.getObjectList().count;
					// The scan stops at the first item of type 14 or 19.
					for (int i = 0; i < count; i++) {				
						int itemState = docController.getObjectList().items[i].objectType;
						if (itemState == 14 || itemState == 19) {
							earlyExit = true;
							break;
						}
					}		
				}
			}
			
			if (state != 14 && state != 19) {
				if (!earlyExit) {
					if ((type & 0x800000) != 0) 
						addCommand(2);
					if ((type & 0x400000) != 0) 
						addCommand(1);											
				}
				
				// With an anchor, a text object and a type other than 6, 15, 9 or 96, tablets rely
				// only on the SDK paste option. Phones need bit 0x200 or type 0, so a phone with
				// type 0 and no 0x200 flag still gets command 4.
				if(slideDocument.hasTextObject() &&
						anchorView != null && 
						state != 6 &&
						state != 15 &&
						state != 9 &&
						state != 96)
				{
					if(PortingUtil.isTabletDevice()){
						if (SdkManager.getInstance().config.slidePasteOption.isEnabled())
							addCommand(4);
					}
					else if((type & 0x200) != 0){
						addCommand(4);
					}
					else if (state == 0){
						addCommand(4);
					}
				}
				else if((type & 0x200) != 0 && slideDocument.hasTextObject())
				{
					addCommand(4);
				}
			}

			// Exactly one of command 19 (type 0) or command 3 (any other type) is added.
			if (state == 0) {
				addCommand(19);
			}
			
			if (state != 0) {
				addCommand(3);
			}
			
			// In read-only documents needsRedraw is cleared, except for types 0, 8 and 17 and for
			// type 10 with wrap type 1 and shape y of 0.
			if ((state != 8) &&
				(state != 17) && 
				(!(docController.getObjectType() == 10 && EvInterface.getInterface().IGetTextWrapType() == 1 && docController.getShapeInfo().y == 0))
				&& (state != 0) && viewer.getDocInfo().readOnly) {
				needsRedraw = false;
			}
		}
	}
	
	@Override
	protected final void updateInputProc() {
		if (viewer.evBaseView.getInputOnKeyProc() != null) {
			viewer.evBaseView.getInputOnKeyProc().setInputEnabled(true, true);
		}	
	}
	
	@Override
	protected final void resetInput() {
		// The logged event is cleared before the view refreshes.
		EventLogger.getInstance().reset();
		refreshView();
	}	
	
	@Override
	protected final boolean scrollToCenter() {
		if (viewer.isDocFunctionActive())
			return super.scrollToCenter();
		
		boolean scrolled = super.scrollToCenter();
		
		// When the event type is 0, the rectangle collapses to the anchor's centre. For an 800x600
		// anchor that is (400,300,400,300), and the call reports scrolled.
		if (EventLogger.getInstance().getCurrent().type == 0 && anchorView != null) {
			int width = anchorView.getWidth();
			int height = anchorView.getHeight();
			int left = width / 2;
			int top = height / 2;
			int right = left;
			int bottom = top;
			
			updateRect(left, top, right, bottom);
			scrolled = true;
		}
		
		return scrolled;
	}	
	
	@Override
	protected final void handleCommand(int cmd) {
		if (cmd == 19) {
			// The popup is dismissed before the view is detached and event 15 is sent with the
			// value 80.
			dismiss();
			
			EvTaskManager.getInstance().attachView(this.docView, null);
			viewer.onEvent(15, 0, 0, 0, 0, Integer.valueOf(80));
		} else 
			super.handleCommand(cmd);
	}	
}
