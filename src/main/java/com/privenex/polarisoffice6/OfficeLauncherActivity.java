/*
 * Receives a request to open or create a document, resolves it to a local file path, starts the
 * editor or viewer activity that matches the file's extension, and then finishes itself. onCreate
 * may first detour through a permission notice. startLaunch then checks free storage and the
 * stored license, which can detour through LicenseCheckActivity or an asynchronous license check
 * that reports back to licenseHandler. Once those pass, launchFromIntent reads the command and
 * path from the launching Intent, resolveFilePath turns a file or content Uri into a path (copying
 * the stream into app storage if needed), and openDocument builds and starts launchIntent.
 * fileOpenHandler and onActivityResult forward results to the listener held in documentSlots.
 */
package com.privenex.polarisoffice6;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.privenex.MainApplication;
import com.privenex.base.BaseActivity;
import com.privenex.base.DebugGuards;
import com.privenex.common.SdCardHelper;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.TempFileRegistry;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.font.FontInstaller;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeEvents;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.LicenseCheckActivity;
import com.privenex.office.license.LicenseManager2;
import com.privenex.office.permissions.NotifyPermissionsActivity;
import com.privenex.porting.AppStackManager;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThrottledOutputStream;
import com.privenex.sdk.FileTransferImpl;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FileTypes;
import com.privenex.storage.StoragePaths;
import com.privenex.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Acts as a dispatcher: it shows only a placeholder layout or a logo, and ends by starting a
 * document activity or by finishing.
 */
