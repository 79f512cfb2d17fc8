/*
 * A text editor fragment that works out how a text file is opened and serves the file state and
 * buffer paths to the editor through EditorHost. readIntentExtras must run first: it reads the
 * launch intent, checks the file size against the editable limit and passes the chosen open mode
 * to the setOpenMode hook. The encoding of the loaded bytes is then chosen by resolveEncoding,
 * either from an entry in encodingList or by auto-detection. Whole-word search uses regular
 * expressions whose boundaries depend on the first and last characters of the word. backupFile
 * copies a file only after a free-space check, and a successful copy is announced to the media
 * scanner.
 */
package com.privenex.document.text.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.base.DebugGuards;
import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.EditorHost;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.StorageInfo;
import com.privenex.porting.ThrottledInputStream;
import com.privenex.porting.ThrottledOutputStream;
import com.privenex.storage.FeatureFlags;
import com.privenex.storage.StoragePaths;
import com.privenex.util.charset.CharsetDetector;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The editor state is kept in protected fields so subclasses can read and change it, while the
 * EditorHost getters are final.
 */
public class TextEditFragment extends BaseTextFragment implements EditorHost {

    protected String syncFileId;
    protected String syncFilePath;
    protected String syncCurrentFile;
    protected String syncStorageId;
    protected String syncTargetId;
    protected AlertDialog dialog = null;
    protected String contentSrc;
    protected String displayText = "";
    /**
     * Edit mode reported by getEditMode, while getViewMode reports defaultMode.
     */
    protected int mode = 0;
    protected int defaultMode = 1;
    protected LinearLayout buttonBar;
    protected ImageButton actionButton;
    protected ImageView rightImage;
    protected ImageView leftImage;
    ArrayList<String> encodingList = null;
    boolean isLargeFile = false;
    boolean isAscFile = false;
    protected int pageCount = 1;
    protected int currentPage = 0;
    boolean pendingSave = false;
    int retryCount = 0;
    protected String fileName = "";
    protected String searchQuery = "";
    /**
     * Defaults to 1, but readIntentExtras overwrites it with -1 when the intent has no service
     * type extra.
     */
    protected int syncServiceType = 1;
    protected long syncUpdateTime = 0;
    protected long syncSize = 0;
    protected boolean isReadOnly = false;
    protected String searchKey = null;
    protected boolean isDirty = false;
    /**
     * The three scratch files live under the app data directory, and deleteTempFiles removes them.
     */
    protected String textBufferPath = StoragePaths.dataDir+"textbuffer";
    protected String tempTextBufferPath = StoragePaths.dataDir+"textbuffer_temp";
    protected String printImagePath = StoragePaths.dataDir+"TextEditorPrintImage";
    protected String printLineListPath = StoragePaths.dataDir+"Print_lineList";
    protected boolean fontSizeSet = false;
    protected int fontSize = 10;
    protected boolean lineSpacingSet = false;
    protected int lineSpacing = 10;
    protected int intentCommand = 0;

