/*
 * Routes touch gestures from a SlideTouchDetector on a slide show screen to behaviour chosen by
 * the mode field: drawing with the pointer view, sending pen input to the engine, or, in click
 * modes, opening hyperlinks, toggling embedded video and flinging between slides. The touchState
 * field ties the callbacks together: a down sets it to 1, a press sets 3, a fling sets 2, and an
 * up clears it unless a fling set 2; moves and up actions run only while it is 1. Embedded video
 * moves from videoState 0 to 1 to 2 on successive taps, and stopVideo returns it to 0 and hides
 * the frame. Page changes go through SlideShowCallback, and engine calls go through the shared
 * EvInterface.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.privenex.base.DebugGuards;
import com.privenex.common.toast.ToastManager;
import com.privenex.storage.FeatureFlags;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;

public final class SlideShowGestureProc implements SlideTouchDetector.GestureCallback, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE
{
	private final String TAG = "SlideShowGestureProc";
	
	/**
	 * Chooses which of the two views the constructor gives the touch listener to; the other view
	 * gets no gestures from this object.
	 */
	private boolean useFirstView = false;
	private SlideTouchDetector gestureListener = null;
	private SlideShowCallback callback = null;
	private View firstView = null;
	private View secondView  = null;
	private PointerDrawView pointerView = null;
	
	/**
	 * Picks the gesture handling: 2 drives the pointer view, 4 and 6 send pen input to the engine,
	 * 1 and 9 let taps and flings act on links, video and pages, 7 makes a tap or fling call
	 * resetToSlideMode, and any other value ignores taps and flings.
	 */
	int  mode = 0;
	// 0: none, 1: click, 2: fling, 3: pressed
	int  touchState = 0;
	/**
	 * Reused buffers for batched pen samples; onTouchMove copies history only when it holds fewer
	 * than 100 samples, so at most 99 slots are written.
	 */
	int historyX[] = new int[256];
	int historyY[] = new int[256];
	int historyTime[] = new int[256];
	int historyToolType[] = new int[256];
	
	RelativeLayout	videoFrame = null;
	ImageView		videoButton = null;
	private String	videoPath = null;
	VideoView 		videoView = null;
	// 0: stopped, 1: frame shown, 2: playing
	int				videoState = 0;
	private SlideShowHelper 	mediaHelper = new SlideShowHelper();
	
	boolean videoLoop = false;
	private EvInterface 	evInterface = EvInterface.getInterface();
	SlideShowActivity	activity;
	
	/**
	 * The activity is cast to SlideShowActivity, so any other Activity type fails here with a
	 * ClassCastException.
	 */
	SlideShowGestureProc(Activity _activity,
						SlideShowCallback 	_callback,
						View 				_firstView,
						View 				_secondView,
						PointerDrawView 	_pointerView,
						boolean 			_useFirstView)
	{
		gestureListener = new SlideTouchDetector(_activity, this);
		this.activity = (SlideShowActivity)_activity;
		callback = _callback;
		useFirstView = _useFirstView;
		firstView = _firstView;
		secondView = _secondView;
		
		if(useFirstView)
			firstView.setOnTouchListener(gestureListener);
		else
			secondView.setOnTouchListener(gestureListener);
		
		pointerView = _pointerView;
	}
	
	final void setMode(int _mode)
	{
		mode = _mode;
		// Only mode 4 turns on the detector's penMode, although mode 6 also sends pen input.
		gestureListener.penMode = mode == 4 ? true : false;
	}
	
	
	@Override
	public final boolean onTouchDown(MotionEvent _event)
	{
		DebugGuards.guardSave();
		
		// Only mode 4 clears the pending reset, dropping a stale touchState of 1 so this down is
		// not swallowed; in other modes the flag stays set.
		if ( resetPending ) {
			if ( mode == 4 ) {
				resetPending = false;
				if ( touchState == 1 ) {
					touchState = 0;
				}
			}
		}

		// A down is taken only from idle or just after a fling; while a touch (1) or press (3) is
		// in progress it returns without doing anything.
		if( touchState == 0 || touchState == 2 )
		{
			touchState = 1;
		}
		else
			return true;
		
		switch( mode )
		{
		case 2:		// pointer
		{
			activity.setNavigationEnabled(false);
			pointerView.handleTouch( _event );
		}	break;
		
		case 4:		// pen
		case 6:
		{
			int penType = evInterface.IGetPenType();
			int eventType = _event.getToolType(0);
			
			// Swaps the engine pen type between paired values by tool: for a stylus 2 becomes 1
			// and 5 becomes 4, for other tools 1 becomes 2 and 4 becomes 5; any other pen type is
			// left as it is.
			if( eventType == MotionEvent.TOOL_TYPE_STYLUS )
			{
				if( penType == 2 )
					evInterface.ISetPenMode( 1, true );
				else if( penType == 5 )
					evInterface.ISetPenMode( 4, true );
			}
			else
			{
				if( penType == 1 )
					evInterface.ISetPenMode( 2, true );
				else if( penType == 4 )
					evInterface.ISetPenMode( 5, true );
			}
			
			activity.setNavigationEnabled(false);

			evInterface.IStopSlideEffect();
			// HID action 0 is sent on down, 1 on each move in mode 6 and 2 on up, so the engine
			// gets a whole stroke; coordinates and event time are cut to int.
			sendHidAction( 0, (int)_event.getX(), (int)_event.getY(), (int)_event.getEventTime(), DisplayUtils.getToolType(_event, -1) );
			isDragging = true;
		} break;
		}

		return true;
	}


	@Override
	public final boolean onTouchUp(MotionEvent _event)
	{
		DebugGuards.guardSave();
		
		if( touchState == 1 )
		{
			switch( mode )
			{
			case 2:
			{
				activity.setNavigationEnabled(true);
				pointerView.handleTouch( _event );
			}	break;
				
			case 4:
			case 6:
			{
				activity.setNavigationEnabled(true);
				sendHidAction( 2, (int)_event.getX(), (int)_event.getY(), (int)_event.getEventTime(), DisplayUtils.getToolType(_event, -1));
				isDragging = false;
			} break;
			}
		}
		
		// A fling during the gesture leaves touchState at 2, so the onTap that follows sees it and
		// drops the tap.
		if( touchState != 2 )
			touchState = 0;
		
		return true;
	}

	@Override
	public final boolean onTouchMove(MotionEvent _event)
	{
		DebugGuards.guardSave();
		
		if( touchState != 1 )
			return true;
		
		switch( mode )
		{
		case 2:
		{
			pointerView.handleTouch( _event );
		}	break;
		
		case 4:
		{
			final int HISTORY_SIZE = _event.getHistorySize();
			// For 1 to 99 historical samples, the batch holds only those samples and not the
			// event's current position; 0 samples, or 100 and more, send just the current point.
			if(HISTORY_SIZE > 0 && HISTORY_SIZE < 100)
			{
		 		for(int i=0; i<HISTORY_SIZE; i++)
		 		{
		 			historyX[i] = (int)_event.getHistoricalX(i);
		 			historyY[i] = (int)_event.getHistoricalY(i);
		 			historyTime[i] = (int)_event.getHistoricalEventTime(i);
		 			historyToolType[i] = DisplayUtils.getToolType(_event, i);
		 		}
		 		sendPenPosition(historyX, historyY, historyTime, historyToolType, HISTORY_SIZE);
			}
			else if(HISTORY_SIZE == 0)
			{
	 			historyX[0] = (int)_event.getX();
	 			historyY[0] = (int)_event.getY();
	 			historyTime[0] = (int)_event.getEventTime();
	 			historyToolType[0] = DisplayUtils.getToolType(_event, -1);
	 			sendPenPosition(historyX, historyY, historyTime, historyToolType, 1);
			}
			else
			{
	 			historyX[0] = (int)_event.getX();
	 			historyY[0] = (int)_event.getY();
	 			historyTime[0] = (int)_event.getEventTime();
	 			historyToolType[0] = DisplayUtils.getToolType(_event, -1);
	 			sendPenPosition(historyX, historyY, historyTime, historyToolType, 1);
			}
		} break;
		
		// Mode 6 sends each move as a single HID action instead of a batch of pen positions.
		case 6:
		{
			sendHidAction( 1, (int)_event.getX(), (int)_event.getY(), (int)_event.getEventTime(), DisplayUtils.getToolType(_event, -1) );
		} break;
		}
		
		return true;
	}

	@Override
	public final boolean onTap(MotionEvent _event)
	{
		DebugGuards.guardSave();
		
		// A tap ending a fling is used up here and the state is reset, so one gesture never both
		// flings and taps.
		if(touchState == 2)
		{
			touchState = 0;
			return false;
		}
	
		
		switch( mode )
		{
		case 1:
		case 9:
			break;
			
		case 7:
			activity.resetToSlideMode();
			touchState = 0;
			return false;
			
		default:
			touchState = 0;
			return false;
		}
		
		//-- Hyper Link Action
		EV.HYPER_LINK_EDITOR linkInfo = evInterface.IGetHyperLinkInfo( true, (int)_event.getX(), (int)_event.getY() );
		
		boolean bDoneHyperLink = false;		//-- 현재 링크 처리 완료 여부.

		// When isNotReadOnly is true, links are skipped and the tap goes on to media and page
		// handling.
		if( FeatureFlags.isNotReadOnly() ) {
			bDoneHyperLink = false;
		} else if ( linkInfo != null && linkInfo.bUse && !TextUtils.isEmpty( linkInfo.szHyperLink ) ) {
			//-- 1. 웹 주소 처리.

			Uri uri = Uri.parse( linkInfo.szHyperLink );
		    Intent browserIntent = new Intent( Intent.ACTION_VIEW, uri );
		    
		    // If no app can open the link the exception is swallowed, yet the link still counts as
		    // handled and the tap stops here.
		    try {
		    	activity.startActivity( browserIntent );
		    } catch ( ActivityNotFoundException e ) {
		    }
			bDoneHyperLink = true;
		} else if ( linkInfo != null && linkInfo.bUse )  {
			//-- 2. 이동 페이지 처리
			switch( linkInfo.nLinkType )
			{
			// Link types 5 to 9 are logged as page events, with the target page number for 9; any
			// other type logs nothing but still ends the tap.
			case 5:		EventLogger.getInstance().sendEvent( EventLogger.EventType.NEXT_PAGE, 0 );	break;
			case 6:		EventLogger.getInstance().sendEvent( EventLogger.EventType.PREV_PAGE, 0 );	break;
			case 7:		EventLogger.getInstance().sendEvent( EventLogger.EventType.FIRST_PAGE, 0 );	break;
			case 8:		EventLogger.getInstance().sendEvent( EventLogger.EventType.LAST_PAGE, 0 );	break;
			case 9:		EventLogger.getInstance().sendEvent( EventLogger.EventType.MOVE_PAGE, linkInfo.nPageNum );	break;	
			}
			bDoneHyperLink = true;

		}

		if( bDoneHyperLink ) {
			return false;
		}
					
		int posX = (int)_event.getX();
		int posY = (int)_event.getY();
		
		Rect mediaRect = new Rect();
		// The callback fills mediaRect with the bounds of the media under the tap; with no
		// callback there is no media and the tap goes to paging.
		String mediaPath = callback != null ? callback.getMediaPathAt(posX, posY, mediaRect) : null;
		
		if( !TextUtils.isEmpty(mediaPath) )
		{
			boolean bPlayable = false;
			
			// Network URLs are taken as playable unchecked; a missing local file shows a toast and
			// the tap falls through to stopping video and advancing.
			if( SlideShowHelper.isNetworkUrl(mediaPath) )
			{
				bPlayable = true;
			}
			else
			{
				ListableFile file = new ListableFile(mediaPath);
				if( file.exists() )
					bPlayable = true;
				else
				{
					ToastManager.INSTANCE.showAtBottomRes(
								activity, 
								SdkManager.getInstance().hasFileHandler() ?
										ResourceIds.StringIds.string_not_support_playing_video:
										ResourceIds.StringIds.string_video_cannot_find_file
										);
				}
			}
			
			if( bPlayable )
			{
				// Tapping different media stops the current video first, so the state machine
				// below starts again from 0.
				if( !mediaPath.equals(videoPath) )
				{
					videoPath = mediaPath;
					if( videoView != null )
						stopVideo();
				}
				
				videoLoop = evInterface.IGetSlideShowVideoInfo().bLoop;
				
				// false when the tap is passed on to slide navigation
				boolean bHandled = true;
				
				// Example for a local clip: the first tap shows the frame and play button over the
				// media (0 to 1), the second starts playback (1 to 2), and later taps pause or
				// resume.
				switch( videoState )
				{
				case 0:		// stopped
				{
					mediaPath = videoPath;
	
					// On a phone with a file handler, a stopped video is never shown; the toast is
					// shown and the tap ends.
					if (PortingUtil.deviceType == PortingUtil.DeviceType.PHONE && SdkManager.getInstance().hasFileHandler()) {
	    				ToastManager.INSTANCE.showAtBottom(this.activity, this.activity.getString(ResourceIds.StringIds.string_not_support_playing_video));
	    				return false;
					}

					if( !SlideShowHelper.isNetworkUrl(mediaPath) && videoView != null )
						stopVideo();
				
					videoFrame = (RelativeLayout)activity.findViewById( ResourceIds.Id.videoframelayout );
					videoButton= (ImageView)activity.findViewById( ResourceIds.Id.slide_video_btn );

					RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams)videoFrame.getLayoutParams();			    
					
			        // The frame takes the media rectangle's size and place; a rect of
			        // (100,50)-(420,290) gives a 320 by 240 frame at x 100, y 50.
			        rlParams.width = mediaRect.width();
			        rlParams.height = mediaRect.height();

				    videoFrame.setX( mediaRect.left );
				    videoFrame.setY( mediaRect.top );

				    videoFrame.setBackgroundColor(Color.TRANSPARENT);
				    videoFrame.requestLayout();
				    
				    videoFrame.setVisibility( View.VISIBLE );
				    videoButton.setVisibility( View.VISIBLE );

				    videoState = 1;
				}	break;
				case 1:		// frame shown
				{
					final String playPath = videoPath;
					videoButton.setVisibility( View.INVISIBLE );

					// Network clips go to an external viewer, and the state returns to 0, so the
					// next tap starts again by showing the frame.
					if( SlideShowHelper.isNetworkUrl(playPath) )
					{
						videoState = 0;
						
						Intent videoIntent = new Intent(Intent.ACTION_VIEW);
						videoIntent.setDataAndType(Uri.parse(playPath), "video/*");
						this.activity.startActivity(videoIntent);
					}
					else
					{
						videoView = (VideoView)activity.findViewById( ResourceIds.Id.videoview );
						videoView.setVideoPath( playPath );
						// On completion a looping clip is restarted by setting its path again in a
						// posted runnable; otherwise the video is stopped and hidden.
						videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer _mp)
							{
								if( videoLoop )
								{
									videoView.post(new Runnable()
									{
										@Override
										public void run()
										{
											videoView.setVideoPath( playPath );
											videoView.start();
										}
									});
								}
								else
									stopVideo();
							}
						});

						// The video view gets the same size as the frame, whose background turns
						// black behind the playing video.
						ViewGroup.LayoutParams viewParams = videoView.getLayoutParams();
						viewParams.width = mediaRect.width();
						viewParams.height= mediaRect.height();
					    videoFrame.setBackgroundColor(Color.BLACK);
					    videoFrame.requestLayout();
						
						videoView.setVisibility( View.VISIBLE );
						videoView.start();
					
						videoState = 2;
					}
				} break;
				
				case 2:		// playing
				{
					// A playing local clip pauses when it can; a paused one resumes, but a clip
					// that cannot pause is stopped. For network URLs the tap goes on to paging.
					if( !SlideShowHelper.isNetworkUrl(videoPath) )
					{
						if( videoView.isPlaying() && videoView.canPause() )
							videoView.pause();
						else
						{
							if( !videoView.canPause() )
								stopVideo();
							else
								videoView.start();
						}
					}
					else
						bHandled = false;
				} break;
				
				default:
					bHandled = false;
					break;
				}
				
				if( bHandled )
					return false;
			}
		}
		
		// Any tap that gets this far ends a running video before the slide moves on.
		if( videoView != null )
			stopVideo();
		
		// 슬라이드 이동.
		if( SlideShowHelper.isAdvanceOnClick(evInterface.IGetConfig().nCurPage) )
			this.callback.nextPage();
		
		touchState = 0;
		return false;
	}

	/**
	 * True from a pen down to its up in modes 4 and 6.
	 */
	boolean isDragging = false;
	// the touch in progress, replayed when the screen rotates during it
	boolean isTouching = false;
	boolean screenRotated = false;
	int touchCount = 0;
	final TouchTracker touchTracker = new TouchTracker();

	/** Sends the engine a touch again (HID action, position, time, tool type). */
	final void replayTouch(int actionId, int posX, int posY, int eventTime, int toolType)
	{
		sendHidAction(actionId, posX, posY, eventTime, toolType);
	}

	static final class TouchTracker
	{
		boolean active = false;

		void setActive(boolean active)
		{
			this.active = active;
		}
	}
	/**
	 * Checked in onTouchDown, where only mode 4 clears it.
	 */
	boolean resetPending = false;
	
	@Override
	public final boolean onPressed()
	{
		DebugGuards.guardSave();
		// State 3 blocks later downs and moves, and actions on up, until an up or a tap resets it
		// to 0.
		touchState = 3;
		return false;
	}

	@Override
	public final boolean onPressCancel()
	{
		DebugGuards.guardSave();
		return false;
	}
	
	@Override
	public final boolean onFling(float velocityX, float velocityY)
	{
		DebugGuards.guardSave();
		
		switch( mode )
		{
		case 1:
		case 9:
			break;

		case 7:
			activity.resetToSlideMode();
			return true;
			
		default:
			return true;
		}
		
		// Horizontal flings win when larger: vx 1200 with vy -300 goes to the previous slide, and
		// a negative vx goes to the next. Vertical flings act only on tablets and leave video
		// playing.
		if(Math.abs(velocityX) > Math.abs(velocityY))
		{
			touchState = 2;
			if( videoView != null )
				stopVideo();
			
			if( SlideShowHelper.isAdvanceOnClick(evInterface.IGetConfig().nCurPage) )
			{
				if(velocityX > 0)
					this.callback.prevPage();
				else
					this.callback.nextPage();
			}
		}
		else if( PortingUtil.deviceType == PortingUtil.DeviceType.TABLET && Math.abs(velocityX) < Math.abs(velocityY) )
		{
			touchState = 2;
			
			if( SlideShowHelper.isAdvanceOnClick(evInterface.IGetConfig().nCurPage) )
			{
				if(velocityY > 0)
					this.callback.prevPage();
				else
					this.callback.nextPage();
			}
		}
		
		return true;
	}

	
	final void sendHidAction(int actionId, int posX, int posY, int eventTime, int toolType)
	{
		// The fourth engine argument is always 0; the eraser state is refreshed after every HID
		// action.
		evInterface.IHIDAction(actionId, posX, posY, 0, eventTime, toolType);
		activity.refreshEraserState();
	}

	private void sendPenPosition(int[] x, int[] y, int[] time, int[] pressure, int nCount)
	{
		// Only the first nCount entries of each buffer are filled for this call.
		evInterface.ISetPenPosition(x, y, time, pressure, nCount);
	}
	
	final void stopVideo()
	{
		if( !SlideShowHelper.isNetworkUrl(videoPath) )
		{
			if(videoView == null)
				return;

			if( videoView.isPlaying() )
				videoView.stopPlayback();

			videoView.setOnCompletionListener(null);

			videoView.setVisibility( View.GONE );
		}

		// Reached only after videoFrame and videoButton were looked up when a video was first
		// shown, since every caller needs videoView set or runs from its completion listener.
		videoFrame.setVisibility( View.GONE );
		videoButton.setVisibility( View.GONE );
		
		videoState = 0;
	}

	public static interface SlideShowCallback
	{
		public void nextPage();
		public void prevPage();
		/**
		 * Returns the path of media at the point, or null or empty when there is none, and fills
		 * the rect with its bounds.
		 */
		String getMediaPathAt(int _x, int _y, Rect _rect);
	}
}
