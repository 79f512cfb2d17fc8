/*
 * Declares the abstract action interface that callers reach through one shared instance:
 * getInstance builds an ObjectInserter on first use and returns that same object afterwards.
 * Callers then route action ids, values, chart items, intents, files and bitmaps through the
 * abstract methods that the instance implements.
 */
package com.privenex.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.privenex.share.DocTypeHelper;
import com.privenex.chart.format.ChartController.ChartDataInfo;
import com.privenex.chart.format.ChartController.ChartInfo;

public abstract class ActionController extends DocTypeHelper {

	private static ActionController instance = null;

	/**
	 * Package-private, so only classes in this package can subclass it or call this constructor.
	 */
	ActionController() {
	}

	public static ActionController getInstance() {
		if (null == instance) {
			synchronized (ActionController.class) {
				// Rechecked under the class lock so that two threads which both saw null create
				// only one object.
				if (null == instance) {

					instance = new ObjectInserter();

				}
			}
		}
		return instance;
	}

	abstract public void dispatchAction(int actionId);
	abstract public void dispatchActionWithValue(int actionId, int value);
	abstract public void dispatchActionFlagged(int actionId, int value, boolean flag );
	abstract public void dispatchItemAction(int actionId, ChartInfo actionItem);

	abstract public void startIntentActivity(Context context, Intent intent);
	abstract public void openFile(Context context, String fileName, boolean beamed_file);
	abstract public void shareBitmap(Bitmap bitmap, boolean capture, String filePath, boolean boolcapture);

	abstract public void sendIntent(Context context, Intent intent);
	abstract public void sendFile(Context context, String fileName, boolean beamed_file);
	abstract public void sendItem(ChartInfo actionItem);

	abstract public void setEnabledState(boolean enabled);

	abstract public void handleItem(ChartInfo actionItem);
	abstract public void handleSetting(ChartDataInfo actionSetting);

	abstract public void dismiss();

}
