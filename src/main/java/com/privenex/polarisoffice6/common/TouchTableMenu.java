/*
 * A popup of five image buttons for inserting or deleting table cells. The four edge buttons map
 * to request ids that set a cell position on the shared SheetOperations instance and then close
 * the menu. The centre button toggles insertMode, swapping icons and the base view's table guides
 * (0 for insert, 1 for delete). Every showing or toggle restarts a 3-second hide timer, and
 * dismiss resets the guides to 0 and cancels that timer.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.chart.format.SheetOperations;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.view.EventCallback;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.ResourceIds;

public class TouchTableMenu extends PopupWindow implements E.EV_DOCTYPE, E.EV_EDIT_CURSOR_MODE, E.EV_EDIT_OBJECT_TYPE, E.EV_STATUS, E.EV_CELL_INSERT_DELETE {
	
	Activity 	activity = null;
	LinearLayout rowLayout = null;
	LinearLayout columnLayout = null;
	ScrollView scrollView = null;
	protected EventCallback docView = null;
	protected ImageButton centerButton, rightButton, leftButton, topButton, bottomButton;
	protected boolean insertMode = true;
	int state = 0;
	Context context = null;
	Runnable hideTask = null;
	EvBaseView baseView;
	
	/**
	 * Insert mode sends 21 to 24 for top, bottom, left and right; delete mode sends 1 to 4.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == ResourceIds.Id.top) {
				applyAction( insertMode? 21 : 1 );
				
			} else if (v.getId() == ResourceIds.Id.buttom) {
				applyAction( insertMode? 22 : 2 );
				
			} else if (v.getId() == ResourceIds.Id.left) {
				applyAction( insertMode? 23 : 3 );
				
			} else if (v.getId() == ResourceIds.Id.right) {
				applyAction( insertMode? 24 : 4 );
				
			} else if (v.getId() == ResourceIds.Id.center) {
				insertMode = insertMode ? false : true;
				refreshGuides();
				
			}
		}
	};
	
	/**
	 * Guides start at 0 to match the initial insert mode; the inflated layout's buttons all share
	 * one click listener.
	 */
	public TouchTableMenu(EvBaseViewerFragment docView) {
		super(docView.getActivity());
		activity = docView.getActivity();
		baseView = docView.evBaseView;
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(ResourceIds.Layout2.touch_table_menu, null);
		this.setContentView(layout);
		insertMode = true;
		baseView.setTableGuides(0);
		centerButton = (ImageButton) layout.findViewById(ResourceIds.Id.center);
		centerButton.setOnClickListener(clickListener);

		rightButton = (ImageButton) layout.findViewById(ResourceIds.Id.right);
		rightButton.setOnClickListener(clickListener);

		leftButton = (ImageButton) layout.findViewById(ResourceIds.Id.left);
		leftButton.setOnClickListener(clickListener);

		topButton = (ImageButton) layout.findViewById(ResourceIds.Id.top);
		topButton.setOnClickListener(clickListener);
		
		bottomButton = (ImageButton) layout.findViewById(ResourceIds.Id.buttom);
		bottomButton.setOnClickListener(clickListener);	
		
		this.docView = docView;
		this.setTouchable(true);
		this.setFocusable(false);
		this.setOutsideTouchable(true);
		
		// Touches outside the popup close it; returning false does not consume the event.
		layout.setOnTouchListener(new View.OnTouchListener() {
			public final boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
					dismiss();
				return false;
			}
		});
	
		this.context = docView.getActivity();
		setBackgroundDrawable(null);
	}

	/**
	 * In delete mode the right and bottom buttons are hidden, leaving left for rows and top for
	 * columns. The hide timer is restarted so toggling keeps the menu open.
	 */
	protected void refreshGuides() {
		if(insertMode)
		{
			baseView.setTableGuides(0);
			
			leftButton.setImageResource(ResourceIds.Drawable2.touch_table_insertcolumn_left);
			topButton.setImageResource(ResourceIds.Drawable2.touch_table_insertcolumn_top);
			
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(ResourceIds.Drawable2.touch_table_insertcolumn_right);
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setImageResource(ResourceIds.Drawable2.touch_table_insertcolumn_bottom);
			
			centerButton.setImageResource(ResourceIds.Drawable2.touch_table_center_minus);
						
		}
		else
		{
			baseView.setTableGuides(1);

			leftButton.setImageResource(ResourceIds.Drawable2.touch_table_deletecell_row);
			topButton.setImageResource(ResourceIds.Drawable2.touch_table_deletecell_column);
			
			rightButton.setVisibility(View.INVISIBLE);
			rightButton.setImageResource(ResourceIds.Drawable2.touch_table_deletecell_row);
			bottomButton.setVisibility(View.INVISIBLE);
			bottomButton.setImageResource(ResourceIds.Drawable2.touch_table_deletecell_column);
			
			centerButton.setImageResource(ResourceIds.Drawable2.touch_table_center_plus);
		}
		update();
		resetHideTimer();
	}
		
	@Override
	public void dismiss() {
		super.dismiss();
		// Closing always returns the guides to the insert state and stops any pending automatic
		// hide.
		baseView.setTableGuides(0);
		if(hideTask != null) {
			handler.removeCallbacks(hideTask);
		}
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		resetHideTimer();
	}
	
	private Handler handler = new Handler();
	/**
	 * Removing before posting keeps at most one hide pending, so each call pushes the close 3000
	 * ms into the future.
	 */
	public final void resetHideTimer() {
		if(hideTask == null) {
			hideTask = new Runnable() {	@Override public void run() { dismiss();	} };
			handler.removeCallbacks(hideTask);
			handler.postDelayed(hideTask, 3000);
		} else {
			handler.removeCallbacks(hideTask);
			handler.postDelayed(hideTask, 3000);
		}
	}
	
	/**
	 * Mapping: 1 and 2 give (1,1), 3 and 4 give (1,0), 23 gives (2,0), 24 gives (2,1), 21 gives
	 * (2,2), and 22 gives (2,3). Example: top in insert mode sends 21, which sets (2,2). Unlisted
	 * ids change nothing but still close the menu.
	 */
	protected void applyAction(int requestId) {
		switch( requestId ) {
			case 1: case 2 :
				SheetOperations.getInstance().setCellPosition( 1, 1 );
				break;
				
			case 3:
			case 4:
				SheetOperations.getInstance().setCellPosition( 1, 0 );
				break;
				
				
			case 23:
				SheetOperations.getInstance().setCellPosition( 2, 0 );
				break;
								
			case 24:
				SheetOperations.getInstance().setCellPosition( 2, 1 );
				break;
				
			case 21:
				SheetOperations.getInstance().setCellPosition( 2, 2 );
				break;
				
			case 22:
				SheetOperations.getInstance().setCellPosition( 2, 3 );
				break;
				
			default:
				break;
		}
		baseView.setTableGuides(0);
		dismiss();
	}


}
