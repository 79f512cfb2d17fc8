/*
 * Shows the permission prompt in one of two ways. Tablets lock the screen to portrait and embed it
 * as a fragment, while other devices show it as a dialog over the same layout.
 */
package com.privenex.office.permissions;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ManagedActivity;
import com.privenex.util.DisplayUtils;

public class NotifyPermissionsActivity extends ManagedActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.notify_permissions);
        // On tablets, PermissionFragment is swapped into the layout's permission_fragment
        // container, and only this branch locks the orientation.
        if (DisplayUtils.isTablet(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PermissionFragment fragment = new PermissionFragment();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(ResourceIds.Id.permission_fragment, fragment);
            ft.commit();
        } else {
            PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
            FragmentManager fm = getFragmentManager();
            // The fragment manager tracks the dialog under the tag "permissions".
            dialogFragment.show(fm, "permissions");
        }
    }
}
