/*
 * Drives a short-lived page overlay around document drawing. Each onDraw asks the PageInfoView
 * built by ensureOverlay for a mode. A nonzero mode sets the shared ScrollBarPosition.isScrolling
 * flag, applies that mode, and restarts a Timer. On each 50 ms tick the Timer's RedrawTask posts
 * to the UI thread to request redraws, and after 1500 ms it resets the mode to 0 and clears the
 * flag. Every draw is forwarded to the registered listeners.
 */
package com.privenex.office.docview.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;

import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class DocOverlay implements DocViewCallbacks.CanvasDrawListener {

    List<DocViewCallbacks.CanvasDrawListener> listeners;

    Timer redrawTimer;
    Handler uiHandler;

    protected Activity activity;
    protected OfficeEvents.CommandListener docInterface;
    PageInfoView overlayHelper;
    /**
     * Passed to getPageMode on the next draw; onDraw resets it to 65535 after each draw.
     */
    int pendingAction;

    public DocOverlay(Activity activity, OfficeEvents.CommandListener docInterface) {

        // The no-argument Handler binds to the constructing thread's looper, so RedrawTask work
        // runs there, not on the Timer thread.
        this.uiHandler = new Handler();
        this.activity = activity;
        this.docInterface = docInterface;
        this.listeners = new ArrayList<DocViewCallbacks.CanvasDrawListener>();
    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        
        // Requires ensureOverlay to have created overlayHelper first.
        int mode = overlayHelper.getPageMode(pendingAction);
        
        if (mode != 0)
        {
            // Cancelling first restarts the 1500 ms window from this draw rather than an earlier
            // one.
            if (redrawTimer != null) 
            {
                redrawTimer.cancel();
                redrawTimer = null;
            }
            ScrollBarPosition.isScrolling = true;
            overlayHelper.setMode(mode);
            
            if (redrawTimer == null) 
            {
                redrawTimer = new Timer();
                try
                {
                    redrawTimer.schedule(new RedrawTask(System.currentTimeMillis()), 0, 50);
                } catch (IllegalStateException e) {
                }
            }
        }
        
        // Removing before sending leaves at most one message 2 queued.
        overlayHelper.updateHandler.removeMessages(2);
        overlayHelper.updateHandler.sendEmptyMessage(2);
        
        for (DocViewCallbacks.CanvasDrawListener listener : this.listeners) {
            listener.onDraw(canvas);
        }
        
        pendingAction = 65535;
    }
    
    public final void ensureOverlay() {
        // Builds the helper only once, and only when document info exists; later calls do nothing.
        if (this.overlayHelper == null && this.docInterface != null && this.docInterface.getDocInfo() != null) {
            this.overlayHelper = new PageInfoView(this.activity, this.docInterface.getDocInfo().viewType);
        }
    }
    
    public final void stopTimer()
    {
        if (this.redrawTimer != null) 
        {
            this.redrawTimer.cancel();
            this.redrawTimer = null;
        }
    }
    
	final class RedrawTask extends TimerTask {

		long startTime;
		protected final long timeoutMs = 1500;
		protected final long delayMs = 650; 
		protected final long stepMs = 200;

    RedrawTask(long startMs) {
        this.startTime = startMs;
    }
    
	@Override
    public final void run()
    {
		uiHandler.post( new Runnable() {

			@Override
			public void run() {

				long taskTime = System.currentTimeMillis() - startTime;

				// For example, a tick at 400 ms elapsed does nothing, one at 700 ms requests a
				// redraw, and one at 1500 ms ends the cycle.
				if (taskTime < delayMs) {
					return;
				}

				if (taskTime >= timeoutMs) {
					if (redrawTimer != null) {
						redrawTimer.cancel();
						redrawTimer = null;
					}
					ScrollBarPosition.isScrolling = false;

					try {
						overlayHelper.setMode(0);
					} catch (NullPointerException e) {
					}
					return;
				}

				if (taskTime > delayMs && taskTime < (delayMs + stepMs)) {

					try {
						docInterface.onCommand(OfficeConstants.OfficeCommand.eOnNeedToRedraw, 0, 0, 0, 0);
					} catch (NullPointerException e) {
						if (redrawTimer != null) {
							redrawTimer.cancel();
							redrawTimer = null;
						}
					}
					return;
				}

				try {
					docInterface.onCommand(OfficeConstants.OfficeCommand.eOnNeedToRedraw, 0, 0, 0, 0);
				} catch (NullPointerException e) {
					if (redrawTimer != null) {
						redrawTimer.cancel();
						redrawTimer = null;
					}
				}
			}
		});
    }
}
}
