/*
 * Keeps a large text document on disk as a list of segments of at most 3000 characters each, where
 * every segment is a byte range inside one of a series of numbered temp files, and holds only a
 * window of neighbouring segments in memory as one StringBuffer for editing. Import reads the
 * source in 12000-byte chunks, decodes them with the chosen charset and writes each piece to the
 * base temp file while recording its range. Edits change the buffer and the affected segment's
 * character count and set dirty. Before the window moves, saveText writes the window text back,
 * and saveFile concatenates every segment's bytes into the destination file. Import, segment reads
 * and window saves each have an EvInterface form and a java.nio channel form; the expected order
 * is an import, then reads and edits, then saveFile.
 */
package com.privenex.document.text.store;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.privenex.base.DebugGuards;
import com.privenex.common.SdCardHelper.SdCardPaths;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.TextEditorView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.StorageInfo;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.PathConstants;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All state is plain mutable fields shared by every method without locking; cancelled is an
 * AtomicBoolean polled once per chunk during import, so another thread can stop an import that is
 * running.
 */
public final class TextSegmentStore {

    public  String           encoding      = null;                    // used charset encoding
    /**
     * Each TextRange is used as follows: startOffset is the temp file number (0 for the base file,
     * n for the file with suffix n), endOffset and lineOffset are the first and one-past-last byte
     * of the segment in that file, and lineCount is its length in characters.
     */
    public  LinkedList<TextRange> segments      = null;                    // list of segments
    /**
     * Holds the segments windowStart through windowEnd concatenated in list order, so a segment's
     * position in it is the sum of lineCount over the earlier window segments.
     */
    public  StringBuffer     textBuffer    = new StringBuffer();      // window of active segments
    private int      loadedCount   = 1;                       // number of segments currently loaded
    public  int      windowStart   = 0;                       // segment index of first active segment
    public  int      windowEnd     = 0;                       // segment index of last active segment
    /**
     * When set, updateWindow and saveFile first write the buffer back through saveText, because
     * the segment byte ranges no longer describe the edited text.
     */
    public  boolean  dirty         = false;                   // flag is set if active window is changed
    private int      lastLength    = 0;                       // last length needed for segment processing
    public  AtomicBoolean cancelled     = null;                    // used for canceling loading segments
    public  int      currentIndex  = 0;                       // segment index the window was last built around
    private int      cachedLength  = 0;                       // text buffer length when the window was last built
    private int      editIndex     = -1;                      // segment index of the last edit, -1 if none
    public  boolean  hasBom        = false;                   // says if original file has utf-16 encoded bom
    public  int      tempFileIndex = 0;                       // index of the last temp file written (tempfile, tempfile1, ...)
    public  int      totalLength   = 0;                       // used for caching total text length (updated during segmentation and segment list changes)
    public  boolean  bomDetected   = false;                   // says if utf-16 file has bom
    /**
     * Used for the app files directory when picking a save volume and for posting the low-space
     * toast; the constructor casts the given Context, so it must be an Activity.
     */
    Activity activity = null;
    /**
     * Supplies the buffer file paths used by the channel-based variants and by saveFile, in place
     * of tempPath and backupPath.
     */
    private TextEditorView pathProvider = null;

    /**
     * Base temp file path for the EvInterface variants; numbered temp files are this path with the
     * file number appended.
     */
    public String tempPath;
    /**
     * Scratch file that holds the tail of the temp file while saveSmallToStore rewrites the
     * window; it is removed when that save ends.
     */
    private String backupPath;
    public EvInterface evInterface;
    /**
     * Running character totals per segment: entry i is the sum of lineCount over segments 0..i.
     * Only updateLineOffsets fills it, and it is called at the end of both imports.
     */
    public ArrayList<Integer> cumulativeOffsets;

    /**
     * Picks the temp file locations, stores the editor view and charset, and seeds the segment
     * list with one empty range so that segment 0 exists before any import.
     */
    public TextSegmentStore(Context context, TextEditorView editorView, String charset) {
        // Both paths live in the clipboard directory; PortingUtil decides which form of that
        // directory is used, and the two files always share it.
        if (PortingUtil.useAlternateTempDir()) {
            tempPath = PathConstants.getClipboardDir(false) + "/tempfile";
            backupPath = PathConstants.getClipboardDir(false) + "/tempfile2";
        } else {
            tempPath = PathConstants.getClipboardDir(true) + "/tempfile";
            backupPath = PathConstants.getClipboardDir(true) + "/tempfile2";
        }

        activity = (Activity) context;
        this.pathProvider = editorView;
        this.encoding = charset;
        this.segments = new LinkedList<>();

        // An empty range gives getSegmentLength, readSegment and updateWindow a valid segment 0
        // even when nothing has been imported yet.
        TextRange range = new TextRange();
        segments.add(range);
        // The data directory is created up front if it does not exist yet.
        ListableFile data = new ListableFile(PathConstants.dataDir);
        if (!data.exists())
            data.mkdirs();

        this.cancelled = new AtomicBoolean(false);
        evInterface = EvInterface.getInterface();
        cumulativeOffsets = new ArrayList<Integer>();
    }