public class OfficeLauncherActivity
extends BaseActivity {
    /**
     * Path of a document being created. launchFromIntent reads it from the key_new_file extra and
     * it is passed on to the opened activity; fileOpenHandler message 2 replaces it with a default
     * file name when intCommand is 1.
     */
    protected String newFilePath = null;
    /**
     * Two listener slots chosen by intCommand: slot 0 when a command was given (intCommand != -1),
     * slot 1 otherwise. Each entry carries a listener in value and a state in index.
     */
    protected MainApplication.Entry[] documentSlots;
    protected boolean isSaveDisabled = false;
    protected boolean isDialogShown = false;
    protected boolean isWaitingResult = false;
    /**
     * Command from the INTCMD extra, -1 when absent. launchFromIntent treats 1 as a new file taken
     * from key_new_file and 2 or 3 as a template taken from key_template_file; any other value
     * opens an existing file.
     */
    protected int intCommand = -1;
    /**
     * Set by openDocument only for .txt and .asc files, after they are registered in
     * TempFileRegistry.
     */
    protected String openedFilePath;
    /**
     * Copied from the key_auto_save_test extra; openDocument forwards only the value 4 to the
     * document activity.
     */
    protected int autoSaveTest = -1;
    /**
     * Non-null only once a logo has been shown; the launch threads poll its fontsLoaded flag every
     * 200 ms until it is set.
     */
    private FontInstaller splashScreen = null;
    /**
     * Handles two messages: 1 notifies the slot listener of its stored state, and 2 starts
     * launchIntent and finishes the launcher.
     */
    private Handler fileOpenHandler = new Handler(){

        @Override
        public final void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // Example: intCommand 1 picks slot 0 and intCommand -1 picks slot 1.
                    // onActivityResult uses the same mapping.
                    int slot = OfficeLauncherActivity.this.intCommand != -1 ? 0 : 1;
                    if (OfficeLauncherActivity.this.documentSlots[slot] != null) {
                        Object handler = OfficeLauncherActivity.this.documentSlots[slot].value;
                        if (handler != null) {
                            int state = OfficeLauncherActivity.this.documentSlots[slot].index;
                            if (handler instanceof OfficeEvents.CommandListener) {
                                ((OfficeEvents.CommandListener)handler).onStateChanged(state);
                                // Only a CommandListener gets the delayed follow-up message 2; a
                                // ResultListener instead receives this handler itself.
                                this.sendEmptyMessageDelayed(2, 300L);
                            } else if (handler instanceof OfficeEvents.ResultListener) {
                                ((OfficeEvents.ResultListener)handler).onResultCode(state, OfficeLauncherActivity.this.fileOpenHandler);
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    // For a new document the stored path is replaced by a fresh default name in
                    // the same directory with the same extension, and both name extras are updated
                    // so the opened activity sees the new name. Example: /x/docs/a.docx gives
                    // extension .docx and directory /x/docs.
                    if (OfficeLauncherActivity.this.newFilePath != null && OfficeLauncherActivity.this.intCommand == 1) {
                        String ext = OfficeLauncherActivity.this.newFilePath.substring(OfficeLauncherActivity.this.newFilePath.lastIndexOf(46)).toLowerCase();
                        String basePath = OfficeLauncherActivity.this.newFilePath.substring(0, OfficeLauncherActivity.this.newFilePath.lastIndexOf("/"));
                        OfficeLauncherActivity.this.newFilePath = FileUtils.createDefaultFileName(OfficeLauncherActivity.this, ext, basePath);
                        OfficeLauncherActivity.this.launchIntent.putExtra("key_filename", OfficeLauncherActivity.this.newFilePath);
                        OfficeLauncherActivity.this.launchIntent.putExtra("key_new_file", OfficeLauncherActivity.this.newFilePath);
                    }
                    // Starts the launchIntent built by openDocument; the launcher finishes right
                    // after handing off.
                    OfficeLauncherActivity.this.startActivity(OfficeLauncherActivity.this.launchIntent);
                    OfficeLauncherActivity.this.finish();
                }
            }
        }
    };
    protected Intent launchIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent notifyIntent;
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.Layout2.cm_dummy_view);
        PortingUtil.initActivity(this);
        if (PortingUtil.needsPermissionNotice() && !AppPreferences.getInstance().getBoolean(this, 218, false)) {
            notifyIntent = new Intent((Context)this, (Class)NotifyPermissionsActivity.class);
            notifyIntent.putExtra("open_in", true);
            this.startActivityForResult(notifyIntent, 4228);
            return;
        }
        this.startLaunch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int slot;
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4227: {
                // -1 is RESULT_OK. Any other result closes the launcher without notifying a
                // listener.
                if (resultCode != -1) {
                    this.finish();
                    return;
                }
                slot = this.intCommand == -1 ? 1 : 0;
                // A missing slot or listener ends the handling without any message.
                if (this.documentSlots[slot] == null) return;
                Object listener = this.documentSlots[slot].value;
                if (listener == null) return;
                if (listener instanceof OfficeEvents.CommandListener) {
                    ((OfficeEvents.CommandListener)listener).onCommand(OfficeConstants.OfficeCommand.ON_SAVEAS_RESULT_MULTIINSTANCE, 0, 0, 0, 0, data, this.fileOpenHandler);
                    return;
                } else {
                    if (!(listener instanceof OfficeEvents.ResultListener)) return;
                    ((OfficeEvents.ResultListener)listener).onResultIntent(data, this.fileOpenHandler);
                    return;
                }
            }
            // Result of NotifyPermissionsActivity: RESULT_OK continues with startLaunch, and
            // anything else finishes.
            case 4228: {
                if (resultCode == -1) {
                    this.startLaunch();
                    return;
                }
                this.finish();
                return;
            }
            // Re-derives the file path from the original launching Intent using the stored
            // intCommand, then opens it; the result code is not consulted in this case.
            case 4099: {
                String filePath;
                int command = this.intCommand;
                Intent openIntent = this.getIntent();
                Bundle openExtras = openIntent.getExtras();
                if (command == 1) {
                    filePath = openExtras.getString("key_new_file");
                    this.openDocument(filePath, command, openExtras);
                    return;
                }
                if (command == 2 || command == 3) {
                    filePath = openExtras.getString("key_template_file");
                    this.openDocument(filePath, command, openExtras);
                    return;
                }
                // Unlike launchFromIntent, this path does not check that the file exists; it
                // rejects only a null or empty path.
                filePath = this.resolveFilePath(openIntent, openExtras);
                if (filePath == null || filePath.length() == 0) {
                    Toast.makeText((Context)this, ResourceIds.StringIds.dm_file_open_err, 0).show();
                    this.finish();
                    return;
                }
                this.openDocument(filePath, command, openExtras);
                return;
            }
            // Result of LicenseCheckActivity. On RESULT_OK it repeats the tail of startLaunch: it
            // asks before discarding held document state, or else shows the optional logo and
            // launches on a worker thread.
            case 4101: {
                if (resultCode == -1) {
                    if (AppStackManager.getInstance().getFragmentOne() != null || AppStackManager.getInstance().getFragmentTwo() != null || AppStackManager.getInstance().getActivityRef() != null) {
                        this.showDialog(1);
                        return;
                    }
                    if (PortingUtil.showSplashScreen() && !AppPreferences.getInstance().getBoolean(this, 219, false)) {
                        this.setContentView(ResourceIds.Layout2.po_main_logo);
                        this.splashScreen = new FontInstaller();
                        this.splashScreen.installFonts(this);
                    }
                    new Thread(new Runnable(){
                        @Override
                        public final void run() {
                            // Same wait as in startLaunch: the loop sleeps in 200 ms steps until
                            // fonts are loaded, and exits at once when no logo was shown.
                            while (OfficeLauncherActivity.this.splashScreen != null && !OfficeLauncherActivity.this.splashScreen.fontsLoaded) {
                                try {
                                    Thread.sleep(200L);
                                }
                                catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            OfficeLauncherActivity.launchFromIntent(OfficeLauncherActivity.this);
                        }
                    }).start();
                    return;
                }
                this.finish();
                return;
            }
        }
    }

    /**
     * Returns a local file path for the request, or null. The key_filename extra wins first. Next,
     * a file Uri yields its own path, and a content Uri is asked for its _data column. When that
     * gives nothing usable, or for any other scheme, the stream is copied into app storage.
     */
    private String resolveFilePath(Intent intent, Bundle bundle) {
        if (bundle != null) {
            String fromExtras = bundle.getString("key_filename");
            if (fromExtras != null) {
                return fromExtras;
            }
        }
        Uri uri = intent.getData();
        // A Uri with no scheme can be neither resolved nor copied, so null is returned.
        if (uri == null || uri.getScheme() == null) {
            return null;
        }
        if (uri.getScheme().equals("file")) {
            String path = uri.getPath();
            // 46 is the character code of '.'. A file path without a dot has no extension for
            // openDocument to route on, so it is rejected here.
            if (path.lastIndexOf(46) < 0) {
                return null;
            }
            // Remaps a legacy external storage prefix to the device's actual external directory.
            // Example: with external storage at /storage/emulated/0, /storage/sdcard0/Docs/a.docx
            // becomes /storage/emulated/0/Docs/a.docx. The path is left as is when the two
            // prefixes already match.
            if (!PortingUtil.useInternalStorage() && path.startsWith("/storage/sdcard0/")) {
                String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                if (!"/storage/sdcard0/".equalsIgnoreCase(externalPath)) {
                    path = path.replace("/storage/sdcard0/", externalPath);
                }
            }
            return path;
        }
        if (uri.getScheme().equals("content")) {
            Cursor cursor = null;
            try {
                // Asks the provider for its _data column. Only a value that is not itself a
                // content URI is returned, and any exception here falls through to copying the
                // stream.
                cursor = this.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    int idx = cursor.getColumnIndexOrThrow("_data");
                    String path = null;
                    if (idx != -1) {
                        cursor.moveToFirst();
                        path = cursor.getString(idx);
                    }
                    cursor.close();
                    if (!path.toLowerCase().contains("content://")) {
                        return path;
                    }
                }
            }
            catch (Exception e) {
                // no usable file path: fall back to copying the stream
            }
            finally {
                // The cursor may already have been closed above; this covers only exits that
                // happen before that close.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // Copy fallback: the Uri's stream is written into a new file in the app's files directory,
        // and that file's path is returned.
        InputStream is = null;
        ThrottledOutputStream os = null;
        try {
            try {
                is = this.getContentResolver().openInputStream(uri);
            }
            catch (SecurityException e) {
                // A provider that refuses access yields null rather than an exception.
                return null;
            }
            catch (IOException e) {
                new Throwable().getStackTrace();
                DebugGuards.guardStart();
                return null;
            }
            if (is == null) {
                return null;
            }
            // The Intent's MIME type, not the Uri, decides the suffix of the copy, so a stream
            // with no declared type is not copied.
            String type = intent.getType();
            if (type == null) {
                return null;
            }
            String mimeSuffix = null;
            // MIME types are compared case-insensitively. The two Word types map to .doc in the
            // else branch; the other types are tried in order and the first match wins.
            if (type.compareToIgnoreCase("application/msword") != 0 && type.compareToIgnoreCase("application/vnd.ms-word") != 0) {
                if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0) {
                    mimeSuffix = ".docx";
                } else if (type.compareToIgnoreCase("application/vnd.ms-excel") == 0) {
                    mimeSuffix = ".xls";
                } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0) {
                    mimeSuffix = ".xlsx";
                } else if (type.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
                    mimeSuffix = ".ppt";
                } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0) {
                    mimeSuffix = ".pptx";
                } else if (type.compareToIgnoreCase("application/pdf") == 0) {
                    mimeSuffix = ".pdf";
                } else if (type.compareToIgnoreCase("application/hwp") == 0 || type.compareToIgnoreCase("application/x-hwp") == 0 || type.compareToIgnoreCase("application/haansofthwp") == 0) {
                    mimeSuffix = ".hwp";
                } else if (type.compareToIgnoreCase("text/plain") == 0) {
                    mimeSuffix = ".txt";
                } else if (type.compareToIgnoreCase("text/plain") == 0) {
                    mimeSuffix = ".asc";
                } else if (type.compareToIgnoreCase("text/comma-separated-values") == 0 || type.compareToIgnoreCase("text/csv") == 0) {
                    mimeSuffix = ".csv";
                } else if (type.compareToIgnoreCase("text/rtf") == 0 || type.compareToIgnoreCase("application/rtf") == 0) {
                    mimeSuffix = ".rtf";
                } else if (type.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
                    mimeSuffix = ".pps";
                } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0) {
                    mimeSuffix = ".ppsx";
                } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0) {
                    mimeSuffix = ".dotx";
                } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0) {
                    mimeSuffix = ".xltx";
                } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0) {
                    mimeSuffix = ".potx";
                } else if (FileTypes.isSupportedDocExtension("xml") && type.compareToIgnoreCase("text/xml") == 0) {
                    mimeSuffix = ".xml";
                }
            } else {
                mimeSuffix = ".doc";
            }
            // Each copy gets a name of the form download-N plus the suffix, where N is the current
            // time in milliseconds, so repeated opens do not overwrite each other within the same
            // millisecond.
            String targetName = "download-" + System.currentTimeMillis() + mimeSuffix;
            // The copy lives in the app's private files directory, so openDocument receives an
            // ordinary path.
            ListableFile target = new ListableFile(this.getFilesDir().getAbsolutePath() + "/" + targetName);
            os = new ThrottledOutputStream(target);
            int n = 0;
            byte[] buf = new byte[1024];
            // Copies in 1 KiB chunks until read reports the end of the stream with -1.
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return target.getAbsolutePath();
        }
        catch (IOException e) {
            new Throwable().getStackTrace();
            DebugGuards.guardStart();
            return null;
        }
        finally {
            // Both streams are closed on every exit once they have been opened, including the
            // early returns for a missing type.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
            catch (IOException e) {
                new Throwable().getStackTrace();
                DebugGuards.guardStart();
            }
        }
    }

    /**
     * Checks that the file is not already open, picks the target activity from the lowercased
     * extension, copies the command, path and sync extras onto launchIntent, starts it and closes
     * the launcher. A null path, a path without an extension or an already open file also closes
     * the launcher, but without starting anything.
     */
    private void openDocument(String filePath, int command, Bundle extras) {
        DebugGuards.guardTimestamp();
        if (filePath == null) {
            this.closeLauncher();
            return;
        }
        // The extension runs from the last dot to the end. Example: Report.PPTX gives .pptx after
        // lowercasing, so the routing below is case-insensitive.
        int lastDotIdx = filePath.lastIndexOf(46);
        if (lastDotIdx < 0) {
            this.closeLauncher();
            return;
        }
        EvInterface.getInterface(this.getApplicationContext());
        String ext = filePath.substring(lastDotIdx).toLowerCase();
        if (ext.equals(".txt") || ext.equals(".asc")) {
            // register returning false marks the text file as already open. Creating a new file
            // (command 1) proceeds anyway; any other command shows a toast and stops.
            boolean alreadyOpen = !TempFileRegistry.register(filePath);
            this.openedFilePath = filePath;
            if (alreadyOpen && command != 1) {
                ToastManager.instance.showAtBottomRes((Context)this, ResourceIds.StringIds.po_already_open);
                this.closeLauncher();
                return;
            }
        } else if (!EvInterface.getInterface().CheckOpenedFileList(filePath)) {
            ToastManager.instance.showAtBottomRes((Context)this, ResourceIds.StringIds.po_already_open);
            this.closeLauncher();
            return;
        }
        // Routing uses the exact lowercased extension. Anything not matched, such as .odp, goes to
        // ViewerActivity.
        if (ext.compareTo(".doc") == 0 || ext.compareTo(".docx") == 0 || ext.compareTo(".dot") == 0 || ext.compareTo(".dotx") == 0 || ext.compareTo(".odt") == 0 || ext.compareTo(".docm") == 0) {
            this.launchIntent = new Intent((Context)this, WordActivity.class);
        } else if (ext.compareTo(".ppt") == 0 || ext.compareTo(".pptx") == 0 || ext.compareTo(".pot") == 0 || ext.compareTo(".potx") == 0 || ext.compareTo(".pptm") == 0) {
            // A new presentation goes to the layout chooser with an extension type of 5 for .ppt
            // and 6 for every other extension in this branch. Existing presentations open in
            // PPTActivity.
            if (command == 1) {
                this.launchIntent = new Intent((Context)this, SecSlideLayoutActivity.class);
                if (ext.compareTo(".ppt") == 0) {
                    this.launchIntent.putExtra("EV_DOCEXTENSION_TYPE", 5);
                } else {
                    this.launchIntent.putExtra("EV_DOCEXTENSION_TYPE", 6);
                }
            } else {
                this.launchIntent = new Intent((Context)this, PPTActivity.class);
            }
        } else if (ext.compareTo(".pps") == 0 || ext.compareTo(".ppsx") == 0) {
            // Slide-show files open straight into the show, and their path is passed in a
            // dedicated extra as well as in key_filename.
            this.launchIntent = new Intent((Context)this, SecSlideShowActivity.class);
            this.launchIntent.putExtra("key_pps_file", true);
            this.launchIntent.putExtra("key_pps_file_path", filePath);
        } else if (ext.compareTo(".xls") == 0 || ext.compareTo(".xlsx") == 0 || ext.compareTo(".xlt") == 0 || ext.compareTo(".xltx") == 0 || ext.compareTo(".csv") == 0 || ext.compareTo(".xlsm") == 0) {
            this.launchIntent = new Intent((Context)this, SheetActivity.class);
        } else if (ext.compareTo(".pdf") == 0) {
            this.launchIntent = new Intent((Context)this, PdfActivity.class);
        } else if (ext.compareTo(".txt") == 0 || ext.compareTo(".asc") == 0) {
            this.launchIntent = new Intent((Context)this, TextActivity.class);
        } else if (ext.compareTo(".hwp") == 0) {
            this.launchIntent = new Intent((Context)this, HwpActivity.class);
        } else if (ext.compareTo(".rtf") == 0) {
            this.launchIntent = new Intent((Context)this, RtfActivity.class);
        } else if (ext.compareTo(".jpg") == 0 || ext.compareTo(".jpeg") == 0 || ext.compareTo(".bmp") == 0 || ext.compareTo(".dib") == 0 || ext.compareTo(".wbmp") == 0 || ext.compareTo(".tiff") == 0 || ext.compareTo(".tif") == 0 || ext.compareTo(".gif") == 0 || ext.compareTo(".png") == 0 || ext.compareTo(".wmf") == 0 || ext.compareTo(".emf") == 0 || ext.compareTo(".pcx") == 0) {
            this.launchIntent = new Intent((Context)this, ImageActivity.class);
        } else {
            this.launchIntent = new Intent((Context)this, ViewerActivity.class);
        }
        // Adds the platform flags FLAG_ACTIVITY_NO_ANIMATION and FLAG_ACTIVITY_CLEAR_TOP; with the
        // latter, if the target is already in the task, the activities above it are cleared.
        this.launchIntent.addFlags(65536);
        this.launchIntent.putExtra("INTCMD", command);
        this.launchIntent.putExtra("key_filename", filePath);
        // newFilePath is null unless the launching Intent carried key_new_file.
        this.launchIntent.putExtra("key_new_file", this.newFilePath);
        this.launchIntent.addFlags(67108864);
        // The auto-save test value is forwarded only when it is 4, and preference 214 is reset to
        // 0 at the same time; any other value sends 0.
        if (this.autoSaveTest == 4) {
            this.launchIntent.putExtra("key_auto_save_test", 4);
            AppPreferences.getInstance().setInt(this, 214, 0);
        } else {
            this.launchIntent.putExtra("key_auto_save_test", 0);
        }
        String syncCurrentFile = null;
        String syncFilePath = null;
        String syncTargetId = null;
        String syncFileId = null;
        String syncStorageId = null;
        String syncContentsrc = null;
        int syncServiceType = -1;
        long syncUpdatetime = 0;
        long syncSize = 0;
        // The sync fields default to null, -1 and 0, so nothing is copied when the extras are
        // missing.
        if (extras != null) {
            syncCurrentFile = extras.getString("key_sync_current_file");
            syncFilePath = extras.getString("key_sync_file_path");
            syncTargetId = extras.getString("key_sync_target_id");
            syncFileId = extras.getString("key_sync_file_id");
            syncStorageId = extras.getString("key_sync_storage_id");
            syncContentsrc = extras.getString("key_contentsrc");
            syncServiceType = extras.getInt("key_sync_service_type",-1);
            syncUpdatetime = extras.getLong("key_sync_updatetime");
            syncSize = extras.getLong("key_sync_size");
            String key = extras.getString("search-key",null);
            if (key != null) {
                this.launchIntent.putExtra("search-key", key);
            }
            // key_open_start_time is set to 0 only when the launching Intent had extras.
            this.launchIntent.putExtra("key_open_start_time", 0L);
        }
        // The sync extras travel as a group gated on the service type alone. Example: an Intent
        // with key_sync_file_id but no key_sync_service_type forwards none of them.
        if (syncServiceType != -1) {
            this.launchIntent.putExtra("key_sync_current_file", syncCurrentFile);
            this.launchIntent.putExtra("key_sync_file_path", syncFilePath);
            this.launchIntent.putExtra("key_sync_target_id", syncTargetId);
            this.launchIntent.putExtra("key_sync_file_id", syncFileId);
            this.launchIntent.putExtra("key_sync_storage_id", syncStorageId);
            this.launchIntent.putExtra("key_contentsrc", syncContentsrc);
            this.launchIntent.putExtra("key_sync_service_type", syncServiceType);
            this.launchIntent.putExtra("key_sync_updatetime", syncUpdatetime);
            this.launchIntent.putExtra("key_sync_size", syncSize);
        }
        FileTypes.FeatureFlags.allowsAutoSave();
        // closeLauncher runs right after, so the launcher leaves the stack as the document
        // activity starts.
        this.startActivity(this.launchIntent);
        this.closeLauncher();
    }

    /**
     * Finishes and passes 0 for both animation resources, so the launcher closes without a
     * transition.
     */
    private void closeLauncher() {
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Runs the storage gate and then the license gate before launching. A failing gate ends here
     * with a dialog or another activity, and the flow resumes later through onActivityResult or
     * licenseHandler.
     */
    private void startLaunch() {
        // In internal-storage mode only the documents directory counts. Otherwise, either primary
        // external storage or any SD card path with at least 1 MiB free is enough.
        String destinationPath = OfficeLauncherActivity.getStoragePath();
        if (PortingUtil.useInternalStorage()) {
            if (destinationPath == null) {
                this.showInsufficientMemoryDialog((Context)this);
                return;
            }
        } else {
            String sdCardPath = OfficeLauncherActivity.findStorageWithSpace();
            if (destinationPath == null && sdCardPath == null) {
                this.showInsufficientMemoryDialog((Context)this);
                return;
            }
        }
        FileTypes.FeatureFlags.allowsEncryption();
        // The license manager is initialised before the stored result is read. A result of 2 is
        // the only value that skips further checks, which matches the launch case in
        // licenseHandler.
        LicenseManager2.initInstance((Context)this);
        int result = LicenseManager2.checkStoredLicense();
        if (PortingUtil.isLicenseCheckRequired() && result != 2) {
            this.checkLicense(result);
            return;
        }
        // Launches directly when AppStackManager holds no fragment or activity reference, and
        // always on LITE devices. Otherwise dialog 1 asks before clearing that state.
        if ((AppStackManager.getInstance().getFragmentOne() == null && AppStackManager.getInstance().getFragmentTwo() == null && AppStackManager.getInstance().getActivityRef() == null|| PortingUtil.deviceType == PortingUtil.DeviceType.LITE)) {
            // The logo and font installation appear only when the port enables a splash screen and
            // preference 219 is false.
            if (PortingUtil.showSplashScreen() && !AppPreferences.getInstance().getBoolean(this, 219, false)) {
                this.setContentView(ResourceIds.Layout2.po_main_logo);
                this.splashScreen = new FontInstaller();
                this.splashScreen.installFonts(this);
            }
            // The worker thread polls every 200 ms until font installation reports fontsLoaded,
            // then calls launchFromIntent on that same thread. When no logo is shown, splashScreen
            // is null and the loop exits at once.
            new Thread(new Runnable(){
                @Override
                public final void run() {
                    while (OfficeLauncherActivity.this.splashScreen != null && !OfficeLauncherActivity.this.splashScreen.fontsLoaded) {
                        try {
                            Thread.sleep(200L);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    OfficeLauncherActivity.launchFromIntent(OfficeLauncherActivity.this);
                }
            }).start();
        } else {
            this.showDialog(1);
        }
    }

    /**
     * Returns the primary storage root, or null when it has less than 0x100000 bytes (1,048,576,
     * i.e. 1 MiB) free. Example: 900,000 bytes free gives null.
     */
    private static String getStoragePath() {
        String availPath;
        if (PortingUtil.useInternalStorage()) {
            availPath = StoragePaths.PathConstants.documentsDir;
        } else {
            availPath = Environment.getExternalStorageDirectory().getPath();
        }
        if (FileUtils.getAvailableBytes(availPath) < 0x100000L) {
            return null;
        }
        return availPath;
    }

    /**
     * Scans SD card paths in index order and returns the first one that exists, can be listed and
     * has at least 1 MiB free. Returns null when none qualifies or no paths are known.
     */
    private static String findStorageWithSpace() {
        for (int i = 0; i < SdCardHelper.SdCardPaths.countPaths(); ++i) {
            ListableFile l = new ListableFile(SdCardHelper.SdCardPaths.getPath(i));
            if (!l.exists() || l.listChildren() == null || FileUtils.getAvailableBytes(SdCardHelper.SdCardPaths.getPath(i)) < 0x100000L) continue;
            return SdCardHelper.SdCardPaths.getPath(i);
        }
        return null;
    }

    /**
     * The dialog can be left only through OK or the back key (key code 4), and both finish the
     * activity passed in. Touches outside the dialog are ignored, and other keys return false so
     * default key handling still runs.
     */
    private void showInsufficientMemoryDialog(Context context) {
        final Context activity = context;
        AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(PortingUtil.getAppName()).setMessage(ResourceIds.StringIds.fm_err_insufficient_memory).setPositiveButton(ResourceIds.StringIds.cm_btn_ok, new DialogInterface.OnClickListener(){

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (activity != null) {
                    ((Activity)activity).finish();
                }
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener(){

            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == 4) {
                    dialog.dismiss();
                    if (activity != null) {
                        ((Activity)activity).finish();
                    }
                    return true;
                }
                return false;
            }
        }).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        AlertDialog.Builder builder = new AlertDialog.Builder((Context)this);
        builder.setMessage(ResourceIds.StringIds.str_previous_doc_delete);
        builder.setCancelable(false);
        builder.setPositiveButton(ResourceIds.StringIds.cm_btn_yes, new DialogInterface.OnClickListener(){

            @Override
            public final void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                AppStackManager.getInstance().clearAll();
                OfficeLauncherActivity.launchFromIntent(OfficeLauncherActivity.this);
            }
        });
        builder.setNegativeButton(ResourceIds.StringIds.cm_btn_no, new DialogInterface.OnClickListener(){

            @Override
            public final void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                OfficeLauncherActivity.this.finish();
            }
        });
        return builder.create();
    }

    /**
     * Reads the launch parameters into the launcher's fields and decides which path to open.
     * New-file and template commands go straight to openDocument; anything else must resolve to an
     * existing path, or a toast is shown and the launcher finishes.
     */
    private static void launchFromIntent(OfficeLauncherActivity launcher) {
        Intent intent = launcher.getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            launcher.newFilePath = extras.getString("key_new_file");
        }
        launcher.autoSaveTest = intent.getIntExtra("key_auto_save_test", -1);
        launcher.intCommand = intent.getIntExtra("INTCMD", -1);
        // The save-back flag is recorded only in internal-storage mode.
        if (PortingUtil.useInternalStorage()) {
            PortingUtil.setSaveBack(intent.getBooleanExtra("key_save_back", false));
        }
        // On KBOFFICE builds, a kboffice extra equal to ok installs a FileTransferImpl in the SDK
        // config before anything is opened.
        if (PortingUtil.deviceType == PortingUtil.DeviceType.KBOFFICE) {
            String startFrom = intent.getStringExtra("kboffice");
            if (TextUtils.equals(startFrom, "ok")) {
                SdkConfig config = SdkManager.getInstance().config;
                config.fileTransferHandler = new FileTransferImpl();
                SdkManager.getInstance().setConfig(config);
            }
        }
        if (launcher.intCommand == 1) {
            String filePath = extras.getString("key_new_file");
            launcher.openDocument(filePath, launcher.intCommand, extras);
            return;
        }
        if (launcher.intCommand == 2 || launcher.intCommand == 3) {
            String filePath = extras.getString("key_template_file");
            launcher.openDocument(filePath, launcher.intCommand, extras);
            return;
        }
        String filePath = launcher.resolveFilePath(intent, extras);
        boolean isRemovedFile = false;
        if (extras != null) {
            // key_home_recent_file only chooses the message shown on failure: source removed, or a
            // general open error.
            isRemovedFile = extras.getBoolean("key_home_recent_file", false);
        }
        // The path must be non-empty and must exist on disk. Example: a recent-file entry whose
        // file was deleted fails here.
        if (filePath != null && filePath.length() != 0 && FileUtils.pathExists(filePath)) {
            launcher.openDocument(filePath, launcher.intCommand, extras);
            return;
        }
        if (isRemovedFile) {
            ToastManager.instance.showAtBottomRes((Context)launcher, ResourceIds.StringIds.fm_err_src_removed);
        } else {
            ToastManager.instance.showAtBottomRes((Context)launcher, ResourceIds.StringIds.dm_file_open_err);
        }
        launcher.finish();
    }

    /**
     * Result 3 starts an asynchronous check whose outcome arrives in licenseHandler. Every other
     * result opens LicenseCheckActivity, which answers through request code 4101.
     */
    private void checkLicense(int resultCode) {
        if (resultCode == 3) {
            LicenseManager2 manager = LicenseManager2.initInstance((Context)this);
            // A zero from getColorLineNone shows the network error dialog instead of starting the
            // check.
            if (LicenseManager2.getColorLineNone() == 0) {
                this.showLicenseDialog(this.getResources().getString(ResourceIds.StringIds.license_network_error));
                return;
            }
            LicenseManager2.saveCid(LicenseManager2.getColorNone());
            manager.resultHandler2 = this.licenseHandler;
            manager.getColorLineNoneLand();
        } else {
            Intent intent = new Intent((Context)this, LicenseCheckActivity.class);
            this.startActivityForResult(intent, 4101);
        }
    }

    /**
     * Pressing OK calls checkLicense(0), and because 0 is not 3 this opens LicenseCheckActivity.
     * The dialog has no other button and ignores touches outside it.
     */
    private void showLicenseDialog(String msg) {
        AlertDialog dlg = new AlertDialog.Builder((Context)this).setTitle(ResourceIds.StringIds.license_checking).setMessage(msg).setPositiveButton(ResourceIds.StringIds.cm_btn_ok, new DialogInterface.OnClickListener(){

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                OfficeLauncherActivity.this.checkLicense(0);
            }
        }).create();
        dlg.setOwnerActivity((Activity)this);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * Only message 2002 is handled, with the outcome in arg1. The value 2 continues with
     * launchFromIntent, the listed error codes show a license dialog, and any unlisted code leaves
     * the launcher as it is.
     */
    private Handler licenseHandler = new Handler(){

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2002: {
                    Resources res = OfficeLauncherActivity.this.getResources();
                    switch (msg.arg1) {
                        case 7000: 
                        case 7001: 
                        case 7002: 
                        case 3000: 
                        case 3101: 
                        case 4000: 
                        case 4002: {
                            // For these codes the text comes from the manager's errorMessage; an
                            // empty message shows no dialog.
                            LicenseManager2 filter = LicenseManager2.createMediaFilter();
                            String str = filter.errorMessage;
                            if (TextUtils.isEmpty((CharSequence)str)) break;
                            OfficeLauncherActivity.this.showLicenseDialog(str);
                            break;
                        }
                        case 1: {
                            String str = res.getString(ResourceIds.StringIds.str_license_error_license_expired);
                            OfficeLauncherActivity.this.showLicenseDialog(str);
                            break;
                        }
                        case 2: {
                            OfficeLauncherActivity.launchFromIntent(OfficeLauncherActivity.this);
                            break;
                        }
                        case 0: 
                        case 3: 
                        case 4: {
                            String str = res.getString(ResourceIds.StringIds.str_license_error_invalid_license);
                            OfficeLauncherActivity.this.showLicenseDialog(str);
                            break;
                        }
                        // The code 4101 gets the same invalid-license message as 0, 3 and 4.
                        case 4101: {
                            String str = res.getString(ResourceIds.StringIds.str_license_error_invalid_license);
                            OfficeLauncherActivity.this.showLicenseDialog(str);
                            break;
                        }
                        case 10002: {
                            String str = res.getString(ResourceIds.StringIds.str_license_error_internal_error);
                            OfficeLauncherActivity.this.showLicenseDialog(str);
                            break;
                        }
                    }
                }
            }
        }
    };

}
