/*
 * Builds the row for one column of a page column editor from an inflated layout: a column number
 * label, a width wheel and a space wheel. In landscape the two wheel groups sit side by side with
 * equal weight; in portrait they are stacked at full width. Both wheels report through one shared
 * Handler, which forwards each message to the registered MessageListener along with this row's
 * columnNumber. The setup methods configure a wheel's range and handler, the update methods later
 * replace its bounds and value, and the enable methods switch the wheels individually or together.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;
import com.privenex.polarisoffice6.ResourceIds;

public final class ColumnItemView {

	private Activity activity;
	View rootView;

	private LinearLayout wheelGroup;
	private View landSpace;
	private View portSpace;
	private LinearLayout widthGroup;
	private LinearLayout spaceGroup;
	TextView columnNumberTitle;
	TextView columnWidthTitle;
	WheelButtonColumnCustom columnWidthWheel;
	TextView columnSpaceTitle;
	WheelButtonColumnCustom columnSpaceWheel;
	int columnNumber;
	
	public ColumnItemView(final Activity activity, final LayoutInflater inflater, final int columnNumber, final boolean hideNextSpace) {
		this.activity = activity;

		// load UI
		rootView = inflater.inflate(ResourceIds.Layout2.word_pagelayout_etc_column_item, null);
		wheelGroup = (LinearLayout) rootView.findViewById(Id.wheel_group);
		landSpace = rootView.findViewById(Id.land_space);
		portSpace = rootView.findViewById(Id.port_space);
		widthGroup = (LinearLayout) rootView.findViewById(Id.width_group);
		spaceGroup = (LinearLayout) rootView.findViewById(Id.space_group);
		columnNumberTitle = (TextView) rootView.findViewById(Id.column_number_title);
		columnWidthTitle = (TextView) rootView.findViewById(Id.column_width_title);
		columnWidthWheel = (WheelButtonColumnCustom) rootView.findViewById(Id.column_width);
		columnSpaceTitle = (TextView) rootView.findViewById(Id.column_space_title);
		columnSpaceWheel = (WheelButtonColumnCustom) rootView.findViewById(Id.column_space);

		// init others
		this.columnNumber = columnNumber;
		TextView numberTextView = (TextView) rootView.findViewById(Id.column_number);
		numberTextView.setText(String.valueOf(columnNumber));
		// The spacer after this item is set to GONE rather than INVISIBLE, so it takes no room at
		// all.
		if (hideNextSpace) {
			rootView.findViewById(Id.next_item_space).setVisibility(View.GONE);
		}

		// apply orientation
		int ori = this.activity.getResources().getConfiguration().orientation;
		applyOrientation(ori == Configuration.ORIENTATION_LANDSCAPE);
	}
	
	final void applyOrientation(final boolean isLandscape) {
		// This parses as (orientation == HORIZONTAL) == isLandscape, so nothing is rebuilt when
		// the group already matches the requested mode.
		if (wheelGroup.getOrientation() == LinearLayout.HORIZONTAL == isLandscape) return;
		if (isLandscape) {
			// 가로 전환
			wheelGroup.setOrientation(LinearLayout.HORIZONTAL);
			landSpace.setVisibility(View.VISIBLE);
			portSpace.setVisibility(View.GONE);
			// A width of 0 with weight 1.0 on both groups splits the row evenly; for example, a
			// 600px row gives each group 300px.
			LinearLayout.LayoutParams commonLp = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			widthGroup.setLayoutParams(commonLp);
			spaceGroup.setLayoutParams(commonLp);
		} else {
			// 세로 전환
			wheelGroup.setOrientation(LinearLayout.VERTICAL);
			landSpace.setVisibility(View.GONE);
			portSpace.setVisibility(View.VISIBLE);
			// In portrait each group fills the full width and the two stack vertically.
			LinearLayout.LayoutParams commonLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			widthGroup.setLayoutParams(commonLp);
			spaceGroup.setLayoutParams(commonLp);
		}
	}
	
	/**
	 * Created during field initialization, before the constructor body runs, so it binds to the
	 * Looper of the thread that constructs this view.
	 */
	private Handler handler = new Handler() {
		@Override
		public final void handleMessage(final Message msg) {
			// Messages that arrive before a listener is assigned are dropped.
			if (listener != null) {
				listener.onMessage(msg, columnNumber);
			}
		}
	};
	
	/** 핸들러 메세지 리스너 */
	public interface MessageListener {
		void onMessage(Message msg, int columnNumber);
	}
	
	MessageListener listener;

	/*********************** setup wheels ***********************/

	protected final void setupWidthWheel(float min, float max) {
		columnWidthWheel.setup(activity, 3, 2);
		columnWidthWheel.setRange(3.6f, min, 0.5f, max, -1);
		// Both wheels post to the same handler but register different codes, 33 for width and 34
		// for space.
		columnWidthWheel.setMessageHandler(handler, 33);
		columnWidthWheel.initHandler();
	}

	protected final void setupSpaceWheel(float min, float max) {
		columnSpaceWheel.setup(activity, 3, 2);
		columnSpaceWheel.setRange(0.0f, min, 0.5f, max, -1);
		columnSpaceWheel.setMessageHandler(handler, 34);
		columnSpaceWheel.initHandler();
	}

	protected final void updateWidthWheel(float min, float max) {
		// Passes the same first value (3.6) that setupWidthWheel gives setRange, together with the
		// new bounds.
		columnWidthWheel.setRangeAndValue(3.6f, min, max);
	}

	protected final void updateSpaceWheel(float min, float max) {
		columnSpaceWheel.setRangeAndValue(0.0f, min, max);
	}

	protected final void setWheelsEnabled(boolean enabled) {
		setWidthWheelEnabled(enabled);
		setSpaceWheelEnabled(enabled);
	}

	protected final void setSpaceWheelEnabled(boolean enabled) {
		columnSpaceWheel.setEnabled(enabled);
	}

	protected final void setWidthWheelEnabled(boolean enabled) {
		columnWidthWheel.setEnabled(enabled);
	}
}
