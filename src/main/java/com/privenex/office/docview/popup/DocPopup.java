package com.privenex.office.docview.popup;

import com.privenex.office.docview.handle.CaretHandleInfo;

public interface DocPopup {
	
	public void setContent(CaretHandleInfo _content);
	public void setVisible(boolean _visible);
	public void dismiss();
	public void show();
	public boolean canDismiss();
	public void update2();
	public void reset();
	public void refresh();
	public boolean isShowing();
	public void release();
}
