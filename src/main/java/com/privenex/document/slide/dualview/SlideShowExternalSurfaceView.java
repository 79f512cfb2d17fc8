/*
 * Draws a slide show onto a secondary surface. Each frame blits a back buffer created by
 * createBackBuffer and can add a colored pointer image at the touched spot. handleTouchEvent maps
 * primary-screen touches through EvInterface, updates touchState and the pointer position, then
 * posts messages to handler, which calls drawFrame. drawFrame locks the holder's canvas, runs
 * onDraw and posts the result. setEvInterface must be called before touches arrive while
 * connected, and nothing is drawn until setConnected(true).
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;

public class SlideShowExternalSurfaceView extends SurfaceView implements SurfaceHolder.Callback {	
	
	private SurfaceHolder holder = null;
	private EvInterface evInterface = null;
	private Bitmap backBuffer = null;
	
	/**
	 * Gates both touch handling and drawing; while false, handleTouchEvent returns at once and
	 * onDraw draws nothing.
	 */
	boolean connected = false;
	boolean pointerMode = false;
	private Paint paint = null;
	private Point pointerPosition = null;
	/**
	 * Five images per state, indexed by pointerColorIndex in the order red, yellow, green, blue,
	 * purple; both arrays load the same drawables.
	 */
	private Bitmap pointerBitmapsStart[] = new Bitmap[5]; 
	private Bitmap pointerBitmapsMove[] = new Bitmap[5];
	
	/**
	 * 0 means no pointer, 1 the start image after a tap, 2 the move image during a drag.
	 */
	private int touchState = 0;	
	/**
	 * Half sizes are subtracted from the touch point so the pointer image is centered on it.
	 */
	private int startHalfWidth = 0;
	private int startHalfHeight = 0;
	private int moveHalfWidth = 0;
	private int moveHalfHeight = 0;
	
	private int pointerColorIndex = 0;
	
	/**
	 * public Creator( Use Java Code)
	 * @param context
	 */
	public SlideShowExternalSurfaceView(Context context) {
		this(context,null);
		initPointerBitmaps();
	}

	/**
	 * public Creator( Use Layout XML )
	 * @param context. attrs
	 */
	public SlideShowExternalSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

		
	}

	/**
	 *  public Creator( Use Layout XML  and definestyle )
	 * @param context, attrs, defStyle
	 */
	private SlideShowExternalSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPointerBitmaps();
	}

     private void initPointerBitmaps(){
		
        // Unless PortingUtil reports it unsupported, the surface is marked secure, so Android
        // keeps its content out of screenshots and off non-secure displays.
        if( !PortingUtil.isSecureUnsupported() )
        	setSecure(true);

		holder = getHolder();
		// Registering the callback makes surfaceChanged draw the first frame once the surface has
		// a size.
		holder.addCallback(this);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(3.0f);
		
		pointerPosition = new Point(0, 0);
		
		// Pointer Start 이미지
		pointerBitmapsStart[0] = BitmapFactory.decodeResource(
				getResources(), ResourceIds.Drawable2.pointer_red);
		pointerBitmapsStart[1] = BitmapFactory.decodeResource(
				getResources(), ResourceIds.Drawable2.pointer_yellow);
		pointerBitmapsStart[2] = BitmapFactory.decodeResource(
				getResources(), ResourceIds.Drawable2.pointer_green);
		pointerBitmapsStart[3] = BitmapFactory.decodeResource(
				getResources(), ResourceIds.Drawable2.pointer_blue);
		pointerBitmapsStart[4] = BitmapFactory.decodeResource(
				getResources(), ResourceIds.Drawable2.pointer_purple);

		// All five colors are centered using the red image's size.
		startHalfWidth = pointerBitmapsStart[0].getWidth() / 2;
		startHalfHeight = pointerBitmapsStart[0].getHeight() / 2;

		// Pointer Move 이미지
		pointerBitmapsMove[0] = BitmapFactory.decodeResource(
				getResources(), ResourceIds.Drawable2.pointer_red);
		pointerBitmapsMove[1] = BitmapFactory.decodeResource(
				getResources(), ResourceIds.Drawable2.pointer_yellow);
		pointerBitmapsMove[2] = BitmapFactory.decodeResource(
				getResources(), ResourceIds.Drawable2.pointer_green);
		pointerBitmapsMove[3] = BitmapFactory.decodeResource(
				getResources(), ResourceIds.Drawable2.pointer_blue);
		pointerBitmapsMove[4] = BitmapFactory.decodeResource(
				getResources(), ResourceIds.Drawable2.pointer_purple);
		
		moveHalfWidth = pointerBitmapsMove[0].getWidth() / 2;
		moveHalfHeight = pointerBitmapsMove[0].getHeight() / 2;
	}
	
	/**
	 * set EvInterface
	 * @param evInterface
	 */
	public void setEvInterface(EvInterface evInterface) {
		this.evInterface = evInterface;
	}
	
	/**
	 * set Connected
	 * @param connected
	 */
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	
	/**
	 * get Connected
	 * @return boolean
	 */
	public boolean getConnected() {
		return this.connected;
	}
	
	/**
	 * 포인터 모드 셋팅
	 * @param mode
	 */
	public void setPointerMode(boolean mode) {
		pointerMode = mode;
	}
	
	/**
	 * 포인터 컬러 입력
	 * @param color
	 */
	public void setColor(int color) {
		paint.setColor(color);

		// The paint always takes the new color, but the index changes only if the color equals one
		// of the five resource colors; any other color keeps the previous image.
		if (color == getResources().getColor(ResourceIds.Color2.marker_pointer_color01)) {
			pointerColorIndex = 0;
		} else if (color == getResources().getColor(ResourceIds.Color2.marker_pointer_color02)) {
			pointerColorIndex = 1;
		} else if (color == getResources().getColor(ResourceIds.Color2.marker_pointer_color03)) {
			pointerColorIndex = 2;
		} else if (color == getResources().getColor(ResourceIds.Color2.marker_pointer_color04)) {
			pointerColorIndex = 3;
		} else if (color == getResources().getColor(ResourceIds.Color2.marker_pointer_color05)) {
			pointerColorIndex = 4;
		}
	}
	
	/**
	 * Touch Event 입력
	 * @param pTEvent
	 */
	public final void handleTouchEvent(MotionEvent pTEvent) {
		if (connected == false) {
			return;
		}
		
		// Converts the touch point into surface coordinates through the engine, so evInterface
		// must already be set.
		EV.DUALVIEW_POS pos = evInterface.IGetDualViewPosForSlideShow(
				(int)pTEvent.getX(), (int)pTEvent.getY());
		int x = pos.nPosX;
		int y = pos.nPosY;		
		// Clear and redraw messages not yet handled are dropped, so one left from an earlier
		// gesture cannot act on this one.
		handler.removeMessages(2);
		handler.removeMessages(3);
		
		switch (pTEvent.getAction()) {		
		case MotionEvent.ACTION_DOWN:
			touchState = 0;		//	Pointer 표시 안함
			break;
		case MotionEvent.ACTION_MOVE:
			touchState = 2;		//	Pointer Move 이미지 표시
			pointerPosition.set(x - moveHalfWidth, y - moveHalfHeight);
			break;
		case MotionEvent.ACTION_UP:
			// A tap goes from down (0) to up and sets state 1; a drag is already 2. Both queue
			// message 2, which resets touchState to 0 and redraws.
			if (touchState == 0) {
				touchState = 1;		//	Pointer Start 이미지 표시
				pointerPosition.set(x - startHalfWidth, y - startHalfHeight);
                handler.sendEmptyMessageDelayed(2, 0);
			} else if (touchState == 2) {	//	Move에서의 Touch Up 이면 Pointer 지운다.
				pointerPosition.set(x - moveHalfWidth, y - moveHalfHeight);
                handler.sendEmptyMessageDelayed(2, 0);
            }
			break;
		default:
			break;
		}
        // Every event that gets past the connection check, including down, ends with a redraw
        // request.
        handler.sendEmptyMessage(1);
	}
	
	/**
	 * Allocates only once; later calls return the same bitmap whatever size is asked for. RGB_565
	 * uses two bytes per pixel, so 1920x1080 takes about 4 MB. On OutOfMemoryError a toast is
	 * shown, null is returned and the next call tries again.
	 */
	public final Bitmap createBackBuffer(final int width, final int height) {
		if(backBuffer == null) {
			try {
				backBuffer =  Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);				
			} catch ( OutOfMemoryError oE ) {
				backBuffer = null;
				
			} finally {
				if ( backBuffer == null ) {					
					Toast.makeText( this.getContext(), this.getResources().getText(ResourceIds.StringIds.cm_not_enough_memory) ,  Toast.LENGTH_SHORT ).show();
				}
			}				
		}		
		return backBuffer;
	}
	
	@SuppressLint("WrongCall")
    public final void drawFrame() {
		
		Canvas canvas = null;
		
		try {
			// Locking on holder serializes draws; the finally block posts any locked canvas even
			// if onDraw throws.
			synchronized ( holder ) {
				
				canvas = holder.lockCanvas();
				// lockCanvas returns null while the surface is not available, and then nothing is
				// drawn.
				if(canvas != null) onDraw(canvas);
			}
			
		} catch( NullPointerException npE ) {
			// 무시하고 아래에서 캔버스를 반환한다.
		} finally {
			
			if(canvas != null) holder.unlockCanvasAndPost(canvas);			
		}		
	}
	
	/**
	 * Message 1 only redraws; 2 and 3 first clear the pointer state and then redraw.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	drawFrame();
                    break;
                case 2:
                	touchState = 0;
                	drawFrame();
                	break;
                case 3:
                	touchState = 0;
                    drawFrame();
                    break;
            }
        }
    };
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if(connected){
				// Without a back buffer the surface is filled opaque black instead.
				if (backBuffer != null) {
					canvas.drawBitmap(backBuffer, 0, 0, null);

					if (pointerMode) {
						// 포인터 이미지가 null일 경우
						if (pointerBitmapsStart == null || pointerBitmapsMove == null)
							return;
	
						// State 0 draws no pointer over the slide.
						if(touchState == 1) {
							canvas.drawBitmap(pointerBitmapsStart[pointerColorIndex], pointerPosition.x, pointerPosition.y, null);
						} else if(touchState == 2) { 
							canvas.drawBitmap(pointerBitmapsMove[pointerColorIndex], pointerPosition.x, pointerPosition.y, null);
						}
					}
				} else {	
					canvas.drawARGB(255,0,0,0);
				}		
			}
		}
		catch ( NullPointerException npE ) {			
			// 그리기 중 발생한 NullPointerException 은 무시한다.
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Any size or format change redraws with the current buffer.
        drawFrame();
		
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) { /*Nothing*/ }
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {/* Nothing*/ }

}
