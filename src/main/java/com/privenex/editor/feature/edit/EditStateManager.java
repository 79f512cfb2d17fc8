package com.privenex.editor.feature.edit;

import com.privenex.office.evengine.EvInterface;

/** edit restrictions of the open word document: the engine's protection flags (1 page, 2 document, 0x10 area) */
public final class EditStateManager {

	private static EditStateManager instance;

	private EditStateManager() {
	}

	public static synchronized EditStateManager getInstance() {
		if (instance == null)
			instance = new EditStateManager();
		return instance;
	}

	public long getHideFlags() {
		EvInterface evInterface = EvInterface.getInterface();
		if (evInterface == null)
			return 0L;
		return evInterface.IGetBWPProtectStatusInfo();
	}
}
