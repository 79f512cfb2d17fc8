/*
 * Lets the user set a duration under 24 hours with three pairs of plus/minus buttons. The pairs
 * step a single millisecond count by one minute, one second or 10 ms. configure supplies the
 * starting count and a Handler. Each press changes the count, recomputes three display fields from
 * it and refreshes the three labels. Done sends the count to the Handler in a Message bundle under
 * "millisecond" and closes the dialog.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.storage.FeatureFlags;
import com.privenex.polarisoffice6.R;

import java.util.concurrent.TimeUnit;

public final class SlideTimePickerDialog extends BaseDialogFragment {
	/**
	 * The value that all three displayed numbers are derived from; updateTimeFields recomputes
	 * minutes, seconds and tenths from it after every change.
	 */
	private int millisecond;
	private int minutes;
	private int seconds;
	/**
	 * The sub-second part of millisecond divided by 10, so it ranges from 0 to 99.
	 */
	private int tenths;
	private TextView hourDisplay;
	private TextView minuteDisplay;
	private TextView secondDisplay;
	private Button plusHourButton;
	private Button minusHourButton;
	private Button plusMinuteButton;
	private Button minusMinuteButton;
	private Button plusSecondButton;
	private Button minusSecondButton;
	private Handler handler;
	
	/**
	 * A step is applied only if the result stays between 0 and 86,399,000 ms (24 h minus 1000 ms);
	 * otherwise the count is unchanged, but the labels are still refreshed. Example: at 86,340,000
	 * ms one more minute would give 86,400,000, which is above the cap, so nothing changes.
	 */
	private View.OnClickListener timeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.time_plus_btn1) {
				if (millisecond + TimeUnit.MINUTES.toMillis(1) <= TimeUnit.HOURS.toMillis(24) - 1000) { //23:59:59
					// 최대값 체크
					millisecond += TimeUnit.MINUTES.toMillis(1);
				}
			} else if (v.getId() == R.id.time_minus_btn1) {
				if (millisecond - TimeUnit.MINUTES.toMillis(1) >= 0) {
					millisecond -= TimeUnit.MINUTES.toMillis(1);
				}
			} else if (v.getId() == R.id.time_plus_btn2) {
				if (millisecond + TimeUnit.SECONDS.toMillis(1) <= TimeUnit.HOURS.toMillis(24) - 1000) { // 23:59:59
					millisecond += TimeUnit.SECONDS.toMillis(1);
				}
			} else if (v.getId() == R.id.time_minus_btn2) {
				if (millisecond - TimeUnit.SECONDS.toMillis(1) >= 0) {
					millisecond -= TimeUnit.SECONDS.toMillis(1);
				}
			} else if (v.getId() == R.id.time_plus_btn3) {
				// The cap is checked against the sum: from 86,398,990 a press reaches exactly
				// 86,399,000 and is allowed, and every later press is refused.
				if (millisecond + TimeUnit.MILLISECONDS.toMillis(10) <= TimeUnit.HOURS.toMillis(24) - 1000) { // 23:59:59
					millisecond += 10;
				}
			} else if (v.getId() == R.id.time_minus_btn3) {
				if (millisecond - TimeUnit.MILLISECONDS.toMillis(10) >= 0) {
					millisecond -= 10;
				}
			}
			updateTimeFields();
			updateDisplay();
		}
	};
	
	private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dismiss();
		}
	};
	
	private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The count goes in as a long under "millisecond", which is the key the receiving
			// Handler has to read.
			Bundle bunlde = new Bundle();
			bunlde.putLong("millisecond", millisecond);
			Message msg = Message.obtain();
			msg.setData(bunlde);
			// Uses the Handler passed to configure, so confirming depends on configure having
			// supplied one.
			handler.sendMessage(msg);
			dialog.dismiss();
		}
	};
	
	private DialogInterface.OnDismissListener dismissListener2 = new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		titleRes = R.string.dm_slide_show_timepicker_title;
		positiveButtonRes = R.string.cm_btn_done;
		negativeButtonRes = R.string.cm_btn_cancel;
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public AlertDialog createAlertDialog() {
		LayoutInflater li = LayoutInflater.from(getActivity());
		LinearLayout v = (LinearLayout) li.inflate(R.layout.slide_timepicker, null);

		this.hourDisplay = (TextView) v.findViewById(R.id.hour_display1);
		this.minuteDisplay = (TextView) v.findViewById(R.id.hour_display2);
		this.secondDisplay = (TextView) v.findViewById(R.id.hour_display3);

		this.plusHourButton = (Button) v.findViewById(R.id.time_plus_btn1);
		this.minusHourButton = (Button) v.findViewById(R.id.time_minus_btn1);

		this.plusMinuteButton = (Button) v.findViewById(R.id.time_plus_btn2);
		this.minusMinuteButton = (Button) v.findViewById(R.id.time_minus_btn2);

		this.plusSecondButton = (Button) v.findViewById(R.id.time_plus_btn3);
		this.minusSecondButton = (Button) v.findViewById(R.id.time_minus_btn3);

		this.plusHourButton.setOnClickListener(timeClickListener);
		this.minusHourButton.setOnClickListener(timeClickListener);

		this.plusMinuteButton.setOnClickListener(timeClickListener);
		this.minusMinuteButton.setOnClickListener(timeClickListener);

		this.plusSecondButton.setOnClickListener(timeClickListener);
		this.minusSecondButton.setOnClickListener(timeClickListener);

		// The initial labels come from whatever configure stored in millisecond; without configure
		// they start at 0.
		this.updateTimeFields();
		this.updateDisplay();
		
		this.setCancelable(true);

		FeatureFlags.allowsEditing();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
		builder.setView(v);
		builder.setPositiveButton(positiveButtonRes, confirmListener);
		builder.setNegativeButton(negativeButtonRes, cancelListener);
		// The custom title is added only for a positive resource id; onCreateDialog sets one
		// before delegating.
		if (titleRes > 0) {
			FeatureFlags.allowsEditing();
			View vt = li.inflate(R.layout.dialog_custom_title, null);
			titleView = (TextView) vt.findViewById(R.id.myTitle);
			titleView.setText(titleRes);
			builder.setCustomTitle(vt);
		}
		
		return builder.create();
	}

	private void updateDisplay() {
		// The three labels show minutes, seconds and tenths in that order, whatever the view field
		// names say.
		this.hourDisplay.setText(Integer.toString(minutes));
		this.minuteDisplay.setText(Integer.toString(seconds));
		this.secondDisplay.setText(Integer.toString(tenths));
	}

	private void updateTimeFields() {
		// Example: 125,340 ms is 2 total minutes and 0 hours, so minutes = 2. It is 125 total
		// seconds minus 120, so seconds = 5. Then 125,340 minus 125,000 is 340, and 340 divided by
		// 10 gives tenths = 34. Whole hours are dropped, so 3,720,000 ms (62 min) shows minutes =
		// 2.
		minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millisecond) - (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisecond));//분을 구함
		seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millisecond) - (int) TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisecond));
		tenths = ((int) TimeUnit.MILLISECONDS.toMillis(millisecond) - (int) TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millisecond))) / 10;
	}

	@Override
	public void configure(DialogFactory.DialogSpec evt, Object... args) {
		// args[0] must be an Integer and args[1] a Handler. A wrong type throws
		// ClassCastException, fewer than two args throws ArrayIndexOutOfBoundsException, and a
		// null first arg fails on unboxing.
		this.millisecond = (Integer)args[0];
		this.handler = (Handler)args[1];
	}
}
