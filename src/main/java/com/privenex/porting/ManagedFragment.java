/*
 * Ties each fragment's lifecycle to AppStackManager: created fragments are registered and
 * destroyed ones unregistered, and close is an empty hook that AppStackManager calls during
 * teardown and that subclasses may override. Creation can also mark the host window secure or end
 * the process, and resuming applies a pending update first.
 */
package com.privenex.porting;

import android.os.Bundle;

public class ManagedFragment extends BaseFragment
{
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // 8192 = FLAG_SECURE
        if (!PortingUtil.isCaptureAllowed()) {
            // Needs the fragment to be attached already, since getActivity returns null otherwise
            // and this call would then throw.
            this.getActivity().getWindow().setFlags(8192, 8192);
        }
        // On NO_STATE_RESTORE devices, a non-null savedInstanceState means the fragment is being
        // re-created from saved state, and the app ends its own process instead of continuing the
        // restore.
        if (PortingUtil.deviceType == PortingUtil.DeviceType.NO_STATE_RESTORE && savedInstanceState != null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onCreate(savedInstanceState);
        AppStackManager.getInstance();
        AppStackManager.registerFragment(this);
    }
    
    @Override
    public void onResume() {
        // Runs before super.onResume, so the update is applied before the fragment finishes
        // resuming.
        if (PortingUtil.hasPendingUpdate()) {
            PortingUtil.applyPendingUpdate();
        }
        super.onResume();
    }
    
    /**
     * Empty by default; closeAll, clearAll and destroyReferences call it.
     */
    public void close() {
    }
    
    @Override
    public void onDestroy() {
        AppStackManager.getInstance();
        AppStackManager.unregisterFragment(this);
        super.onDestroy();
    }
}
