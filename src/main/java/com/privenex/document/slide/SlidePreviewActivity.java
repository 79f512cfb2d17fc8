/*
 * Preview activity that plays a slideshow from a start page through the engine interface,
 * switching between a GL surface for transition animations and a plain surface showing the
 * finished bitmap. onCreate registers this activity as the engine's listener and wires the surface
 * and render listeners; when the renderer starts, it configures and starts playback through
 * SlideSettingsManager. Engine callbacks post numbered messages to the Handler, which switches
 * surfaces through switchSurface and then either queues the next animation or finishes after the
 * last slide. Tile and draw requests are ignored until the renderer reports start.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.privenex.base.ColorActivity;
import com.privenex.engine.EngineCallbacks;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public class SlidePreviewActivity extends ColorActivity 
	implements EngineCallbacks.TileProvider, E.EV_SLIDESHOW_PLAY_TYPE, EvListener.PptEditorListener {	
	
	private final String TAG = "SlidePreviewActivity";
	
	private EvInterface slideShowEngine = null;
	
	private SlideShowSurfaceView surfaceView= null;
	private SlideShowGLSurfaceView glSurfaceView = null;
	
	/**
	 * Read from the START_PAGE_NUM extra, default 1, and passed to the renderer config.
	 */
	private int startPage = 1;
	/**
	 * Which surface is current; starts true, and switchSurface compares against it to skip
	 * repeated switches.
	 */
	private boolean glVisible = true;
	
	/**
	 * Set only in renderListener.onStart; until then getTile returns null and fillTileData draws
	 * nothing.
	 */
	private boolean renderReady = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.slide_preview);

		slideShowEngine = EvInterface.getInterface();
		// Repeated in onResume so the activity is registered again when it returns to the
		// foreground.
		slideShowEngine.ISetListener(null, this, null);
		
		Intent intent = getIntent();
		this.startPage = intent.getIntExtra("START_PAGE_NUM", 1);

		glSurfaceView = (SlideShowGLSurfaceView)findViewById(ResourceIds.Id.slide_preview_gl_image);
		surfaceView = (SlideShowSurfaceView)findViewById(ResourceIds.Id.slide_preview_image);

		// A missing extra defaults to 1, the value of ORIENTATION_PORTRAIT, so the GL view starts
		// INVISIBLE; other values make it GONE, which also removes its layout space.
		int orientation = intent.getIntExtra("ORIENTATION", 1);
		if(orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			glSurfaceView.setVisibility(View.INVISIBLE );
		}
		else
		{
			glSurfaceView.setVisibility(View.GONE);
		}
		
		glSurfaceView.setSlideShowSurfaceViewListener(glListener);
		// The render listener is assigned directly on the renderer, so render thread events reach
		// renderListener.
		surfaceView.setSlideShowSurfaceViewListener(surfaceListener);
		
		// Render Listener 
		glSurfaceView.renderer.listener = renderListener;
	}		

	public void onDestroy()
	{
		// Releases drawables across the whole view tree before the activity is destroyed.
		if(glSurfaceView != null)
			DisplayUtils.unbindDrawables(glSurfaceView.getRootView());
			
		super.onDestroy();
	}
	
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			// CASE 1 : Render Thread로부터 Bitmap으로 전환하는 시점
			
				case 1:
					// Message 1 switches to the bitmap surface; 3 shows the GL view; 4 finishes; 5
					// restarts GL playback.
					switchSurface(false);		
					break;
			
			// CASE 2 : Bitmap 으로부터 Render Thread로 전환하는 시점
				case 2:
					switchSurface(true);	
					break;					
				case 3:
					glSurfaceView.setVisibility(View.VISIBLE);
					break;
				case 4:
					finish();
					break;
				case 5:
					// Sets the renderer's play mode, shows the GL surface and requests a frame for
					// the next animation.
					glSurfaceView.renderer.setPlayMode(2, 0);
					switchSurface(true);
					glSurfaceView.requestRender();
					break;
			}
		}
	};
	
	protected final void switchSurface(boolean isGL)
	{
		// Early Exit 
		if(glVisible == isGL)
			return;
		
		// Only a real change gets here, so repeated callbacks neither redraw nor post another
		// message.
		if(isGL)
		{
			// Case1 : 일반 Animation에서 GL Animation으로 전환
			glVisible = isGL;
			glSurfaceView.setVisibility(View.VISIBLE);
		}
		else
		{
			// Case 2 : GL Animation에서 일반 애니메이션으로 전환하며 Ending View를 보여준다.
			surfaceView.drawBitmapToSurface();
			// The bitmap is drawn before the GL view is hidden so the ending frame is already on
			// the plain surface.
			glSurfaceView.setVisibility(View.INVISIBLE);
			// An engine result of 1 ends the preview after 500 ms; any other value posts message 5
			// to play the next animation.
			glVisible = isGL;
			
			// 마지막 페이지면 0.5초 뒤 종료한다.
			if(slideShowEngine.IIsLastSlideShow(true) == 1)
				handler.sendEmptyMessageDelayed(4, 500);				
			else		// Next Animation을 재생한다.
				handler.sendEmptyMessage(5);
		}
	}

	public void onResume() {
		super.onResume();
		slideShowEngine.ISetListener(null, this, null);
	}
	
	protected void onRestart()
	{
		final Point size = new Point();
		((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		
		// Passes the current display size to the engine before the activity restarts.
		slideShowEngine.IChangeScreen(0, size.x, size.y, 0);
		
		super.onRestart();
	}
	
	@Override
	public final Bitmap getTile(int nPageNum, int nSlideShowView) {
		// Null until the renderer has started, so early engine requests get no bitmap.
		return (renderReady) ? surfaceView.obtainBitmap(nPageNum, nSlideShowView) : null;
	}

	@Override
	public final void fillTileData(int width, int height, int x, int y, int[] pixels) {
		// The size and pixel arguments are ignored; the call just redraws whichever surface is
		// current.
		if(renderReady)
		{
			if(glVisible)
			{
				glSurfaceView.drawAllContents();	
			}
			else
			{
				surfaceView.drawBitmapToSurface();
			}
		}
	}

	/**
	 * Only nMaxPage 0 posts message 1, so the switch runs on the Handler's thread.
	 */
	@Override
	public void OnPptSlideShowEffectEnd(int nMaxPage) {
		// Bitmap Mode로 전환하기 위해 Handler
		if(nMaxPage == 0)
			handler.sendEmptyMessage(1);
	}
	
	/***************************************************************
	 * 현재 미정의된 함수들
	 ***************************************************************/
	@Override public Bitmap OnPptGetMasterLayoutBitmap(boolean isSlideItem, int nPageNum, int nType, int nThumWidth, int nThumHeight ,int dpi, boolean bPrintUse, String sDstPath) { return null; }
	/**
	 * The remaining editor callbacks are no-ops returning null, an empty array or zero.
	 */
	@Override public Bitmap OnPptGetSlidesBitmap(int nPageNum, int nType, int nThumWidth, int nThumHeight, boolean bPrintUse ,String sDstPath) { return null; }
	@Override public int[] GetPageList() { return new int[0]; }
	@Override public int GetPageListCount() { return 0; }
	@Override public void OnPptInsertchart(int msg) {}
	@Override public Bitmap OnPptGetSlidenoteBitmap(int nPageNum, int nType) { return null; }
	@Override public void OnPPTMasterFuncEvent(int nFunc, boolean bUseAnim) {}
	@Override public void OnPPTSlideHideCheck(boolean bHidden) {}
	@Override public void OnPptSlideAnimationPreview() {}
	@Override public void OnPptSlideDelete() {}
	@Override public void OnPptSlideMoveNext() {} 
	@Override public void OnPptSlideMovePrev() {}
	@Override public void OnSpuitColor(int msg, long color) {}
	@Override public void OnSpellCheck(String word, int startX, int startY, int endX, int endY, int left, int top, int right, int bottom) {}
	@Override public void OnPptDrawMasterLayoutBitmap(int nIndex, int dpi) {}
	@Override public void OnPptDrawSlidesBitmap(int nIndex, int dpi) {}
	@Override public void OnPptOnDrawSlidenote(int nPageNum) {}
	@Override public Bitmap OnPptSlideShowGetBitmap(int nSlideShowView, int nPageNum) {return null;}
	@Override public void OnPptSlideShowDrawBitmap() {}
	@Override public void OnPptSlideexInsert() {}
	@Override public void OnPptSlidenoteStart() {}

	
	/**
	 * SlideShow Surface Listener 
	 */
	private SlideShowGLSurfaceView.SlideShowGLSurfaceListener glListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceListener() {
		
		// Only onSurfaceChanged does work: it passes the new GL surface size to the engine and
		// resizes the renderer.
		@Override
		public void onSurfaceDestroyed(int width, int height) {
		}
		
		@Override
		public void onSurfaceChanged(int width, int height) {
			
			slideShowEngine.IChangeScreen(1, width, height, 0);
			glSurfaceView.renderer.resize(width, height);
		}
	};
	
	private SlideShowSurfaceView.SlideShowSurfaceListener surfaceListener = new SlideShowSurfaceView.SlideShowSurfaceListener() {
		@Override
		public void onSurfaceReady(int width, int height) {
			// Once the plain surface is ready, the GL view is shown on top of it.
			glSurfaceView.setVisibility(View.VISIBLE);
		}
		@Override
		public void onSurfaceChanged(int width, int height) {
			slideShowEngine.IChangeScreen(1, width, height, 0);
		}
	};
		
	/**
	 * Render Thread Event Listener 
	 */
	private SlideShowRenderer.DialogCommandItem renderListener = new SlideShowRenderer.DialogCommandItem() {
		
		@Override
		public void onStart(int width, int height) {
			
			// Marks rendering ready before playback starts, so tile requests during start are
			// served; the config takes the renderer's size, the start page and looping.
			renderReady = true;
			SlideSettingsManager.ConfigRenderer config = SlideSettingsManager.getInstance().createRenderer();
			
			config.width = width;
			config.height = height;
			config.startPage = startPage;
			config.transition = 0;
			config.effect = 0;
			config.playType = 2;
			config.loop = true;
			
			SlideSettingsManager.getInstance().start(config);
		}
		@Override
		public void onStop() {
			SlideSettingsManager.getInstance().stop();
		}
		// Only event 2 is handled, by setting the play state through SlideSettingsManager.
		@Override
		public void onEvent(int event, int param) {
			
			if(event == 2)
				SlideSettingsManager.getInstance().setPlayState(2, 1, false);
		}
		@Override
		public void onPause() {
			
		}
	};
}