    /**
     * Re-reads the document into the base temp file through EvInterface and rebuilds the segment
     * list from scratch. Returns false only when cancelled; an IOException is printed and the
     * method still returns true with whatever segments were built. Ends by rebuilding
     * cumulativeOffsets.
     */
    public final boolean importFile(String filePath) {

        DebugGuards.guardLoad();

        // Earlier window saves may have created numbered temp files; file 0 is tempPath itself and
        // files 1..tempFileIndex carry a suffix, so all of them are removed and numbering restarts
        // at 0.
        if (tempFileIndex > 0) {
            String path;
            for (int i = 0; i <= tempFileIndex; i++) {

                if (i == 0)
                    path = tempPath;
                else
                    path = tempPath + i;

                evInterface.IRemoveMFile(path);
            }

            tempFileIndex = 0;
        }

        // The in-memory window and the segment list are both discarded, since every range is about
        // to be rebuilt against the fresh temp file.
        if (textBuffer.length() > 0)
            textBuffer.delete(0, textBuffer.length());

        segments.clear();

        dirty = false;
        TextRange range = null;

        try {
            // The source is read and the base temp file is opened for writing, so every segment
            // created below has startOffset 0, the value of tempFileIndex after the reset above.
            long fd_r = evInterface.IOpenMFile(filePath, "r");
            long fd_w = evInterface.IOpenMFile(tempPath, "w");

            totalLength = 0;

            // Chunks are read 12000 bytes at a time; each chunk becomes one segment unless it
            // decodes to more than 3000 characters.
            int maxBytesPerRead = 12000;
            byte[] data;

            data = new byte[maxBytesPerRead];

            // The first two bytes are tested for a UTF-16 byte order mark in either byte order.
            // The local hasBom hides the field of the same name, so the field is not changed by
            // import.
            byte[] bom = new byte[2];
            int length = evInterface.IReadMFile(fd_r, bom);
            boolean hasBom = (bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE || bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF);

            // Without a mark, the read position is moved back to 0 so the two bytes are read again
            // as text; with a mark they are skipped and never copied to the temp file.
            if (!hasBom) {
                evInterface.ISeekMFile(fd_r, 0, 0);
            }

            while (length >= 0) {

                // Checked before each chunk: both files are closed, the partial temp file is
                // removed, and false is returned; the segment list is left as built so far.
                if (cancelled.get()) {
                    evInterface.ICloseMFile(fd_r);
                    evInterface.ICloseMFile(fd_w);
                    evInterface.IRemoveMFile(tempPath);
                    return false;
                }

                length = evInterface.IReadMFile(fd_r, data);

                if (length > 0) {
                    // The chunk is decoded on its own, so each chunk boundary is also a decoding
                    // boundary.
                    String newLine = new String(data, 0, length, encoding);

                    // A chunk longer than 3000 characters is cut to its first 3000. For example,
                    // 12000 bytes of UTF-16LE decode to 6000 characters; 3000 of them re-encode to
                    // 6000 bytes, which are written, and the rest of the chunk is read again on
                    // the next pass.
                    if (newLine.length() > 3000) {
                        String temp = newLine.substring( 0, 3000);
                        byte[] bytes = temp.getBytes(encoding);
                        // The write position before the write is the segment's first byte; the
                        // position after the write becomes its end.
                        int offset = (int) evInterface.ITellMFile(fd_w);

                        evInterface.IWriteMFile(fd_w, bytes, bytes.length);

                        range = new TextRange();
                        range.startOffset = tempFileIndex;
                        range.endOffset = (int) offset;
                        range.lineOffset = (int) evInterface.ITellMFile(fd_w);
                        range.lineCount = 3000;

                        segments.add(range);

                        // The source is moved to the temp file's end position plus 2 when a mark
                        // was skipped, so the next read starts at the source byte that matches the
                        // first unwritten character. In the UTF-16LE example that is 6000 + 2 =
                        // 6002.
                        evInterface.ISeekMFile(fd_r, range.lineOffset + (hasBom ? 2 : 0), 0);

                        totalLength += 3000;

                    } else {
                        // Short chunks are written whole, and the range spans exactly the bytes
                        // just written.
                        int offset = (int) evInterface.ITellMFile(fd_w);

                        lastLength = newLine.length();

                        //write to temp file
                        byte[] bytes = newLine.getBytes(encoding);
                        evInterface.IWriteMFile(fd_w, bytes, bytes.length);

                        totalLength += lastLength;

                        range = new TextRange();
                        range.startOffset = tempFileIndex;
                        range.endOffset = offset;
                        range.lineOffset = (int) evInterface.ITellMFile(fd_w);
                        range.lineCount = lastLength;

                        segments.add(range);
                    }
                } else {
                    // A read of 0 or less ends the loop; an empty source still leaves one empty
                    // segment.
                    if (segments.size() == 0) {
                        range = new TextRange();
                        segments.add(range);
                    }
                    break;
                }
            }

            // just in case nothing was load on segments list (fix for empty file)
            if (segments.size() == 0) {
                range = new TextRange();
                segments.add(range);
            }

            evInterface.ICloseMFile(fd_r);
            evInterface.ICloseMFile(fd_w);


        } catch (IOException ex) {
            // A failed read or write leaves the segments built so far, and the method continues to
            // rebuild the offsets and report success.
            ex.printStackTrace();
            DebugGuards.guardLoad();
        }

        DebugGuards.guardLoad();
        // The running totals are rebuilt so that getCumulativeOffset and findSegmentByOffset
        // reflect the new segments.
        updateLineOffsets();
        return true;
    }

    /**
     * Same import as importFile but done with RandomAccessFile channels on the editor view's
     * buffer path. Returns false when the source cannot be read or the import is cancelled, and
     * true otherwise, including after an IOException. Ends by rebuilding cumulativeOffsets.
     */
    public final boolean importFileChannel(String filePath) {

        // Removes the base buffer file and every numbered buffer file up to tempFileIndex before
        // numbering restarts at 0.
        if (tempFileIndex > 0) {
            String path;
            for (int i = 0; i <= tempFileIndex; i++) {

                if (i == 0)
                    path = pathProvider.getTextBufferPath();
                else
                    path = pathProvider.getTextBufferPath() + i;

                ListableFile file = new ListableFile(path);
                file.delete();
            }

            tempFileIndex = 0;
        }

        if (textBuffer.length() > 0)
            textBuffer.delete(0, textBuffer.length());

        segments.clear();

        dirty = false;

        FileChannel memChannel = null;
        FileChannel fileChannel = null;
        RandomAccessFile memory = null;
        RandomAccessFile file = null;
        TextRange range = null;

        try {

            ListableFile source = new ListableFile(filePath);
            ListableFile destination = new ListableFile(pathProvider.getTextBufferPath());

            // An unreadable source ends the import before anything is opened; a writable source is
            // opened "rw", otherwise "r", and only reads are done on it either way.
            boolean source_r = source.canRead();
            boolean source_w = source.canWrite();

            if (!source_r) {
                return false;
            }

            if (source_w) {
                file = new RandomAccessFile(source, "rw");
            } else {
                file = new RandomAccessFile(source, "r");
            }

            fileChannel = file.getChannel();

            // Truncating to 0 and rewinding means leftover bytes from an earlier import can never
            // appear after the new content.
            memory = new RandomAccessFile(destination, "rw");

            // make sure file is empty
            memChannel = memory.getChannel();
            memChannel.truncate(0);
            memChannel.position(0);

            totalLength = 0;

            int maxBytesPerRead = 12000;
            ByteBuffer data;

            data = ByteBuffer.allocateDirect(maxBytesPerRead);

            // The first two bytes are read into a direct buffer and copied into an array for the
            // mark test; as in importFile, a missing mark sends the channel back to 0.
            ByteBuffer bom = ByteBuffer.allocateDirect(2);
            int length = fileChannel.read(bom);
            byte[] badBom = new byte[2];
            bom.rewind();
            bom.get(badBom);
            boolean hasBom = (badBom[0] == (byte) 0xFF && badBom[1] == (byte) 0xFE || badBom[0] == (byte) 0xFE && badBom[1] == (byte) 0xFF);

            if (!hasBom) {
                fileChannel.position(0);
            }

            while (length >= 0) {
                // On cancel the partial buffer file is deleted and false is returned; the finally
                // block closes the channels again.
                if (cancelled.get()) {
                    fileChannel.close();
                    memChannel.close();
                    memory.close();
                    destination.delete();
                    return false;
                }

                // The buffer is rewound before each read so that a full 12000 bytes can be read
                // into it again.
                data.rewind();

                length = fileChannel.read(data);

                // A read of 0 bytes still produces a range, one with no bytes and lineCount 0;
                // only -1 at end of file stops the loop.
                if (length >= 0) {
                    byte[] out = new byte[length];

                    data.rewind();
                    data.get(out);

                    // Only the bytes actually read are decoded, since out is sized to length.
                    String newLine = new String(out, encoding);
                    data.clear();
                    if (newLine.length() > 3000) {
                        String temp = newLine.substring(0, 3000);

                        byte[] bytes = temp.getBytes(encoding);
                        ByteBuffer write = ByteBuffer.allocateDirect(bytes.length);
                        write.put(bytes);
                        write.flip();

                        // The file is written only at its end, so its size before the write is the
                        // segment's first byte.
                        int offset = (int) memChannel.size();

                        memChannel.write(write);

                        range = new TextRange();
                        range.startOffset = tempFileIndex;
                        range.endOffset = (int) offset;
                        range.lineOffset = (int) memChannel.size();
                        range.lineCount = 3000;

                        segments.add(range);

                        // The source is repositioned to the buffer file's size plus 2 when a mark
                        // was skipped, so the characters cut off beyond 3000 are read again in the
                        // next chunk.
                        fileChannel.position(memChannel.size() + (hasBom ? 2 : 0));

                        totalLength += 3000;

                    } else {
                        int offset = (int) memChannel.size();

                        lastLength = newLine.length();

                        //write to temp file
                        byte[] bytes = newLine.getBytes(encoding);
                        ByteBuffer write = ByteBuffer.allocateDirect(bytes.length);
                        write.put(bytes);
                        write.flip();

                        memChannel.write(write);

                        totalLength += lastLength;

                        range = new TextRange();
                        range.startOffset = tempFileIndex;
                        range.endOffset = offset;
                        range.lineOffset = (int) memChannel.size();
                        range.lineCount = lastLength;

                        segments.add(range);
                    }
                } else {
                    if (segments.size() == 0) {
                        range = new TextRange();
                        segments.add(range);
                    }
                    break;
                }
            }

            // just in case nothing was load on segments list (fix for empty file)
            if (segments.size() == 0) {
                range = new TextRange();
                segments.add(range);
            }

            // Closed here on success; the finally block closes them again, which also covers the
            // early returns and the exception path.
            fileChannel.close();
            memChannel.close();
            memory.close();

        } catch (IOException ex) {
            ex.getStackTrace();
            DebugGuards.guardStart();
        } finally {

            try {
                if (fileChannel != null) {
                    fileChannel.close();
                }

                if (memChannel != null) {
                    memChannel.close();
                }

                if (memory != null) {
                    memory.close();
                }

            } catch (IOException ex) {
                ex.getStackTrace();
                DebugGuards.guardStart();
            }
        }

        updateLineOffsets();
        return true;
    }

