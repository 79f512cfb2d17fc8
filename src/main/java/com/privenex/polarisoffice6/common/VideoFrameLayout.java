/*
 * Plays a video embedded in a document, inside the rectangle the document engine reports, as an
 * overlay above the viewer. play() asks the engine for the video path and rectangle, sizes a black
 * container to that rectangle, and installs listeners. It then loads the file through either a
 * MediaPlayer drawing into a SurfaceView or a VideoView, depending on PortingUtil's surface mode.
 * Once prepared, the picture is scaled to fit the rectangle and started; taps pause and resume it,
 * while completion, errors, drags or taps outside the rectangle stop and hide it. playbackActive
 * and videoStatus are shared by every listener and posted task, and the engine's document-modified
 * flag is held off during playback and restored on hide.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.privenex.base.DebugGuards;
import com.privenex.base.FragmentHost;
import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.OfficeConstants;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;

import java.io.IOException;

/**
 * Acts as a FragmentHost so the hosting viewer fragment can be handed in; hideAndRestore needs it
 * when the document was already modified.
 */
public class VideoFrameLayout extends FrameLayout implements SurfaceHolder.Callback,FragmentHost
{
	private final String logTag = "VideoFrameLayout";

	public FrameLayout containerLayout = null;
	public VideoView videoView = null;
	public SurfaceView surfaceView;
	public MediaPlayer mediaPlayer;

	private ImageView playButton = null;
	public Rect videoRect = null;
	private String videoPath = null;
	public AlertDialog alertDialog = null;
	/**
	 * Snapshot of the engine's modified state taken before playback forces it off; hideAndRestore
	 * writes it back.
	 */
	public boolean documentModifiedFlag = false;
	private int videoWidth;
	private int videoHeight;
	private Activity activity = null;
	private EvBaseViewerFragment fragment = null;
	/**
	 * True from play() until a hide; posted runnables and listeners re-check it so work queued
	 * before a stop does nothing afterwards.
	 */
	private boolean playbackActive;
	/**
	 * Set to 1 while loading, 2 once started, 3 when paused and 0 after hiding; stopIfActive and
	 * hideIfActive act only on 2 and 3.
	 */
	private int videoStatus = 0;
	/**
	 * Running total of file sizes accepted by reserveFileSize; nothing in this class resets it.
	 */
	private long loadedFileBytes = 0;
	public ProgressDialog progressDialog = null;
	/**
	 * When true, completion reloads the same file instead of hiding the video.
	 */
	private boolean repeatEnabled = false;

	/**
	 * The context is cast to Activity, so this view must be inflated from an Activity context.
	 * Only one player kind is created, chosen by the surface mode at construction time.
	 */
	public VideoFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		containerLayout = new FrameLayout(context, attrs);
		
		this.activity = (Activity)context;
		
		if(PortingUtil.isSurfaceVideoEnabled())
		{
			mediaPlayer = new MediaPlayer();
			surfaceView = new SurfaceView(context, attrs);
		}
		else
		{
			videoView = new VideoView(context, attrs);
		}
		