    private KeyListenerFactory eventDispatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so getEventBus already returns a non-null value while the
        // base class runs its own creation.
        eventDispatcher = new KeyListenerFactory();
        super.onCreate(savedInstanceState);
    }

    /**
     * Deletes each scratch file only if it exists, so calling this again or before any buffer is
     * written is harmless.
     */
    protected final void deleteTempFiles() {
        ListableFile s = new ListableFile(textBufferPath);
        if (s.exists()) {
            s.delete();
        }
        ListableFile s2 = new ListableFile(printLineListPath);
        if (s2.exists()) {
            s2.delete();
        }
        ListableFile s3 = new ListableFile(tempTextBufferPath);
        if (s3.exists()) {
            s3.delete();
        }
    }

    @Override
    public final int getEditMode() {
        return mode;
    }

    @Override
    public final void setZoomLevel(int level) {
        // The zoom level is stored directly as the font size, and the flag records that the
        // default of 10 was overridden.
        fontSizeSet = true;
        fontSize = level;
    }

    public final void setLineSpacing(int space) {
        lineSpacingSet = true;
        lineSpacing = space;
    }

    @Override
    public final ArrayList<String> getLineList() {
        return encodingList;
    }

    @Override
    public final boolean isLargeFile() {
        return isLargeFile;
    }

    @Override
    public final void showUnsupportedEditingDialog() {
        // Informs the user that the file is over the editable size, formatting the limit in
        // megabytes into the message.
        AlertDialog.Builder alter = new CustomAlertDialog.Builder(getActivity(), CustomAlertDialog.getDialogStyle());
        String str = getResources().getString(ResourceIds.StringIds.te_notsupport_editing);
        int size = PortingUtil.getEditableSizeLimit();
        // A limit of -1 means none is configured, and the 5 MB default is shown instead, matching
        // the default in readIntentExtras.
        if (size == -1) {
            size = 5;
        }
        alter.setMessage(String.format(str, String.valueOf(size)));
        alter.setPositiveButton(getResources().getString(ResourceIds.StringIds.cm_btn_done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog exEditingDialog = alter.show();
        // The dialog can't be cancelled and ignores outside touches, so only the Done button
        // closes it.
        exEditingDialog.setCancelable(false);
        exEditingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public final boolean isAsciiFile() {
        return isAscFile;
    }

    @Override
    public final void setControlsEnabled(boolean enabled) {
        // These views must already be assigned, since the state of actionButton is what
        // isActionEnabled later reports.
        rightImage.setEnabled(enabled);
        actionButton.setEnabled(enabled);
        leftImage.setEnabled(enabled);
    }

    @Override
    public final boolean isActionEnabled() {
        if (actionButton.isEnabled() == true) {
            return true;
        } else {
            return false;
        }
    }

    protected final void showSendEmailDialog() {
        CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(getActivity(), CustomAlertDialog.getDialogStyle());
        builder.setTitleText(getResources().getString(ResourceIds.StringIds.dm_send_email));
        builder.setMessage(ResourceIds.StringIds.dm_save_sendfile);
        builder.setPositiveButton(getText(ResourceIds.StringIds.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the shared dialog field so the fragment no longer holds the dismissed
                // dialog.
                TextEditFragment.this.dialog = null;
            }
        });
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    protected final void readIntentExtras(){
        Intent intent = getActivity().getIntent();
        // The "key_filename" extra must be present, because its value is dereferenced just below.
        fileName = intent.getStringExtra("key_filename");
        intentCommand = intent.getIntExtra("INTCMD", -1);

        int dotIndex = fileName.lastIndexOf('.');
        // The extension keeps its dot and is lower-cased, so "notes.ASC" gives ".asc". Any
        // extension containing "asc" sets the flag, and a name with no dot gives "".
        String ext = dotIndex >= 0 ? fileName.substring(dotIndex).toLowerCase() : "";
        if(ext.contains("asc"))
            isAscFile = true;

        ListableFile file = new ListableFile(fileName);

        int sizeLimit = PortingUtil.getEditableSizeLimit();
        if(sizeLimit == -1) sizeLimit = 5;
        // With the default limit the threshold is 5 * 1024 * 1024 = 5242880 bytes. Mode 0 is
        // chosen only when all three conditions hold, and mode 2 otherwise.
        if(file.length() < sizeLimit * 1024 * 1024 && !PortingUtil.isEditingBlocked() && FeatureFlags.isRestricted()) {
            //Save Mode Set
            setOpenMode(0);
        }else{
            //Read-Only Mode Set
            setOpenMode(2);
            // isLargeFile is set only when size is the reason for read-only mode, not when the
            // other two conditions alone caused it.
            if(file.length() >= sizeLimit * 1024 * 1024)
                isLargeFile = true;
        }

        syncCurrentFile = intent.getStringExtra("key_sync_current_file");
        syncFilePath    = intent.getStringExtra("key_sync_file_path");
        syncTargetId    = intent.getStringExtra("key_sync_target_id");
        syncFileId      = intent.getStringExtra("key_sync_file_id");
        syncStorageId   = intent.getStringExtra("key_sync_storage_id");
        contentSrc      = intent.getStringExtra("key_contentsrc");
        syncServiceType = intent.getIntExtra("key_sync_service_type", -1);

        syncUpdateTime  = intent.getLongExtra("key_sync_updatetime", 0);
        syncSize        = intent.getLongExtra("key_sync_size", 0);
        searchKey       = intent.getStringExtra("search-key");
    }
    /**
     * encode is 1-based: a value of n selects encodingList entry n - 1, and 0 asks for detection
     * from the bytes.
     */
    protected final String resolveEncoding(byte[] data, int encode) {
        String encoding = "UTF-8";
        if (encode != 0) {
            encoding = encodingList.get(encode - 1);
        } else {
            // Data shorter than two bytes keeps the initial "UTF-8" and skips detection, because
            // the name is not empty.
            if (data.length >= 2) {
                encoding = findUTF16OrUTF8(data);
            }
            // findUTF16OrUTF8 returns "" when neither byte order fits, and only then does
            // CharsetDetector run, using the UI language as a hint.
            if (TextUtils.isEmpty(encoding)) {
                CharsetDetector detector = new CharsetDetector();
                detector.setText(data);
                detector.language = TextEditFragment.this.getResources().getConfiguration().locale.getLanguage();
                encoding = detector.detect().charset.getName();
            }

            // Only the auto-detected path falls back to UTF-8 when the platform lacks the charset.
            if (!Charset.isSupported(encoding)) {
                encoding = "UTF-8";
            }
        }
        return encoding;
    }

    // Guesses the UTF-16 byte order from zero bytes at even or odd positions
    private static String findUTF16OrUTF8(byte[] str) {
        // For bytes 00 41 00 42 every even position is zero, so the result is UTF-16BE. For 41 00
        // 42 00 the even check fails and the odd check passes, giving UTF-16LE.
        boolean isBig = true;
        for (int i = 0; i < str.length; i += 2) {
            if (str[i] != 0) {
                isBig = false;
                break;
            }
        }

        if (isBig) {
            return "UTF-16BE";
        }

        boolean isLittle = true;
        for (int i = 1; i < str.length; i += 2) {
            if (str[i] != 0) {
                isLittle = false;
                break;
            }
        }

        if (isLittle) {
            return "UTF-16LE";
        }

        // Plain 8-bit text with no zero bytes reaches this line, and the empty string tells
        // resolveEncoding to run the detector.
        return "";
    }

    /**
     * A hook that does nothing here. readIntentExtras passes 0 or 2, so a subclass must override
     * it to act on the mode.
     */
    protected void setOpenMode(int openMode) {
        // do nothing
    };

    @Override
    public final int getViewMode() {
        return defaultMode;
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    protected static int findWordIndex(String content, String word, int index) {
        if (word.length() <= 0)
            return -1;

        char startChar = word.charAt(0);
        // A word starting with a letter or digit needs a regex word boundary. Otherwise the
        // lookbehind requires the text start or a comma, period, '!', '-' or whitespace before it,
        // so "#tag" matches in "a #tag" but not in "a#tag".
        String startStr = Character.isLetterOrDigit(startChar) ? "\\b" : "(?<![^,.!\\-\\s])";

        char endChar = word.charAt(word.length() - 1);
        String endStr = Character.isLetterOrDigit(endChar) ? "\\b" : "(?![^,.!\\-\\s])";

        // The word is quoted, so regex metacharacters in it are matched literally.
        String regex = startStr + Pattern.quote(word) + endStr;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // A negative start index gives -1. A start past the end of content makes Matcher.find
        // throw, so callers must keep the index within the text.
        if (index >= 0) {
            if (matcher.find(index)) {
                // For "cat" in "concat cat" from index 0, the match inside "concat" fails the
                // boundary and 7 is returned.
                return matcher.start();
            } else {
                return -1;
            }
        }
        return -1;
    }

    protected static int findWordIndexBackward(String content, String word, int matchLen, int index) {
        if (word.length() <= 0)
            return -1;

        // A negative index, or a matchLen of -1, means no search is made and -1 is returned.
        if (index < 0)
            return -1;

        int matchIndex = matchLen;
        int currIndex = index;

        if (matchIndex == -1)
            return matchIndex;

        // The range end is clamped to length - 1, and the search runs over content.substring(0,
        // currIndex).
        if (currIndex >= content.length()) {
            currIndex = content.length() - 1;
        }

        char startChar = word.charAt(0);
        String startStr = Character.isLetterOrDigit(startChar) ? "\\b" : "(?<![^,.!\\-\\s])";

        char endChar = word.charAt(word.length() - 1);
        String endStr = Character.isLetterOrDigit(endChar) ? "\\b" : "(?![^,.!\\-\\s])";

        String regex = startStr + Pattern.quote(word) + endStr;
        String searchRange = content.substring(0, currIndex);

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(searchRange);
        // Matcher.find(matchIndex) returns the first match at or after matchIndex inside the
        // truncated range, so matchLen serves as the start position.
        if (matcher.find(matchIndex)) {
            return matcher.start();
        }

        try {
            // Steps back through raw occurrences of the word in the full content and retries the
            // bounded match from each one, until lastIndexOf gives -1.
            while (matchIndex != -1) {
                matchIndex -= 1;
                matchIndex = content.lastIndexOf(word, matchIndex);

                if (matchIndex != -1) {
                    if (matcher.find(matchIndex)) {
                        return matcher.start();
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Matcher.find throws when an occurrence lies beyond the truncated range, and this is
            // reported as no match.
            return -1;
        }

        return -1;
    }

    protected static boolean hasSpecialCharacter(String text){
        // Returns true if any of these 11 characters appears anywhere in the text.
        String str[] = {"!","@","#","$","%","^","&","*","(", ")","?"};
        for (int i = 0; i<str.length; i++) {
            if (text.contains(str[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int[] getScreenSize(){

        int width;
        int height;
        // Index 0 holds the width and index 1 the height of the default display, in pixels.
        int[] wh = new int[2];
        DisplayMetrics metrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        wh[0]=width;
        wh[1]=height;
        return wh;
    }

    public final void onStorageEvent(String action) {

        // Only an unmount that leaves the open file unwritable shows the dialog. Other actions, or
        // a file that is still writable, change nothing.
        if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            ListableFile externalFile = new ListableFile(this.fileName);
            if (!externalFile.canWrite()) {

                AlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity(), CustomAlertDialog.getDialogStyle());
                AlertDialog dialog = builder.setMessage(ResourceIds.StringIds.fm_err_src_not_defined)
                        .setPositiveButton(getResources().getString(ResourceIds.StringIds.cm_btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The OK button and the Back key both close the editor, and
                                // outside touches are disabled, so the dialog offers no way to
                                // keep editing.
                                close();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                                if(keyCode == KeyEvent.KEYCODE_BACK){
                                    close();
                                    return true;
                                }
                                return false;
                            }
                        })
                        .show();
                dialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    protected final boolean backupFile(ListableFile src, ListableFile dst){

        boolean result = false;
        ThrottledInputStream is = null;
        ThrottledOutputStream os = null;

        long available = 0;
        long blockSize = 0;

        try
        {
            // If StorageInfo rejects the parent path, the destination is deleted, a toast is shown
            // and false is returned before any copy starts.
            StorageInfo storageInfo = new StorageInfo(dst.getParent());
            available = storageInfo.getAvailableBlocksLong();
            blockSize = storageInfo.getBlockSizeLong();
        }
        catch (IllegalArgumentException e)
        {
            dst.delete();
            ToastManager.showAtBottomFragment(this, ResourceIds.StringIds.toastpopup_unable_to_create_backup_file);
            return result;
        }

        try
        {
            long srcSize = src.length();
            // Require the file size plus half of it (at most 2.5 MB) as free space
            long requiredSize;
            // For 2 MB (2097152 bytes) the requirement is 3145728 bytes. Above 5 MB the extra is
            // capped, so 10 MB needs 10485760 + 2621440 = 13107200 bytes.
            if (srcSize > 5242880L)
                requiredSize = srcSize + (5242880L / 2);
            else
                requiredSize = srcSize + (srcSize / 2);

            is = new ThrottledInputStream(src);
            // Both streams are opened before the space check, so a destination that fails the
            // check is deleted afterwards.
            os = new ThrottledOutputStream(dst);

            // The requirement is converted to blocks with integer division. With 4096-byte blocks,
            // 3145728 bytes needs 768 free blocks.
            if (available < requiredSize / blockSize)
            {
                dst.delete();
                result = false;
            }
            else
            {

                int cnt = 0;

                while (cnt < srcSize)
                {
                    // Chunks are copied and their counts summed until the total reaches the source
                    // size taken before the copy.
                    cnt += is.copyChunkTo(os);
                }

                result = true;
            }

        }
        catch (Exception e)
        {
            e.getStackTrace();
            DebugGuards.assertFail();
            ToastManager.showAtBottomFragment(this, ResourceIds.StringIds.toastpopup_unable_to_create_backup_file);
        }
        finally
        {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.getStackTrace();
                DebugGuards.assertFail();
                // A failure to close either stream turns an otherwise successful copy into false,
                // so no media scan follows.
                result = false;
            }
        }

        if (result)
            notifyMediaScanner(dst.toString());

        return result;
    }

    protected final void notifyMediaScanner(String fileName)
    {
        // Let the media scanner index the file and flag the file list for a refresh
        getActivity().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
        AppPreferences.getInstance();
        // Flags in the app preferences that the text file list needs updating.
        AppPreferences.markUpdateTxtFlag(getActivity());
    }

    @Override
    public final String getTextBufferPath() {
        return textBufferPath;
    }

    @Override
    public final String getTextBufferTempPath() {
        return tempTextBufferPath;
    }

    @Override
    public final String getPrintLineListPath() {
        return printLineListPath;
    }

    @Override
    public final KeyListenerFactory getEventBus() {
        return eventDispatcher;
    }

    @Override
    public final void resetPageLimit() {
        // Clears the line spacing value but leaves lineSpacingSet unchanged.
        this.lineSpacing = 0;
    }
}