    /**
     * Writes the whole document to path when savedFile is true: flushes the edited window, finds
     * the storage volume, checks free space, writes a byte order mark for UTF-16BE or UTF-16LE and
     * then copies every segment's bytes in list order. With deleteTempfile set, it also removes
     * all buffer files afterwards. Returns false when no volume matches, when space is short, or
     * on an I/O, null or argument exception.
     */
    public final boolean saveFile(String path, boolean savedFile, boolean deleteTempfile) {
        RandomAccessFile file = null;
        FileChannel pointer = null;

        try {
            // With savedFile false nothing is written, but the temp files are still removed when
            // deleteTempfile is set.
            if (!savedFile) {
                // no need to write to disk, ignore
            }
            else {
                // The segment ranges only describe the file contents after the dirty window has
                // been saved, so this must happen before the copy below.
                if (dirty)
                    saveText(textBuffer.toString(), windowStart, windowEnd);

                // get volume path...
                String volumePath = null;

                // The volume is the fixed documents directory, or the external storage root if
                // path contains it, or the parent of path if path lies under the parent of the
                // app's files directory.
                if (PortingUtil.useFixedSaveVolume()) {
                    volumePath = PathConstants.documentsDir;
                } else {
                    ListableFile base = new ListableFile(activity.getFilesDir().getAbsolutePath());

                    if (path.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        volumePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    } else if (base.getParent() != null && path.contains(base.getParent())) {
                        ListableFile parentFile = new ListableFile(path);

                        volumePath = parentFile.getAbsolutePath();

                        if (parentFile.getParent() != null)
                            volumePath = parentFile.getParent();
                    }

                    if (volumePath == null) {
                        // Otherwise the first SD card path that exists, can be listed and appears
                        // inside path is used.
                        for (int i = 0; i < SdCardPaths.countPaths(); ++i) {
                            ListableFile dir = new ListableFile(SdCardPaths.getPath(i));

                            if (dir.exists() && dir.listEntries() != null
                                    && path.contains(SdCardPaths.getPath(i))) {
                                volumePath = SdCardPaths.getPath(i);
                                break;
                            }
                        }
                    }
                }

                // no volume found for the path
                if (volumePath == null)
                    return false;

                StorageInfo info = new StorageInfo(volumePath);

                // check the space for the entire document...
                int neededMemory = 0;

                // The space needed is the sum of all segment byte lengths, rounded up to whole
                // blocks. For example, 10000 bytes with 4096-byte blocks is 2 full blocks plus 1
                // for the remainder, so 3 blocks must be available.
                for(int i=0;i<this.segments.size(); ++i) {
                    TextRange range = this.segments.get(i);
                    neededMemory += (range.lineOffset - range.endOffset);
                }

                // enough memory ?
                if ((neededMemory / info.getBlockSizeLong() + (neededMemory % info.getBlockSizeLong() > 0 ? 1 : 0)) > info.getAvailableBlocksLong()) {
                    // runOnUiThread posts the toast to the UI thread whichever thread calls
                    // saveFile.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.showAtBottomRes(activity, ResourceIds.StringIds.fm_err_insufficient_memory);
                        }
                    });

                    // no memory left...
                    return false;
                }

                ListableFile destination = new ListableFile(path);
                // The destination is truncated and rewound so that a longer older file leaves no
                // trailing bytes.
                file = new RandomAccessFile(destination, "rw");

                ByteBuffer write;

                FileChannel memory = file.getChannel();
                memory.truncate(0);
                memory.position(0);

                // The hasBom field is cleared when no mark was detected; the mark written below
                // depends only on encoding.
                if (!bomDetected && hasBom) {
                    hasBom = false;
                }

                // position is the next write offset in the destination: 2 after a UTF-16 mark, and
                // 0 for every other encoding.
                int position = 2;

                write = ByteBuffer.allocateDirect(2);
                if (encoding.equals("UTF-16BE")) {

                    write.put((byte) 0xFE);
                    write.put((byte) 0xFF);
                    write.flip();
                    memory.write(write);

                } else if (encoding.equals("UTF-16LE")) {
                    write.put((byte) 0xFF);
                    write.put((byte) 0xFE);
                    write.flip();
                    memory.write(write);
                } else {
                    position = 0;
                }

                // lastPointer remembers which temp file the open channel belongs to, so
                // consecutive segments from the same file reuse one channel and a new one is
                // opened only when startOffset changes.
                int lastPointer = -1;

                for (int index = 0; index < this.segments.size(); ++index) {
                    TextRange range = this.segments.get(index);

                    int startOffset = range.endOffset;
                    int endOffset   = range.lineOffset;

                    if (lastPointer != range.startOffset) {
                        if (lastPointer != -1)
                            pointer.close();

                        String segmentPath;

                        // File number 0 is the bare buffer path; any other number is appended to
                        // it, matching how the imports and saveLargeToFile name their files.
                        if (range.startOffset == 0)
                            segmentPath = pathProvider.getTextBufferPath();
                        else
                            segmentPath = pathProvider.getTextBufferPath() + range.startOffset;

                        ListableFile segmentFile = new ListableFile(segmentPath);

                        RandomAccessFile randomAccess = new RandomAccessFile(segmentFile, "rw");

                        pointer = randomAccess.getChannel();
                        lastPointer = range.startOffset;
                    }

                    int length = (endOffset - startOffset);

                    // transferFrom reads from the source channel's current position, which is why
                    // that channel is first moved to the segment's first byte; length bytes land
                    // at position and position then advances by the same amount.
                    memory.transferFrom(pointer.position(startOffset), position, length);
                    position += length;
                }

