/*
 * Asks the user for storage access and, once access is granted or not needed, stores a preference
 * flag and either returns RESULT_OK to the caller or opens the home screen. The Allow button
 * collects the permissions that are still missing and requests them with code 100.
 * onRequestPermissionsResult then finishes the flow only when that request comes back with no
 * denial. The settings button opens the system app-details page instead. keepFragment decides
 * whether a click finishes the activity at once or leaves that to the permission callback.
 */
package com.privenex.office.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.common.preferences.AppPreferences;
import com.privenex.filemanager.home.SecOfficeHomeActivity;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ManagedFragment;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends ManagedFragment{
    /**
     * Stays true while a request is outstanding and is cleared once nothing needs asking, which
     * lets the click handler finish at once.
     */
    private boolean keepFragment = true;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public final void onClick(View v) {
            if (v.getId() == ResourceIds.Id.allow) {
                // Where runtime permissions are not needed, nothing is requested and the flow ends
                // immediately.
                if (DisplayUtils.needsRuntimePermission()) {
                    boolean read = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    boolean write = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    // Only permissions that are not yet granted are listed. For example, with read
                    // granted, write not granted and no accounts check, the list holds just
                    // WRITE_EXTERNAL_STORAGE.
                    List<String> permissionList = new ArrayList<String>();

                    if(!read) {
                        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }

                    if(!write) {
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    // GET_ACCOUNTS is added whenever the device needs it, with no check of whether
                    // it is already granted.
                    if (PortingUtil.needsAccountsPermission()) {
                        permissionList.add(Manifest.permission.GET_ACCOUNTS);
                    }

                    if (permissionList.size() > 0){
                        String[] permissions = permissionList.toArray(new String[0]);

                        // Request code 100 must match the check in onRequestPermissionsResult,
                        // which is the only path that finishes after a request.
                        requestPermissions(permissions, 100);
                    } else {
                        keepFragment = false;
                    }
                } else {
                    keepFragment = false;
                }

                // If a request was sent, the activity stays open until its result arrives.
                if(!keepFragment) {
                    finishAndOpenHome();
                    getActivity().finish();
                }
            } else if (v.getId() == ResourceIds.Id.go_setting) {
                Intent intent = new Intent();
                // The package: URI points the settings screen at this app's own details page,
                // where permissions can be granted by hand.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.Layout2.notify_permissions_fragment, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are looked up through the activity rather than the fragment's own root view.
        Button goSettingButton = (Button) getActivity().findViewById(ResourceIds.Id.go_setting);
        Button allowButton = (Button) getActivity().findViewById(ResourceIds.Id.allow);

        goSettingButton.setOnClickListener(clickListener);
        allowButton.setOnClickListener(clickListener);
        if (PortingUtil.isNoCameraDevice()) {
            getActivity().findViewById(ResourceIds.Id.camera_permission).setVisibility(View.GONE);
        }

        // The storage notice variant swaps in a different storage message and shows the kb_comment
        // view.
        if (PortingUtil.deviceType == PortingUtil.DeviceType.STORAGE_NOTICE_VARIANT) {
            TextView storageMessage = (TextView) getActivity().findViewById(ResourceIds.Id.storage_message);
            storageMessage.setText(ResourceIds.StringIds.str_permission_storage_message_for_kb);
            getActivity().findViewById(ResourceIds.Id.kb_comment).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            boolean allAllowed = true;
            // A single denial keeps the screen open, and an empty result array counts as all
            // allowed.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    allAllowed = false;
                    break;
                }
            }
            if (allAllowed) {
                finishAndOpenHome();
                getActivity().finish();
            }
        }
    }

    private void finishAndOpenHome() {
        AppPreferences mPreferences = AppPreferences.getInstance();
        // Stores true under preference key 218 before leaving this screen.
        mPreferences.setBoolean(getActivity(), 218, true);
        // When launched with the open_in extra, the caller gets RESULT_OK instead of a new home
        // activity being started.
        if (getActivity().getIntent().getBooleanExtra("open_in", false)) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            startActivity(new Intent(getActivity(), SecOfficeHomeActivity.class));
        }
    }
}
