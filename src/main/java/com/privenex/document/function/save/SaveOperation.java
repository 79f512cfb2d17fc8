/*
 * Adapts the shared document save flow for editors: it rewrites the requested save command before
 * passing it on, turns engine save result codes into toast messages, decides when a backup is
 * wanted and builds the intent for the save-as screen. onSaveType, needsBackup and
 * launchSaveAsView all branch on the docInfo command value and porting switches. launchSaveAsView
 * opens either a custom activity from the SDK activity provider or the screen from
 * createSaveIntent, with request code 12 in both launch paths, so subclasses can replace the
 * built-in screen by overriding that method.
 */
package com.privenex.document.function.save;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.privenex.base.DebugGuards;
import com.privenex.common.dialog.DialogType;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.toast.ToastManager;
import com.privenex.storage.StoragePaths;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.DocumentFunction;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.OfficeDocInfo;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.ActivityProvider;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

/**
 * Document Save Function manager class
 */
public class SaveOperation extends SaveFunction
{
    /*************************************************************************************************
     *
     * Common
     *
     *************************************************************************************************/

    private static final String TAG = "c";

    /***********************************************************************
     * Constructor
     ***********************************************************************/

    protected final DocumentBaseFragment fragment;

    /**
     * The fragment is kept in its own typed field for toasts, activity lookups and launching the
     * save screen.
     */
    public SaveOperation(DocumentBaseFragment baseFrame)
    {
        super(baseFrame);
        this.fragment = baseFrame;
    }

    @Override
    public void onSaveType(OfficeCommand save_type)
    {
        // A multi-instance request counts as coming from the save-as menu and is never turned into
        // ON_SAVEAS below.
        boolean isFromSaveAsMenu = save_type == OfficeCommand.ON_SAVE_MULTIINSTANCE;

        boolean isTemplate = ((DocTypeInfo) docInfo).isTemplateFormat;

        boolean needSaveAs = false;

        // Commands 1 to 4 force save-as only when both custom save mode and save-as-for-editors
        // are switched on.
        switch(docInfo.getCommand()) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (PortingUtil.isCustomSaveMode() && PortingUtil.useSaveAsForEditors()) {
                    needSaveAs = true;
                }

                break;
            default:break;
        }

        // The first branch wins: an ON_SAVE with the documents-dir and save-back switches becomes
        // ON_SAVE_BACK even for a template; otherwise a template, or a forced command from 1 to 4,
        // turns any non-multi-instance request into ON_SAVEAS.
        if (save_type == OfficeCommand.ON_SAVE
                && PortingUtil.useDocumentsDir() && PortingUtil.saveBackOnSave())
            save_type = OfficeCommand.ON_SAVE_BACK;
        else if( !isFromSaveAsMenu && (needSaveAs || isTemplate) )
            save_type = OfficeCommand.ON_SAVEAS;

