/*
 * Base fragment that answers the root layout's key dispatch callback with a KeyEventHelper's
 * result. The helper is built once the host activity exists. Subclasses can also register per-view
 * press listeners in the press-state handler's map.
 */
package com.privenex.common.event;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.privenex.base.DialogHostFragment;
import com.privenex.input.KeyHandler;
import com.privenex.input.PressStateHandler;

import java.util.HashMap;

public abstract class EventFragment extends DialogHostFragment
									implements PressStateHandler.ViewStateListener,
									OfficeRootFrameLayout.DispatchListener {

	protected KeyEventHelper	eventHelper;
	protected KeyHandler		keyHandler;
	protected PressStateHandler	viewHandler;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs in onActivityCreated because getActivity must return the attached activity.
		// Until then eventHelper and viewHandler are null.
		eventHelper = new KeyEventHelper(getActivity());
		keyHandler = eventHelper.keyHandler;
		viewHandler = eventHelper.viewHelper;
	}
	
	@Override
	public boolean dispatchKey(KeyEvent event) {
		// The result tells OfficeRootFrameLayout whether to skip its own key dispatch.
		return eventHelper.handleKey(event);
	}
	
	// 뷰별 리스너 맵은 처음 등록할 때 생성
	public final void registerViewListener(View v, PressStateHandler.ViewStateListener listener) {
		// Null views are ignored. The map is keyed by view, so registering the same view again
		// replaces its listener. This must be called after onActivityCreated.
		if (v != null) {
			if (viewHandler.viewStates == null) {
				viewHandler.viewStates = new HashMap<>();
			}
			viewHandler.viewStates.put(v, listener);
		}
	}

}
