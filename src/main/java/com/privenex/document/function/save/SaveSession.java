/*
 * Runs the automatic save-and-close step for the document shown by a fragment. When saveRunnable
 * runs, it appends a marker to AutoSaveLOG.txt beside the document. It then either sends
 * SAVE_CLOSE to the fragment, or sets preference 214 to 1 and finishes the activity one second
 * later.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.os.Handler;

import com.privenex.base.DebugGuards;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeDocInfo;

import java.io.FileWriter;
import java.io.IOException;

public final class SaveSession
{

    DocumentBaseFragment baseFrame;
    OfficeDocInfo docInfo;
    Activity activity;
    public Handler handler;
    
    public SaveSession(DocumentBaseFragment manager)
    {
        this.baseFrame = manager;
        this.activity = this.baseFrame.getActivity();
        this.docInfo = (OfficeDocInfo) this.baseFrame.getDocInfo();       
        // Handler() binds to the constructing thread's Looper, so the constructor needs a thread
        // with one; finishRunnable later runs on that thread.
        this.handler = new Handler();
    }

    private Runnable finishRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            SaveSession.this.writeLog("/Save-End");
            SaveSession.this.activity.finish();
        }
    };
    
    public Runnable saveRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            SaveSession.this.writeLog("/Open-End/Save-Start");
            // New files and documents with viewType 0 are never sent a save command; they only
            // close.
            if (SaveSession.this.docInfo.isNewFile || SaveSession.this.docInfo.viewType == 0)
            {
                SaveSession.this.writeLog("/Can't save document type");
                SaveSession.this.showSaveMessageAndClose();
            }
            else
            {
                SaveSession.this.baseFrame.sendDocCommand(OfficeConstants.DocCommand.SAVE_CLOSE);
                SaveSession.this.writeLog("/Save-Close");
            }
        }
    };
    
    public final void showSaveMessageAndClose()
    {
        AppPreferences.getInstance().setInt(this.activity, 214, 1);
        // Finishing waits 1000 ms on the handler's thread, and each call posts another finish.
        this.handler.postDelayed(this.finishRunnable, 1000);
    }
    
    private void writeLog(String str)
    {
        String path;
        // For /a/b/doc.x, idx is 4, so the log path is /a/b/AutoSaveLOG.txt; a path without '/'
        // makes idx -1, which substring rejects.
        int idx = this.docInfo.getFilePath().lastIndexOf('/');
        path = this.docInfo.getFilePath().substring(0, idx);
        
        String fileName = this.docInfo.getFilePath().substring(idx);
        FileWriter fw = null;
        try
        {
            // Append mode keeps earlier markers, so they pile up across runs with no separator
            // between them.
            fw = new FileWriter(path + "/AutoSaveLOG.txt", true);
            fw.append(str);
        }
        catch (IOException e)
        {
            e.getStackTrace();
            DebugGuards.guardLog();
        }
        finally
        {
            if (fw != null)
                try
                {
                    fw.close();
                }
                catch (IOException e)
                {
                    e.getStackTrace();
                    DebugGuards.guardLog();
                }
        }
    }
}
