/*
 * Takes an incoming open or create request, checks storage space and runtime permissions,
 * optionally runs a license check, then resolves a file path and hands it to the editor or viewer
 * activity chosen by its extension, finishing itself afterwards. Control runs from onCreate (or
 * onRequestPermissionsResult) into initViewer, then into the previous-document prompt,
 * checkLicense with licenseHandler, or openDocument, and ends in launchViewer and closeLauncher.
 * New-file and template requests may detour through a template list and resume in
 * onActivityResult. filePath, newFilePath and commandType are instance state filled by
 * openDocument or onActivityResult and read by launchViewer and messageHandler, so they must be
 * set before launchViewer runs.
 */
package com.privenex.polarisoffice6;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.privenex.MainApplication;
import com.privenex.base.BaseActivity;
import com.privenex.base.DebugGuards;
import com.privenex.common.SdCardHelper;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.pdf.SecPdfEditFragment;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.TempFileRegistry;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeEvents;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.LicenseManager2;
import com.privenex.porting.AppStackManager;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThrottledOutputStream;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FileTypes;
import com.privenex.storage.StoragePaths;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Each call to finish here, including those made through closeLauncher, reports RESULT_OK to the
 * caller because finish is overridden at the bottom of the class.
 */
public class OfficeLauncher extends BaseActivity {

    /**
     * Set only for .txt and .asc files in launchViewer. It is recorded before the temp-file
     * registration result is checked, so it holds the path even when registration was refused.
     */
    protected String openedFilePath;

    /**
     * The path launchViewer opens. It is filled by openDocument, openFromExtras or the template
     * result in onActivityResult, and launchViewer dereferences it without a null check, so it
     * must be set first.
     */
    private String filePath = null;
    /**
     * Read from the "key_new_file" extra and forwarded to the target activity. messageHandler case
     * 2 may replace it with a generated default file name in the same directory.
     */
    protected String newFilePath = null;
    protected boolean resumeFlag = false;
    /**
     * Indexed 0 when commandType is set and 1 when it is -1, both in onActivityResult and in
     * messageHandler. An entry's value is dispatched to as a CommandListener or a ResultListener.
     */
    protected MainApplication.Entry[] documents;
    protected boolean finishOnResume = false;
    protected boolean autoSaveEnabled = false;
    /**
     * Built by launchViewer and reused by messageHandler case 2, which may rewrite its path extras
     * and start it again.
     */
    protected Intent launchIntent;
    /**
     * Taken from the "INTCMD" extra, -1 when absent. 1 takes the new-file route, 2 and 3 the
     * template route, and any other value resolves an existing file. The template result can
     * overwrite it with 1 or 2.
     */
    protected int commandType = -1;
    /**
     * Only the value 4 is forwarded to the target as 4; any other value, including the -1 default,
     * is forwarded as 0.
     */
    protected int autoSaveTest = -1;
    AlertDialog deleteDialog = null;

    /**
     * Shared by the no-storage dialog in onCreate and by showErrorDialog. Any copy still showing
     * is dismissed before a new one replaces it, and onDestroy dismisses it too.
     */
    private AlertDialog alertDialog6;

    /**
     * Checks for unsaved changes in a document already held by AppStackManager. The editor
     * engine's flag is checked first. A PDF edit fragment in slot one returns early and counts
     * only when the PDF is both saveable and updated, so it never reaches the text check. A text
     * editor fragment in slot two reports its own flag, and anything else counts as unmodified.
     */
    private static boolean isDocumentModified() {
        if (EvInterface.getInterface().IDocumentModified_Editor())
            return true;

        if (AppStackManager.getInstance().getFragmentOne() instanceof SecPdfEditFragment) {
            return EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IPDFUpdated();
        }

        if (AppStackManager.getInstance().getFragmentTwo() instanceof TextEditorFragment) {
            return ((TextEditorFragment) AppStackManager.getInstance().getFragmentTwo()).isModified();
        }

        return false;
    }

