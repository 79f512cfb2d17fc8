package com.privenex.ext.account.sync;

/**
 * Synchronisation of the open document with the user's account storage. The viewer keeps its
 * documents local, so no synchronisation ever runs: closing never waits for one.
 */
public final class SyncManager {

	private static SyncManager instance;

	private boolean syncing = false;

	public static synchronized SyncManager getInstance() {
		if (instance == null)
			instance = new SyncManager();
		return instance;
	}

	public boolean isSyncing() {
		return syncing;
	}
}
