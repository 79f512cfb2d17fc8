/*
 * Activity that loads and searches a text file for an editor through EditorHost, which reads its
 * line list, modes, flags and scratch paths. readIntentExtras must run first: it takes the file
 * name and sync metadata from the launching intent and sets isAsciiFile and isLargeFile, which the
 * flag getters then return. detectCharset picks a charset name for raw bytes, either from
 * textLines by index or by a UTF-16 byte-pattern check followed by CharsetDetector. findWord and
 * findWordBackward share a regex scheme that matches the search term only as a whole word.
 * backupFile copies a file after a free-space check and triggers a media scan, and several helpers
 * show modal dialogs.
 */
package com.privenex.document.text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.base.ColorActivity;
import com.privenex.base.DebugGuards;
import com.privenex.util.charset.CharsetDetector;
import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.toast.ToastManager;
import com.privenex.storage.PathConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ListableFile;
import com.privenex.porting.StorageInfo;
import com.privenex.porting.ThrottledInputStream;
import com.privenex.porting.ThrottledOutputStream;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextEditorActivity     extends ColorActivity   implements  EditorHost
{   
    public boolean loadingPending = false;
    protected String contentSource;
    protected int currentPage;
    protected int viewMode;
    private int savedIndex;
    /**
     * Serves as the editor's line list, and detectCharset also reads a charset name from it by a
     * 1-based index, so its contents must suit both uses.
     */
    protected ArrayList<String> textLines;
    public boolean isLargeFile;
    protected boolean isAsciiFile;
    protected int zoomLevel;
    protected ImageButton   actionButton;
    protected ImageView     previewImage;
    protected ImageView     searchImage;
    protected AlertDialog sendEmailDialog;
    protected String syncCurrentFile;
    protected String syncFilePath;
    protected String syncTargetId;
    protected String syncFileId;
    protected String syncStorageId;
    protected int syncServiceType;
    protected long syncUpdateTime;
    protected long syncFileSize;
    public LinearLayout toolbarLayout;
    protected int pageMode;
    public String pendingText;
    public int scrollPosition;
    public String fileName;
    public String filePath;
    protected boolean isSearchActive;
    protected String searchKey;
    protected boolean isModified;
    /**
     * Scratch file paths, all under PathConstants.dataDir; three of them are handed to EditorHost
     * callers through the path getters below.
     */
    protected String textBufferPath;
    protected String textBufferTempPath;
    protected String printImagePath;
    protected String printLineListPath;
    /**
     * Set by setZoomLevel to show that a new zoomValue has not been rendered yet.
     */
    protected boolean isRenderPending;
    protected int zoomValue;
    /**
     * hasPageLimit is set by setPageLimit and is not cleared by resetPageLimit.
     */
    protected boolean hasPageLimit;
    protected int pageLimit;
    public int commandType;

    /**
     * syncServiceType starts at 1, but readIntentExtras replaces it with -1 when the intent lacks
     * that extra.
     */
    public TextEditorActivity() {
        this.sendEmailDialog = null;
        this.currentPage = 0;
        this.viewMode = 1;
        this.savedIndex = 0;
        this.textLines = null;
        this.isLargeFile = false;
        this.isAsciiFile = false;
        this.zoomLevel = 1;
        this.pageMode = 1;
        this.pendingText = "";
        this.scrollPosition = 0;
        this.fileName = "";
        this.filePath = "";
        this.syncServiceType = 0x1;
        this.syncUpdateTime = 0x0;
        this.syncFileSize = 0x0;
        this.isSearchActive = false;
        this.searchKey = null;
        this.isModified = false;
        this.textBufferPath = PathConstants.dataDir + "textbuffer";
        this.textBufferTempPath = PathConstants.dataDir + "textbuffer_temp";
        this.printImagePath = PathConstants.dataDir + "TextEditorPrintImage";
        this.printLineListPath = PathConstants.dataDir + "Print_lineList";
        this.isRenderPending = false;
        this.zoomValue = 10;
        this.hasPageLimit = false;
        this.pageLimit = 10;
        this.commandType = 0;
    }

    /**
     * Removes the text buffer, its temp copy and the print line list if they exist; the print
     * image file at printImagePath is left in place.
     */
    protected final void deleteTempFiles() {
        final ListableFile bufferFile = new ListableFile(this.textBufferPath);
        if (bufferFile.exists())
            bufferFile.delete();
        final ListableFile lineListFile = new ListableFile(this.printLineListPath);
        if (lineListFile.exists())
            lineListFile.delete();
        final ListableFile tempFile = new ListableFile(textBufferTempPath);
        if (tempFile.exists())
            tempFile.delete();
    }

    /**
     * Reports currentPage as the edit mode.
     */
    @Override
    public final int getEditMode() {
        return this.currentPage;
    }

    @Override
    public final int[] getScreenSize() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new int[] { displayMetrics.widthPixels, displayMetrics.heightPixels };
    }

    /**
     * Only stores the zoom and sets isRenderPending; no drawing happens here.
     */
    @Override
    public final void setZoomLevel(final int zoom) {
        this.isRenderPending = true;
        this.zoomValue = zoom;
    }

    public final void setPageLimit(final int pageLimit) {
        this.hasPageLimit = true;
        this.pageLimit = pageLimit;
    }

    @Override
    public final ArrayList<String> getLineList() {
        return this.textLines;
    }

    @Override
    public final boolean isLargeFile() {
        return this.isLargeFile;
    }

    /**
     * The message format receives the literal "5". Because cancelling is turned off after show,
     * only the button closes the dialog, and its listener adds nothing beyond the default
     * dismissal.
     */
    @Override
    public final void showUnsupportedEditingDialog() {
        final AlertDialog.Builder alertBuilder = new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getDialogStyle());
        alertBuilder.setMessage(String.format(getResources().getString(R.string.te_notsupport_editing), "5"));
        alertBuilder.setPositiveButton(getResources().getString(R.string.cm_btn_done), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialog, final int which) {
            }
        });
        final AlertDialog dialog = alertBuilder.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Hook called by readIntentExtras with 2 for large files and 0 otherwise; it does nothing in
     * this class.
     */
    protected void applyLoadMode(final int mode) {
    }

    @Override
    public final boolean isAsciiFile() {
        return this.isAsciiFile;
    }

    /**
     * Requires a key_filename extra, because its value is used without a null check; INTCMD
     * defaults to -1.
     */
    protected final void readIntentExtras() {
        final Intent intent = this.getIntent();
        this.fileName = intent.getStringExtra("key_filename");
        this.commandType = intent.getIntExtra("INTCMD", -1);
        final String fileName = this.fileName;
        // Flags ASCII when the text from the last occurrence of character code 46 onward contains
        // "asc" in any letter case.
        if (fileName.lastIndexOf(46) >= 0 && fileName.substring(fileName.lastIndexOf(46)).toLowerCase().contains("asc")) {
            this.isAsciiFile = true;
        }
        // A file of 5242880 bytes (5 MB) or more is marked large and gets load mode 2, while a
        // smaller one gets mode 0; fileName is used here as a path.
        if (new ListableFile(this.fileName).length() >= 5242880L) {
            this.applyLoadMode(2);
            this.isLargeFile = true;
        }
        else {
            this.applyLoadMode(0);
        }
        // Missing sync extras leave the strings null, the service type at -1, and the update time
        // and size at 0.
        this.syncCurrentFile = intent.getStringExtra("key_sync_current_file");
        this.syncFilePath = intent.getStringExtra("key_sync_file_path");
        this.syncTargetId = intent.getStringExtra("key_sync_target_id");
        this.syncFileId = intent.getStringExtra("key_sync_file_id");
        this.syncStorageId = intent.getStringExtra("key_sync_storage_id");
        this.contentSource = intent.getStringExtra("key_contentsrc");
        this.syncServiceType = intent.getIntExtra("key_sync_service_type", -1);
        this.syncUpdateTime = intent.getLongExtra("key_sync_updatetime", 0L);
        this.syncFileSize = intent.getLongExtra("key_sync_size", 0L);
        this.searchKey = intent.getStringExtra("search-key");
    }

    /**
     * A nonzero encodingIndex returns textLines entry encodingIndex-1 unchecked, skipping the
     * support test below; 0 means auto-detect.
     */
    protected final String detectCharset(final byte[] bytes, final int encodingIndex) {
        String charsetName = "UTF-8";
        if (encodingIndex != 0) {
            charsetName = this.textLines.get(encodingIndex - 1);
        }
        else {
            // Arrays shorter than 2 bytes keep UTF-8 and skip the detector. For example,
            // {0x00,0x41,0x00,0x42} has zeros at offsets 0 and 2 and gives UTF-16BE, while
            // {0x41,0x00,0x42,0x00} gives UTF-16LE; an all-zero array counts as UTF-16BE.
            if (bytes.length >= 2) {
                // zero bytes at every even offset suggest big-endian UTF-16, at every odd offset little-endian
                boolean evenBytesZero = true;
                for (int index = 0; index < bytes.length; index += 2) {
                    if (bytes[index] != 0) {
                        evenBytesZero = false;
                        break;
                    }
                }
                if (evenBytesZero) {
                    charsetName = "UTF-16BE";
                }
                else {
                    boolean oddBytesZero = true;
                    for (int index = 1; index < bytes.length; index += 2) {
                        if (bytes[index] != 0) {
                            oddBytesZero = false;
                            break;
                        }
                    }
                    if (oddBytesZero) {
                        charsetName = "UTF-16LE";
                    }
                    else {
                        // The empty name records that neither pattern held, which sends the bytes
                        // to CharsetDetector below.
                        charsetName = "";
                    }
                }
            }
            if (TextUtils.isEmpty(charsetName)) {
                final CharsetDetector charsetDetector = new CharsetDetector();
                charsetDetector.setText(bytes);
                // The detector is given the device locale's language code before detect() runs.
                charsetDetector.language = this.getResources().getConfiguration().locale.getLanguage();
                charsetName = charsetDetector.detect().charset.getName();
            }
            // Any auto-chosen name the runtime cannot load falls back to UTF-8.
            if (!Charset.isSupported(charsetName)) {
                charsetName = "UTF-8";
            }
        }
        return charsetName;
    }

    @Override
    public final int getViewMode() {
        return this.viewMode;
    }

    public final int getPageMode() {
        return this.pageMode;
    }

    /**
     * Returns the start of the first whole-word occurrence of word at or after fromIndex, or -1
     * for an empty word, a negative fromIndex or no match.
     */
    protected static int findWord(final String text, final String word, final int fromIndex) {
        if (word.length() <= 0) {
            return -1;
        }
        final StringBuilder sb = new StringBuilder();
        String prefix;
        // Boundaries depend on the word's end characters. A letter or digit uses \b; any other
        // character needs a neighbour that is the text edge, a comma, period, exclamation mark,
        // hyphen or whitespace. For example, "cat" in "concat cat" skips index 3, which follows
        // "n", and returns 7.
        if (Character.isLetterOrDigit(word.charAt(0))) {
            prefix = "\\b";
        }
        else {
            prefix = "(?<![^,.!\\-\\s])";
        }
        // Pattern.quote keeps regex metacharacters in word literal; fromIndex must not exceed
        // text.length(), or Matcher.find throws.
        final Pattern pattern = Pattern.compile(sb.append(prefix).append(Pattern.quote(word)).append((Character.isLetterOrDigit(word.charAt(word.length() - 1))) ? "\\b" : "(?![^,.!\\-\\s])").toString());
        final Matcher matcher = pattern.matcher(text);
        if (fromIndex >= 0) {
            int start;
            if (matcher.find(fromIndex)) {
                start = matcher.start();
            }
            else {
                start = -1;
            }
            return start;
        }
        return -1;
    }

    /**
     * An empty word, a negative endIndex or a startIndex of -1 gives -1. Otherwise the search runs
     * on text cut at endIndex, capped to the text length.
     */
    protected static int findWordBackward(final String text, final String word, int startIndex, final int endIndex) {
        if (word.length() <= 0) {
            startIndex = -1;
        }
        else if (endIndex < 0) {
            startIndex = -1;
        }
        else if (startIndex == -1) {
            startIndex = -1;
        }
        else {
            int limit;
            if (endIndex >= text.length()) {
                limit = text.length();
            }
            else {
                limit = endIndex;
            }
            final StringBuilder sb = new StringBuilder();
            String prefix;
            if (Character.isLetterOrDigit(word.charAt(0))) {
                prefix = "\\b";
            }
            else {
                prefix = "(?<![^,.!\\-\\s])";
            }
            final Pattern pattern = Pattern.compile(sb.append(prefix).append(Pattern.quote(word)).append((Character.isLetterOrDigit(word.charAt(word.length() - 1))) ? "\\b" : "(?![^,.!\\-\\s])").toString());
            // Boundaries are judged on the cut text, so an occurrence ending exactly at limit
            // matches even if the full text goes on with a letter, e.g. "cat" in "category" with
            // endIndex 3.
            final Matcher matcher = pattern.matcher(text.substring(0, limit));
            // find(int) resets the matcher and scans forward, so this returns the first whole-word
            // match from startIndex up to limit.
            if (matcher.find(startIndex)) {
                return matcher.start();
            }
            // step back through earlier plain occurrences until one matches as a whole word
            while (startIndex != -1) {
                // Each pass moves to the previous plain occurrence before the current startIndex.
                // Because find scans forward again from there, a success can be any whole-word
                // match between that candidate and limit; the loop ends when lastIndexOf returns
                // -1.
                startIndex = text.lastIndexOf(word, startIndex - 1);
                if (startIndex != -1) {
                    try {
                        if (matcher.find(startIndex)) {
                            return matcher.start();
                        }
                    }
                    catch (IndexOutOfBoundsException ex) {
                        return -1;
                    }
                }
            }
            return -1;
        }
        return startIndex;
    }

    /**
     * This class never assigns previewImage, actionButton or searchImage, so they must be set
     * before this method or isActionEnabled is called.
     */
    @Override
    public final void setControlsEnabled(final boolean enabled) {
        this.previewImage.setEnabled(enabled);
        this.actionButton.setEnabled(enabled);
        this.searchImage.setEnabled(enabled);
    }

    @Override
    public final boolean isActionEnabled() {
        return this.actionButton.isEnabled();
    }

    /**
     * The dialog stays in sendEmailDialog until OK clears the field.
     */
    protected final void showSendEmailDialog() {
        (this.sendEmailDialog = new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getDialogStyle()).setTitleText(this.getResources().getString(R.string.dm_send_email)).setMessage(R.string.dm_save_sendfile).setPositiveButton(this.getText(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialog, final int which) {
                TextEditorActivity.this.sendEmailDialog = null;
            }
        }).show()).setCanceledOnTouchOutside(false);
    }

    /**
     * Acts only on MEDIA_UNMOUNTED, and only when the opened file can no longer be written. OK is
     * wired to a FinishClickListener, and the back key to a BackKeyFinisher, which finishes this
     * activity.
     */
    @Override
    public final void onAction(final String action) {
        if (action.equals("android.intent.action.MEDIA_UNMOUNTED") && !new ListableFile(this.fileName).canWrite()) {
            new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getDialogStyle()).setMessage(R.string.fm_err_src_not_defined).setPositiveButton(this.getResources().getString(R.string.cm_btn_ok), new FinishClickListener(this)).setOnKeyListener(new BackKeyFinisher(this)).show().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Returns true only when the whole copy ran and both streams closed without error; on success
     * the target path goes to scanMediaFile.
     */
    public final boolean backupFile(final ListableFile source, final ListableFile target) {
        final long availableBlocks;
        final long blockSize;
        try {
            final StorageInfo storageInfo = new StorageInfo(target.getParent());
            availableBlocks = storageInfo.getAvailableBlocksLong();
            blockSize = storageInfo.getBlockSizeLong();
        }
        catch (IllegalArgumentException ex) {
            target.delete();
            ToastManager.showAtBottomRes(this, R.string.toastpopup_unable_to_create_backup_file);
            return false;
        }
        boolean copied = false;
        boolean completed = false;
        ThrottledInputStream inputStream = null;
        ThrottledOutputStream outputStream = null;
        try {
            final long length = source.length();
            inputStream = new ThrottledInputStream(source);
            outputStream = new ThrottledOutputStream(target);
            // the copy needs the file size plus a reserve of half of it, at most 2.5 MB
            if (availableBlocks < ((length > 5242880L ? 2621440L : length / 2L) + length) / blockSize) {
                target.delete();
            }
            else {
                // copyChunkTo returns the bytes moved per call; the loop runs until the total
                // reaches the length read before the streams were opened.
                for (int copiedBytes = 0; copiedBytes < length; copiedBytes += inputStream.copyChunkTo(outputStream)) {
                }
                completed = true;
            }
        }
        catch (Exception ex) {
            ex.getStackTrace();
            DebugGuards.guardStart();
            ToastManager.showAtBottomRes(this, R.string.toastpopup_unable_to_create_backup_file);
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                // copied is set only after both closes succeed, so a failed close reports the
                // backup as failed even after a full copy.
                copied = completed;
            }
            catch (IOException ex) {
                ex.getStackTrace();
                DebugGuards.guardStart();
            }
        }
        if (copied) {
            scanMediaFile(target.toString());
        }
        return copied;
    }

    public final void scanMediaFile(final String path) {
        this.getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + path)));
        AppPreferences.getInstance();
        AppPreferences.markUpdateTxtFlag(this);
    }

    @Override
    public final String getTextBufferPath() {
        return this.textBufferPath;
    }

    @Override
    public final String getTextBufferTempPath() {
        return this.textBufferTempPath;
    }

    @Override
    public final String getPrintLineListPath() {
        return this.printLineListPath;
    }

    /**
     * Zeroes pageLimit but leaves hasPageLimit as it was.
     */
    @Override
    public final void resetPageLimit() {
        this.pageLimit = 0;
    }
}
