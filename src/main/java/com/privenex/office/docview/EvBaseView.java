/*
 * Draws the document surface and layers editing guides on top of it: dotted header/footer
 * boundaries with labels, a vertical ruler guide, outlines of the selected table's row and column,
 * and whatever the gesture processor overlays. Page, origin, layout and view-mode queries are
 * delegated to the gesture processor or to the engine interface, with neutral defaults when either
 * is absent. Key, pre-IME and generic motion events are routed to the input listener, the key proc
 * or the gesture processor. setGesture wires the gesture processor into the IME proc and installs
 * that proc as the input listener, so it must run before an enabled view receives key events.
 * release tears the wiring down and empties the shared bitmap cache.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.privenex.base.DebugGuards;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeEvents;
import com.privenex.office.OfficeEvents.CommandListener;
import com.privenex.office.util.OfficeUtil;
import com.privenex.office.docview.gesture.DocViewGestureHandler;
import com.privenex.office.docview.gesture.DocViewProcessor;
import com.privenex.office.docview.gesture.HasGestureProc;
import com.privenex.office.docview.handle.DocViewModel;
import com.privenex.office.docview.icon.BitmapCacheManager;
import com.privenex.office.docview.ime.ImeInputProc;
import com.privenex.office.docview.ime.InputProcProvider;
import com.privenex.office.docview.ime.KeyInputListener;
import com.privenex.office.docview.ime.KeyInputProc;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.docview.view.Refreshable;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public class EvBaseView extends DocSurfaceView implements
	HasGestureProc, InputProcProvider,
	E.EV_DOCTYPE, E.EV_GUI_EVENT, E.EV_STATUS
{
	private final String tag = "EvBaseView";
	
	protected int pageIndex = 0;
	protected int pageCount = 0;

	/**
	 * Set by setGesture and cleared by release; nearly every delegating method checks it for null
	 * first.
	 */
	protected DocViewProcessor gestureProc = null;

	protected boolean pageLayoutChangeMode = false;
	protected boolean changeKeyboardToPanel = false;

	protected int[] pointBuffer = new int[2];
	
	
    /**
     *  Non-zero draws the row and column guides of the selected table.
     */
    public int tableGuides = 0;	
    /**
     * X position in pixels of the vertical ruler guide; onDraw draws it only when above 0, so both
     * the default -1 and 0 hide it.
     */
    private int rulerGuidePosition = -1;
    /**
     * Any non-zero value turns on header/footer boundary drawing in onDraw.
     */
    private int headerFooterEditMode = 0;
    /**
     * Handles pre-IME keys while the engine is in edit mode. setGesture copies the current value
     * into imeProc, so a proc set later reaches dispatchKeyEventPreIme but not imeProc.
     */
    private KeyInputProc inputOnKeyProc = null;

    public void setRulerGuideLinePosition(int pos){
    	rulerGuidePosition = pos;
    }
    public void setHedaerFooterEditMode(int mode){
    	headerFooterEditMode = mode;
    }

	/**
	 * Both public constructors funnel through here; it clears the input method manager held by
	 * OfficeUtil and creates the IME proc bound to this view.
	 */
	private EvBaseView(Context context, AttributeSet attrs, byte nil) {
		super(context, attrs, (byte)0);
		OfficeUtil.setInputMethodManager(null);
		tableGuides = 0;
		imeProc = new ImeInputProc(this);
	}

	public EvBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, (byte)0);
	}

	/**
	 * The gesture processor adapts to the new size before the refresh listener redraws, so the
	 * refresh sees updated layout.
	 */
	@Override
	public final void onBitmapSizeChanged(int w, int h, int oldw, int oldh) {
		if(gestureProc != null)
			gestureProc.onViewChanged(w, h, oldw, oldh);

		if(surfaceChangedListener != null)
			surfaceChangedListener.refresh();
	}

	public void setPageLayoutChangeMode(Boolean flag){
		pageLayoutChangeMode=flag;
	}

	/**
	 * Reports the page-layout-change flag to the surface machinery.
	 */
	public final boolean prepareSurface() {
		return pageLayoutChangeMode;
	}

	public void setChangekeyboradtoPanel(boolean flag) {
		changeKeyboardToPanel=flag;
	}

	/**
	 * Superclass teardown runs first, then the gesture processor is released and dropped. The
	 * cache fields and the static instance are cleared last, so every holder of the singleton
	 * loses these caches.
	 */
	@Override
	public final void release() {

		super.release();
		if(gestureProc != null) {
			gestureProc.release();
			gestureProc = null;
		}
		if(imeProc != null){
		
			imeProc = null;
		}

		BitmapCacheManager cacheManager = BitmapCacheManager.getInstance();
		cacheManager.sheetCache = null;
		cacheManager.selectionCache = null;
		cacheManager.touchCache = null;
		cacheManager.errorCache = null;
		BitmapCacheManager.instance = null;
	}

	/**
	 * 0 when no gesture processor is attached.
	 */
	public final int getPageIndex() {
		return gestureProc == null ? 0 : gestureProc.getPageIndex();
	}

	/**
	 * Read from the engine configuration; 0 when there is no engine interface.
	 */
	public final int getPageTotal() {
		EvInterface ev = EvInterface.getInterface();
		return ev == null ? 0 : ev.IGetConfig().nTotalPages;
	}

	/**
	 * Not null-guarded, so calling it before setGesture or after release throws.
	 */
	public final DocViewModel.CropInfo getCurrentDocument(){
		return gestureProc.getPageInfo();
	}

	/** Size of the area the document is drawn in. */
	public final Point getViewportSize() {
		return new Point(bitmapWidth, bitmapHeight);
	}

	public final Point getOrigin() {
		return gestureProc == null ? null : gestureProc.getOrigin();
	}

	/**
	 * Passes both rect arrays through unchanged; applyLayout below does the same but goes to
	 * onScrollPoints.
	 */
	public final void queryLayout(int layoutType, int[] oldRects, int[] newRects) {
		if(gestureProc != null)
			gestureProc.onEditObjectPoints(layoutType, oldRects, newRects);
	}
	public final void applyLayout(int layoutType, int[] oldRects, int[] newRects) {
		if(gestureProc != null)
			gestureProc.onScrollPoints(layoutType, oldRects, newRects);
	}


	/**
	 * Layers are painted in a fixed order, each over the last: the document bitmap, header/footer
	 * guides, gesture overlay, ruler guide, then table guides. A NullPointerException anywhere
	 * skips the remaining layers for this frame.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		try{		
			super.onDraw(canvas);
			
			
			if(headerFooterEditMode != 0)
			{
				EvInterface evInterface = EvInterface.getInterface();
				if( evInterface != null && getContext() != null )
				{
					// One entry per page the engine reports as displayed.
					EV.PAGE_DISPLAY_INFO[] pageInfos = evInterface.IGetPageDisplayInfo();
					
					// Decoded on every frame and recycled after the page loop; its width is the
					// tiling step and its height centres the label.
					Bitmap dotLine = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.img_divider_edit);
					int w = dotLine.getWidth();
					int h = dotLine.getHeight();
					
					Paint p = new Paint();
					p.setAntiAlias(true);
					p.setColor(0xFFFFFFFF);
					p.setTextSize(DisplayUtils.dpToPx(getContext(), 12));
					
					for( EV.PAGE_DISPLAY_INFO info : pageInfos)
					{
						if( ! info.isValidInfo() )
							continue;
						
						// draw header text
						if( info.nPageHeaderBoundaryHeight > 0 )
						{
							int startX = info.nScreenPagePosX;
							// The line sits at the bottom of the header area: a page top of 100
							// with a header of 80 puts it at y 180.
							int startY = info.nScreenPagePosY + info.nPageHeaderBoundaryHeight;
							
							// Only the start of each tile is checked against the page width, so
							// the last tile can extend past the right edge.
							for( int x = startX; x < startX + info.nPageWidth; x += w )
							{
								canvas.drawBitmap(dotLine, x, startY, null);
							}
							
							String msg = getHeaderFooterText(info.nPageNum, true);
							Rect bound = new Rect();
							p.getTextBounds(msg, 0, msg.length(), bound);
							
							int strWidth = Math.abs(bound.right - bound.left);
							int strHeight = Math.abs(bound.bottom - bound.top);
							
							// The label box starts 6.5dp in from the page's left edge, with its
							// top at the vertical middle of the dotted line.
							int strX = startX + DisplayUtils.dpToPx(getContext(), 6.5f);
							int strY = startY + (h / 2);
							
							NinePatchDrawable patch = (NinePatchDrawable) getResources().getDrawable(ResourceIds.Drawable2.bg_guide);
							// Box width is the text width plus 20dp of padding; height is 22.5dp.
							patch.setBounds(strX, strY, strX + strWidth + DisplayUtils.dpToPx(getContext(), 20), strY + DisplayUtils.dpToPx(getContext(), 22.5f));
							patch.draw(canvas);
							
							// Centres the text in a 22dp band: with text 30px tall and 22dp =
							// 66px, the baseline is strY + 30 + 18 = strY + 48, and the text
							// starts 10dp inside the box.
							strY = strY + (strHeight + (DisplayUtils.dpToPx(getContext(), 22f) - strHeight) / 2);
							strX = strX + DisplayUtils.dpToPx(getContext(), 10);
							canvas.drawText(msg, strX, strY, p);
						}
						
						// draw footer text
						if( info.nPageFooterBoundaryHeight > 0 )
						{
							int startX = info.nScreenPagePosX;
							// Subtracting the line's own height puts the dotted line just above
							// the footer area, so its bottom edge meets the footer boundary.
							int startY = info.nScreenPagePosY + info.nPageHeight - info.nPageFooterBoundaryHeight - dotLine.getHeight();
							
							for( int x = startX; x < startX + info.nPageWidth; x += w )
							{
								canvas.drawBitmap(dotLine, x, startY, null);
							}
							
							String msg = getHeaderFooterText(info.nPageNum, false);
							Rect bound = new Rect();
							p.getTextBounds(msg, 0, msg.length(), bound);
							
							int strWidth = Math.abs(bound.right - bound.left);
							int strHeight = Math.abs(bound.bottom - bound.top);
							
							int strX = startX + DisplayUtils.dpToPx(getContext(), 6.5f);
							// The box is lifted by its full 22.5dp height, so it sits above the
							// line instead of hanging below it as the header label does.
							int strY = startY + (h / 2) - DisplayUtils.dpToPx(getContext(), 22.5f);
							
							NinePatchDrawable patch = (NinePatchDrawable) getResources().getDrawable(ResourceIds.Drawable2.bg_guide);
							patch.setBounds(strX, strY, strX + strWidth + DisplayUtils.dpToPx(getContext(), 20), strY + DisplayUtils.dpToPx(getContext(), 22.5f));
							patch.draw(canvas);
							
							strY = strY + (strHeight + (DisplayUtils.dpToPx(getContext(), 22f) - strHeight) / 2);
							strX = strX + DisplayUtils.dpToPx(getContext(), 10);
							canvas.drawText(msg, strX, strY, p);
						}
					}
					
					dotLine.recycle();
				}
				
			}
			if(gestureProc != null)
				gestureProc.drawOverlay(canvas, this);
			
			if( rulerGuidePosition > 0){
				// Drawn after the gesture overlay, so the guide stays visible over selection
				// graphics.
				drawContent(canvas);
			}
			if(tableGuides > 0){
				EvInterface ev = EvInterface.getInterface();
				// Returning here skips only the table outlines, because they are the last layer.
				if(ev == null || getContext() == null)
					return;
				
				EV.TABLE_GUIDES _table = ev.IGetTableGuides();
				// All-zero horizontal bounds on either the row or the column rect mean there is no
				// guide to draw.
				if(_table.a_row_left == 0 && _table.a_row_right == 0)
					return;
				if(_table.a_col_left == 0 && _table.a_col_right == 0)
					return;
				
				Paint pp = new Paint();
				pp.setStyle(Paint.Style.STROKE);
				pp.setARGB(255, 255, 113, 73);
				pp.setStrokeWidth(5.0f);
				
				// The engine's coordinates are used directly as canvas pixels.
				canvas.drawRect(_table.a_row_left, _table.a_row_top, _table.a_row_right, _table.a_row_bottom, pp);
				canvas.drawRect(_table.a_col_left, _table.a_col_top, _table.a_col_right, _table.a_col_bottom, pp);
			}
		}
		catch (NullPointerException e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		}
		
		
	}
	
	/**
	 * Tiles the guide bitmap down the full view height, centred on the guide position: a position
	 * of 300 with a 10px-wide bitmap gives x 295.
	 */
	private void drawContent( Canvas c ){		
		Bitmap dotLine = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.img_ruler_guide);
		
		int h  = getHeight();
		int dotLine_h = dotLine.getHeight();
		int startY = 0;
		int startX = rulerGuidePosition - dotLine.getWidth()/2;
		for( int y = startY; y < h; y += dotLine_h )
		{
			c.drawBitmap(dotLine, startX, y, null);
		}
		dotLine.recycle();
	}
	
	/**
	 * Builds the label as an optional page-kind prefix, the header or footer word, a section part
	 * when there is more than one section, and a linked-to-previous part for the matching side.
	 * Example: the first page of section 2 of 3 with a linked header yields first-page, header,
	 * hyphen, section 2, hyphen, link text. Returns empty when the engine or context is missing.
	 */
	private String getHeaderFooterText(int nPageNum, boolean bHeader)
	{
		EvInterface evInterface = EvInterface.getInterface();
		if( evInterface != null && getContext() != null )
		{
			EV.SECTION_INFO sectionInfo = evInterface.IGetSectionInfo(nPageNum);
			EV.HEADER_FOOTER_OPTION headerFooterOption = evInterface.IGetHeaderFooterOption(nPageNum);
			
			String msg = "";
			
			// The first-page prefix takes priority; odd and even are checked only when it does not
			// apply.
			if( sectionInfo.bSectionFirstPage && headerFooterOption.bOptionDifferentFirstPage ) {
				msg += getContext().getString(ResourceIds.StringIds.dm_first_page) + " ";
			} else if( sectionInfo.bSectionOddPage && headerFooterOption.bOptionDifferentOddEvenPage ) {
				msg += getContext().getString(ResourceIds.StringIds.dm_odd_page) + " ";
			} else if( sectionInfo.bSectionEvenPage && headerFooterOption.bOptionDifferentOddEvenPage ) {
				msg += getContext().getString(ResourceIds.StringIds.dm_even_page) + " ";
			}
			
			if( bHeader )
				msg += getContext().getString(ResourceIds.StringIds.dm_page_header);
			else
				msg += getContext().getString(ResourceIds.StringIds.dm_page_footer);
			
			if( sectionInfo.nTotalSectionNum > 1 ) {
				msg += " " + getContext().getString(ResourceIds.StringIds.dm_hyphen) + " ";
				msg += getContext().getString(ResourceIds.StringIds.dm_section);
				msg += " " + sectionInfo.nSectionNum;
			}
			
			if( bHeader && headerFooterOption.bHeaderLinkedToPreviousSection ) {
				msg += " " + getContext().getString(ResourceIds.StringIds.dm_hyphen) + " ";
				msg += getContext().getString(ResourceIds.StringIds.dm_link_to_pre_header_footer);
			} else if( !bHeader && headerFooterOption.bFooterLinkedToPreviousSection ) {
				msg += " " + getContext().getString(ResourceIds.StringIds.dm_hyphen) + " ";
				msg += getContext().getString(ResourceIds.StringIds.dm_link_to_pre_header_footer);
			}
			
			return msg;
		}
		
		return "";
	}

	/**
	 * A disabled view goes straight to the superclass. Otherwise the listener sees the key first,
	 * its result is ignored, and the superclass result is returned. inputListener is not
	 * null-checked, so one must be installed first.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(!isEnabled()){
			return super.onKeyDown(keyCode, event);
		}
		DebugGuards.guardReset();
		DebugGuards.guardLoad();
		
		inputListener.onKeyDown(keyCode, event);

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(!isEnabled()){
			return super.onKeyUp(keyCode, event);
		}
		
		DebugGuards.guardReset();
		DebugGuards.guardLoad();
		inputListener.onKeyUp(keyCode, event);

		return super.onKeyUp(keyCode, event);
	}

	private KeyInputListener inputListener;
	private Refreshable surfaceChangedListener;
	private ImeInputProc imeProc;
	
	/**
	 * Claiming to be a text editor once a listener exists lets the IME attach to this view.
	 */
	@Override
	public boolean onCheckIsTextEditor() {
		if(inputListener != null)
			return true;
		return super.onCheckIsTextEditor();
	}
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		if(inputListener == null)
			return super.onCreateInputConnection(outAttrs);
			
		return inputListener.onCreateInputConnection(outAttrs);
	}
	
	public final void setLayoutEnabled( boolean enabled ){
		if( gestureProc != null )
		{
			gestureProc.shouldAcceptInput(enabled);
		}
	}

	/**
	 * A consumed key never reaches the IME. Both press and release events are passed to the key
	 * proc's onKeyDown.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// in edit mode keys go to the key input proc, otherwise to the gesture proc
		if(EvInterface.getInterface().IGetEditorMode() > 0) {
			if(getInputOnKeyProc() != null && getInputOnKeyProc().onKeyDown(event.getKeyCode(), event))
				return true;
		}
		else {
			if(gestureProc != null && gestureProc.handleKeyEvent(event.getKeyCode(), event))
				return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}

	public void setActionModeDeprecated(OfficeConstants.ActionMode2 mode){
		if(gestureProc != null)
			gestureProc.applyActionMode(mode);
	}
	
	@Override
	public int getBitmapWidth() {
		return bitmapWidth;
	}
	@Override
	public int getBitmapHeight() {
		return bitmapHeight;
	}

	/**
	 * Redraws immediately so the table outlines appear or vanish without waiting for another
	 * frame.
	 */
	public void setTableGuides(int flag)
	{
		tableGuides = flag;
		drawFrame();
	}

	public void setInputListener(KeyInputListener listener) {
		this.inputListener = listener;
	}

	@Override
	public ImeInputProc getIMEProc() {
		return imeProc;
	}
	
	@Override
	public KeyInputProc getInputOnKeyProc(){
		return this.inputOnKeyProc;
	}
	
	public void setInputOnKeyProc( KeyInputProc proc ){
		this.inputOnKeyProc = proc;
	}
	@Override
	public DocViewProcessor getGestureProc(){
		return gestureProc;
	}
	/** The view's edit mode: the type of the object under edit, 0 when none is. */
	public int getViewMode() {
		return gestureProc != null ? gestureProc.getObjectCtrlType() : 0;
	}

	/** The type of the object under edit (the view mode), under the names the panels and functions use. */
	public final int getObjectType() {
		return getViewMode();
	}

	public final int getContentType() {
		return getViewMode();
	}

	public final int getControlType() {
		return getViewMode();
	}

	/** The view mode as the chart panels read it. */
	public static final class ViewInfo {
		public int viewMode;
	}

	public final ViewInfo getViewInfo() {
		ViewInfo info = new ViewInfo();
		info.viewMode = getViewMode();
		return info;
	}

	/** The base type of the selection (a table frame is 4), 0 when nothing is selected. */
	public final int getGestureState() {
		return gestureProc != null && gestureProc.getRenderer() != null ? gestureProc.getRenderer().getBaseType() : 0;
	}

	/** Shows or hides the popup menu of the object under edit. */
	public final void setObjectMenuVisible(boolean visible) {
		if (gestureProc != null && gestureProc.getContextPopup() != null)
			gestureProc.getContextPopup().setVisible(visible);
	}

	public final void setGestureEnabled(boolean enabled) {
		if (gestureProc != null)
			gestureProc.setGestureEnabled(enabled);
	}

	public final boolean isGestureEnabled() {
		return gestureProc != null && gestureProc.isGestureEnabled();
	}
	/**
	 * The handler must be a DocViewProcessor or the cast throws. The composing handler is set only
	 * when the processor implements that interface, and the key handler is a snapshot of the
	 * current key proc. imeProc is then installed as the input listener that key events and input
	 * connections go through.
	 */
	public void setGesture(DocViewGestureHandler dg) {
		gestureProc = (DocViewProcessor) dg;
	
		imeProc.docProc = gestureProc;
		imeProc.keyHandler = ((InputProcProvider) imeProc.view).getInputOnKeyProc();
		imeProc.composingHandler = gestureProc instanceof ImeInputProc.ComposingHandler ? (ImeInputProc.ComposingHandler) gestureProc : null;
		setInputListener(imeProc);
	}
	
	/**
	 * Sends ON_INITIALIZED with all-zero arguments, and only if an open-info listener has been
	 * set.
	 */
	public final void notifyInitialized()
	{
		if(openInfoInterface != null)
			openInfoInterface.onCommand(OfficeConstants.OfficeCommand.ON_INITIALIZED, 0, 0, 0, 0);
	}

	public void setDocViewSurfaceChangedListener(
			Refreshable rf) {
		
		surfaceChangedListener = rf;
	}

	@Override
	public void setOpenInfoInterface(CommandListener openInfoInterface) {
		this.openInfoInterface = openInfoInterface;
	}
	
	/**
	 * Hover and scroll events go to the gesture processor without being consumed, so the
	 * superclass still decides the returned result.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		if(gestureProc != null)
			gestureProc.dispatchGestureEvent(event);
		
		return super.onGenericMotionEvent(event);
	}

	boolean ready = false;
}