		if(containerLayout != null)
		{
			// Starts at 1x1 pixels so nothing shows; play() resizes and positions it to the video
			// rectangle.
			containerLayout.setLayoutParams(new LayoutParams(1, 1));
			containerLayout.setBackgroundColor(Color.BLACK);
			addView(containerLayout, 0);
			
			if(PortingUtil.isSurfaceVideoEnabled())
			{
				surfaceView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
				// SurfaceView 크기를 Video 크기에 맞추기 위해 하위를 SurfaceView를 추가
				surfaceView.setZOrderMediaOverlay(true);
				containerLayout.addView(surfaceView, 0);
				// Registering the callback lets surfaceCreated and surfaceChanged attach the
				// holder to mediaPlayer as the display.
				surfaceView.getHolder().addCallback(this);
			}
			else
			{
				if(videoView != null)
				{
					videoView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
					videoView.setZOrderMediaOverlay(true);
					containerLayout.addView(videoView, 0);
				}
			}
			
			// Added after the video view, so it draws on top of it; togglePlayPause shows it only
			// while paused.
			playButton = new ImageView(this.activity);
			playButton.setBackgroundResource(R.drawable.btn_play_n);
			playButton.setVisibility(View.GONE);
			// A 27dp square icon centred in the container.
			LayoutParams playButtonParams = new LayoutParams(DisplayUtils.dpToPixels(getContext(), 27.0f), DisplayUtils.dpToPixels(getContext(), 27.0f), Gravity.CENTER);
			playButton.setLayoutParams(playButtonParams);
			containerLayout.addView(playButton);
		}
	}

	/**
	 * Returns false and shows a toast when the engine gives no usable path or rectangle, or the
	 * file is missing; otherwise it lays out the overlay and starts loading asynchronously, with
	 * the result arriving in the prepared listener.
	 */
	public final boolean play()
	{
		DebugGuards.guardLoad();

		// Besides reading path and rectangle, this stops any video already playing and shows the
		// loading dialog.
		boolean isVideoPlayable = loadVideoInfo();
		if(isVideoPlayable){
			// 파일 존재 체크
			isVideoPlayable = checkVideoFileExists();
			if(isVideoPlayable){
				// Captured here so the flag as it was before playback can be restored later.
				documentModifiedFlag = EventLogger.getInstance().isDocumentModified();
		
				// LayoutParams here resolves to FrameLayout.LayoutParams; the margins place the
				// container at the rectangle's top-left within this layout.
				LayoutParams holderParams = (LayoutParams)containerLayout.getLayoutParams();
				
				// Rect를 사용하도록
				holderParams.width = videoRect.width();
				holderParams.height = videoRect.height();
					
				holderParams.leftMargin = videoRect.left;
				holderParams.topMargin = videoRect.top;
		
				new StringBuilder("Holder W ").append(holderParams.width).append(" Holder H ").append(holderParams.height);
				DebugGuards.guardLoad();
				new StringBuilder("Holder X ").append(containerLayout.getX()).append(" Holder Y ").append(containerLayout.getY());
				DebugGuards.guardLoad();
	
				containerLayout.setLayoutParams(holderParams);
				if(PortingUtil.isSurfaceVideoEnabled())
				{
					surfaceView.setVisibility(View.VISIBLE);
				}
				else
				{
					videoView.setVisibility(View.VISIBLE);
				}
				containerLayout.setVisibility(View.VISIBLE);
	
				setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
	
				// Must precede setupPlayerListeners, which registers nothing while playbackActive
				// is false.
				playbackActive = true;
	
				setupPlayerListeners();
				
				if(PortingUtil.isSurfaceVideoEnabled())
				{
					// prepareMediaPlayer resets again; the player is returned to its idle state
					// before a new data source is set.
					mediaPlayer.reset();			
					prepareMediaPlayer(new Runnable() {
						
						@Override
						public void run()
						{
							// Skips setting the source if playback was stopped before this ran.
							if(!playbackActive)
								return;
							
							try
							{
								mediaPlayer.setDataSource(videoPath);
							}
							catch(IllegalArgumentException e)
							{
								e.printStackTrace();
							}
							catch(SecurityException e)
							{
								e.printStackTrace();
							}
							catch(IllegalStateException e)
							{
								e.printStackTrace();
							}
							catch(IOException e)
							{
								e.printStackTrace();
							}
						
						}
					});
				}
				else
				{
					// Posted to the UI queue, so the path is set after the current layout changes;
					// playbackActive is re-checked because a stop may run in between.
					videoView.post(new Runnable() {
						@Override
						public void run() {
							if(playbackActive)
							{
								videoView.setVideoPath(videoPath);
							}
						}
					});
				}
			}
		} else {
			// Failure path for a missing path or rectangle: the dialog opened by loadVideoInfo is
			// closed before the toast.
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			
			if(SdkManager.getInstance().hasFileHandler()) {
				ToastManager.instance.showAtBottom(activity, activity.getString(R.string.string_not_support_playing_video));
			} else {
				ToastManager.instance.showAtBottomRes(activity, R.string.string_video_cannot_find_file);
			}
		}

		return isVideoPlayable;
	}

	/**
	 * Closes the loading dialog and shows its own toast on a missing file, so play() adds no
	 * second message on this path.
	 */
	private boolean checkVideoFileExists()
	{
		if(new ListableFile(videoPath).exists())
			return true;

		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		if(SdkManager.getInstance().hasFileHandler()) {
			ToastManager.instance.showAtBottom(activity, activity.getString(R.string.string_not_support_playing_video));
		} else {
			ToastManager.instance.showAtBottom(activity, activity.getString(R.string.string_video_cannot_find_file));
		}

		return false;
	}

	/**
	 * Returns false without registering anything when the needed views are missing or playback is
	 * not active; play() ignores the result.
	 */
	private boolean setupPlayerListeners() {
		if(PortingUtil.isSurfaceVideoEnabled())
		{
			if(surfaceView == null || mediaPlayer == null)
				return false;
		}
		else
		{
			if(videoView == null)
				return false;
		}
		
		if(playbackActive == false)
			return false;

		if(PortingUtil.isSurfaceVideoEnabled() == false)
		{
			videoView.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					DebugGuards.guardLoad();

					if(playbackActive == false)
						return;

					// Zero width or height stops here, before the resize, so the video is never
					// started and the dialog stays open.
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();

					if(videoWidth == 0 || videoHeight == 0) {
						return;
					}
					
					resizeVideoToRect();
					showProgress(false);
					videoView.start();
					if(activity != null && EvInterface.getInterface() != null) {
						documentModifiedFlag = EventLogger.getInstance().isDocumentModified();
						// The engine is told the document is unmodified while the video plays;
						// hideAndRestore puts back documentModifiedFlag.
						EvInterface.getInterface().ISetForceDocumentModified(false);
						setVideoStatus(2);
					}
				}
			});
	
			videoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean arg1) {}
			});
			
			videoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Touches are consumed even while hidden, so they never reach the view behind.
					if(videoView.getVisibility() != View.VISIBLE)
						return true;
					
					// Only ACTION_UP toggles; returning true consumes the gesture, so the empty
					// click listener below never fires.
					if(event.getAction() == MotionEvent.ACTION_UP) {
						togglePlayPause();
					}
					return true;
				}
			});
	
			// Any drag event over the video stops and hides it; returning false declines the drag.
			videoView.setOnDragListener(new View.OnDragListener() {
				@Override
				public boolean onDrag(View v, DragEvent event) {
					stopAndHide();
					return false;
				}
			});
			
			videoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {}
			});
	
			videoView.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					// Repeat reloads by resetting the path, which fires the prepared listener
					// again, so sizing and start run again.
					if(repeatEnabled)
					{
						videoView.post(new Runnable() {
							@Override
							public void run() {
								if(playbackActive)
								{
									videoView.setVideoPath(videoPath);
								}
							}
						});
					}
					else
					{
						stopAndHide();
					}
				}
			});
	
			videoView.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning true marks the error handled, which keeps MediaPlayer from also
					// calling the completion listener.
					DebugGuards.guardLoad();
					
					if(playbackActive == false)
						return true;
					
					stopAndHide();
					
					String title = activity.getString(R.string.dialog_video_title);
					String message = activity.getString(R.string.string_video_play_error);
					String okBtnStr = activity.getString(R.string.cm_btn_ok);

					AlertDialog.Builder builder = null;
					builder = new CustomAlertDialog.CustomAlertBuilder(activity, CustomAlertDialog.getDialogStyle());

					builder.setTitle(title);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage(message);
					builder.setNegativeButton(okBtnStr, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					builder.show();
					return true;
				}
			});
		}
		else
		{
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                        // Unlike the VideoView branch, the dialog is closed before
                                        // any early return.
                                        DebugGuards.guardLoad();

                                        showProgress(false);

                                        if(playbackActive == false)
                                                return;

                                        videoWidth = mp.getVideoWidth();
                                        videoHeight = mp.getVideoHeight();

                                        if(videoWidth == 0 || videoHeight == 0) {
                                                return;
                                        }

                                        resizeVideoToRect();

					// Status becomes 2 before start, so stopIfActive already treats the video as
					// running.
					setVideoStatus(2);

                                        mediaPlayer.start();
					if(activity != null && EvInterface.getInterface() != null) {
								documentModifiedFlag = EventLogger.getInstance().isDocumentModified();
								EvInterface.getInterface().ISetForceDocumentModified(false);
							}
                                }
                        });

                        surfaceView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View view, boolean arg1) {}
                        });

                        surfaceView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent event) {
                                        if(surfaceView.getVisibility() != View.VISIBLE)
                                                return true;

                                        if(event.getAction() == MotionEvent.ACTION_UP) {
                                                togglePlayPause();
                                        }

                                        return true;
                                }
                        });

                        surfaceView.setOnDragListener(new View.OnDragListener() {
                                @Override
                                public boolean onDrag(View v, DragEvent event) {
                                        stopAndHide();
                                        return false;
                                }
                        });

			surfaceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {}
			});

                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp)
                                {
					// Repeat goes through the same reset, source and prepare sequence as play();
					// the prepared listener then restarts playback.
					if(repeatEnabled)
					{
						mediaPlayer.reset();
						prepareMediaPlayer(new Runnable() {
							@Override
							public void run()
							{
								if(!playbackActive)
									return;
								
								try {
									mediaPlayer.setDataSource(videoPath);
								} catch(IllegalArgumentException e) {
									e.printStackTrace();
								} catch(SecurityException e) {
									e.printStackTrace();
								} catch(IllegalStateException e) {
									e.printStackTrace();
								} catch(IOException e) {
									e.printStackTrace();
								}
							}
						});
					}
					else
					{
						stopAndHide();
					}
                                }
                        });

                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                        DebugGuards.guardLoad();

					// Errors after a stop are swallowed without a dialog.
					if(playbackActive == false)
                                                return true;

                                        stopAndHide();

                                        String title = activity.getString(R.string.dialog_video_title);
                                        String message = activity.getString(R.string.string_video_play_error);
                                        String okBtnStr = activity.getString(R.string.cm_btn_ok);

                                        AlertDialog.Builder builder = null;
                                        builder = new CustomAlertDialog.CustomAlertBuilder(activity, CustomAlertDialog.getDialogStyle());

                                        builder.setTitle(title);
                                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                                        builder.setMessage(message);
                                        builder.setNegativeButton(okBtnStr, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                }
                                        });

                                        builder.show();

                                        return true;
                                }
                        });
		}

		return true;
	}

	public void setVideoStatus(int inVideoStatus)
	{
		videoStatus = inVideoStatus;
	}

	public int getVideoStatus()
	{
		return this.videoStatus;
	}

	/**
	 * Returns true only when the engine interface exists, the path is non-empty and the rectangle
	 * has area. It sets status 1 and opens the loading dialog before the checks, so callers must
	 * close it on failure.
	 */
	private boolean loadVideoInfo() {

		DebugGuards.guardSave();

		// A video still playing from a previous call is stopped and hidden synchronously,
		// restoring the document flag, before the new one loads.
		if(playbackActive == true)
		{
			if(PortingUtil.isSurfaceVideoEnabled()) {
				if(mediaPlayer != null) {
					if(mediaPlayer.isPlaying()) {
						resetPlayer();
						hideAndRestore();
					}
				}
			}
			else {
				if(videoView != null) {
					// For a VideoView, canPause being false also counts as in use here.
					if(videoView.isPlaying() || videoView.canPause() == false) {
						resetPlayer();
						hideAndRestore();
					}
				}
			}
		}

		setVideoStatus(1);

		showProgress(true);

		if(EvInterface.getInterface() == null) {
			return false;
		}

		boolean useExt = PortingUtil.isExternalPath();
		// Whether the engine returns an external-storage path depends on
		// PortingUtil.isExternalPath.
		videoPath = EvInterface.getInterface().IGetVideoPath(useExt);
		if(videoPath == null) {
			return false;
		}

		if(videoPath.length() == 0) {
			return false;
		}
		new StringBuilder("EngineGetVideoPath").append(videoPath);
		DebugGuards.guardLoad();
		videoRect = new Rect();
		// The engine fills the rectangle in place; its coordinates are later used both as margins
		// and for hit testing in onTouchEvent.
		EvInterface.getInterface().IGetVideoRect(videoRect);

		// Rect.isEmpty is true when left >= right or top >= bottom, so inverted rectangles are
		// rejected too.
		if(videoRect.isEmpty()) {
			return false;
		}
		else if(videoRect.height() == 0 || videoRect.width() == 0) {
			return false;
		}
		new StringBuilder("mRcVideo L ").append(videoRect.left).append("T ").append(videoRect.top).append("R ").append(videoRect.right).append("B ").append(videoRect.bottom);
		DebugGuards.guardLoad();

		return true;
	}

	/**
	 * Stops the player now but defers the hiding and flag restore to a posted runnable; new
	 * Handler() binds to the calling thread's Looper, so this must run on a thread that has one.
	 */
	public final void stopAndHide() {
		resetPlayer();

		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				hideAndRestore();
			}
		});
	}

	/**
	 * Does nothing unless playback is active, so repeated calls restore the document flag at most
	 * once per playback.
	 */
	private void hideAndRestore() {
		if(containerLayout == null || (PortingUtil.isSurfaceVideoEnabled() ? surfaceView == null : videoView == null))
			return;

		if(playbackActive) {
			if(PortingUtil.isSurfaceVideoEnabled())
			{
				surfaceView.setVisibility(View.GONE);
			}
			else
			{
				videoView.setVisibility(View.GONE);
			}
			containerLayout.setVisibility(View.GONE);
			playbackActive = false;
			setVideoStatus(0);

			if(activity != null && EvInterface.getInterface() != null) {
				EvInterface.getInterface().ISetForceDocumentModified(documentModifiedFlag);
				// A restored modified state also resets the recovery timer through the fragment,
				// which must have been set through setFragment.
				if(documentModifiedFlag == true)
					fragment.onCommand(OfficeConstants.OfficeCommand.ON_RECOVERY_RESET_TIMER, 0, 0, 0, 0);
			}
		}
	}

	/**
	 * Same as stopAndHide except the engine's modified flag is left as it is.
	 */
	private void hideVideoOnly() {
		resetPlayer();

		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(playbackActive) {
					if(PortingUtil.isSurfaceVideoEnabled())
					{
						surfaceView.setVisibility(View.GONE);
					}
					else
					{
						videoView.setVisibility(View.GONE);
					}
					containerLayout.setVisibility(View.GONE);
					playbackActive = false;
					setVideoStatus(0);
				}
			}
		});
	}

	/**
	 * Closes the loading dialog, stops the player if it is playing and removes the click,
	 * completion and prepared listeners; error, touch and drag listeners stay installed. play()
	 * reinstalls the removed ones through setupPlayerListeners.
	 */
	private void resetPlayer() {

		DebugGuards.guardLoad();

		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		if(PortingUtil.isSurfaceVideoEnabled())
		{
			if(mediaPlayer == null || surfaceView == null)
			{
				playbackActive = false;
				setVideoStatus(0);
			}
		}
		else
		{
			if(playbackActive == true && containerLayout != null ? videoView == null : mediaPlayer == null || surfaceView == null)
			{
				playbackActive = false;
				setVideoStatus(0);
			}
		}

		if(PortingUtil.isSurfaceVideoEnabled())
		{
			if(mediaPlayer.isPlaying())
				mediaPlayer.stop();
		}
		else
		{
			if(videoView.isPlaying())
				videoView.stopPlayback();
		}

		if(PortingUtil.isSurfaceVideoEnabled())
		{
			surfaceView.setOnClickListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnPreparedListener(null);
		}
		else
		{
			videoView.setOnClickListener(null);
			videoView.setOnCompletionListener(null);
			videoView.setOnPreparedListener(null);
		}
	}

	/**
	 * Ignored while the video view is hidden. Pausing sets status 3 and shows the play icon;
	 * resuming sets 2 and hides it.
	 */
	public final void togglePlayPause()
	{
		if (PortingUtil.isSurfaceVideoEnabled())
		{
			if (surfaceView.getVisibility() != View.VISIBLE)
			{
				// SurfaceView가 화면에 보이지 않으면 무시
				return;
			}

			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				setVideoStatus(3);
				playButton.setVisibility(View.VISIBLE);
			}
			else {
                                mediaPlayer.start();
				setVideoStatus(2);
				playButton.setVisibility(View.GONE);
                        }
		}
		else
		{
			if (videoView.getVisibility() != View.VISIBLE) {
				// VideoView가 화면에 보이지 않으면 무시
				return;
			}

			if (videoView.isPlaying()) {
				// A VideoView that cannot pause is left playing on a pause request, and is stopped
				// and hidden on a resume request.
				if (videoView.canPause()) {
					videoView.pause();
					setVideoStatus(3);
					playButton.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if (videoView.canPause()) {
					videoView.start();
					setVideoStatus(2);
					playButton.setVisibility(View.GONE);
				}
				else
				{
					stopAndHide();
				}
			}
		}
	}

	/**
	 * Stops and fully hides, with flag restore, only when playback has started or is paused;
	 * status 1 during loading is left alone.
	 */
	public final void stopIfActive() {
		DebugGuards.guardLoad();

		if(PortingUtil.isSurfaceVideoEnabled())
		{
			if(mediaPlayer == null)
				return;
		}
		else
		{
			if(videoView == null)
				return;
		}

		if(playbackActive == false)
			return;
		
		switch(videoStatus) {
			case 2:
			case 3:
				stopAndHide();
				break;
			default:
				break;
		}
	}

	/**
	 * Like stopIfActive, but hides through hideVideoOnly, which keeps the engine's current
	 * modified flag.
	 */
	public final void hideIfActive() {
		DebugGuards.guardLoad();

		if(PortingUtil.isSurfaceVideoEnabled())
		{
			if(mediaPlayer == null)
				return;
		}
		else
		{
			if(videoView == null)
				return;
		}

		if(playbackActive == false)
			return;

		switch(videoStatus) {
			case 2:
			case 3:
				hideVideoOnly();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Fits the video into videoRect while keeping its aspect ratio. The ratios are compared by
	 * cross-multiplying integers, and division truncates. For a 400x300 rectangle and 1920x1080
	 * video: 1080*400=432000 is not above 1920*300=576000, so width 400 and height
	 * 1080*400/1920=225. For 720x1280 video: 512000 > 216000, so height 300 and width
	 * 300*720/1280=168.
	 */
	public final void resizeVideoToRect() {
    	int newWidth = 0;
    	int newHeight = 0;

    	int iWidth = videoRect.width();
    	int iHeight = videoRect.height();

    	if(videoHeight * iWidth > videoWidth * iHeight) {
    		//tallscreen
    		newWidth = iHeight * videoWidth / videoHeight;
    		newHeight = iHeight;
    	}
    	else
    	{
    		//widescreen
			newWidth = iWidth;
			newHeight = videoHeight * iWidth / videoWidth;
    	}

    	// The same params object is modified, then reapplied in the posted runnable so the layout
    	// change takes effect.
    	ViewGroup.LayoutParams params = null;
    	if(PortingUtil.isSurfaceVideoEnabled())
    		params = surfaceView.getLayoutParams();
        else
        	params = videoView.getLayoutParams();
    	params.width = newWidth;
    	params.height = newHeight;

    	final ViewGroup.LayoutParams par = params;

        Handler handler = new Handler();
        handler.post(new Runnable() {

			@Override
			public void run() {
				// Skipped if playback ended before the post ran.
				if(playbackActive == false)
					return;
				if(PortingUtil.isSurfaceVideoEnabled())
					surfaceView.setLayoutParams(par);
		        else
		        	videoView.setLayoutParams(par);
			}
        });
    }

	/**
	 * Off-screen sentinel meaning no pending touch-down; it is reset after each stop so a later
	 * lone ACTION_UP is not taken as a tap.
	 */
	Point touchDownPoint = new Point(-100, -100);

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if(containerLayout == null)
			return false;
		
		// The constructor leaves videoView null in surface mode, so this handler returns false
		// there and only the surfaceView's own touch listener reacts.
		if(videoView == null)
			return false;

		if(playbackActive == false)
			return false;

		int x = (int) event.getX();
		int y = (int) event.getY();

		// Example: down at (100,100), up at (105,108) gives tolerance rect (95,98,115,118), which
		// contains the down point, so it counts as a tap; Rect.contains excludes the right and
		// bottom edges.
		final int DELTA = 10;
		Rect rectMoveTolerance = new Rect();

		switch(event.getAction())
		{
			// Returning false for ACTION_DOWN means this view may not receive the rest of the
			// gesture unless a child or the framework keeps delivering it.
			case MotionEvent.ACTION_DOWN:
				touchDownPoint.set(x, y);
				return false;
			case MotionEvent.ACTION_UP:
				rectMoveTolerance.set(x - DELTA, y - DELTA, x + DELTA, y + DELTA);

				if (rectMoveTolerance.contains(touchDownPoint.x, touchDownPoint.y)) {
					if (videoRect.contains(x, y)) {
						togglePlayPause();
					}
					else {
						stopIfActive();
						touchDownPoint.set(-100, -100);
					}
				}
				else {
					stopIfActive();
					touchDownPoint.set(-100, -100);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				return false;
			// Other actions, such as ACTION_CANCEL, stop the video and clear the pending touch.
			default:
				stopIfActive();
				touchDownPoint.set(-100, -100);
				return true;
		}
	}

	public String getVideoRealPath() {
		if(videoPath == null)
			return null;

		return videoPath;
	}

	/**
	 * Creates the dialog once and reuses it afterwards; show is skipped if it is already visible,
	 * and dismiss is called either way when hiding.
	 */
	public final void showProgress(boolean bShow) {
		if(progressDialog == null) {
			progressDialog = DialogFactory.getInstance().createProgressDialog(activity, R.string.dm_progress_loading);
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog calls stopIfActive; the Korean comment says the
					// started video must be stopped.
					stopIfActive();		// 실행한 비디오는 중단해야...
					dialog.dismiss();
				}
			});
		}

		if(progressDialog != null) {
			if(bShow) {
				if(progressDialog.isShowing() == false) {
					progressDialog.show();
				}
			} else {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Adds the file's size to loadedFileBytes only if the total stays strictly below 50 MB
	 * (52428800 bytes). A missing file returns false without counting. Example: 40 MB already
	 * counted plus a 15 MB file gives 55 MB, so false and the total stays at 40 MB.
	 */
	private boolean reserveFileSize(String filepath) {
		boolean result = true;

		ListableFile file = new ListableFile(filepath);

		if(file.exists() == false) {
			return false;
		}
		long size = file.length();

		long maxSize = 1024 * 1024 * 50;	//50M
		if(loadedFileBytes + size < maxSize) {
			loadedFileBytes += size;
		}
		else {
			result= false;
		}

		return result;
	}

	/**
	 * Returns true for a file of 50 MB or more without counting it; smaller files are checked
	 * against the running total, so a later small file can be skipped once the budget is used up.
	 */
	public final boolean shouldSkipSizeCheck(long nFileSize, String pFileName) {
		// 50MB 이상이면 true, 그보다 작으면 누적 크기를 확인한다.
		boolean isSkip = false;

		final int MAX_FILE_SIZE = 1024*1024*50;
		if(nFileSize >= MAX_FILE_SIZE)
			isSkip = true;
		else	// 현재까지 Load 한 파일 합쳐서 50MB 넘거나 파일이 없으면 true
			isSkip = reserveFileSize(pFileName) == false;

		return isSkip;
	}

	public void setRepeatition(boolean flag)
	{
		repeatEnabled = flag;
	}
	
	/**
	 * The fragment must be an EvBaseViewerFragment, or the cast throws ClassCastException.
	 */
	@Override
	public void setFragment(Fragment fragment)
	{
		this.fragment = (EvBaseViewerFragment) fragment;
	}
	
	/**
	 * Runs synchronously on the calling thread: reset, let the caller's runnable set the data
	 * source, select the music stream, then prepare. The stream type is set before prepare, which
	 * is when MediaPlayer accepts it.
	 */
	private void prepareMediaPlayer(Runnable setOneOfSources)
	{
			try {
				mediaPlayer.reset();
				setOneOfSources.run();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// prepare blocks until the file is ready, so large files hold up the calling
				// thread.
				mediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				onPrepareFailed();
			} catch (IOException e) {
				e.printStackTrace();
				onPrepareFailed();
			}
	}

	/**
	 * Stops, hides and restores the flag, then shows a toast rather than the dialog the error
	 * listeners use.
	 */
	private void onPrepareFailed() {
		stopAndHide();
		ToastManager.instance.showAtBottomRes(activity, R.string.string_video_play_error);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Attaches the new surface to the player; playback only shows a picture once this has run.
		if(mediaPlayer != null)
			mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if(mediaPlayer != null)
			mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaches the display so the player does not keep a reference to a surface that is being
		// destroyed.
		if(mediaPlayer != null)
			mediaPlayer.setDisplay(null);
	}
}
