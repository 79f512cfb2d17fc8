/*
 * Surface view that paints one cached RGB_565 frame bitmap onto its surface. ensureFrameBitmap
 * supplies a bitmap of the requested size, and drawFrame locks the surface canvas, runs onDraw
 * under the holder's lock and posts the canvas. On each surface change the view draws once if it
 * has not drawn yet, then half a second later passes the new size to the engine's IChangeScreen.
 * Screen capture is blocked when PortingUtil reports that capture is not allowed.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.base.DebugGuards;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PortingUtil;

public class PdfPresentationSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{	
	private boolean surfaceReady = false;
	private SurfaceHolder surfaceHolder;
	private Bitmap frameBitmap;
	
	private PdfPresentationSurfaceView( Context context, AttributeSet attrs, byte defStyle )
	{
		super( context, attrs, 0 );
		// A secure surface is left out of screenshots and non-secure displays.
		if(!PortingUtil.isCaptureAllowed())
    		this.setSecure( true );
		
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}
	
	public PdfPresentationSurfaceView( Context context, AttributeSet attrs )
	{
		this( context, attrs, (byte)0 );
	}
	
	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, final int width, final int height )
	{
		// Only the first surfaceChanged draws here; later changes only re-notify the engine.
		if( !surfaceReady )
		{
			drawFrame();
			surfaceReady = true;
		}
		
		// The size report is delayed by 500 ms and runs on the handler of the thread calling
		// surfaceChanged, which is normally the UI thread.
		new Handler().postDelayed( new Runnable()
		{
			public void run()
			{
				EvInterface.getInterface().IChangeScreen( 1, width, height, 0 );
			}
		}, 500 );
	}
	
	@SuppressLint("WrongCall")
	public final void drawFrame()
	{
		Canvas canvas = null;
		
		// lockCanvas can return null when the surface is not valid, so the finally block unlocks
		// only a non-null canvas.
		canvas = surfaceHolder.lockCanvas();
	      
		try
		{
			synchronized( surfaceHolder )
			{
				this.onDraw( canvas );
			}
		}
		finally
		{
			if( canvas != null )
				surfaceHolder.unlockCanvasAndPost( canvas );
		}
	}
	
	@Override
	protected void onDraw( Canvas canvas )
	{
		try {
			// A null canvas or a null frameBitmap ends up in the NullPointerException handler
			// instead of crashing the draw.
			canvas.drawBitmap( frameBitmap, 0, 0, null );
		} catch (NullPointerException e) {
			DebugGuards.guardLoad();
		}
	}
	
	public final Bitmap ensureFrameBitmap( int width, int height )
	{
		// A new bitmap is made only when none exists or the size differs, so repeated calls with
		// the same size reuse the same pixels.
		if( frameBitmap == null || frameBitmap.getWidth() != width || frameBitmap.getHeight() != height )
		{
			if( frameBitmap != null )
			{
				// The old bitmap is recycled before allocating, which frees its pixels before the
				// new allocation.
				frameBitmap.recycle();
				frameBitmap = null;
			}
			
			try
			{
				frameBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.RGB_565 );
			}
			catch( OutOfMemoryError e )
			{
				// On OutOfMemoryError the method returns null, so callers must check the result
				// before drawing into it.
				frameBitmap = null;
			}
		}
		
		return frameBitmap;
	}
	
	@Override
	public void surfaceCreated( SurfaceHolder holder ) {}
	
	@Override
	public void surfaceDestroyed( SurfaceHolder holder ) {}
}
