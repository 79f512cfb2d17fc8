package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/****************************************************************************
 * <PRE>
 * 엔진이 알려 준 도움말 문구(맞춤법, 쪽 정보)를 문서 위 지정한 자리에 띄운다.
 *  - show( text, type, left, top, right, bottom, imgX, imgY, flag )
 *  - finish() : 떠 있는 문구를 닫는다.
 * </PRE>
 ****************************************************************************/
public class SpellSession {

	private static SpellSession instance;

	public Activity activity;
	protected PopupWindow popup;

	protected SpellSession() {
	}

	public static synchronized SpellSession getInstance() {
		if (instance == null)
			instance = new SpellSession();
		return instance;
	}

	public void show(String text, int type, int left, int top, int right, int bottom, int imgX, int imgY, int flag) {
		finish();
		if (this.activity == null || text == null || text.length() == 0)
			return;
		TextView textView = new TextView(this.activity);
		textView.setText(text);
		this.popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		this.popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFE0));
		this.popup.setOutsideTouchable(true);
		this.popup.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, left, bottom);
	}

	/** the page information of the engine, shown like the text of show() */
	public void setPageInfo(String text, int type, int left, int top, int right, int bottom, int imgX, int imgY, int flag) {
		show(text, type, left, top, right, bottom, imgX, imgY, flag);
	}

	public void finish() {
		if (this.popup != null) {
			if (this.popup.isShowing())
				this.popup.dismiss();
			this.popup = null;
		}
	}
}
