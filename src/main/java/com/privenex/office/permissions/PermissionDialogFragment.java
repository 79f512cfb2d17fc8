/*
 * Dialog fragment that explains the app's permission needs and, once storage and camera access are
 * in place, stores a preference flag and then either returns RESULT_OK to the caller or opens the
 * home screen before finishing its host activity. The allow button checks the current grants and
 * either asks the system for the missing ones with request code 100 or proceeds at once. The
 * system's answer comes back through onRequestPermissionsResult, which proceeds only if nothing
 * was denied. The settings button opens the app's details page so the user can grant permissions
 * by hand, and tearing down the dialog's view finishes the host activity.
 */
package com.privenex.office.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.filemanager.home.SecOfficeHomeActivity;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public final class PermissionDialogFragment extends BaseDialogFragment {
    /**
     * Stays true while a permission request is needed, so the click handler leaves the dialog
     * open. It is set to false only when nothing has to be requested.
     */
    private boolean keepDialog = true;
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
		@Override
        public final void onClick(View v) {
            if (v.getId() == ResourceIds.Id.allow) {
                // When this returns false, no runtime request is made and the dialog proceeds
                // directly.
                if (DisplayUtils.needsRuntimePermission()) {
                    boolean camera = true;
                    boolean storage = true;
                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                        camera = false;
                    // Storage counts as granted only if both read and write are granted, so a
                    // missing one of either triggers a request.
                    if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        storage = false;

                    // The list is built from scratch rather than from what is missing. For
                    // example, with storage granted but camera denied, it still asks for read,
                    // write and camera, plus accounts when PortingUtil requires it.
                    if (!camera || !storage) {
                        List<String> permissionList = new ArrayList<String>();

                        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (PortingUtil.needsAccountsPermission()) {
                            permissionList.add(Manifest.permission.GET_ACCOUNTS);
                        }
                        if (PortingUtil.isNoCameraDevice() == false) {
                            permissionList.add(Manifest.permission.CAMERA);
                        }

                        String[] permissions = permissionList.toArray(new String[0]);

                        // Request code 100 must match the check in onRequestPermissionsResult, and
                        // the dialog stays open until that callback arrives.
                        requestPermissions(permissions, 100);
                    } else {
                        keepDialog = false;
                    }
                } else {
                        keepDialog = false;
                }

                // The flag and the home step run first, while getActivity() is still usable, and
                // only then is the dialog dismissed and the host finished.
                if(!keepDialog) {
                    finishAndOpenHome();
                    dismiss();
                    getActivity().finish();
                }
            } else if (v.getId() == ResourceIds.Id.go_setting) {
                Intent intent = new Intent();
                // Targets the system app-details screen for this package, identified by a package:
                // URI, and leaves the dialog open.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    };

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public final void configure(DialogFactory.DialogSpec spec, Object... args) {}

    @Override
    public final AlertDialog createAlertDialog() {
        View view = getActivity().getLayoutInflater().inflate(ResourceIds.Layout2.notify_permissions_fragment, null);
        LinearLayout permissionRoot = (LinearLayout) view.findViewById(ResourceIds.Id.permission_root);
        Button goSettingButton = (Button) view.findViewById(ResourceIds.Id.go_setting);
        Button allowButton = (Button) view.findViewById(ResourceIds.Id.allow);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixes the root panel at 360 by 617 dp, converted to pixels for the current display
        // density.
        layoutParams.width = DisplayUtils.dpToPx(getActivity(), 360.0F);
        layoutParams.height = DisplayUtils.dpToPx(getActivity(), 617.0F);
        permissionRoot.setLayoutParams(layoutParams);

        goSettingButton.setOnClickListener(buttonClickListener);
        allowButton.setOnClickListener(buttonClickListener);
        // The camera row is hidden on devices without a camera, which matches the click handler
        // leaving CAMERA out of the request.
        if (PortingUtil.isNoCameraDevice()) {
            view.findViewById(ResourceIds.Id.camera_permission).setVisibility(View.GONE);
        }

        // The storage-notice device variant swaps in an alternate storage message and shows an
        // extra comment view.
        if (PortingUtil.deviceType == PortingUtil.DeviceType.STORAGE_NOTICE_VARIANT) {
            TextView storageMessage = (TextView) view.findViewById(ResourceIds.Id.storage_message);
            storageMessage.setText(getResources().getString(ResourceIds.StringIds.str_permission_storage_message_for_kb));
            view.findViewById(ResourceIds.Id.kb_comment).setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        AlertDialog dialog = builder.create();
        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Any teardown of the dialog's view, including the dismiss() calls in this class, also
        // finishes the host activity.
        getActivity().finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            boolean allAllowed = true;
            // A single DENIED result blocks proceeding, and an empty result array leaves
            // allAllowed true. On a denial nothing happens and the dialog stays open for another
            // try or the settings button.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    allAllowed = false;
                    break;
                }
            }
            if (allAllowed) {
                finishAndOpenHome();
                dismiss();
                getActivity().finish();
            }
        }
    }

    /**
     * Stores true under preference key 218. Then it either reports RESULT_OK to a caller that
     * launched with open_in set to true, or starts SecOfficeHomeActivity.
     */
    private void finishAndOpenHome() {
        AppPreferences mPreferences = AppPreferences.getInstance();
        mPreferences.setBoolean(getActivity(), 218, true);
        if (getActivity().getIntent().getBooleanExtra("open_in", false)) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            startActivity(new Intent(getActivity(), SecOfficeHomeActivity.class));
        }
    }
}
