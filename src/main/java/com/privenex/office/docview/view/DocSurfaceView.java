/*
 * Shows document pages that are rendered into off-screen RGB_565 bitmaps on a SurfaceView, in one
 * of three modes: one full-size bitmap, up to eight block frames each drawn from a source and a
 * destination region, or up to three extra bitmaps placed over a tiled fill. Callers size bitmaps
 * through the ensure methods and register positions with setBlockFrame or setExtClipRects. They
 * then push a frame with drawFrame for the whole surface, or with drawFrameRegion for only the
 * rectangle given to setDirtyRect. Both paths lock the holder's canvas and go through onDraw,
 * which picks the mode from the block-frame and ext-bitmap flags and draws the overlay last.
 * bitmapLock keeps bitmap swaps apart from drawing, and a Handler on the constructing thread
 * redraws when a new bitmap size is requested.
 */
package com.privenex.office.docview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.base.DebugGuards;
import com.privenex.common.toast.ToastManager;
import com.privenex.storage.FeatureFlags;
import com.privenex.office.DocInfo;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeEvents;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;

import java.util.LinkedList;
import java.util.Timer;

public class DocSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private final String viewTag = "PhSurfaceView";
	/**
	 * Size of the drawing area in pixels, taken from the view on surface creation and from each
	 * later surfaceChanged; ensureBitmap compares requested sizes against it.
	 */
	protected int bitmapWidth;
	protected int bitmapHeight;
	/**
	 * Single full-surface bitmap used when neither block frames nor ext bitmaps are enabled;
	 * replaced or recycled only while holding bitmapLock.
	 */
	protected Bitmap bitmap;
	/**
	 * While set, surfaceChanged still records a new size but skips prepareSurface and the
	 * onBitmapSizeChanged hook.
	 */
	public boolean updatesPaused;
	/**
	 * Region for a partial draw; null means draw everything. drawFrame clears it, and setDirtyRect
	 * builds it with a margin added.
	 */
	public Rect dirtyRect;
	private final boolean initialized = false;
	/**
	 * Held whenever any frame bitmap is read for drawing or recycled and recreated, so that a
	 * bitmap is never drawn after being recycled.
	 */
	public final Object bitmapLock;
	/**
	 * Margin in dp that setDirtyRect adds to each side of the dirty region; it is converted to
	 * pixels through density.
	 */
	private int dirtyMarginDp = 50;
	private float density = 0;
	protected Paint tilePaint = null;
	protected boolean surfaceReady = false;
	protected OfficeEvents.CommandListener openInfoInterface;
	protected DocOverlay drawOverlay;
	private DocViewController controller;
	public int overlayMask = 65535;
	public int pendingUpdate = 0;
	/**
	 * Set by prepareSurface so that the next completed onDraw removes the temporary background
	 * colour.
	 */
	private boolean backgroundPending;
	static int bitmapCreateCount = 0;
	static int debugCounter = 0;

	private Handler redrawHandler;
	private SurfaceHolder surfaceHolder;
	private boolean surfaceSized;
	private int oldWidth;
	private int oldHeight;
	/**
	 * Forces the next sized surfaceChanged to take the resize path even when width and height are
	 * unchanged.
	 */
	private boolean needsFullRedraw;
	private DocViewCallbacks.SizeChangeListener surfaceListener;
	private boolean blockFrameFlag;
	private boolean extBitmapFlag;
	private Rect savedClipRect;
	private Rect defaultClipRect;
	/**
	 * One-shot request for a whole-bitmap draw; drawFrameRegion then locks the full canvas, and
	 * onDraw clears the flag after drawing the content.
	 */
	public boolean forceFullDraw;
	private int updateActionType = 0;
	/**
	 * Three ext slots and eight block slots are allocated once in the constructor, so each slot
	 * object is never null; only their bitmaps come and go.
	 */
	private ExtBitmap[] extBitmaps = new ExtBitmap[3];
	private BlockFrame[] blockFrames = new BlockFrame[8];
	public boolean firstDocDrawForSheet  = true;

    public DocSurfaceView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, (byte)0);
        fpsCounter = new FpsCounter();
    }

	/**
	 * The context must be an Activity because it is cast for the controller and later for the
	 * overlay. The Handler is built without a Looper, so it uses the constructing thread's Looper
	 * and runs redraws there.
	 */
	public DocSurfaceView(final Context context, final AttributeSet attrs, final byte defaultValue)
    {
        super(context, attrs, 0);
        fpsCounter = null;
        bitmapLock = new Object();

        this.redrawHandler = new Handler()
        {
                @Override
            public final void handleMessage(final Message message)
            {
                // Nothing to draw until a size is known and a bitmap exists.
                if (bitmapWidth == 0 || bitmapHeight == 0 || bitmap == null) {
                    return;
                }
                // On a mismatch between the recorded size and the bitmap, the hook gets the
                // recorded size as old and the message's arguments as new. Messages from
                // requestRedraw carry 0 in both arguments.
                if (bitmapWidth != bitmap.getWidth() && bitmapHeight != bitmap.getHeight()) {
                    try
                    {
                        StringBuilder logBuilder = new StringBuilder();
                        logBuilder.append("Oops!! bitmap sizes are different");
                        logBuilder.append(" mWidth=")
                        .append(bitmapWidth)
                        .append(" mHeight=")
                        .append(bitmapHeight)
                        .append(" bitmapW=")
                        .append(bitmap.getWidth())
                        .append(" bitmapH=")
                        .append(bitmap.getHeight());

                        DebugGuards.guardSave();
                    } catch (NullPointerException e){}
                    onBitmapSizeChanged(bitmapWidth, bitmapHeight, message.arg1, message.arg2);
                }
                drawFrame();
            }
        };

        // setSecure keeps the surface content out of screenshots and off non-secure displays when
        // capture is not allowed.
        if (!PortingUtil.isCaptureAllowed()) {
            this.setSecure(true);
        }
        
        fpsCounter = new FpsCounter();
        this.surfaceHolder = this.getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceSized = false;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setClickable(true);
        this.setLongClickable(true);

        int count;
        for (count = 0; count < 3; count++) {
            extBitmaps[count] = new ExtBitmap();
        }
        for (count = 0; count < 8; count++) {
            blockFrames[count] = new BlockFrame();
        }

        // Cached screen density, used by setDirtyRect to turn the dp margin into pixels.
        density = getResources().getDisplayMetrics().density;
        
        this.controller = new DocViewController();
        this.controller.setActivity((Activity)context);
    }

    //===============================================================================
    // DocView Interface
    //===============================================================================
	private FpsCounter fpsCounter;
	
    public FpsCounter getFPS()
    {
        return fpsCounter;
    }
    
    public DocInfo getDocInfo() {
        return controller.getDocInfo();
    }

    public void setDocInfo(DocInfo docInfo) {
        controller.setDocInfo(docInfo);
    }

    public void setGestureCallback(EventCallback callback) {
        controller.gestureCallback.listener = callback;
    }

    public EventCallback getGestureCallback() {
        return controller.gestureCallback;
    }

    public boolean getFirstDocDrawForSheet() {
        return firstDocDrawForSheet;
    }

    
    public void release()
    {
    	// The main bitmap is recycled under the lock so that a concurrent onDraw cannot draw it
    	// mid-recycle.
    	synchronized (bitmapLock) 
    	{
    		if (bitmap != null) 
    		{
    			bitmap.recycle();
    			bitmap = null;
            }
        }
        this.setOnTouchListener(null);
        this.setOnKeyListener(null);
        // Drops queued redraw messages so that none runs against the released view.
        this.redrawHandler.removeCallbacksAndMessages(null);
        
        if (this.drawOverlay != null)
        {
            this.drawOverlay.stopTimer();
            this.drawOverlay.listeners.clear();
            this.drawOverlay.stopTimer();
            // Tears down the page-info helper's pending updates and child views before the overlay
            // reference is dropped.
            if (this.drawOverlay.overlayHelper != null)
            {
                PageInfoView pageInfo = this.drawOverlay.overlayHelper;
                pageInfo.updateHandler.removeCallbacksAndMessages(null);
                pageInfo.container.removeAllViews();
                pageInfo.container = null;
                this.drawOverlay.overlayHelper = null;
            }
            this.drawOverlay = null;
        }
    }
    
    @Override
    protected void onDraw(final Canvas canvas) 
    {
        // Block mode cannot draw without a bitmap in block slot 1, and ext mode cannot draw
        // without one in ext slot 0; these are the slots each mode depends on.
        if ((this.getUseBlockFrame() && (this.blockFrames[1].bitmap == null || this.blockFrames[1].bitmap.isRecycled() ))
        || (this.getExtBitmapFlag() && (this.extBitmaps[0].bitmap == null || this.extBitmaps[0].bitmap.isRecycled() )) ) 
        {
            return;
        }
        
        if (!this.getUseBlockFrame() && !this.getUseBlockFrame())
        {
            if (this.bitmap == null || this.bitmap.isRecycled()) 
            {
                return;
            }
        }
      
        FeatureFlags.allowsBookmarks();
	    
        if (this.getUseBlockFrame()) 
        {
            for (final BlockFrame block : this.blockFrames) 
            {
	    		synchronized (bitmapLock) 
	    		{
	                // Slots without a live bitmap are skipped. Each block may be drawn twice: once
	                // from its source origin into srcRect, and once from its destination origin
	                // into dstRect.
	                if (block.bitmap == null || block.bitmap.isRecycled()) 
	                {
	                    continue;
	                }

	                // A block without registered position info is not drawn.
	                if( block.srcOrigin.y != -1 ){
	                	// The source region takes the target rectangle's size, so the copy is 1:1.
	                	// For example, srcOrigin (10,20) with srcRect (0,0,100,50) copies bitmap
	                	// pixels (10,20)-(110,70) into (0,0)-(100,50). A y of -1 is the "unset"
	                	// value written by resetBlockFrames.
	                	final int offsetX = block.srcRect.right  - block.srcRect.left;
	                	final int offsetY = block.srcRect.bottom - block.srcRect.top ;
	                	canvas.drawBitmap(block.bitmap, new Rect(block.srcOrigin.x, block.srcOrigin.y, block.srcOrigin.x + offsetX, block.srcOrigin.y + offsetY), block.srcRect, null);
	                }
	                if( block.dstOrigin.y != -1 ){
	                	final int offsetX = block.dstRect.right  - block.dstRect.left;
	                	final int offsetY = block.dstRect.bottom - block.dstRect.top ;
	                	canvas.drawBitmap(block.bitmap, new Rect(block.dstOrigin.x, block.dstOrigin.y, block.dstOrigin.x + offsetX, block.dstOrigin.y + offsetY), block.dstRect, null);
	                }
	    		}
            }
        } 
        else 
        {
            // Partial path: only the dirty region is repainted, by clipping to it and drawing the
            // whole bitmap at the origin. Without a dirty rectangle, or when forced, the full
            // content path runs and consumes forceFullDraw.
            if (this.dirtyRect != null && !forceFullDraw)
            {
                canvas.save();
                canvas.clipRect(this.dirtyRect.left, this.dirtyRect.top, this.dirtyRect.right, this.dirtyRect.bottom);

                synchronized (this.bitmapLock)
                {
                    if (this.bitmap != null && !this.bitmap.isRecycled())
                    {
                        canvas.drawBitmap(this.bitmap, 0, 0, null);
                    }
                }
                canvas.restore();
            } 
            else 
            {
                forceFullDraw = false;
                this.drawContent(canvas);
            }
        }
	    
        // The overlay is drawn over every mode, so drawOverlay must exist before any draw;
        // surfaceCreated creates it.
        this.drawOverlay.onDraw(canvas);
        DebugGuards.guardSave();
        
        // Removes the background colour set by prepareSurface once a real frame has been drawn, so
        // it only shows until the first frame.
        if (backgroundPending) {
            setBackground(null);
            backgroundPending = false;
        }
    }
    
    ///*****************************************************************************
    // SurfaceView callback
    // ****************************************************************************/

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // The initial bitmap size is the view's laid-out size; later sizes come from
        // surfaceChanged.
        this.bitmapWidth = this.getWidth();
        this.bitmapHeight = this.getHeight();
        this.surfaceReady = true;
        
        if(this.drawOverlay == null)
        {
        	this.drawOverlay = new DocOverlay((Activity)this.getContext(), this.openInfoInterface);
        }
        
        this.drawOverlay.ensureOverlay();
        
        // openInfoInterface must already be set via setOpenInfoInterface. A view type of 2 makes
        // the next surfaceChanged run the resize path even if the size has not changed.
        if(this.openInfoInterface.getDocInfo().viewType == 2)
        {
        	this.needsFullRedraw = true;
        }
        
        this.prepareSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        // The first call only marks the surface as sized and reports the size to the listener,
        // which must have been set through setSurfaceListener. Later calls handle real size
        // changes.
        if (this.surfaceSized) 
        {
            if (this.needsFullRedraw || this.bitmapWidth != w || this.bitmapHeight != h) 
            {
                this.needsFullRedraw = false;
                // The previous size is saved before it is overwritten so that the hook can get
                // both the old and the new size.
                this.oldWidth = this.bitmapWidth;
                this.oldHeight = this.bitmapHeight;
                this.bitmapWidth = w;
                this.bitmapHeight = h;

                if( !this.updatesPaused ) 
                {
                    this.prepareSurface();
                    this.onBitmapSizeChanged(this.oldWidth, this.oldHeight, w, h);
                }
            }
        } 
        else 
        {
            this.surfaceSized = true;
            this.surfaceListener.onSizeChanged(w, h);
        }
        
        // Every surfaceChanged ends with a full redraw, whichever path ran.
        this.drawFrame();
        
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        if(this.drawOverlay != null)
        {
        	this.drawOverlay.stopTimer();
        }        
        
        // Cleared so that drawFrameRegion stops drawing into a surface that no longer exists.
        this.surfaceReady = false;
    }

    /**
     * 전체 그리기 용도 
     */
    @SuppressLint("WrongCall")
    public final void drawFrame() 
    {
        Canvas canvas = null;
        // Clearing the dirty rectangle first makes onDraw take the full-content path, and it also
        // discards any pending partial region.
        this.dirtyRect = null;
        
        try {
            synchronized (this.surfaceHolder) 
            {
                canvas = this.surfaceHolder.lockCanvas();

                if (canvas != null)
                {
                    this.onDraw(canvas);
                }
            }
        } catch (NullPointerException e) {
        } finally {
            if (canvas != null)
            {
                // The canvas is posted in finally so that a lock is never left held, even when
                // drawing throws.
                this.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * 부분 그리기 용도 
     */
    @SuppressLint("WrongCall")
    public final void drawFrameRegion() {
        Canvas canvas = null;
        
        try {
            synchronized (this.surfaceHolder)
            {                 
                // Only the dirty region is locked when one is set and no full draw is forced. The
                // surface may then restrict drawing to that area.
                if (this.dirtyRect == null || forceFullDraw) {
                    canvas = this.surfaceHolder.lockCanvas();
                }
                else 
                {
                    canvas = this.surfaceHolder.lockCanvas(this.dirtyRect);
                }
                
                if (canvas != null && this.surfaceReady) 
                {
                    this.onDraw(canvas);
                }
            }
        } catch (NullPointerException e) {
            e.getStackTrace();
        	DebugGuards.guardStart();
        } catch (java.lang.IllegalArgumentException e) {
            e.getStackTrace();
        	DebugGuards.guardStart();
        } finally {
            if (canvas != null)
            {
                this.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
   
    public final Bitmap ensureBitmap(final int width, final int height) 
    {
        synchronized (this.bitmapLock) 
        {
            // A new bitmap is made only when none exists or its size differs. A call with the
            // current size returns the existing bitmap, whose pixels are kept.
            if (this.bitmap == null || this.bitmap.getWidth() != width || this.bitmap.getHeight() != height) 
            {
                // A size that differs from the recorded surface size queues a redraw on the
                // handler thread rather than drawing here, because the lock is held.
                if (this.bitmapWidth != width || this.bitmapHeight != height) 
                {
					Message message = this.redrawHandler.obtainMessage();
					message.arg1 = width;
					message.arg2 = height;
					this.redrawHandler.sendMessage(message);
                }

                if(this.bitmap != null)
                {
                    this.bitmap.recycle();
                    this.bitmap = null;
                }
                
                try 
                {
                    // RGB_565 uses two bytes per pixel and has no alpha channel. On failure the
                    // bitmap stays null, the user is shown a low-memory toast, and null is
                    // returned.
                    this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                }
                catch (OutOfMemoryError e)
                {
                    e.getStackTrace();
                    DebugGuards.guardStart();
                    this.bitmap = null;	
                }
                catch (java.lang.IllegalArgumentException e){
                    e.getStackTrace();
                    DebugGuards.guardStart();
                    this.bitmap = null;
                }
                finally
                {
                    if (this.bitmap == null)
                    {
                        ToastManager.instance.showAtBottomRes(this.getContext(), ResourceIds.StringIds.cm_not_enough_memory);
                    }
                }
            }

            return this.bitmap;
        }
    }
    
    public void setSurfaceListener(DocViewCallbacks.SizeChangeListener listener) 
    {
        // A null listener is rejected because surfaceChanged calls it without a null check.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        this.surfaceListener = listener;
    }
    
    public Bitmap getPrivateBitmap() {
        return this.bitmap;
    }

    /** Drops the cached frames: the next draw takes the whole document anew. */
    public final void reset()
    {
        resetBlockFrames();
        resetExtBitmaps();
        forceFullDraw = true;
    }

    /** Moves the document to a page (IMovePage 6: go to) and scrolls it by y. */
    public final void setPosition(int page, int y)
    {
        EvInterface ev = EvInterface.getInterface();
        if (ev == null)
            return;
        // No-op when the engine interface is not available; the scroll call is made only for a
        // non-zero offset.
        ev.IMovePage(6, page);
        if (y != 0)
            ev.IScroll(6, 40, 0, y, 0);
    }

    public final void requestRedraw()
    {
        // Posts rather than draws, so the frame is produced on the handler's thread after the
        // current work finishes.
        this.redrawHandler.sendEmptyMessage(0);
    }

    /**
     * Hook for subclasses; it is called after a size change unless updates are paused, and by the
     * handler on a bitmap size mismatch.
     */
    protected void onBitmapSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) 
    {
        // does nothing
    }
    
    public void setGuiCallback(int action)
    {
        // The action is stored only once the overlay exists, that is after surfaceCreated;
        // startOverlayTimer reads it later.
        if(this.drawOverlay !=null)
        {
            this.drawOverlay.pendingAction = action;
        }
    }
    
    public final void startOverlayTimer() {
        
        final DocOverlay overlay = this.drawOverlay;
        if( overlay != null && overlay.overlayHelper != null )
        {
            // The timer runs only when the page mode for the pending action is 0. Any running
            // timer is cancelled first, so repeated calls replace the timer instead of adding
            // more.
            int mode = overlay.overlayHelper.getPageMode(overlay.pendingAction);
            if (mode == 0)
            {
                if (overlay.redrawTimer != null)
                {
                    overlay.redrawTimer.cancel();
                    overlay.redrawTimer = null;
                }

                overlay.overlayHelper.setMode(mode);

                if (overlay.redrawTimer == null)
                {
                    overlay.redrawTimer = new Timer();
                    // The redraw task starts at once and repeats every 50 ms, and gets the start
                    // time so that it can measure elapsed time.
                    overlay.redrawTimer.schedule(overlay.new RedrawTask(System.currentTimeMillis()), 0, 50);
                }
            }
        }
    }
    
    private void drawContent(Canvas canvas)
    {
        try
        {
            DebugGuards.guardSave();
            synchronized( this.bitmapLock )
            {
                // Without a live main bitmap nothing is drawn, in either the plain or the ext
                // path.
                if (this.bitmap == null || this.bitmap.isRecycled()) 
                {
                    return;
                }
            
                // The plain path copies the bitmap at the same size and position, limited to the
                // recorded surface size.
                Rect rect = new Rect(0, 0, this.bitmapWidth, this.bitmapHeight);
            
                if (!this.getExtBitmapFlag()) 
                {
                    canvas.drawBitmap(this.bitmap, rect, rect, null);
                }
                else
                {
                    for (int i = 0; i < 3; ++i)
                    {
                        ExtBitmap ext = this.extBitmaps[i];
                        if (ext.bitmap == null) 
                        {
                          continue;
                        }
                        Rect outrect = ext.dstRect;
                        
                        // The tiled fill paint is built once, from the resource with its first 4
                        // pixel columns and rows cut off. For example, a 20x20 resource gives a
                        // 16x16 tile that repeats in both directions.
                        if (this.tilePaint == null)
                        {
                            Bitmap noneBitmap = BitmapFactory.decodeResource(this.getResources(), ResourceIds.Drawable2.color_none);
                            noneBitmap.getHeight();
                            noneBitmap.getWidth();
                            StringBuilder logBuilder = new StringBuilder();
                            logBuilder.append("h : ").append(noneBitmap.getHeight()).append("w : ").append(noneBitmap.getWidth());
                            DebugGuards.guardSave();
                            Bitmap bit = Bitmap.createBitmap(noneBitmap, 4, 4, noneBitmap.getWidth()-4, noneBitmap.getHeight()-4);
                            BitmapShader bitmapShader = new BitmapShader(bit, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            this.tilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            this.tilePaint.setShader(bitmapShader);
                        }
                        
                        canvas.save();

                        // The clip uses XOR with the slot's destination rectangle, or with the
                        // default clip rectangle when the slot has none. Within the canvas this
                        // leaves the area outside that rectangle, which gets the tile fill.
                        if (outrect == null) {
                            canvas.clipRect(this.defaultClipRect, Region.Op.XOR);
                        }
                        else {
                            canvas.clipRect(outrect, Region.Op.XOR);
                        }

                        if (!canvas.getClipBounds().isEmpty()) {
                            canvas.drawPaint(this.tilePaint);
                        }

                        // The clip is restored before the bitmap is drawn, so the bitmap is scaled
                        // from srcRect into dstRect without the XOR clip.
                        canvas.restore();
                        canvas.drawBitmap(ext.bitmap, ext.srcRect, ext.dstRect, null);
                    }
                }
            }
        } 
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }
    
    public void setBlockFrameFlag(final boolean flag) 
    {
        this.blockFrameFlag = flag;
    }

    public void setExtBitmapFlag(final boolean flag) 
    {
        this.extBitmapFlag = flag;
    }

    public final void resetBlockFrames()
    {
        // Slot 1 is left alone, keeping its bitmap and positions, because block-mode drawing
        // cannot happen without it.
        for (int i = 0; i < 8; i++) 
        {
            if (i == 1)
            {
                continue;
            }
            
            synchronized (this.bitmapLock)
            {
                if(this.blockFrames[i].bitmap != null)
                {
                    this.blockFrames[i].bitmap.recycle();
                    this.blockFrames[i].bitmap = null;
                }
            }
            
            // Both positions are set to -1 so that onDraw skips both of the slot's draws until
            // setBlockFrame registers new ones.
            this.blockFrames[i].srcOrigin.set(-1, -1);
            this.blockFrames[i].dstOrigin.set(-1, -1);
            this.blockFrames[i].srcRect.set(-1, -1, -1, -1);
            this.blockFrames[i].dstRect.set(-1, -1, -1, -1);
        }
    }

    public boolean getUseBlockFrame()
    {
        return this.blockFrameFlag;
    }

    public boolean getExtBitmapFlag() {
        return this.extBitmapFlag;
    }

    public final boolean setBlockFrame(final int blockIndex, final Point point1, final Point point2, final Rect rect1, final Rect rect2) 
    {
        // Returns false for an index outside 0 to 7 or for a slot without a bitmap, so
        // ensureBlockBitmap must come first. The points and rects are copied into the slot's own
        // objects.
        if (blockIndex < 0 || blockIndex >= 8) 
        {
            return false;
        }

        if (this.blockFrames[blockIndex].bitmap == null) 
        {
            return false;
        }

        this.blockFrames[blockIndex].srcOrigin.set(point1.x, point1.y);
        this.blockFrames[blockIndex].dstOrigin.set(point2.x, point2.y);
        this.blockFrames[blockIndex].srcRect.set(rect1);
        this.blockFrames[blockIndex].dstRect.set(rect2);
        return true;
    }

    public final Bitmap ensureExtBitmap(int width, int height, int bitmapIndex)
    {
        
        // Returns null for an index outside 0 to 2 or when allocation fails. Unlike ensureBitmap,
        // no toast is shown here.
        if (bitmapIndex < 0 || bitmapIndex >= 3)
        {
            return null;
        }

        synchronized (this.bitmapLock) 
        {
            if (this.extBitmaps[bitmapIndex].bitmap == null || this.extBitmaps[bitmapIndex].bitmap.getWidth() != width || this.extBitmaps[bitmapIndex].bitmap.getHeight() != height) 
            {
                if (this.extBitmaps[bitmapIndex].bitmap != null) 
                {
                    this.extBitmaps[bitmapIndex].bitmap.recycle();
                    this.extBitmaps[bitmapIndex].bitmap = null;
                }

                try
                {
                    this.extBitmaps[bitmapIndex].bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                }
                catch (OutOfMemoryError e)
                {
                    e.getStackTrace();
                    DebugGuards.guardStart();
                    this.extBitmaps[bitmapIndex].bitmap = null;
                }
                catch (java.lang.IllegalArgumentException e){
                    e.getStackTrace();
                    DebugGuards.guardStart();
                    this.extBitmaps[bitmapIndex].bitmap = null;
                }
            }

            return this.extBitmaps[bitmapIndex].bitmap;
        }
    }

    public final void resetExtBitmaps() {
        // Every ext slot loses its bitmap, and its clip rectangle goes back to the -1 value.
        for (int i = 0; i < 3; i++) {
            if (this.extBitmaps[i].bitmap != null) {
                this.extBitmaps[i].bitmap.recycle();
                this.extBitmaps[i].bitmap = null;
            }
            this.extBitmaps[i].clipRect.set(-1, -1, -1, -1);
        }
    }

    public final Bitmap ensureBlockBitmap(final int bitmapIndex, final int width, final int height) {
        // Returns null for an index outside 0 to 7 or when allocation fails. An existing bitmap of
        // the same size is returned unchanged, with its pixels kept.
        if (bitmapIndex < 0 || bitmapIndex >= 8) {
            return null;
        }

        final BlockFrame block = this.blockFrames[bitmapIndex];
        synchronized (this.bitmapLock) {
            if (block.bitmap == null || block.bitmap.getWidth() != width || block.bitmap.getHeight() != height) {
                try {
                    if (block.bitmap != null) {
                        block.bitmap.recycle();
                        block.bitmap = null;
                    }

                    block.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    // Counts block bitmap creations across all instances, because the field is
                    // static.
                    bitmapCreateCount++;
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("  create on EvBaseView ==").append(bitmapCreateCount);
                    DebugGuards.guardRefresh();

                } catch (OutOfMemoryError e) {
                    e.getStackTrace();
                    DebugGuards.guardStart();
                    block.bitmap = null;
                } catch (java.lang.IllegalArgumentException e) {
                    e.getStackTrace();
                    DebugGuards.guardStart();
                    block.bitmap = null;
                }
            }

            return block.bitmap;
        }
    }

    public final void setClipRects(final Rect rect1, final Rect rect2) {
        // Both rectangles are copied into view-owned objects, which are reused after the first
        // call. defaultClipRect is the fallback clip that drawContent uses for ext slots without a
        // destination.
        if (this.savedClipRect == null) {
            this.savedClipRect = new Rect(rect1);
        } else {
            this.savedClipRect.set(rect1);
        }

        if (this.defaultClipRect == null) {
            this.defaultClipRect = new Rect(rect2);
        } else {
            this.defaultClipRect.set(rect2);
        }
    }

    public final void setExtClipRects(final Rect drawRect, final Rect placeRect, final int bitmapIndex) {
        // bitmapIndex must be between 0 and 2; any other value throws
        // ArrayIndexOutOfBoundsException here. The rectangles are copied, so later changes by the
        // caller have no effect.
        if (this.extBitmaps[bitmapIndex].srcRect == null) {
            this.extBitmaps[bitmapIndex].srcRect = new Rect(drawRect);
        } else {
            this.extBitmaps[bitmapIndex].srcRect.set(drawRect);
        }

        if (this.extBitmaps[bitmapIndex].dstRect == null) {
            this.extBitmaps[bitmapIndex].dstRect = new Rect(placeRect);
        } else {
            this.extBitmaps[bitmapIndex].dstRect.set(placeRect);
        }
    }

    public boolean isSurfaceReady() {
        return this.surfaceReady;
    }

    public int getBitmapWidth() {
        return this.bitmapWidth;
    }

    public int getBitmapHeight() {
        return this.bitmapHeight;
    }

    public void setUpdateActionType(int type) {
        this.updateActionType = type;
    }

    public int getUpdateActionType() {
        return this.updateActionType;
    }
    
    public void setPageInfoObjectMove(boolean bPreMoveOldState)
    {
        // Both page-info setters need the overlay and its helper to exist and do not check for
        // null.
        drawOverlay.overlayHelper.skipNextHide = bPreMoveOldState;
    }
    
    public void setPageInfoMemoMove(boolean bPreMoveOldState)
    {
        drawOverlay.overlayHelper.skipNextShow = bPreMoveOldState;
    }

	/**
	 * Counts frames and measures frames per second. The counter starts on the first frame after
	 * construction and tracks total frames and the time since that start.
	 */
	public final class FpsCounter
	{
		private long lastFrameTime = 0;
		private int fpsValue = 0;
		
		private int frameTally = 0;
		private final boolean paused = false;
		private LinkedList<String> frameTimes = new LinkedList<String>();
		public long frameCount;
		public long elapsedTime = 0L;
		private long startTime = 0;
		public boolean idle = true;
		
		public final void setStartTime(long timeMs)
		{
			startTime = timeMs;
			idle = false;
		}		

		/** Frames are counted only while this is set (a debug switch, off by default). */
		public boolean enabled = false;

		/** Counts a frame drawn at timeMs: fpsValue holds the frames of the last whole second. */
		public final void addFrame(long timeMs)
		{
			if (paused)
				return;
			// The first frame after construction sets both the start time and the one-second
			// window, and clears idle.
			if (idle) {
				setStartTime(timeMs);
				lastFrameTime = timeMs;
			}
			frameCount++;
			frameTally++;
			elapsedTime = timeMs - startTime;
			// When at least one second has passed since the window began, fpsValue takes the frame
			// count, including this frame. For example, frames at 0, 400, 800 and 1000 ms give
			// fpsValue 4, and the next window starts at 1000.
			if (timeMs - lastFrameTime >= 1000) {
				fpsValue = frameTally;
				frameTally = 0;
				lastFrameTime = timeMs;
			}
		}
	}
	
	/**
	 * An ext slot: a bitmap plus the region read from it (srcRect) and the place it is drawn
	 * (dstRect). Both stay null until setExtClipRects is called.
	 */
	public final class ExtBitmap implements Cloneable {

        public Bitmap bitmap;
        public Rect clipRect = new Rect(-1, -1, -1, -1);
        public int originX = 0;
        public int originY = 0;
        Rect srcRect = null;
        Rect dstRect = null;
        
    }

    /**
     * A block slot. A y of -1 in an origin means that draw is skipped. srcOrigin starts at (0,0),
     * so a new slot's source draw is not skipped until resetBlockFrames runs.
     */
    public final class BlockFrame implements Cloneable {

        public Bitmap bitmap;
        public Rect srcRect = new Rect(-1, -1, -1, -1);
        public Point srcOrigin = new Point(0, 0);
        public Rect dstRect = new Rect(-1, -1, -1, -1);
        public Point dstOrigin = new Point(-1, -1);
        public int slotIndex = 0;
        public int slotCount = 0;
        
    }
	
    //==============================================================================================
	private void prepareSurface()
	{
	    DebugGuards.guardSave();
	    // Shows the document background colour until the next onDraw completes, which clears it
	    // through backgroundPending.
	    this.setBackgroundResource(ResourceIds.Color2.doc_bg_color);
        this.backgroundPending = true;
	}

    public final void setDirtyRect(int left, int top, int right, int bottom)
    {
        // Each side is pushed out by the margin in pixels. With density 2.0 and a 50 dp margin
        // that is 100 px, so (200,300,400,500) becomes (100,200,500,600). Edges may go negative.
        final float dividingR = this.density;
        left -= (int)(this.dirtyMarginDp * dividingR);
        top -= (int)(this.dirtyMarginDp * dividingR);
        right += (int)(this.dirtyMarginDp * dividingR);
        bottom += (int)(this.dirtyMarginDp * dividingR);
        this.dirtyRect = new Rect(left, top, right, bottom);
    }
    
    public void setOpenInfoInterface(OfficeEvents.CommandListener docInterface)
    {
        this.openInfoInterface = docInterface;
    }
    
    public OfficeConstants.ActionMode2 getActionMode()
    {
        return this.controller.actionMode;
    }

    public void setActionMode(final OfficeConstants.ActionMode2 mode)
    {
        this.controller.actionMode = mode;
    }

    public OfficeConstants.ActionSubMode getActionSubMode()
    {
        return this.controller.actionSubMode;
    }

    public void setActionSubMode(final OfficeConstants.ActionSubMode subMode)
    {
        this.controller.actionSubMode = subMode;
    }

    public void setQuickScroll(final QuickScrollView scrollBar)
    {
        this.controller.quickScroll = scrollBar;
    }
    
    public QuickScrollView getQuickScroll()
    {
        return this.controller.quickScroll;
    }
}