    /**
     * Asks whether to discard a modified document that is still held. OK releases it and then
     * makes the same license-or-open choice as initViewer. The No button and cancelling both
     * finish the launcher without opening anything.
     */
    private void showPreviousDocDialog() {
        deleteDialog = new AlertDialog.Builder(OfficeLauncher.this)
                .setMessage(ResourceIds.StringIds.str_previous_doc_delete)
                .setPositiveButton(ResourceIds.StringIds.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // The held fragments are released before the new document is opened, so
                        // their unsaved changes are dropped at this point.
                        AppStackManager.getInstance().destroyReferences();
                        LicenseManager2.initInstance(OfficeLauncher.this);
                        final int status = LicenseManager2.checkStoredLicense();
                        // The online check runs only when a license server is used, checking is
                        // enabled and the stored status is not 2. Every other combination opens
                        // the document directly.
                        if (PortingUtil.usesLicenseServer() && PortingUtil.isLicenseCheckEnabled() && status != 2)
                            OfficeLauncher.this.checkLicense();
                        else
                            OfficeLauncher.this.openDocument();
                    }
                })
                .setNeutralButton(ResourceIds.StringIds.cm_btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        finish();
                    }
                })
                .create();
        deleteDialog.show();
    }

    /**
     * A status of 0 opens the document only when offline licensing is allowed, and otherwise shows
     * a network error dialog. Any other status saves the configured cid, wires licenseHandler as
     * the result handler and starts the request. Its reply continues the flow in licenseHandler.
     */
    private void checkLicense() {
        final LicenseManager2 licenseMgr = LicenseManager2.initInstance(this);
        final int status = LicenseManager2.getColorLineNone();

        if(status == 0){
            if(PortingUtil.allowsOfflineLicense() == true){
                openDocument();
            }
            else{
                this.showErrorDialog(getResources().getString(ResourceIds.StringIds.license_network_error));
            }
        }
        else{
            LicenseManager2.saveCid(SdkManager.getInstance().config.serverConfig.cid);
            // The handler is assigned before the request starts so the reply can reach
            // licenseHandler.
            licenseMgr.resultHandler2 = licenseHandler;
            licenseMgr.getColorLineNoneLand();
        }
    }

    /**
     * Initialises the engine and decides the storage root and the message for a possible error. It
     * stops with a dialog when no storage has at least 1 MB free. Otherwise it either requests
     * storage permissions with code 100 and returns, or calls initViewer directly.
     */
    @SuppressWarnings({ "deprecation", "unused" })
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onCreate(final Bundle savedInstanceState) {

        new StringBuilder("PolarisOffice 8 version ").append(this.getString(ResourceIds.StringIds.office_version));
        DebugGuards.guardSave();
        super.onCreate(savedInstanceState);

        PortingUtil.init();
        EvInterface.getInterface(getApplicationContext());
        // The device type and product id are both passed shifted down by one. launchViewer repeats
        // this call before it checks the opened-file list.
        EvInterface.getInterface().ISetAppInfo(this, true, PortingUtil.deviceType-1, PortingUtil.DeviceType.PRODUCT_ID-1);
        FileTypes.FeatureFlags.fallbackEnabled = false;

        // Default message for the no-storage dialog; it is replaced below when read permission is
        // missing.
        int stringId = ResourceIds.StringIds.fm_err_insufficient_memory;

        boolean bGranted = false;

        final boolean bNeedPermission = DisplayUtils.isRuntimePermissionRequired();

        // Without read permission on platforms that use runtime permissions, the storage root is
        // redirected to the app-private "Document" directory and the dialog message becomes the
        // no-authority notice.
        if(bNeedPermission && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            String customPath = getDir("Document", Context.MODE_PRIVATE).toString() + "/";
            StoragePaths.customRootPath = customPath;
            stringId = ResourceIds.StringIds.str_no_authority;
        }

        // 6.0 권한 필요할경우 권한 없으면 내부스토리지 사용 WriteSD 체크
        boolean canUseExternal = true;
        // canUseExternal turns false if either read or write permission is missing, which moves
        // the free-space check below to the data directory.
        if(bNeedPermission && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)  != PackageManager.PERMISSION_GRANTED)){
            canUseExternal = false;
        }

        long bytesAvailable = 0;
        if(bNeedPermission && !canUseExternal) {
            bytesAvailable = FileUtils.getAvailableBytes(android.os.Environment.getDataDirectory().getPath());
        }else {
            bytesAvailable = FileUtils.getAvailableBytes(android.os.Environment.getExternalStorageDirectory().getPath());
        }

        // at least 1 MB must be free
        String sDcardPath = null;
        // 1048576 bytes is 1 MB. For example, with 900000 bytes free sDcardPath stays null, and
        // only a qualifying mount point from findStoragePath can still let the launch go on.
        if(bytesAvailable >= 1048576L) {
            sDcardPath = Environment.getExternalStorageDirectory().getPath();
        }

        boolean hasSDCard = true;
        String sExtStorage = findStoragePath();

        // hasSDCard becomes false only when the primary storage fails the 1 MB test and no mount
        // point qualifies either.
        if(sDcardPath == null && sExtStorage == null)
            hasSDCard = false;

        if(hasSDCard == false){
            // The dialog is shown only while the activity is alive. Either way the method returns
            // below, so initViewer never runs on this path.
            if (!isFinishing() && !isDestroyed()) {
                if (alertDialog6 != null && alertDialog6.isShowing()) {
                    alertDialog6.dismiss();
                    alertDialog6 = null;
                }

                alertDialog6 = new AlertDialog.Builder(this)
                        .setTitle(ResourceIds.StringIds.app_name)
                        .setMessage(stringId)
                        .setPositiveButton(ResourceIds.StringIds.cm_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back finishes the launcher, and returning false still lets the
                                // dialog's default key handling run.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    finish();
                                }
                                return false;
                            }
                        })
                        .create();

                // Touches outside are ignored, so only OK or back leave this dialog.
                alertDialog6.setCanceledOnTouchOutside(false);
                alertDialog6.setOwnerActivity(this);
                alertDialog6.show();
            }
            return;
        }

        // 파일 열기에 필요한 권한 체크 ( 설정과 별개 )
        while(bNeedPermission == true){

            if (getIntent() == null) {
                break;
            }

            final Bundle launchExtras = getIntent().getExtras();
            if (launchExtras == null) {
                break;
            }

            String path = "";

            // INTCMD 1 means a new file, whose path comes from "key_new_file"; every other command
            // reads "key_filename".
            if ( getIntent().getIntExtra("INTCMD", -1) != 1 ) {
                path = launchExtras.getString("key_filename");
            }else {
                path = launchExtras.getString("key_new_file");
            }

            if (TextUtils.isEmpty(path)) {
                break;
            }

            // Paths outside primary external storage are not tested for read or write access here.
            if (path.startsWith(Environment.getExternalStorageDirectory().getPath())) {

                final ListableFile file = new ListableFile(path);

                if (!file.canRead() || !file.canWrite()) {
                    break;
                }

            }

            bGranted = true;
            break;
        }

        // When access was not confirmed and either permission is missing, both permissions are
        // requested with code 100, and the flow resumes in onRequestPermissionsResult. If both
        // permissions are already held, execution falls through to initViewer.
        if(bNeedPermission && bGranted == false){
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermissions(permissions.toArray(new String[0]), 100);
                return;
            }
        }

        initViewer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any denied entry for request 100 shows a toast and finishes. Other request codes,
        // all-granted results, and an empty results array all continue to initViewer.
        if(requestCode == 100){
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                    ToastManager.instance.showAtBottomRes(getApplicationContext(), ResourceIds.StringIds.str_no_authority);
                    finish();
                    return;
                }
            }
        }

        initViewer();
    }

    /**
     * If a held document is modified, the previous-document prompt decides what happens next.
     * Otherwise the references are released, the license manager is initialised, and the
     * license-or-open choice runs. The blank content view is set after either branch, so the
     * launcher shows an empty layout while dialogs appear or the next activity starts.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initViewer() {

        FileTypes.FeatureFlags.allowsEncryption();

        // hasReferences is tested first, so isDocumentModified only runs when something is held.
        if (AppStackManager.getInstance().hasReferences() && isDocumentModified()) {
            showPreviousDocDialog();
        } else {
            AppStackManager.getInstance().destroyReferences();

            LicenseManager2.initInstance(OfficeLauncher.this);

            final int status = LicenseManager2.checkStoredLicense();

            if (PortingUtil.usesLicenseServer() && PortingUtil.isLicenseCheckEnabled() && status != 2)
                OfficeLauncher.this.checkLicense();
            else
                OfficeLauncher.this.openDocument();
        }

        setContentView(ResourceIds.Layout2.cm_dummy_view);
    }

    /**
     * Reads newFilePath, autoSaveTest and commandType from the launching intent, then branches on
     * the command. Commands 2 and 3 and the default branch fail with a toast and finish when no
     * path is found.
     */
    private void openDocument() {

        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();

        if(extras != null){
            // With no extras, newFilePath keeps its previous value, which starts out null.
            this.newFilePath = extras.getString("key_new_file");
        }

        this.autoSaveTest = intent.getIntExtra("key_auto_save_test", -1);
        this.commandType = intent.getIntExtra("INTCMD", -1);

        switch(this.commandType){
        case 1:
            openFromExtras(extras);
            break;

        case 2:
        case 3:
            // Commands 2 and 3 open the template path. An empty or absent value ends in the
            // open-error toast.
            this.filePath = extras.getString("key_template_file");
            if(this.filePath == null || this.filePath.length() == 0){
                ToastManager.instance.showAtBottomRes(this, ResourceIds.StringIds.dm_file_open_err);
                this.finish();
                break;
            }
            launchViewer(extras);
            break;

        default:
            // The default branch takes "key_filename" first, then falls back to the intent's data
            // URI.
            this.filePath = resolveFilePath(intent, extras);

            // FilePath resolve Error
            if(this.filePath == null || this.filePath.length() == 0){
                ToastManager.instance.showAtBottomRes(this, ResourceIds.StringIds.dm_file_open_err);
                this.finish();
                break;
            }

            launchViewer(extras);
            break;
        }
    }

    /**
     * Handles command 1 and requires newFilePath to exist and contain a dot.
     * FileUtils.typeForExtension decides what follows: types 1 to 3 finish, types 4 to 6 open the
     * template list with request 4156, and any other type opens newFilePath directly. For example,
     * "/docs/untitled" has no dot and closes the launcher.
     */
    private void openFromExtras(Bundle extras) {

        if (this.newFilePath == null) {
            this.closeLauncher();
            return;
        }

        final int dot = this.newFilePath.lastIndexOf('.');
        if (dot < 0) {
            this.closeLauncher();
            return;
        }

        String curFile = extras.getString("key_new_file");

        final int fileType = FileUtils.typeForExtension(newFilePath);
        switch (fileType) {
        case 1:
        case 2:
        case 3:
            // This plain finish does not suppress the transition the way closeLauncher does.
            finish();
            return;

        // 샘플파일 포함
        case 4:
        case 5:
        case 6:
            final Intent intent = new Intent(this, TemplateListActivity.class);
            intent.putExtra("key_content_type", fileType);
            intent.putExtra("key_current_file", curFile);
            // The result arrives in onActivityResult case 4156, which fills filePath and
            // commandType before it launches.
            startActivityForResult(intent, 4156);
            return;

        default :
            this.filePath = this.newFilePath;
            launchViewer(extras);
            break;
        }
    }

    /**
     * Resumes flows that left this activity. Request 4156 returns from the template list, 4099
     * relaunches, 4227 forwards a result to a held document, and 4116 just closes the launcher.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

        // A cancelled result or missing data closes the launcher. An empty template result creates
        // the new file from newFilePath as command 1, and a chosen template opens as command 2.
        // launchViewer still receives the original launch extras.
        case 4156 :
            if (resultCode != RESULT_OK || data == null) {
                this.closeLauncher();
                return;
            }

            // 샘플 option 추가 (filePath 없을경우 신규생성, 있을경우 동일종류 샘플 포함)
            this.filePath = data.getStringExtra("key_template_file");
            if(this.filePath == null || this.filePath.length() == 0){
                this.filePath = this.newFilePath;
                this.commandType = 1;
            }
            else{
             this.commandType = 2;
            }

            launchViewer(getIntent().getExtras());
            return;

        // Reopens the current filePath. Only the default command resolves the path again, and that
        // result is used only to detect failure, while launchViewer still opens filePath.
        case 4099: {
            int operationType = this.commandType;

            final Intent intent = getIntent();
            final Bundle extras = intent.getExtras();

            if(operationType == 1){
                launchViewer(extras);
            }
            else if(operationType == 2 || operationType == 3){
                launchViewer(extras);
            }
            else{
                final String resolvedPath = resolveFilePath(intent, extras);

                // FilePath resolve Error
                if(resolvedPath == null || resolvedPath.length() == 0){
                    Toast.makeText(this, ResourceIds.StringIds.dm_file_open_err, Toast.LENGTH_SHORT).show();
                    this.finish();
                }
                else{
                    launchViewer(extras);
                }
            }
            break;
        }

        // A non-OK result finishes the launcher. Otherwise the entry index follows the same rule
        // as messageHandler case 1: 1 when commandType is -1, else 0. The data is passed to the
        // listener along with messageHandler so its replies come back through that handler.
        case 4227:
            if (resultCode != RESULT_OK) {
                this.finish();
                return;
            }

            int curFunction = this.commandType;
            MainApplication.Entry[] entrys = documents;
            if ( curFunction == -1 )
                curFunction = 1;
            else
                curFunction = 0;

            if (entrys[curFunction] != null ) {

                Object co = entrys[curFunction].value;
                if (co != null) {
                    if (co instanceof OfficeEvents.CommandListener) {
                        ((OfficeEvents.CommandListener) co).onCommand(
                            OfficeConstants.OfficeCommand.ON_SAVEAS_RESULT_MULTIINSTANCE, 0, 0, 0,0,
                            data, messageHandler);
                    }
                    else if (co instanceof OfficeEvents.ResultListener) {
                        ((OfficeEvents.ResultListener) co).onResultIntent(data, messageHandler);
                    }
                }
            }
            break;

        case 4116:
            closeLauncher();
            break;
        }
    }

    /**
     * Rejects files without an extension, macro formats that are not supported, and PDF or HWP on
     * tablets. It then registers the file as open to block duplicates and maps the extension to a
     * target activity. Finally it copies the command, paths, auto-save flag and sync extras,
     * starts the target and closes the launcher.
     */
    private void launchViewer(final Bundle extras) {

        DebugGuards.guardTimestamp();

        // Relies on filePath having been set by the caller.
        int dot = this.filePath.lastIndexOf('.');
        if (dot < 0) {
            closeLauncher();
            return;
        }

        EvInterface.getInterface(getApplicationContext());

        // The substring keeps the dot and is lowercased, so "Report.DOCX" becomes ".docx". Every
        // comparison below uses dotted lowercase strings.
        final String szExt = this.filePath.substring(dot).toLowerCase();
        if (szExt.equals(".xlsm") && !PortingUtil.isXlsmSupported()) {
            Toast.makeText(this, ResourceIds.StringIds.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
            this.closeLauncher();
            return;
        }
        if (szExt.equals(".pptm") && !PortingUtil.isPptmSupported()) {
            Toast.makeText( this, ResourceIds.StringIds.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
            this.closeLauncher();
            return;
        }
        if (szExt.equals(".docm") && !PortingUtil.isDocmSupported()) {
            Toast.makeText( this, ResourceIds.StringIds.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
            this.closeLauncher();
            return;
        }
        // The tablet test uses deviceType itself, not the value shifted down by one that is passed
        // to the engine.
        if (PortingUtil.deviceType == PortingUtil.DeviceType.TABLET && (szExt.equalsIgnoreCase(".pdf") || szExt.equalsIgnoreCase(".hwp"))) {
            Toast.makeText(this, ResourceIds.StringIds.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
            this.closeLauncher();
            return;
        }

        // Text files are checked through TempFileRegistry and other files through the engine's
        // opened-file list. A refusal from either means the file is already open, so a notice is
        // shown and the launcher closes.
        if(szExt.equals(".txt") || szExt.equals(".asc")) {
            final boolean registered = TempFileRegistry.register(filePath);
            openedFilePath = filePath;
            if(registered == false) {
                // 임시 파일 등록에 실패한 파일.
                ToastManager.instance.showAtBottomRes( this, ResourceIds.StringIds.po_already_open);
                this.closeLauncher();
                return;
            }
        }
        else {
            EvInterface.getInterface().ISetAppInfo(this, true, PortingUtil.deviceType-1, PortingUtil.DeviceType.PRODUCT_ID-1);
            if (EvInterface.getInterface().CheckOpenedFileList(filePath) == false) {
                ToastManager.instance.showAtBottomRes(this, ResourceIds.StringIds.po_already_open);
                this.closeLauncher();
                return;
            }
        }

        // .odt goes to the word editor only when the secondary limit is 1; otherwise it falls
        // through to the generic viewer. The macro formats reach here only when supported, since
        // unsupported ones were rejected above.
        if (szExt.compareTo(".doc") == 0 || szExt.compareTo(".docx") == 0 || szExt.compareTo(".dot") == 0
                || szExt.compareTo(".dotx") == 0 || (szExt.compareTo(".odt") == 0 && FileTypes.FeatureFlags.getSecondaryLimit() == 1)
                || (szExt.compareTo(".docm") == 0 && PortingUtil.isDocmSupported())) {
            launchIntent = new Intent(this, WordActivity.class);
        } else if (szExt.compareTo(".ppt") == 0 || szExt.compareTo(".pptx") == 0 || szExt.compareTo(".pot") == 0 || szExt.compareTo(".potx") == 0 || (szExt.compareTo(".pptm") == 0 && PortingUtil.isPptmSupported())) {
            // A new presentation (command 1) goes to the layout picker instead, with
            // EV_DOCEXTENSION_TYPE 5 for .ppt and 6 for .pptx, .pot, .potx and .pptm.
            if (commandType == 1) {
                launchIntent = new Intent(this, SecSlideLayoutActivity.class);
                if(szExt.compareTo(".ppt") == 0){
                    launchIntent.putExtra("EV_DOCEXTENSION_TYPE", 5);
                }else{
                    launchIntent.putExtra("EV_DOCEXTENSION_TYPE", 6);
                }
            }
            else
                launchIntent = new Intent(this, PPTActivity.class);

        } else if (szExt.compareTo(".pps") == 0 || szExt.compareTo(".ppsx") == 0) {
            // Slideshow files carry their path again under "key_pps_file_path", in addition to the
            // "key_filename" extra added below.
            launchIntent = new Intent(this, SecSlideShowActivity.class);
            launchIntent.putExtra("key_pps_file", true);
            launchIntent.putExtra("key_pps_file_path", this.filePath);
        } else if (szExt.compareTo(".xls") == 0 || szExt.compareTo(".xlsx") == 0 || szExt.compareTo(".xlt") == 0 || szExt.compareTo(".xltx") == 0 || szExt.compareTo(".csv") == 0 || ( szExt.compareTo(".xlsm") == 0 && PortingUtil.isXlsmSupported())) {
            launchIntent = new Intent(this, SheetActivity.class);
        } else if (szExt.compareTo(".pdf") == 0) {
            launchIntent = new Intent(this, PdfActivity.class);
        } else if (szExt.compareTo(".txt") == 0 || szExt.compareTo(".asc") == 0) {
            launchIntent = new Intent(this, TextActivity.class);
        } else if (szExt.compareTo(".hwp") == 0) {
            launchIntent = new Intent(this, HwpActivity.class);
        } else if (szExt.compareTo(".rtf") == 0) {
            launchIntent = new Intent(this, RtfActivity.class);
        } else if (szExt.compareTo(".jpg") == 0 || szExt.compareTo(".jpeg") == 0 || szExt.compareTo(".bmp") == 0 || szExt.compareTo(".dib") == 0 || szExt.compareTo(".wbmp") == 0 || szExt.compareTo(".tiff") == 0 || szExt.compareTo(".tif") == 0 || szExt.compareTo(".gif") == 0 || szExt.compareTo(".png") == 0 || szExt.compareTo(".wmf") == 0 || szExt.compareTo(".emf") == 0 || szExt.compareTo(".pcx") == 0) {
            launchIntent = new Intent(this, ImageActivity.class);
        } else {
            // Any extension not matched above, such as ".xml", opens in the generic viewer.
            launchIntent = new Intent(this, ViewerActivity.class);
        }

        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        launchIntent.putExtra("INTCMD", commandType);
        launchIntent.putExtra("key_filename", filePath);
        launchIntent.putExtra("key_new_file", newFilePath);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //--------------------------------------------------------------------------------------------------------------
        // 자동저장 Test
        if (autoSaveTest == 4) {
            launchIntent.putExtra("key_auto_save_test", 4);
            AppPreferences.getInstance().setInt(this, 214, 0);
        } else {
            launchIntent.putExtra("key_auto_save_test", 0);
        }
        //--------------------------------------------------------------------------------------------------------------


        String  sync_file = null;
        String  sync_path = null;
        String  sync_id = null;
        String  sync_file_id = null;
        String  sync_storage_id = null;
        String  sync_content = null;
        // Defaults to 1, so with no extras at all the copy below still runs with null and zero
        // values. When extras exist but have no service type, getInt returns -1 and the copy is
        // skipped.
        int     sync_type = 1;
        long    sync_update = 0;
        long    sync_size = 0;
        if (extras != null) {
            sync_file       = extras.getString("key_sync_current_file");
            sync_path       = extras.getString("key_sync_file_path");
            sync_id         = extras.getString("key_sync_target_id");
            sync_file_id    = extras.getString("key_sync_file_id");
            sync_storage_id = extras.getString("key_sync_storage_id");
            sync_content    = extras.getString("key_contentsrc");
            sync_type       = extras.getInt("key_sync_service_type", -1);
            sync_update     = extras.getLong("key_sync_updatetime");
            sync_size       = extras.getLong("key_sync_size");

            // The search key is copied only when it is present. When extras exist, the open start
            // time is always sent as 0.
            if (extras.getString("search-key", null) != null) {
                launchIntent.putExtra("search-key", extras.getString("search-key", null));
            }
            launchIntent.putExtra("key_open_start_time", 0L);
        }
        if (sync_type != -1) {
            launchIntent.putExtra("key_sync_current_file", sync_file);
            launchIntent.putExtra("key_sync_file_path", sync_path);
            launchIntent.putExtra("key_sync_target_id", sync_id);
            launchIntent.putExtra("key_sync_file_id", sync_file_id);
            launchIntent.putExtra("key_sync_storage_id", sync_storage_id);
            launchIntent.putExtra("key_contentsrc", sync_content);
            launchIntent.putExtra("key_sync_service_type", sync_type);
            launchIntent.putExtra("key_sync_updatetime", sync_update);
            launchIntent.putExtra("key_sync_size", sync_size);

        }

        FileTypes.FeatureFlags.allowsAutoSave();

        // closeLauncher finishes this activity right after the start, with no transition.
        startActivity(this.launchIntent);
        this.closeLauncher();
    }

    /**
     * The "key_filename" extra wins. For a file URI, its path is returned after a legacy sdcard
     * prefix is rewritten. For a content URI, a plain path from the MediaStore DATA column is
     * returned if there is one. Otherwise the stream is copied to a private file named from the
     * MIME type. An unresolved URI returns null.
     */
    private String resolveFilePath(final Intent intent, final Bundle bundle) {

        if (bundle != null) {
            final String loadFile = bundle.getString("key_filename");
            if (loadFile != null)
                return loadFile;
        }

        final Uri docUri = intent.getData();

        if (docUri == null || docUri.getScheme() == null)
            return null;

        if (docUri.getScheme().equals("file")) {

            final String filePath = docUri.getPath();

            // A path without a dot is rejected because launchViewer needs an extension to pick a
            // target.
            if (filePath.lastIndexOf('.') < 0) {
                return null;
            }

            // Map the legacy sdcard path onto the current external storage root.
            if (filePath.startsWith("/storage/sdcard0/")) {
                final String currentUserPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                if ("/storage/sdcard0/".equalsIgnoreCase(currentUserPath) == false) {
                    return filePath.replace("/storage/sdcard0/", currentUserPath);
                }
            }

            return filePath;
        }

        if (docUri.getScheme().equals("content")) {

            final String[] proj = { MediaStore.MediaColumns.DATA };
            int index = -1;
            String imagePath = null;
            boolean bURIPath = false;
            Cursor cursor = null;

            try {

                // A provider that lacks the DATA column makes getColumnIndexOrThrow throw. The
                // exception is caught, and execution falls through to the stream copy.
                cursor = getContentResolver().query(docUri, proj, null, null, null);

                if (cursor != null) {
                    try {
                        index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                        if (index != -1) {
                            cursor.moveToFirst();
                            imagePath = cursor.getString(index);
                        }
                        cursor.close();
                        cursor = null;

                        // A DATA value that is itself a content URI cannot be used as a path, so
                        // the copy below is used instead. A null value throws here, is caught, and
                        // also reaches the copy.
                        if (imagePath.toLowerCase().contains("content://")) {
                            imagePath = null;
                            bURIPath = true;
                        } else {
                            return imagePath;
                        }

                    } catch (Exception e) {
                        e.getStackTrace();
                        DebugGuards.guardStart();
                    }
                }

                if (!bURIPath) {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }

            } catch (Exception e) {
                e.getStackTrace();
                DebugGuards.guardStart();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        InputStream is = null;
        ThrottledOutputStream os = null;

        // 문서 데이터를 읽어 로컬 파일로 저장한다.
        try {

            is = getContentResolver().openInputStream(docUri);

            if (is == null) {
                return null;
            }

            final String type = intent.getType();
            // Without a MIME type no extension can be chosen, so the URI is treated as unresolved.
            if (type == null) {
                return null;
            }

            // The first branch that matches the MIME type decides the extension. ".xml" is used
            // only when xml is a supported document extension. An unmatched type leaves
            // szExtension null.
            String szExtension = null;
            if (type.compareToIgnoreCase("application/msword") == 0 || type.compareToIgnoreCase("application/vnd.ms-word") == 0) {
                szExtension = ".doc";
            } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0) {
                szExtension = ".docx";
            } else if (type.compareToIgnoreCase("application/vnd.ms-excel") == 0) {
                szExtension = ".xls";
            } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0) {
                szExtension = ".xlsx";
            } else if (type.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
                szExtension = ".ppt";
            } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0) {
                szExtension = ".pptx";
            } else if (type.compareToIgnoreCase("application/pdf") == 0) {
                szExtension = ".pdf";
            } else if (type.compareToIgnoreCase("application/hwp") == 0 || type.compareToIgnoreCase("application/x-hwp") == 0 || type.compareToIgnoreCase("application/haansofthwp") == 0) {
                szExtension = ".hwp";
            } else if (type.compareToIgnoreCase("text/plain") == 0) {
                szExtension = ".txt";
            }
            else if (type.compareToIgnoreCase("text/plain") == 0) {
                szExtension = ".asc";
            } else if (type.compareToIgnoreCase("text/comma-separated-values") == 0 || type.compareToIgnoreCase("text/csv") == 0) {
                szExtension = ".csv";
            }
            else if (type.compareToIgnoreCase("text/rtf") == 0 || type.compareToIgnoreCase("application/rtf") == 0) {
                szExtension = ".rtf";
            }
            else if (type.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
                szExtension = ".pps";
            }
            else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0) {
                szExtension = ".ppsx";
            }
            else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0) {
                szExtension = ".dotx";
            }
            else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0) {
                szExtension = ".xltx";
            }
            else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0) {
                szExtension = ".potx";
            }
            else if (FileTypes.isSupportedDocExtension("xml") && type.compareToIgnoreCase("text/xml") == 0) {
                szExtension = ".xml";
            }

            // temp file download
            final String dumpName = "download-" + System.currentTimeMillis() + szExtension;
            final ListableFile dumpedFile = new ListableFile(dumpName);
            os = new ThrottledOutputStream(dumpedFile);
            final byte[] buffer = new byte[1024];
            int offset;

            // Copies in 1024-byte chunks until read returns 0 or -1.
            while ((offset = is.read(buffer)) > 0) {
                os.write(buffer, 0, offset);
            }

            return this.getFilesDir().getAbsolutePath() + "/" + dumpName;

        } catch (SecurityException se) {
            return null;

        } catch (IOException e) {
            e.getStackTrace();
            DebugGuards.guardStart();
            return null;

        } finally {
            // Both streams are closed on success and on failure; an error while closing is only
            // logged.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.getStackTrace();
                DebugGuards.guardStart();
            }
        }
    }

    /**
     * Finishes with a zero transition, so neither the launcher leaving nor the handoff is
     * animated.
     */
    private void closeLauncher() {
        finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Returns the first mount point from SdCardHelper that exists, can list its children and has
     * at least 1048576 bytes free, or null when none qualifies.
     */
    private static String findStoragePath() {

        for (final String aMntPoint : SdCardHelper.SdCardPaths.getPaths()) {

            final ListableFile mntDir = new ListableFile(aMntPoint);
            if (!mntDir.exists() || mntDir.listChildren() == null) {
                continue;
            }

            // at least 1 MB must be free
            final long bytesAvailable = FileUtils.getAvailableBytes(aMntPoint);
            if (bytesAvailable < 1048576L) {
                continue;
            }

            return aMntPoint;

        }

        return null;

    }

    // License Check Handler
    private Handler licenseHandler = new Handler() {

        @Override
        public final void handleMessage(final Message msg) {

            if (msg.what != 2002) {
                return;
            }
            String strMsg = "";

            switch (msg.arg1) {

            case 0:
            case 1:
            case 2:
            case 3:
                OfficeLauncher.this.openDocument();
                break;

            case 4101:
                showErrorDialog(getResources().getString(ResourceIds.StringIds.str_license_error_invalid_license));
                break;

            case 3000:
            case 3101:
            case 4000:
            case 4002:
            case 7000:
            case 7001:
            case 7002:
                strMsg = OfficeLauncher.this.getResources().getString(ResourceIds.StringIds.license_error) + " [" + Integer.toString(msg.arg1) + "]";
                showErrorDialog(strMsg);
                break;
            case 4:
            case 10002:
                showErrorDialog(getResources().getString(ResourceIds.StringIds.license_error));
                break;

            }
        }
    };

    /**
     * Case 1 picks the held entry by the same rule as onActivityResult. A CommandListener is told
     * the entry's index, and case 2 follows 300 ms later. A ResultListener receives the index
     * together with this handler. Case 2 starts the prepared launchIntent and finishes the
     * launcher.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public final void handleMessage(final Message msg) {

            if (msg == null)
                return;

            MainApplication.Entry[] entrys = null;

            int index = 0;
            Object co = null;

            switch (msg.what) {

            case 2:
                // Only a new-file launch gets a fresh default name, and only when newFilePath is
                // set.
                if(OfficeLauncher.this.newFilePath != null && commandType == 1){

                	// For example, "/sdcard/New.docx" gives ext ".docx" and dir "/sdcard", and the
                	// generated name replaces both path extras.
                	final String ext = OfficeLauncher.this.newFilePath.substring(OfficeLauncher.this.newFilePath.lastIndexOf('.')).toLowerCase();
                	final String dir = OfficeLauncher.this.newFilePath.substring(0, OfficeLauncher.this.newFilePath.lastIndexOf("/"));

                	OfficeLauncher.this.newFilePath = FileUtils.createDefaultFileName(OfficeLauncher.this, ext, dir);

                	OfficeLauncher.this.launchIntent.putExtra("key_filename", OfficeLauncher.this.newFilePath);
                    OfficeLauncher.this.launchIntent.putExtra("key_new_file", OfficeLauncher.this.newFilePath);
                }

                OfficeLauncher.this.startActivity(OfficeLauncher.this.launchIntent);
                OfficeLauncher.this.finish();
                break;

            case 1: {
                int type = commandType;

                entrys = documents;
                index = 1;
                if (type != -1) {
                    index = 0;
                }

                if (entrys[index] != null ) {

                    co = entrys[index].value;
                    if (co != null) {
                        final int iFun = entrys[index].index;
                        if (co instanceof OfficeEvents.CommandListener) {
                            ((OfficeEvents.CommandListener) co).onStateChanged(iFun);
                            sendEmptyMessageDelayed(2, 300);
                        } else if (co instanceof OfficeEvents.ResultListener) {
                            ((OfficeEvents.ResultListener) co).onResultCode(iFun, this);
                        }
                    }
                }

                break;
            }

            default:
                break;
            }
        }
    };

    /**
     * Does nothing once the activity is finishing or destroyed. Any dialog still showing is
     * replaced, and OK finishes the launcher. Outside touches are ignored, but back still cancels
     * the dialog and leaves the launcher open.
     */
    public final void showErrorDialog(String error_msg) {

        if (!isFinishing() && !isDestroyed()) {

            if (alertDialog6 != null && alertDialog6.isShowing()) {
                alertDialog6.dismiss();
                alertDialog6 = null;
            }

            alertDialog6 = new AlertDialog.Builder(this)
                    .setTitle(ResourceIds.StringIds.app_name)
                    .setMessage(error_msg)
                    .setPositiveButton(ResourceIds.StringIds.cm_btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OfficeLauncher.this.finish();
                        }
                    })
                    .create();
            alertDialog6.setOwnerActivity(this);
            alertDialog6.setCanceledOnTouchOutside(false);
            alertDialog6.show();
        }
    }

    /**
     * The license manager cleanup call runs only if an instance was created. The dialog is
     * dismissed before super.onDestroy so its window does not outlive the activity.
     */
    @Override
    public void onDestroy() {

        if (LicenseManager2.isInstanceCreated()) {
            LicenseManager2.createMediaFilter().getColorOutlinePanel();
        }

        if (alertDialog6 != null && alertDialog6.isShowing()) {
            alertDialog6.dismiss();
            alertDialog6 = null;
        }

        super.onDestroy();
    }

     /**
      * Sets RESULT_OK before super.finish, so the caller sees OK even on the error and
      * permission-denied exits.
      */
     @Override
     public void finish() {
         setResult(Activity.RESULT_OK);
         super.finish();
     }
}
