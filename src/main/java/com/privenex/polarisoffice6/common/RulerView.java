/*
 * Draws a horizontal ruler for a document editor and lets the user drag its paragraph indent
 * markers. refresh() reads page and paragraph geometry from the EvInterface engine, keeps
 * positions in document units and converts them to view pixels through pageScale. onDraw() paints
 * the background, numbered cm or inch ticks and the three markers. onTouchEvent() moves one marker
 * at a time with snapping and clamping, shows a value balloon and a guide line in the attached
 * EvBaseView, and on release writes the new indents back with ISetParaAttribute before calling
 * refresh() again. balloonView is only assigned in attach(), so the touch code expects attach() to
 * have run first.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class RulerView extends View {
	
	private final String tag = "RulerView";
	private  final int barHeightDp = 6;
	private  final int textSize = 9;
	private  final int lineColor = 0xffadb4c0;
	private  final int textColor = 0xff282828;
	private  final float strokeWidthDp = .67f;
	private final int edgeBgResId = ResourceIds.Drawable2.ruler_bg_edge;
	private final int centerBgResId = ResourceIds.Drawable2.ruler_bg_center;
	private final int rulerImageResId = ResourceIds.Drawable2.img_ruler;

	/**
	 * Stretchable backgrounds: edgePatch fills outside the text area, centerPatch fills inside it,
	 * imagePatch fills the tick strip along the bottom.
	 */
	private NinePatch	edgePatch; 
    private NinePatch	centerPatch;
    private NinePatch	imagePatch;
    /**
     * Padding parsed by hand from the ruler image's chunk; onDraw uses its top and bottom values
     * to place the tick lines inside the strip.
     */
    private NinePatchChunk    ninePatchChunk;

	private Bitmap cachedBitmap = null;
	private Bitmap topTabNormal = null;
	private Bitmap topTabPressed = null;	
	private Bitmap leftTabNormal = null;
	private Bitmap leftTabPressed = null;
	private Bitmap rightTabNormal = null;
	private Bitmap rightTabPressed = null;
	private Bitmap guideImage = null;

	private Point touchPoint = new Point(0, 0);

	private int dragStartX;

	private int dragOffset;

	/**
	 * 0 when no marker is grabbed, 1 for the first-line marker, 2 for the left marker, 3 for the
	 * right marker; the touch, draw and guide code all branch on it.
	 */
	private int dragMode = 0;
	/**
	 * 0 when the engine gave no ruler info (nothing drawn), 1 for the full ruler with markers, 2
	 * for the ruler without markers.
	 */
	private int viewState = 0;
	
	public boolean rulerMode = false;
	

	/**
	 * View-pixel X of the page's left edge, added in toViewX; pageRightLogical is the matching
	 * right edge. The *Pos fields are document units.
	 */
	int pageLeftLogical = 0;
	int textLeftPos = 0;
	

	int textRightPos = 0;
	int pageRightPos = 0;
	int pageRightLogical = 0;

	int leftMarginPos = 0;
	int rightMarginPos = 0;
	int firstLineIndentPos = 0;

	/**
	 * Marker X positions in view pixels, set from the engine in refresh() and moved directly while
	 * dragging.
	 */
	private int firstIndentX;
	private int leftIndentX;
	private int rightIndentX;

	/**
	 * Document units per view pixel, so doc = (viewX - pageLeftLogical) * pageScale.
	 */
	double pageScale = 1.0f;
	double density = 1.0f;
	
	EvBaseView		evView = null;
	private Activity activity = null;
	private FrameLayout container = null;
	private TextView balloonView = null;

	private boolean inchUnits = false;
	
	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cachedBitmap = null;
		topTabNormal = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.tab_ruler_top_n);
		topTabPressed = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.tab_ruler_top_p);
		leftTabNormal = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.tab_ruler_bottom_n);
		leftTabPressed = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.tab_ruler_bottom_p);
		// The right marker uses the same bitmaps as the left marker.
		rightTabNormal = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.tab_ruler_bottom_n);
		rightTabPressed = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.tab_ruler_bottom_p);
		guideImage = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawable2.img_ruler_guide);
		density = DisplayUtils.dpToPx(getContext(), 1.0f);

		// ninepatch //
		Bitmap	edgeBitmap = BitmapFactory.decodeResource(getResources(), edgeBgResId);
		Bitmap	centerBitmap = BitmapFactory.decodeResource(getResources(), centerBgResId);
		Bitmap	imageBitmap = BitmapFactory.decodeResource(getResources(), rulerImageResId);

		edgePatch = new NinePatch(edgeBitmap, edgeBitmap.getNinePatchChunk(), null);
		centerPatch = new NinePatch(centerBitmap, centerBitmap.getNinePatchChunk(), null);
		imagePatch = new NinePatch(imageBitmap, imageBitmap.getNinePatchChunk(), null);
		NinePatchChunk chunk;
		// The chunk is read in native byte order: a flag byte, three count bytes, two skipped
		// ints, four padding ints, one skipped int, then the div and color arrays.
		ByteBuffer buffer = ByteBuffer.wrap(imageBitmap.getNinePatchChunk()).order(ByteOrder.nativeOrder());
		// A zero first byte leaves ninePatchChunk null and stops parsing.
		if (buffer.get() != 0) {
			chunk = new NinePatchChunk();
			chunk.xDivs = new int[buffer.get()];
			chunk.yDivs = new int[buffer.get()];
			chunk.colors = new int[buffer.get()];

			// skip 8 bytes
			NinePatchChunk.checkPatchSize(chunk.xDivs.length);
			NinePatchChunk.checkPatchSize(chunk.yDivs.length);
			buffer.getInt(); // skip
			buffer.getInt();

			chunk.padding.left = buffer.getInt();
			chunk.padding.right = buffer.getInt();
			chunk.padding.top = buffer.getInt();
			chunk.padding.bottom = buffer.getInt();

			// skip 4 bytes
			buffer.getInt();

			NinePatchChunk.readInts(chunk.xDivs, buffer);
			NinePatchChunk.readInts(chunk.yDivs, buffer);
			NinePatchChunk.readInts(chunk.colors, buffer);

			ninePatchChunk = chunk;
		}
		else {
			ninePatchChunk = null;
			return;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Unit choice is re-read on every event, so snapping and balloon text follow the current
		// locale check.
		inchUnits = FileTypes.FeatureFlags.checkUsLocale(getContext());

		int dx = (int) event.getX();
		int dy = (int) event.getY();
		int barHeight = this.getHeight(); 
		// Half-width of each marker's touch target, 20dp; at density 2 a marker at x=100 accepts x
		// from 60 to 139.
		int hotZone = (int) (20 * density);

		touchPoint.set(dx, dy);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Rect r = new Rect();
			// The first-line marker owns the top half of the bar; the left and right markers share
			// the bottom half, and the left one wins where they overlap.
			r.set(firstIndentX - hotZone, 0, firstIndentX + hotZone, barHeight / 2);

			dragMode = 0;
			dragStartX = 0;
			if (r.contains(dx, dy)) {
				// dragOffset keeps the finger's distance from the marker centre, so the marker
				// does not jump to the touch point when grabbed.
				dragOffset = firstIndentX - dx;
				dragMode = 1;
				dragStartX = firstIndentX;
			} else {

				r.set(leftIndentX - hotZone, barHeight / 2 + 1, leftIndentX + hotZone, barHeight);

				if (r.contains(dx, dy)) {
					dragOffset = leftIndentX - dx;
					dragMode = 2;
					dragStartX = leftIndentX;
				} else {

					r.set(rightIndentX - hotZone, barHeight / 2 + 1, rightIndentX+hotZone, barHeight);
					if (r.contains(dx, dy)) {
						dragOffset = rightIndentX - dx;
						dragMode = 3;
						dragStartX = rightIndentX;
					}
				}
			}

			if( dragMode == 0 ) return true;
			break;
		case MotionEvent.ACTION_UP:

			// A release that started outside every marker changes nothing.
			if ( dragMode == 0 ) return true;
			int left = 0;
			int firstLine = 0;
			int right = 0;
			int mask = 0;

			// Changes are sent only if the marker ended somewhere other than where it was grabbed.
			if(dragMode == 1 && dragStartX != firstIndentX) {
				int newFirst = toDocX(firstIndentX);
				// A first line right of the left margin is a positive indent: if the paragraph
				// already had one, only the first-line value (bit 0x20) is sent; otherwise the
				// left margin is sent too (0x60).
				if (newFirst > leftMarginPos) {
					if ( firstLineIndentPos > leftMarginPos){
						mask |= 0x20; // 1<<5;
						firstLine = newFirst - leftMarginPos; 
					}else{
						mask |= 0x60; // 3<<5;
						left = leftMarginPos - textLeftPos;
						firstLine = newFirst - leftMarginPos;
					}
				} else {
					// Moving the first line left of the margin turns it into a hanging indent: the
					// left value becomes the first-line position and firstLine comes out zero or
					// negative.
					mask |= 0x60; // 3<<5;
					left = newFirst - textLeftPos;
					firstLine = newFirst - leftMarginPos;
				}
			} else if ( dragMode == 2 && leftIndentX != dragStartX) {
				int newLeft = toDocX(leftIndentX);
				mask |= 0x40; // 1<<6;
				left = newLeft - textLeftPos;
			}  else if ( dragMode == 3 && rightIndentX != dragStartX) {
				int newRight = toDocX(rightIndentX);
				mask |= 0x80; // 1<<7;
				// The right indent is measured inward from the text's right edge, so dragging the
				// marker left makes it larger.
				right = textRightPos - newRight;
			}
			EV.PARAATT_INFO pInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
			pInfo.a_MaskAtt = mask;
			pInfo.a_VAlign = 0;
			pInfo.a_HAlign = 0;
			// Values go to the engine divided by 20, the inverse of the *20 in refresh(); integer
			// division truncates, e.g. left=310 becomes 15.
			pInfo.a_LeftMargineValue = left / 20;
			pInfo.a_RightMarginValue = right / 20;
			pInfo.a_FirstLineType = 0;
			pInfo.a_FirstLineValue = firstLine / 20;
			pInfo.a_LineSpace = 0;
			pInfo.a_LineSpaceValue = 0;
			pInfo.a_ParaTopValue = 0;
			pInfo.a_ParaBottomValue = 0;
			pInfo.a_Bidi = 0;
			pInfo.a_Flow = 0;
			pInfo.a_Undo = 1;
			EvInterface.getInterface().ISetParaAttribute(pInfo);
			// Reloads the markers from the engine, so they end where the engine placed them.
			refresh();

			// Reset after the commit so the snap, balloon and guide code below treat this event as
			// not dragging.
			dragMode = 0;
			dragStartX = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			switch (dragMode) {
			case 1:
				firstIndentX = dx + dragOffset;
				break;
			case 2:
				leftIndentX = dx + dragOffset;
				break;
			case 3:
				rightIndentX = dx + dragOffset;
				break;
			}

			if( dragMode == 0 ) return true;
			break;
		}
		
		// Runs for ACTION_DOWN on a marker and for every ACTION_MOVE while dragging, because
		// ACTION_UP has already cleared dragMode.
		if( dragMode != 0 && this.evView != null )
		{
			// nMapInterval is the pixel width of 10 cm and nMapValueCM the pixel width of 10
			// inches; a tenth of either is the minimum gap kept between markers.
			int nMapInterval = (int)(5669.291338582677 / pageScale);
			int nMapValueCM = (int)(14400.0 / pageScale);
			double nMapValue;

			// snap step in document units
			if( inchUnits ){
				// Snap step in document units, at 1440 per inch: 90 is 1/16 inch; in cm mode it is
				// 0.5 cm when 10 cm spans under 1000 pixels, and 0.1 cm otherwise.
				nMapValue = 90;
			}
			else {
				if(nMapInterval<1000){				
					nMapValue = 283.46456692913387;
				}else{
					nMapValue = 56.69291338582678;
				}
			}
			
			switch( dragMode ) {
				case 1:
				{
					// first line indent move
					int firstIndent = toDocX(firstIndentX);
					// Snaps toward textLeftPos by flooring the distance to whole steps; with a
					// step of 283.46, a marker 700 units right of text start gives margin 2 and
					// lands 566 units right.
					int margin = (int) (Math.abs(firstIndent - textLeftPos) / nMapValue);
					if(firstIndent > textLeftPos) {
						firstIndentX = toViewX(textLeftPos + (int)(nMapValue * margin));
					} else {
						firstIndentX = toViewX(textLeftPos - (int)(nMapValue * margin));
					}								
					
					// dragPoint Left Compare
					if ( firstIndentX < pageLeftLogical )
						firstIndentX = pageLeftLogical;
					// dragPoint Right Compare
					if ( firstIndentX > rightIndentX - (inchUnits ? nMapValueCM/10:nMapInterval/10) ){
						firstIndentX = rightIndentX - (inchUnits ? nMapValueCM/10:nMapInterval/10);
					}
				}
				break;
				case 2:
				{
					// left margin move
					int firstMargin = toDocX(leftIndentX);
					int margin = (int) (Math.abs(firstMargin - textLeftPos) / nMapValue);
					if(firstMargin > textLeftPos) {
						leftIndentX = toViewX(textLeftPos + (int)(nMapValue * margin));
					} else {
						leftIndentX = toViewX(textLeftPos - (int)(nMapValue * margin));
					}								
					// dragPoint Left Compare
					if ( leftIndentX < pageLeftLogical )
						leftIndentX = pageLeftLogical;
					// dragPoint Right Compare
					if ( leftIndentX > rightIndentX - (inchUnits ? nMapValueCM/10:nMapInterval/10) )
						leftIndentX = rightIndentX - (inchUnits ? nMapValueCM/10:nMapInterval/10);
				}
				break;
				case 3:
				{
					// right margin
					int firstMargin = toDocX(rightIndentX);
					int margin = (int) (Math.abs(firstMargin - textLeftPos) / nMapValue);
					if(firstMargin > textLeftPos) {
						rightIndentX = toViewX(textLeftPos + (int)(nMapValue * margin));
					} else {
						rightIndentX = toViewX(textLeftPos - (int)(nMapValue * margin));
					}								
					
					// dragPoint Left Compare
					if ( rightIndentX < Math.max(leftIndentX, firstIndentX) + (inchUnits ? nMapValueCM/10:nMapInterval/10))
						rightIndentX =  Math.max(leftIndentX, firstIndentX) + (inchUnits ? nMapValueCM/10:nMapInterval/10);

					// dragPoint Right Compare
					if ( rightIndentX > pageRightLogical)
						rightIndentX = pageRightLogical;
				}
				break;
			}
		}
		invalidate();

		
		if(dragMode == 1 || dragMode == 2 || dragMode == 3) {
			int topMargin = 0;
			int leftMargin = 0;

			int balloonPadding = (int) (density * 30);
			if(dragMode == 1){
				int lngth = toDocX(firstIndentX);
				// Distance from the text's left edge in inches, at 1440 units per inch; 1134 units
				// gives 0.7875, shown as "0.79\"", or as "2.0cm" in cm mode.
				double rntLeft = Math.abs(lngth-textLeftPos) / 1440.0;
				double cm = 2.54 * rntLeft;
				float val = (float) (rntLeft * 10.0) / 10.0f;
				float cmVal = (float) (cm * 10.0) / 10.0f;
				String  value = inchUnits?String.format(Locale.getDefault(),"%.2f", val)+"\"":String.format(Locale.getDefault(),"%.1f", cmVal)+"cm"; 
				balloonView.setText(value);		
				balloonView.measure(0, 0);
				// The balloon sits 30dp to the left of the marker and moves to its right when it
				// would start off the left edge; it is centred vertically on the ruler.
				leftMargin = firstIndentX - balloonView.getMeasuredWidth() - balloonPadding;
				if(leftMargin < 0) {
					leftMargin = firstIndentX + balloonPadding;
				}
				topMargin = (getHeight() - balloonView.getMeasuredHeight()) / 2;
			}else if(dragMode == 2){
				int lngth = toDocX(leftIndentX);
				double rntLeft = Math.abs(lngth-textLeftPos) / 1440.0;
				double cm = 2.54 * rntLeft;
				float val = (float) (rntLeft * 10.0) / 10.0f;
				float cmVal = (float) (cm * 10.0) / 10.0f;

				String  value = inchUnits?String.format(Locale.getDefault(),"%.2f", val)+"\"":String.format(Locale.getDefault(),"%.1f", cmVal)+"cm"; 
				balloonView.setText(value);		
				balloonView.measure(0, 0);
				leftMargin = leftIndentX - balloonView.getMeasuredWidth() - balloonPadding;
				if(leftMargin < 0) {
					leftMargin = leftIndentX + balloonPadding;
				}
				topMargin = (getHeight() - balloonView.getMeasuredHeight()) / 2;
			}else if(dragMode == 3){
				int lngth = toDocX(rightIndentX);
				double rntLeft = Math.abs(lngth-textLeftPos) / 1440.0;
				double cm = 2.54 * rntLeft;
				float val = (float) (rntLeft * 10.0) / 10.0f;
				float cmVal = (float) (cm * 10.0) / 10.0f;

				String  value = inchUnits?String.format(Locale.getDefault(),"%.2f", val)+"\"":String.format(Locale.getDefault(),"%.1f", cmVal)+"cm"; 
				balloonView.setText(value);		
				balloonView.measure(0, 0);
				leftMargin = rightIndentX - balloonView.getMeasuredWidth() - balloonPadding;
				if(leftMargin < 0) {
					leftMargin = rightIndentX + balloonPadding;
				}
				topMargin = (getHeight() - balloonView.getMeasuredHeight()) / 2;
			}
			// The margins are written into the balloon's FrameLayout params, so balloonView must
			// be a direct child of a FrameLayout.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) balloonView.getLayoutParams();
			params.leftMargin = leftMargin;
			params.topMargin = topMargin;
			
			if(balloonView.isShown() == false) 
				balloonView.setVisibility(View.VISIBLE);
		} else {
			if(balloonView.isShown())
				balloonView.setVisibility(View.GONE);
		}
		
		if(dragMode != 0 && evView != null){ 
			switch(dragMode){
				case 1:
					evView.setRulerGuideLinePosition(firstIndentX);			
					evView.invalidate();
					break;
				case 2:
					evView.setRulerGuideLinePosition(leftIndentX);					
					evView.invalidate();
					break;
				case 3:
					evView.setRulerGuideLinePosition(rightIndentX);					
					evView.invalidate();
					break;
			}
				
		}
		
		
		else if(evView != null) {
			// -1 tells the document view there is no guide line to show when no marker is being
			// dragged.
			evView.setRulerGuideLinePosition(-1);
			evView.invalidate();
		}
		
		return true;
	}
 	
	public final void refresh() {
		inchUnits = FileTypes.FeatureFlags.checkUsLocale(getContext());
		EV.RULERBAR_PAGE_INFO rulerInfo = EvInterface.getInterface().EV().getRulerbarPgInfo();
		EvInterface.getInterface().IGetRulerbarPgInfo(rulerInfo);
		// nReturn 0 means no ruler: the markers are parked at -100, off the view's left edge, and
		// nothing more is read.
		if(rulerInfo.nReturn != 0) {
			pageLeftLogical = rulerInfo.nPageLeftLogical;
			textLeftPos = rulerInfo.nTextLeftPos;
			textRightPos = rulerInfo.nTextRightPos;
			pageRightPos = rulerInfo.nPageRightPos;
			pageRightLogical = rulerInfo.nPageRightLogical;
			// Example: nPageRightPos 12240 over a logical width of 612 gives pageScale 20, so
			// toViewX(1440) is pageLeftLogical + 72.
			pageScale = (float)rulerInfo.nPageRightPos / (rulerInfo.nPageRightLogical - rulerInfo.nPageLeftLogical);
			if(rulerInfo.nReturn == 2) {
				rightIndentX = -100;
				leftIndentX = -100;
				firstIndentX = -100;
				viewState = 2;
				invalidate();
				return;
			}
			viewState = 1;
		}
		else {
			rightIndentX = -100;
			leftIndentX = -100;
			firstIndentX = -100;
			viewState = 0;
			invalidate();
			return;
		}

		EV.PARAATT_INFO paraInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
		// Engine paragraph values are 20 times coarser than the ruler's document units.
		int nLeft  = paraInfo.a_LeftMargineValue * 20;
		int nRight = paraInfo.a_RightMarginValue * 20;
		int nFirst = paraInfo.a_FirstLineValue * 20;
		
		// A positive first-line value puts the first line right of the left margin; a negative one
		// (hanging) puts the left margin right of the first line. With nLeft 720 and nFirst -360,
		// the first line is at text left + 720 and the left margin at text left + 1080.
		if ( nFirst > 0 )
			firstLineIndentPos = textLeftPos + nLeft + nFirst;
		else
			firstLineIndentPos = textLeftPos + nLeft;
			
		if ( nFirst > 0 )
			leftMarginPos = textLeftPos + nLeft;
		else
			leftMarginPos = textLeftPos + nLeft - nFirst;
		// The right indent is measured inward from the text's right edge.
		rightMarginPos = textRightPos - nRight;
		firstIndentX = toViewX(firstLineIndentPos);
		leftIndentX = toViewX(leftMarginPos);
		rightIndentX = toViewX(rightMarginPos);
		
		invalidate();
	}

	private int toViewX(int nDocX) {
		int nX = 0;
		nX = (int)(pageLeftLogical + nDocX / pageScale);
		return nX;
	}

	private int toDocX(int nViewX) {	
		int nX = 0;
		nX = (int)((nViewX - pageLeftLogical) * pageScale);
		return nX;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Before attach() the activity is null, so a resize does not query the engine.
		if (w > 0 && h > 0 && activity != null)
			refresh();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		
		inchUnits = FileTypes.FeatureFlags.checkUsLocale(getContext());

		if(viewState == 0){
			return;
		}
		else if(viewState == 1 || viewState == 2) {
			int w = getWidth();
			int h = getHeight();
			if(w > 0 && h > 0) {
				// The tick strip is the bottom 6dp of the view; the background patches fill the
				// space above it.
				int barHeight = DisplayUtils.dpToPx(getContext(), barHeightDp);
				int top = h - barHeight;
				int textLeft = toViewX(textLeftPos);
				int textRight = toViewX(textRightPos);
				
				//Background and Ruler Draw start
				edgePatch.draw(canvas, new Rect(0, 0, textLeft, top));
				edgePatch.draw(canvas, new Rect(textRight, 0, w, top));
				centerPatch.draw(canvas, new Rect(textLeft, 0 , textRight, top));
				imagePatch.draw(canvas, new Rect(0, top, w, top + barHeight));
				Paint paint = new Paint();
				
				paint.setStyle(Paint.Style.STROKE);
				
				int strokeWidth = DisplayUtils.dpToPxInt(getContext(), strokeWidthDp);
				int nLineHeight = barHeight - ninePatchChunk.padding.top - ninePatchChunk.padding.bottom;
				paint.setStrokeWidth(strokeWidth);
				paint.setColor(lineColor);

				Paint textPaint = new Paint();		
				int textHeight = DisplayUtils.dpToPxInt(getContext(), textSize);
				textPaint.setTextSize(textHeight);
				textPaint.setColor(textColor);

				double nPosInterval;
				// Pixels per centimetre and per inch at the current scale (566.93 doc units per cm
				// is 1440 / 2.54).
				double nPosIntervalCM =  566.9291338582677 / pageScale;
				double nPosIntervalINCH = 1440.0 / pageScale;
				int scale = 1;


				// When a unit is narrower than 30 pixels per cm or 11.81 per inch, only every
				// second unit gets a label and tick.
				if ( nPosIntervalCM < 30 || nPosIntervalINCH<11.81) {
					scale=2;
				  }

				// Labels start at 0 at the text's left edge and count up to the right. Each
				// position is recomputed from textLeft times the count, so rounding does not build
				// up.
				int x = textLeft;
				int nValue = 0;
				// Text baseline: half of the view height plus half the text size, e.g. h=60 and
				// text 18 gives 34.
				int posLower = (int)((h + textHeight/2) / 2.0f);
				while(x < pageRightLogical) {
					String minorTick = String.valueOf(nValue);
					int mLength = (int)textPaint.measureText(minorTick);
					canvas.drawText(minorTick, x - (float)mLength/2, posLower, textPaint);
					canvas.drawLine(x, top + ninePatchChunk.padding.top, x, top + ninePatchChunk.padding.top + nLineHeight, paint);
				
					nValue+=scale;

					if(inchUnits){
						nPosInterval = nPosIntervalINCH;
						x = (int)(textLeft + nPosInterval * nValue);
					}
					else{
						nPosInterval = nPosIntervalCM;
						x = (int)(textLeft + nPosInterval * nValue);
					}
				}
				if(inchUnits){
					nPosInterval = nPosIntervalINCH;
					// Leftward ticks start one step left of text start and count up away from it,
					// so the page margin is numbered 1, 2, … (or 2, 4, … when scaled).
					x = (int)(textLeft - nPosInterval * scale);
				}
				else{
					nPosInterval = nPosIntervalCM;
					x = (int)(textLeft - nPosInterval * scale);
				}
				nValue = scale;
				while(x > pageLeftLogical) {
					String minorTick = String.valueOf(nValue);
					int mLength = (int)textPaint.measureText(minorTick);
					canvas.drawText(minorTick, x - (float)mLength/2, posLower, textPaint);
					canvas.drawLine(x, top + ninePatchChunk.padding.top , x, top + ninePatchChunk.padding.top + nLineHeight, paint);
					nValue+=scale;

					if(inchUnits){
						nPosInterval = nPosIntervalINCH;
						x = (int)(textLeft - (nPosInterval * nValue));
					}
					else{
						nPosInterval = nPosIntervalCM;
						x = (int)(textLeft - (nPosInterval * nValue));
					}
				}
			}
		}
		
		// A bitmap obtained through ensureBitmap or capture is drawn over the ruler, tick area
		// included.
		if(cachedBitmap != null) {
				canvas.drawBitmap(cachedBitmap, 0, 0, null);
		}
		
		
		// State 2 shows the scale without indent markers.
		if(viewState == 2)
			return;
		
		// All three markers are centred on their X using the top marker's width; the bottom ones
		// are aligned to the view's bottom edge.
		int tabCenterW = topTabNormal.getWidth() / 2;
		int topTabH= topTabNormal.getHeight();
		int nRulerHeight = getHeight();
		
		Bitmap TopTabCurrent = dragMode == 1 ? topTabPressed : topTabNormal;
		Bitmap LeftTabCurrent = dragMode == 2 ? leftTabPressed : leftTabNormal;
		Bitmap RightTabCurrent = dragMode == 3 ? rightTabPressed : rightTabNormal;

	    canvas.drawBitmap(TopTabCurrent, firstIndentX - tabCenterW, 0, null);
		canvas.drawBitmap(LeftTabCurrent, leftIndentX - tabCenterW, nRulerHeight - topTabH, null);
		canvas.drawBitmap(RightTabCurrent, rightIndentX - tabCenterW, nRulerHeight - topTabH, null);
		
		if(dragMode == 1) 
			drawGuideLines(canvas);
	}
	
	/**
	 * Tiles the guide image downward in a column under the first-line marker, starting one image
	 * height from the top and stopping at the view's height.
	 */
	private void drawGuideLines(Canvas canvas) {
		int height = getHeight();
		int x = firstIndentX - guideImage.getWidth()/2;
		int y = guideImage.getHeight();
		while(y < height) {
			canvas.drawBitmap(guideImage, x, y, null);
			y+=guideImage.getHeight();
		}
	}

	public final void attach(Activity activity, EvBaseView evBaseView) {
		this.activity = activity;
		this.evView = evBaseView;
		
		cachedBitmap = null;
		
		// The parent must be a FrameLayout that also holds the balloon TextView; show(), hide()
		// and isShown() act on this container.
		container = (FrameLayout)this.getParent();
		balloonView = (TextView)container.findViewById(ResourceIds.Id.ruler_balloon);
	}

	/**
	 * Returns null for a zero width or height, reuses the cached bitmap when the size matches, and
	 * otherwise recycles it and makes a new RGB_565 bitmap with no alpha.
	 */
	public final Bitmap ensureBitmap(int w, int h) {
		if (w == 0 || h == 0) {
			return null;
		}

		if (cachedBitmap == null) {
			cachedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		} else if (cachedBitmap.getWidth() != w || cachedBitmap.getHeight() != h) {
			cachedBitmap.recycle();
			cachedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		}
		return cachedBitmap;
	}
	
	@Override
	public boolean isShown() {
		if(container != null) {
			return container.isShown();
		}
		
		return super.isShown();
	}
	
	public final void show() {
		if(container != null) {
			container.setVisibility(View.VISIBLE);
		}
	}

	public final void hide() {
		if(container != null) {
			container.setVisibility(View.GONE);
		}
	}
	
	public void setRulerMode( boolean flage ){
		rulerMode = flage;
	}

	/**
	 * Detaches the container from its parent; after this, show() and hide() do nothing.
	 */
	public final void release() {
		if (container != null) {
			DisplayUtils.removeFromParent(container);
			container = null;
		}
		
		if(touchPoint!=null) {
			touchPoint = null;
		}		
	}
	
	
	/**
	 * Holds the padding and div arrays parsed in the constructor from the chunk bytes of a
	 * nine-patch bitmap.
	 */
	static final class NinePatchChunk {
		public final Rect padding = new Rect();
		public int[] xDivs;
		public int[] yDivs;
		public int[] colors;

		/**
		 * Fills the whole array, reading one int per element from the buffer's current position.
		 */
		public static void readInts(int[] values, ByteBuffer byteBuffer) {
			int size = values.length;
			for (int i = 0; i < size; i++) {
				values[i] = byteBuffer.getInt();
			}
		}

		public static void checkPatchSize(int size) {
			if (size == 0 || (size & 0x01) != 0) {
				throw new RuntimeException("invalid nine-patch: " + size);
			}
		}
	}

	public final void showRuler() {
		show();
	}

	public final void hideRuler() {
		hide();
	}

	public final void setVisible(boolean visible) {
		if (visible)
			show();
		else
			hide();
	}

	/** the page thumbnail the editors ask the ruler for: its bitmap of that size */
	public final Bitmap capture(int w, int h) {
		// Returns the same bitmap that onDraw paints on top of the ruler, so anything drawn into
		// it shows on the next redraw.
		return ensureBitmap(w, h);
	}
}
