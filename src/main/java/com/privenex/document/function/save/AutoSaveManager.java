/*
 * Runs periodic background saves of the open document to a temporary copy in the storage save
 * directory. startAutoSave posts autoSaveCheckRunnable on saveHandler after the configured
 * interval. If the event logger reports that a save is due, the runnable sends a message to
 * saveHandler, whose handleMessage writes the copy through the engine and then arms a 10 second
 * timer that runs autoSaveRunnable. The three share savePath and the docInfo isPasswordSet flag.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.dialog2.FileType;
import com.privenex.common.dialog2.RecoveryType;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeConstants.OfficeCommand;
import com.privenex.office.OfficeDocInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.StoragePaths;

public final class AutoSaveManager
{
    public DocumentBaseFragment baseFrame;
    public Activity activity;
    public OfficeDocInfo docInfo;

    /**
     * Full target path of the latest temporary save; set before the engine call and copied into
     * docInfo.primaryName.
     */
    String savePath;

    /**
     * Delay in milliseconds before the auto-save check; the constructor shows how it is derived.
     */
    public int autoSaveInterval;
    public Handler saveTimeoutHandler;
    
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object, so saves
     * run on that thread; any message, whatever its what value, triggers one save attempt.
     */
    final public Handler saveHandler = new Handler()
    {
        @Override
        public final void handleMessage(final Message msg)
        {
            // Protected documents and documents with an open dialog are skipped, and nothing is
            // rescheduled in that case.
            if (AutoSaveManager.this.docInfo.isProtected)
                return;

            if (AutoSaveManager.this.baseFrame.isDialogShowing())
                return;

            AutoSaveManager.this.baseFrame.onCommand(OfficeCommand.ON_SAVE_BEFORE, 0, 0, 0, 0, new Object[] { OfficeConstants.SaveType.SAVE_TEMP });

            // Keeps the last path segment with its slash: /sdcard/docs/a.docx gives /a.docx, while
            // a bare a.docx has no slash and gets one prepended, so both become saveDirectory +
            // "/a.docx".
            int idx = AutoSaveManager.this.docInfo.getFilePath().lastIndexOf('/');
            String fileName = "";
            if (idx < 0)
                fileName = "/" + AutoSaveManager.this.docInfo.getFilePath();
            else
                fileName = AutoSaveManager.this.docInfo.getFilePath().substring(idx);

            // The directory is created before the engine is asked to write into it.
            new ListableFile(StoragePaths.saveDirectory).mkdirs();

            AutoSaveManager.this.savePath = StoragePaths.saveDirectory + fileName;

            // Raised here and tested by autoSaveRunnable when the 10 second timer fires; if it is
            // still true then, the progress UI is closed and the auto-save message shown.
            AutoSaveManager.this.docInfo.isPasswordSet = true;
            AutoSaveManager.this.docInfo.primaryName = AutoSaveManager.this.savePath;

            AutoSaveManager.this.baseFrame.showProgress(FileType.SAVE, new Object[] { Boolean.FALSE });

            EvInterface.getInterface().ISaveDocument(AutoSaveManager.this.savePath, 1);

            // A new Handler is created for each save and replaces the earlier reference.
            AutoSaveManager.this.saveTimeoutHandler = new Handler();
            AutoSaveManager.this.saveTimeoutHandler.postDelayed(AutoSaveManager.this.autoSaveRunnable, 10000);
        }

    };

    public Runnable autoSaveCheckRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            // The logger decides whether a save is due; when it is not, the check simply ends.
            if (EventLogger.getInstance().shouldAutoSave())
                AutoSaveManager.this.saveHandler.sendEmptyMessage(0);
        }
    };

    public Runnable autoSaveRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            if (AutoSaveManager.this.docInfo.isPasswordSet)
            {
                AutoSaveManager.this.baseFrame.dismissProgress(FileType.SAVE);
                AutoSaveManager.this.baseFrame.showMessage(RecoveryType.AUTO_SAVE, new Object[0]);
            }
        }

    };

    public AutoSaveManager(DocumentBaseFragment baseFrame)
    {
        this.baseFrame = baseFrame;
        this.activity = this.baseFrame.getActivity();
        this.docInfo = (OfficeDocInfo) this.baseFrame.getDocInfo();
        // Preference 17 is read as minutes with default 2 and converted to milliseconds: 2 * 60 *
        // 1000 = 120000.
        this.autoSaveInterval = AppPreferences.getInstance().getInt(this.activity, 17, 2) * 60 * 1000;
        
    }

    public final void startAutoSave()
    {
        // A global porting switch or a disabled preference stops scheduling before any delay is
        // posted.
        if(PortingUtil.autoSaveDisabled)
            return;
        // 자동 저장이 설정되어 있지 않으면 종료 한다.
        if (!this.isAutoSaveEnabled())
            return;

        // The interval is re-read here so a preference changed since construction applies to this
        // run.
        this.autoSaveInterval = AppPreferences.getInstance().getInt(this.activity, 17, 2) * 60 * 1000;

        this.saveHandler.postDelayed(this.autoSaveCheckRunnable, this.autoSaveInterval);
    }
    
    public final boolean isAutoSaveEnabled()
    {        
        // Auto-save needs both preference 16, defaulting to the porting default, and no attached
        // sync service, which a syncServiceType of -1 marks.
        boolean rtn = AppPreferences.getInstance().getBoolean(this.activity, 16, PortingUtil.getDefaultAutoSave());
        boolean isNotConnect = this.docInfo.syncServiceType == -1;
        return (rtn && isNotConnect);
    }
}