                memory.close();
                pointer.close();
                file.close();
            }

            // delete temp files if flag is set
            if (deleteTempfile) {
                // Removes the base buffer file and numbered files 1..tempFileIndex, then restarts
                // numbering at 0.
                String tempPath;
                for (int i = 0; i <= tempFileIndex; i++) {

                    if (i == 0)
                        tempPath = pathProvider.getTextBufferPath();
                    else
                        tempPath = pathProvider.getTextBufferPath() + i;

                    new ListableFile(tempPath).delete();
                }

                tempFileIndex = 0;
            }

        } catch (IOException | NullPointerException | IllegalArgumentException ex) {
            // Any failure, including a missing segment file, makes the save report false; the
            // finally block closes the open channel and file.
            ex.getStackTrace();
            DebugGuards.guardStart();
            return false;
        } finally {
            try {
                if (pointer != null) {
                    pointer.close();
                }

                if (file != null) {
                    file.close();
                }
            } catch (IOException ex) {
                ex.getStackTrace();
                DebugGuards.guardStart();
            }
        }
        return true;
    }

    /**
     * Returns the whole text of segment index from the window, moving the window first when the
     * buffer is empty or index lies outside windowStart..windowEnd. The end is clamped to the
     * buffer length, and "" is returned for an empty range or when the substring throws.
     */
    public final String getPageText(int index) {
        // see if we need to update
        if (this.textBuffer.length() == 0 || this.windowStart > index || this.windowEnd < index)
            updateWindow(index);

        // get the (cached) index
        int cachedIndex = this.getSegmentStart(index);

        // getSegmentStart never returns a negative value, so this check never returns early.
        if (cachedIndex < 0)
            return "";

        try {
            if (cachedIndex <= this.textBuffer.length()) {
                // The segment occupies lineCount characters from its start. For example, start
                // 9000 and lineCount 3000 give the range 9000 to 12000.
                int endIndex = this.segments.get(index).lineCount + cachedIndex;

                if (endIndex > this.textBuffer.length())
                    endIndex = this.textBuffer.length();

                if (endIndex - cachedIndex > 0)
                    return this.textBuffer.substring(cachedIndex, endIndex);
            }
        }
        catch(IndexOutOfBoundsException e) {
            //guard
        }
        return "";
    }

    /**
     * Reads the stored text of one segment from its temp file, through EvInterface when the SDK
     * reports a file handler and through a channel otherwise.
     */
    public final String readSegment(int index) {
        if (SdkManager.getInstance().hasFileHandler())
            return readSegmentFromStore(index);
        else
            return readSegmentFromFile(index);
    }

    /**
     * Reads the bytes endOffset..lineOffset of the segment's temp file and decodes them with the
     * current charset; returns "" for an index past the end, a failed open, or an empty range.
     */
    private String readSegmentFromStore(int index) {
        TextRange range;

        if (index > segments.size() - 1)
            return "";

        // A negative index is clamped to segment 0 instead of failing.
        index = (index < 0 ? 0 : index);
        range = segments.get(index);

        String temp = "";
        String filePath;

        if (range.startOffset == 0) {
            filePath = tempPath;
        } else {
            filePath = tempPath + range.startOffset;
        }

        // EvInterface reports a failed open as 0, which is why the read and the close are both
        // guarded on fd.
        long fd = evInterface.IOpenMFile(filePath, "r");

        int startOffset = range.endOffset;

        // The byte length is end minus start, for example 6000 - 0 = 6000 bytes for a
        // 3000-character UTF-16 segment.
        int length = range.lineOffset - startOffset;

        if (length > 0 && fd != 0) {

            byte[] out = new byte[length];

            evInterface.ISeekMFile(fd, startOffset, 0);

            int r_length = evInterface.IReadMFile(fd, out);


            try {
                // Only the r_length bytes actually read are decoded, even if the file was shorter
                // than the range.
                temp = new String(out, 0, r_length, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (fd != 0)
            evInterface.ICloseMFile(fd);
        return temp;
    }

    /**
     * Channel form of readSegmentFromStore: it opens the segment's buffer file, reads its byte
     * range with an absolute read and decodes it. It returns "" for an index past the end, and
     * whatever was decoded so far when an I/O error occurs.
     */
    private String readSegmentFromFile(int index) {
        FileChannel fc = null;
        RandomAccessFile filePointer = null;
        TextRange range;
        String temp = "";

        try {
            if (index > segments.size() - 1) {
                return "";
            }

            index = (index < 0 ? 0 : index);

            range = this.segments.get(index);

            String filePath;

            if (range.startOffset == 0) {
                filePath = pathProvider.getTextBufferPath();
            } else {
                filePath = pathProvider.getTextBufferPath() + range.startOffset;
            }

            ListableFile file = new ListableFile(filePath);
            // The file is opened "rw", so it is created empty if it is missing and then reads back
            // nothing.
            filePointer = new RandomAccessFile(file, "rw");
            fc = filePointer.getChannel();

            int startOffset = range.endOffset;
            // Despite its name, endOffset here holds the byte length of the segment.
            int endOffset = range.lineOffset - startOffset;

            ByteBuffer out = ByteBuffer.allocateDirect(endOffset);

            fc.position(0);

            // The positional read starts at the segment's first byte and leaves the channel
            // position alone. At end of file it returns -1, the array allocation below then throws
            // NegativeArraySizeException, and the catch returns "".
            int r_length = fc.read(out, startOffset);

            byte[] array = new byte[r_length];

            out.rewind();
            out.get(array);

            temp = new String(array, encoding);
            fc.close();

            filePointer.close();

            return temp;

        } catch (IOException | NegativeArraySizeException ex) {
            ex.getStackTrace();
            DebugGuards.guardStart();
            return temp;
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }

                if (filePointer != null) {
                    filePointer.close();
                }

            } catch (IOException e) {
                e.getStackTrace();
                DebugGuards.guardStart();
            }
        }
    }

    /**
     * Moves the in-memory window so that it is centred on segment index and holds about 21000
     * characters. It flushes a dirty window first, then either keeps the buffer, rebuilds it, or
     * adds and trims segments at each end. Afterwards it records the current length as the
     * baseline for getChangeCount and clears dirty.
     */
    public final void updateWindow(int index) {
        int length, count, left, ascending, last, first, cutoff;

        // An index past the last segment leaves the window untouched; this check comes before the
        // flush, so a dirty window stays dirty.
        if (index > segments.size() - 1) {
            return;
        }

        // save text to disk before we delete this window
        if (dirty)
            saveText(textBuffer.toString(), windowStart, windowEnd);

        // A negative index makes get throw, and the lineCount of segment 0 is used instead.
        try {
            length = segments.get(index).lineCount;

        } catch (Exception ex) {
            length = segments.get(0).lineCount;
        }

        // count is the number of segments in the window and cutoff is the distance probed next;
        // first and last track the window's bounds.
        count      = 1;
        ascending  = 1;
        first      = index;
        last       = index;
        cutoff     = 1;

        // grow the window around index, alternating between segments before and after it
        while (length < 21000) {

            // cutoff runs 1, -1, 2, -2, 3, ..., so the probed segments are index-1, index+1,
            // index-2, index+2, and so on. Out-of-range probes add nothing.
            left = index - cutoff;

            if (left >= 0 && left <= segments.size() - 1) {
                length += segments.get(left).lineCount;

                first = Math.min(left, first);
                last = Math.max(left, last);

                count++;
            }

            // Worked case with 20 segments of 3000 characters and index 5: 3000 plus segments 4,
            // 6, 3, 7, 2 and 8 reaches 21000, so the loop stops with a window of 2..8.
            if (ascending != 0) {
                cutoff = -cutoff;
                ascending = 0;
            } else {
                cutoff = -cutoff + 1;
                ascending = 1;
            }

            // Once every segment is in the window the loop stops, even if the total is below
            // 21000; this also ends the loop for a one-segment document.
            if (count >= segments.size())
                break;
        }

        // The same clean window needs no work, unless the buffer was emptied, in which case it is
        // refilled in order.
        if (!this.dirty && first == this.windowStart && last == this.windowEnd) {
            if (this.textBuffer.length() == 0) {
                while (first <= last)
                    this.textBuffer.append(readSegment(first++));
            }
        } else if (this.dirty || first > this.windowEnd || last < this.windowStart) {
            // load the whole window from scratch.
            this.textBuffer.delete(0, this.textBuffer.length());

            // A dirty flag here means saveText has just rewritten and re-split the segments, so
            // the old buffer offsets cannot be reused and the window is read again in full; a
            // window that shares no segment with the old one is rebuilt the same way.
            this.windowStart = first;
            this.windowEnd = last;

            // Segments are appended in ascending order, which keeps the buffer order matching the
            // list order.
            while (first <= last)
                this.textBuffer.append(readSegment(first++));
        } else {

            // append beginning of window (or add first?)
            if (first < this.windowStart) {
                // Each earlier segment is inserted at a running position and the position then
                // advances by that segment's lineCount, so segments first..windowStart-1 end up
                // before the old content in list order.
                int position = 0;
                for(int i=first; i<this.windowStart; ++i) {
                    try {
                        this.textBuffer.insert(position, this.readSegment(i));
                    }
                    catch(StringIndexOutOfBoundsException e) {
                        // If the running position is past the buffer end, the segment is inserted
                        // at the front instead.
                        this.textBuffer.insert(0, this.readSegment(i));
                    }

                    position += this.getSegmentLength(i);
                }
            } else if (first > this.windowStart) {
                // Trimming the front deletes the combined lineCount of segments
                // windowStart..first-1. For example, two 3000-character segments remove buffer
                // characters 0 to 6000.
                int length1 = 0;

                for(int i=this.windowStart; i<first; ++i)
                    length1 += this.getSegmentLength(i);

                if (this.textBuffer.length() > 0)
                    this.textBuffer.delete(0, length1);
            } else if (this.textBuffer.length() == 0) {
                // Same start with an empty buffer: only the first segment is loaded here, and the
                // end handling below adds the rest.
                this.textBuffer.append(this.readSegment(first));
            }

            // windowStart is updated before the end is handled, because getSegmentStart below
            // measures from windowStart and must see the new front.
            this.windowStart = first;

            // append end of window (or delete from last)
            if (last < this.windowEnd) {
                // Trimming the end cuts the buffer from the start of segment last+1. windowEnd
                // still holds the old value, so last+1 is inside the window and getSegmentStart
                // counts it.
                int endIndex = this.getSegmentStart(last + 1);
                try {
                    this.textBuffer.delete(endIndex, this.textBuffer.length());
                }
                catch(StringIndexOutOfBoundsException e) {
                    // If the computed start is past the buffer end, the retried delete removes
                    // nothing; otherwise the same range is deleted again.
                    if (endIndex > this.textBuffer.length()) {
                        this.textBuffer.delete(this.textBuffer.length(), endIndex);
                    } else {
                        this.textBuffer.delete(endIndex, this.textBuffer.length());
                    }
                }
            } else if (last > this.windowEnd) {
                // append end
                for(int i=this.windowEnd+1; i<=last; ++i)
                    this.textBuffer.append(this.readSegment(i));
            }

            this.windowEnd = last;
        }

        this.currentIndex = index;
        this.loadedCount = count;
        // cachedLength is the baseline that getChangeCount measures against, and editIndex is
        // reset because the window now matches the stored segments.
        this.cachedLength = this.textBuffer.length();
        this.dirty = false;
        this.editIndex = -1;
    }

    /**
     * Returns characters begin..end of segment index, with both offsets counted from the segment
     * start. It loads the window if needed, clamps end to the buffer, and returns "" when begin is
     * past the buffer or the substring fails.
     */
    public final String getSubText(int index, int begin, int end) {
        if (this.textBuffer.length() == 0 || this.windowStart > index || this.windowEnd < index) {
            this.updateWindow(index);
        }
        String t="";
        // Offsets are shifted into buffer coordinates. For example, a segment starting at 9000
        // with begin 10 and end 20 reads buffer characters 9010 to 9020.
        int buffer = getSegmentStart(index);
        begin += buffer;
        if (begin <= textBuffer.length()) {
            end += buffer;

            if (end > textBuffer.length())
                end = textBuffer.length();

            try {
                t = textBuffer.substring(begin, end);
            }catch(StringIndexOutOfBoundsException e) {
                e.getStackTrace();
                DebugGuards.guardStart();
            }
        }
        return t;
    }


    /**
     * Inserts text at character cutoff of segment index in the window and grows that segment's
     * lineCount by the text length. The insert and the count update are each skipped if their
     * index is out of range.
     */
    public final void insertText(String text, int index, int cutoff) {
        this.dirty = true;
        this.editIndex = index;

        // The buffer position is the segment's window start plus cutoff; getSegmentStart gives 0
        // for a segment outside the window, so the caller must keep the window loaded on index.
        int startIndex = this.getSegmentStart(index) + cutoff;

        try {
            this.textBuffer.insert(startIndex, text);
        }
        catch (StringIndexOutOfBoundsException ex) {
            return;
        }

        try {
            this.segments.get(index).lineCount += text.length();
        }
        catch(IndexOutOfBoundsException e) {
            return;
        }

        // After 3000 characters of net change the window is saved and rebuilt, which keeps any one
        // segment from growing far beyond its usual size. For example, cachedLength 21000 and a
        // buffer of 24000 give a count of 3000 and trigger the rebuild.
        if (this.getChangeCount() >= 3000) {
            this.updateWindow(index);
        }
    }

    /**
     * Replaces characters cutoff..cutoffEnd of segment index with text and adjusts the segment's
     * lineCount by the net change. A replace at a bad position throws
     * StringIndexOutOfBoundsException, since that exception is not caught here.
     */
    public final void replaceText(String text, int index, int cutoff, int cutoffEnd) {
        this.dirty = true;
        this.editIndex = index;

        int startIndex = this.getSegmentStart(index);
        this.textBuffer.replace(startIndex + cutoff, startIndex + cutoffEnd, text);

        // An empty list gets one empty segment so that the count update below has something to
        // adjust.
        if (segments.size() == 0) {
            TextRange range = new TextRange();
            segments.add(range);
        }

        try {
            // The new count is the old count plus the inserted length minus the replaced length.
            // For example, 3000 with 5 characters replaced by 2 gives 2997.
            int newCount = this.segments.get(index).lineCount + text.length() - (cutoffEnd-cutoff);
            this.segments.get(index).lineCount = newCount;
        }
        catch(IndexOutOfBoundsException e) {
            return;
        }

        // The same 3000-character net-change check as insertText.
        if (this.getChangeCount() >= 3000) {
            this.updateWindow(index);
        }
    }

    /**
     * Writes the window text back as the stored contents of segments begin..end. Documents with 7
     * or fewer segments rewrite the base temp file and re-split it, and larger ones append new
     * pieces to a fresh numbered temp file.
     */
    public final void saveText(String text, int begin, int end) {

        if (this.segments.size() <= 7)
            this.saveSmall(text, begin, end);
        else
            this.saveLarge(text, begin, end);

    }

    /**
     * Picks the EvInterface or the channel form of the small save, using the same SDK test as
     * readSegment.
     */
    private void saveSmall(String text, int begin, int end) {
        if (SdkManager.getInstance().hasFileHandler())
            saveSmallToStore(text, begin, end);
        else
            saveSmallToFile(text, begin, end);

    }

    /**
     * Rewrites the base temp file so that the window text replaces the bytes of segments
     * begin..end, then re-splits everything from begin's old start onward into new segments. The
     * tail after the window is parked in backupPath while the file is truncated and rewritten.
     */
    private void saveSmallToStore(String textBlock, int begin, int end) {
        try {

            // If the temp file cannot be opened for reading, it is opened with "w" instead.
            long fd_r = evInterface.IOpenMFile(tempPath, "r");

            if (fd_r == 0)
                fd_r = evInterface.IOpenMFile(tempPath, "w");

            long fd_w = evInterface.IOpenMFile(backupPath, "w");

            int offset;
            int cutoff;

            TextRange range;
            try {
                range = segments.get(begin);

            } catch (IndexOutOfBoundsException ex) {
                return;
            }

            // offset is the byte where segment begin starts; cutoff is where segment end stops, or
            // the file length when end is past the list, as when the window runs to the end of the
            // document.
            offset = range.endOffset;

            if (end >= segments.size()) {
                cutoff = (int) evInterface.IGetLengthMFile(fd_r);
            } else {
                cutoff = segments.get(end).lineOffset;
            }

            // Every byte after the window is copied to the backup file before the truncate below
            // destroys it.
            evInterface.ITransferToMFile(fd_r, cutoff, evInterface.IGetLengthMFile(fd_r) - cutoff, fd_w);

            // The truncate keeps the bytes before the window, the window text is written at that
            // point, and then the saved tail is appended back.
            evInterface.ITruncateMFile(fd_r, offset);

            evInterface.ISeekMFile(fd_r, offset, 0);

            byte[] bytes = textBlock.getBytes(encoding);

            evInterface.IWriteMFile(fd_r, bytes, bytes.length);

            evInterface.ITransferFromMFile(fd_r, fd_w, evInterface.IGetLengthMFile(fd_r), evInterface.IGetLengthMFile(fd_w));

            int maxBytesPerRead = 12000;

            byte[] data = new byte[maxBytesPerRead];
            int length = 0;

            // Re-splitting starts at segment begin's first byte; all segments from begin to the
            // end of the list are dropped and rebuilt, because the tail's byte positions shifted
            // by the change in window size.
            offset = segments.get(begin).endOffset;
            evInterface.ISeekMFile(fd_r, offset, 0);

            if (segments.size() > begin)
                segments.subList(begin, segments.size()).clear();

            // totalLength is restarted here and summed over the rebuilt segments.
            totalLength = 0;
            while(length >= 0) {

                length = evInterface.IReadMFile(fd_r, data);
                if (length <= 0)
                    break;

                String newLine = new String(data, 0, length, encoding);

                // Same rule as import: a chunk over 3000 characters yields a 3000-character
                // segment sized by its re-encoded bytes. The read position then jumps to that
                // segment's end, so the rest of the chunk is read again.
                if (newLine.length() > 3000) {
                    String temp = newLine.substring(0, 3000);

                    // set last segment offset
                    int segOffset = 0;

                    // Each new range starts where the last kept or rebuilt segment ends; with
                    // begin 0 no segment remains and the first range starts at byte 0.
                    if (segments.size() > 0) {
                        segOffset = segments.get(segments.size() - 1).lineOffset;
                    }

                    byte[] bytes2 = temp.getBytes(encoding);

                    range = new TextRange();
                    range.endOffset = segOffset;
                    range.lineOffset = segOffset + bytes2.length;
                    range.startOffset = tempFileIndex;
                    range.lineCount = 3000;

                    segments.add(range);

                    // For example, a UTF-16LE chunk of 12000 bytes holds 6000 characters; the
                    // segment keeps 6000 bytes, and the next read starts at segOffset + 6000.
                    evInterface.ISeekMFile(fd_r, range.lineOffset, 0);

                    totalLength += 3000;
                } else {
                    lastLength = newLine.length();

                    // set last segment offset
                    int segOffset = 0;

                    if (segments.size() > 0) {
                        segOffset = segments.get(segments.size() - 1).lineOffset;
                    }

                    range = new TextRange();
                    range.endOffset = segOffset;
                    // A short chunk's range covers exactly the bytes read, so ranges stay
                    // contiguous to the end of the file.
                    range.lineOffset = segOffset + length;
                    range.startOffset = tempFileIndex;
                    range.lineCount = lastLength;

                    segments.add(range);

                    totalLength += lastLength;
                }
            }

            if (segments.size() == 0) {
                range = new TextRange();
                segments.add(range);
            }

            evInterface.ICloseMFile(fd_r);
            evInterface.ICloseMFile(fd_w);

            // The backup file is removed once its bytes have been appended back.
            evInterface.IRemoveMFile(backupPath);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Channel form of saveSmallToStore: the tail of the buffer file after segment end is parked in
     * the editor view's buffer temp file, the file is truncated at segment begin, and the window
     * text and the tail are written back. The segments from begin onward are then re-split in
     * 12000-byte chunks.
     */
    private void saveSmallToFile(String text, int begin, int end) {
        FileChannel memChannel = null;
        FileChannel writeChannel = null;

        RandomAccessFile memory = null;
        RandomAccessFile write = null;

        TextRange range = null;

        try {
            ListableFile mem = new ListableFile(this.pathProvider.getTextBufferPath());
            ListableFile twrite = new ListableFile(this.pathProvider.getTextBufferTempPath());

            memory = new RandomAccessFile(mem, "rw");
            write = new RandomAccessFile(twrite, "rw");


            memChannel = memory.getChannel();

            writeChannel = write.getChannel();

            int offset;
            long cutoff;

            try {
                range = this.segments.get(begin);

            } catch (IndexOutOfBoundsException ex) {
                return;
            }

            offset = range.endOffset;

            // cutoff is the byte after the window: segment end's last byte, or the file size when
            // end is past the list.
            if (end >= segments.size())
                cutoff = (int) memChannel.size();
            else
                cutoff = this.segments.get(end).lineOffset;


            try {
                // If parking the tail fails, the channels and files are closed, so the next
                // channel call throws and the catch below ends the save.
                memChannel.transferTo(cutoff, memChannel.size() - cutoff, writeChannel);

            } catch (Exception ex) {

                memChannel.close();
                writeChannel.close();
                memory.close();
                write.close();
            }

            // Truncating at offset drops the old window bytes and the tail; the window text is
            // then written at offset.
            memChannel.truncate(offset);


            memChannel.position(offset);
            ByteBuffer bBuffer2 = ByteBuffer.allocateDirect(text.getBytes(encoding).length);
            bBuffer2.put(text.getBytes(encoding));
            bBuffer2.flip();

            memChannel.write(bBuffer2);

            // The parked tail is appended at the current end of the buffer file, starting from the
            // temp file's first byte.
            memChannel.transferFrom(writeChannel.position(0), memChannel.size(), writeChannel.size());

            int maxBytesPerRead = 12000;

            ByteBuffer data = ByteBuffer.allocateDirect(maxBytesPerRead);
            int length = 0;

            offset = segments.get(begin).endOffset;

            memChannel.position(offset);

            // Segments from begin to the end of the list are discarded and rebuilt from the
            // rewritten file.
            if (segments.size() > begin)
                segments.subList(begin, segments.size()).clear();

            totalLength = 0;
            while (length >= 0) {
                data.rewind();

                // The loop ends only at end of file (-1); a read of 0 bytes adds a segment with no
                // bytes and lineCount 0.
                length = memChannel.read(data);

                if (length < 0)
                    break;

                byte[] out = new byte[length];

                data.rewind();
                data.get(out);

                String newLine = new String(out, encoding);
                data.clear();

                if (newLine.length() > 3000) {
                    String temp = newLine.substring(0, 3000);

                    // set last segment offset
                    int segOffset = 0;

                    if (segments.size() > 0) {
                        segOffset = segments.get(segments.size() - 1).lineOffset;
                    }

                    byte[] bytes = temp.getBytes(encoding);

                    range = new TextRange();
                    range.endOffset = segOffset;
                    // The range length is the byte size of the 3000 kept characters, and the
                    // channel is then moved to its end so that the cut-off characters are read
                    // again next.
                    range.lineOffset = segOffset + bytes.length;
                    range.startOffset = tempFileIndex;
                    range.lineCount = 3000;

                    segments.add(range);

                    memChannel.position(range.lineOffset);

                    totalLength += 3000;

                } else {
                    lastLength = newLine.length();

                    // set last segment offset
                    int segOffset = 0;

                    if (segments.size() > 0) {
                        segOffset = segments.get(segments.size() - 1).lineOffset;
                    }

                    range = new TextRange();
                    range.endOffset = segOffset;
                    // For a short chunk the range covers exactly the bytes read.
                    range.lineOffset = segOffset + length;
                    range.startOffset = tempFileIndex;
                    range.lineCount = lastLength;

                    segments.add(range);

                    totalLength += lastLength;
                }
            }

            if (segments.size() == 0) {
                range = new TextRange();
                segments.add(range);
            }

            memChannel.close();
            writeChannel.close();
            memory.close();
            write.close();

            // The temp file holding the parked tail is deleted after a successful rewrite.
            new ListableFile(this.pathProvider.getTextBufferTempPath()).delete();

        } catch (IOException ex) {
            ex.getStackTrace();
            DebugGuards.guardStart();
        } finally {
            try {

                if (memory != null)
                    memory.close();

                if (write != null)
                    write.close();

                if (writeChannel != null) {
                    writeChannel.close();
                }

                if (memChannel != null) {
                    memChannel.close();
                }
            } catch (IOException e) {
                e.getStackTrace();
                DebugGuards.guardStart();
            }
        }
    }

    /**
     * Picks the EvInterface or the channel form of the large save, using the same SDK test as
     * readSegment.
     */
    private void saveLarge(String text, int begin, int end) {
        if (SdkManager.getInstance().hasFileHandler())
            saveLargeToStore(text, begin, end);
        else
            saveLargeToFile(text, begin, end);
    }

    /**
     * Writes the window text to a new numbered temp file in 3000-character pieces and replaces
     * segments begin..end with ranges pointing into that file. Segments outside the window keep
     * pointing at their old files, so saveFile later gathers bytes from several files.
     */
    private void saveLargeToStore(String text, int begin, int end) {
        int segCount;
        int bcount;

        int offset = 0;
        int lastOffset = 0;
        int offsetWrite = 0;

        try {
            bcount = text.length();
            // Leftovers under 1500 characters are folded into the last piece by cutting one fewer
            // full piece. For example, 7200 characters give floor 2 and a remainder of 1200, so 1
            // full piece is cut and the tail is 4200 characters; 1000 characters give -1 full
            // pieces and a single tail of 1000.
            segCount = (int) Math.floor(bcount / 3000);
            double remainder = bcount % 3000;

            if (remainder > 0)
                if (remainder < 3000 / 2.0)
                    segCount--;

            // The old window segments are removed first; an out-of-range sublist is ignored and
            // the new pieces are inserted anyway.
            if (end >= begin) {
                try {

                    this.segments.subList(begin, end + 1).clear();
                }
                catch(IndexOutOfBoundsException e) { }
            }


            // open new temp file for big segments to break text
            tempFileIndex++;

            // Incrementing before opening gives each large save its own file, so earlier numbered
            // files that other segments still use are not overwritten.
            long fd = evInterface.IOpenMFile(tempPath + tempFileIndex, "w");

            int j;
            for (j = begin; j < begin + segCount; j++) {
                // Piece j covers characters (j-begin)*3000 to (j-begin)*3000+3000 of the text, and
                // lastOffset tracks where the tail begins.
                offset = (int) (((j - begin) * 3000));
                lastOffset = offset + 3000;
                String temp = text.substring(offset, offset + 3000);

                byte[] bytes = temp.getBytes(encoding);

                // Passes the file number, the byte start, the byte end and 3000 characters;
                // offsetWrite carries the byte end forward so that pieces lie back to back in the
                // file.
                TextRange range = new TextRange(tempFileIndex, offsetWrite, offsetWrite + (bytes.length), 3000);

                segments.add(j, range);

                evInterface.IWriteMFile(fd, bytes, bytes.length);

                evInterface.ISeekMFile(fd, range.lineOffset, 0);

                offsetWrite = range.lineOffset;
            }

            // The tail runs from lastOffset to the end of the text, or covers the whole text when
            // no full piece was cut.
            if (remainder != 0) {

                String temp = text.substring(lastOffset, text.length());

                byte[] bytes = temp.getBytes(encoding);

                TextRange range = new TextRange(tempFileIndex, offsetWrite, offsetWrite + (bytes.length), temp.length());

                // Inserted at j, right after the full pieces, so the new segments keep text order
                // at position begin.
                segments.add(j, range);

                evInterface.IWriteMFile(fd, bytes, bytes.length);
            }

            evInterface.ICloseMFile(fd);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Channel form of saveLargeToStore, writing the pieces to a new numbered buffer file. Here the
     * leftover is not folded into the last piece: 7200 characters become pieces of 3000, 3000 and
     * 1200.
     */
    private void saveLargeToFile(String text, int begin, int end) {
        FileChannel wChannel = null;
        RandomAccessFile file = null;

        try {
            int bcount;
            int segCount;
            int lastOffset = 0;
            int offsetWrite = 0;

            bcount = text.length();
            // The integer division already truncates, so segCount is the number of full
            // 3000-character pieces.
            segCount = (int) Math.floor(bcount / 3000);
            double remainder = bcount % 3000;

            if (end >= begin) {
                try {

                    // Removes the old window segments; the new pieces are inserted at the same
                    // list position below.
                    this.segments.subList(begin, end + 1).clear();
                }
                catch(IndexOutOfBoundsException e) { }
            }

            // open new temp file for big segments to break text
            tempFileIndex++;

            // The new file is the buffer path with the incremented number, the name that saveFile
            // and readSegmentFromFile build from a range's startOffset.
            ListableFile bufferFile = new ListableFile(pathProvider.getTextBufferPath() + tempFileIndex);
            file = new RandomAccessFile(bufferFile, "rw");
            wChannel = file.getChannel();

            int j;
            for (j = begin; j < begin + segCount; j++) {
                int offset = (int) (((j - begin) * 3000));
                lastOffset = offset + 3000;
                String temp = text.substring(offset, lastOffset);

                byte[] bytes = temp.getBytes(encoding);

                // Byte bounds run back to back from 0 in the new file, and each piece records 3000
                // characters.
                TextRange range = new TextRange(tempFileIndex, offsetWrite, offsetWrite + (bytes.length), 3000);

                segments.add(j, range);

                ByteBuffer bbuf = ByteBuffer.allocateDirect(bytes.length);
                bbuf.put(temp.getBytes(encoding));
                bbuf.flip();

                wChannel.write(bbuf);
                // Moving the position to the range end keeps each write directly after the
                // previous piece.
                wChannel.position(range.lineOffset);
                offsetWrite = range.lineOffset;
            }

            // A non-zero remainder becomes a final shorter segment holding the characters after
            // the last full piece.
            if (remainder != 0.f) {

                String temp = text.substring(lastOffset, text.length());

                byte[] bytes = temp.getBytes(encoding);
                TextRange range = new TextRange(tempFileIndex, offsetWrite, offsetWrite + (bytes.length), temp.length());

                segments.add(j, range);

                ByteBuffer bbuf = ByteBuffer.allocateDirect(bytes.length);
                bbuf.put(temp.getBytes(encoding));
                bbuf.flip();

                wChannel.write(bbuf);
            }

            wChannel.close();
            file.close();

        } catch (IOException ex) {
            ex.getStackTrace();
            DebugGuards.guardStart();
        } finally {
            try {

                if (wChannel != null) {
                    wChannel.close();
                }

                if (file != null)
                    file.close();

            } catch (IOException ex) {
                ex.getStackTrace();
                DebugGuards.guardStart();
            }
        }
    }

    /**
     * Deletes characters cutoff..cutoffEnd of segment index, with both offsets counted from the
     * segment start; the range may run into the following segment. Each affected segment's
     * lineCount is lowered by its share of the deleted characters.
     */
    public final void removeText(int index, int cutoff, int cutoffEnd) {
        this.dirty = true;
        // The segment's start and length are read before the delete, so the split below uses the
        // counts as they were.
        int offset = getSegmentStart(index);
        int length = getSegmentLength(index);
        int startIndex =  offset + cutoff;
        int endIndex = offset + cutoffEnd;

        try{
            // Three cases: a range starting at or past the segment end lies wholly in segment
            // index+1, a range ending inside the segment lies wholly in it, and otherwise it
            // straddles the boundary. For example, length 3000, cutoff 2990 and cutoffEnd 3010
            // take 10 from each of the two segments.
            this.textBuffer.delete(startIndex, endIndex);

            if (cutoff >= length) {
                this.segments.get(index + 1).lineCount -= (cutoffEnd - cutoff);
            } else if (cutoffEnd <= length) {
                this.segments.get(index).lineCount -= (cutoffEnd - cutoff);
            } else {
                this.segments.get(index).lineCount -= (length - cutoff);
                this.segments.get(index + 1).lineCount -= (cutoffEnd - length);
            }
        } catch (IndexOutOfBoundsException ex) {
            return;
        }

        // The same 3000-character net-change check as insertText.
        if (this.getChangeCount() >= 3000) {
            this.updateWindow(index);
        }
    }

    /**
     * Measures net growth or shrinkage, so an insert followed by an equal delete counts as 0. For
     * example, cachedLength 21000 and buffer length 18500 give 2500.
     */
    public final int getChangeCount() {
        // used only to check whether we reached 3000 character changes
        return Math.abs(this.textBuffer.length() - this.cachedLength);
    }

    /**
     * Returns the document length in characters. When dirty and checkFlag is set, the window is
     * saved and rebuilt first; the total is then recomputed from every segment's lineCount, and
     * otherwise the cached totalLength is returned.
     */
    public final int getLength(boolean checkFlag) {
        boolean wasDirty = this.dirty;
        if(wasDirty && checkFlag) {
            updateWindow(currentIndex);
        }

        // wasDirty is captured before the flush, since updateWindow clears dirty and the counts
        // must still be summed afterwards.
        if (wasDirty) {
            totalLength = 0;
            for (int i = 0; i < segments.size(); ++i) {
                TextRange rng = this.segments.get(i);
                totalLength += rng.lineCount;
            }
        }
        return totalLength;
    }

    /**
     * Maps a document character offset to the segment that holds it by adding up lineCount in
     * order. An offset exactly on a boundary maps to the earlier segment: with two segments of
     * 3000, offset 3000 gives 0 and 3001 gives 1. An offset past the end also gives 0.
     */
    public final int findSegmentByOffset(int offset) {
        if (this.cumulativeOffsets == null)
            return 0;

        int count = this.cumulativeOffsets.size();
        int position = 0;
        for(int i=0; i<this.segments.size(); ++i) {

            position += this.segments.get(i).lineCount;

            if (offset <= position)
                return i;
        }

        return 0;
    }

    /**
     * Turns a document offset into an offset inside its segment by subtracting whole segment
     * lengths. With segments of 3000 and 3000, offset 3500 gives 500, offset 3000 gives 3000 in
     * the first segment, which matches findSegmentByOffset, and an offset past the end gives 0.
     */
    public final int getOffsetInSegment(int offset) {
        int result = 0;
        for (int i=0; i<this.segments.size(); ++i) {
            TextRange rng = this.segments.get(i);

            if (offset <= rng.lineCount) {
                result = offset;
                break;
            }
            offset -= rng.lineCount;
        }
        return result;
    }

    private int getSegmentStart(int index) {
        /*
         * Returns the start offset of the segment within the textBuffer,
         * 0 if the segment is outside the loaded window.
         */
        int segIdx = 0;
        int retIndex = 0;

        if (this.textBuffer.length() == 0 || this.windowStart > index || this.windowEnd < index)
            return 0;

        // Sums lineCount from windowStart up to index-1. For example, a window of 2..8 with
        // 3000-character segments puts segment 5 at 9000.
        segIdx = this.windowStart;

        while (segIdx < index) {
            try {
                retIndex += this.segments.get(segIdx).lineCount;
                segIdx++;

            }  catch(IndexOutOfBoundsException e) {
                return retIndex;
            }
        }

        return retIndex;
    }

    /**
     * Returns the stored running total for segmentIndex, which is the sum of lineCount through
     * that segment. With lengths 3000, 2000 and 1000 the list is 3000, 5000, 6000, so index 1
     * gives 5000, index 0 or less gives 0, and index 5 gives the final total of 6000.
     */
    public final int getCumulativeOffset(int segmentIndex) {
        if (this.cumulativeOffsets == null)
            return 0;

        if (this.cumulativeOffsets.size() == 0)
            return 0;

        if (segmentIndex <= 0)
            return 0;

        if (segmentIndex >= this.cumulativeOffsets.size())
            return this.cumulativeOffsets.get(this.cumulativeOffsets.size() - 1);

        return this.cumulativeOffsets.get(segmentIndex);
    }

    /**
     * Rebuilds the running totals from the current lineCount values, one entry per segment.
     */
    private void updateLineOffsets() {
        int lastOffset = 0;
        this.cumulativeOffsets.clear();
        for(int i=0; i<this.segments.size(); ++i) {
            lastOffset += this.segments.get(i).lineCount;
            this.cumulativeOffsets.add(lastOffset);
        }
    }

    /**
     * Returns the lineCount of segment index, or 0 for an empty list or an index out of range, so
     * callers can use it while moving the window without checking bounds.
     */
    public final int getSegmentLength(int index) {
        if (!this.segments.isEmpty() && index <= this.segments.size() - 1 && index >= 0) {
            return this.segments.get(index).lineCount;
        }
        return 0;
    }
}