        super.onSaveType(save_type);
    }


    @Override
    public void onResult(com.privenex.document.function.SaveFunction function, Object... args)
    {
        // The base handling runs first; the template flag is then recomputed so later save
        // requests see the saved format.
        super.onResult(function, args);

        ((DocTypeInfo)docInfo).detectTemplateFormat();

        // args must hold at least one element and the first must be an Integer, or the cast and
        // unboxing throw.
        int nRet =  (int) args[0];
        int stringId = 0;

        // Codes -19 and 1 end silently and 0x30 only hits the debug guard; every other unlisted
        // code, 0 included, falls to the default and shows the unknown-error message.
        switch (nRet)
        {
        case -17:
            DebugGuards.guardSave();
            stringId = StringIds.cm_err_file_write;
            break;
        case -19:
            break;
        case -18:   // 메모리 부족
        case -16:   // 메모리 부족
            DebugGuards.guardSave();
            stringId = StringIds.fm_err_insufficient_memory;
            break;
        case 1:
            break;
        case -1:
            DebugGuards.guardSave();
            stringId = StringIds.cm_not_enough_memory;
            break;
        case 0x30:
            DebugGuards.guardSave();
            break;
        case 0x20:
            DebugGuards.guardSave();
            stringId = StringIds.dm_open_document_truncated;
            break;
        default:
            DebugGuards.guardSave();
            stringId = StringIds.fm_err_unknown;
            break;
        }

        // A stringId of 0 means no message, so only failing codes produce a toast.
        if(stringId > 0)
            ToastManager.instance.showAtBottomFragment(fragment, stringId);

    }


    @Override
    protected final boolean needsBackup()
    {
        // A backup is wanted only for commands 0 and 4 and only when preference 12 is on; it
        // defaults to off.
        int type = ((DocTypeInfo)docInfo).getCommand();
        return (type == 0 || type == 4) && AppPreferences.getInstance().getBoolean(fragment.getActivity(), 12, false);
    }

    @Override
    protected final void launchSaveAsView()
    {
        int content_mode = this.docInfo.getDocIconType();
        // Icon type 7 in reflow text mode cannot be saved, so the user is told and no screen
        // opens.
        if(content_mode == 7 && fragment.docFunction.isReflowText) {
            ToastManager.instance.showAtBottom(fragment.getActivity(), fragment.getString(StringIds.pdf_can_not_save_in_reflowtext));
            return;
        }

        // For command 0 on a visible file, 65536 is added to the mode: type 3 becomes 65539.
        if(((DocTypeInfo)this.docInfo).getCommand() == 0 && FileUtils.isVisibleFile(this.docInfo.getFilePath())) {
            content_mode += 65536;
        }

        String file_path = this.docInfo.getFilePath();

        // A file that is not visible gets the directory from preference 15 instead, defaulting to
        // the documents dir or external storage root by porting switch, keeping only the file
        // name.
        if (!FileUtils.isVisibleFile(this.docInfo.getFilePath())) {
            String dirPath = PortingUtil.useDocumentsDir() ? StoragePaths.documentsDir : Environment.getExternalStorageDirectory().toString();
            String saveDir = AppPreferences.getInstance().getString(fragment.getActivity(), 15, dirPath);
            file_path = saveDir + "/" + FileUtils.getFileName(this.docInfo.getFilePath());
        }

        // An SDK initial save path overrides both choices, but only if it is non-empty, exists and
        // is visible.
        String initPath = SdkManager.getInstance().config.settings.initialSavePath;
        if (!TextUtils.isEmpty(initPath)
                && FileUtils.fileExists(initPath) && FileUtils.isVisibleFile(initPath))
            file_path = FileUtils.joinPath(initPath, this.docInfo.getFilePath());

        Intent intent = null;

        // A custom SAVE activity is used only when saveMenuType is 1; otherwise a custom SAVEAS
        // activity is tried, and a null from the provider falls back to createSaveIntent.
        if(PortingUtil.useCustomSaveActivity() && saveMenuType == 1)
        {
            intent = SdkManager.getInstance().config.activityProvider.getCustomActivity(ActivityProvider.ActivityAction.SAVE);
        }
        else if(PortingUtil.useCustomSaveAsActivity())
            intent = SdkManager.getInstance().config.activityProvider.getCustomActivity(ActivityProvider.ActivityAction.SAVEAS);

        if(intent == null) {
            intent = this.createSaveIntent();
        }

        intent.putExtra("key_filename",		this.docInfo.formatCode);
        intent.putExtra("key_current_file",	file_path);
        intent.putExtra("key_content_mode",				 content_mode);
        intent.putExtra("key_save_menu",				   saveMenuType);

        OfficeDocInfo docInfo = (OfficeDocInfo)this.docInfo;
        // Sync details travel with the intent only when a sync service is attached.
        if(docInfo.syncServiceType != -1) {
            intent.putExtra("key_sync_file_path", docInfo.syncFilePath);
            intent.putExtra("key_sync_service_type", docInfo.syncServiceType);
            intent.putExtra("key_sync_target_id", docInfo.syncTargetId);
            intent.putExtra("key_sync_storage_id", docInfo.syncStorageId);
        }

        if (intent == null)
            return;

        // Large screens and custom activities open a full activity; other cases show the save-as
        // dialog, which returns its result with the same request code 12.
        if(DisplayUtils.isLargeScreen(fragment.getActivity().getApplicationContext()) || PortingUtil.useCustomSaveActivity() || PortingUtil.useCustomSaveAsActivity())
            fragment.startActivityForResult(intent, 12);
        else
            fragment.showAlertDialogForResult(DialogType.SAVE_AS_EDIT, intent, 12, new Object[] { "save_as_edit" });
    }

    @Override
    protected Intent createSaveIntent() {
        // Default save screen; override to launch a different activity with the same extras.
        return new Intent(this.fragment.getActivity(), SaveAsEditActivity.class);
    }

}
