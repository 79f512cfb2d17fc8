package com.privenex.data.store;

/** the store of purchasable features; the editor only makes sure it stands before an insert feature is offered */
public final class StoreManager {

	private static StoreManager instance;

	private StoreManager() {
	}

	public static synchronized StoreManager getInstance() {
		if (instance == null)
			instance = new StoreManager();
		return instance;
	}
}
