/*
 * Keeps a small clipboard made of a header string of at most 16 bytes and up to five named byte
 * slots. It moves this clipboard to and from a `_brclipboard.dat` file or an SDK-provided
 * clipboard storage. A session begins with start, whose kind picks get mode (1) or set mode (2),
 * and the other calls check that mode before doing any work. In get mode, getText and getSlot
 * lazily call load, which parses the stored data into the slot fields. In set mode, putSlot fills
 * slots in memory, and commit writes them through save and then resets all state to mode 0.
 */
package com.privenex.document.function.clipboard;

import com.privenex.base.DebugGuards;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.ThrottledInputStream;
import com.privenex.porting.ThrottledOutputStream;
import com.privenex.sdk.SdkManager;
import com.privenex.util.FileUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Slots live in five separate fields paired by index with keys, and the filled ones are contiguous
 * from index 0. This holds because putSlot and load fill them in order, and save and getSlot stop
 * at the first null slot.
 */
public final class BrClipboard {
	/**
	 * Header text given to start, already cut to at most 16 bytes; save writes it in set mode, and
	 * getText returns it outside get mode.
	 */
	String value = "";

    /**
     * Header read back by load; getText returns this in get mode.
     */
    String headerText = "";
    /**
     * Set once load gets past opening the data, so later getText and getSlot calls skip reloading;
     * early returns in load leave it false, so the load is retried on each call.
     */
    boolean loaded = false;
    /**
     * Set by the first putSlot or by beginUpdate; commit saves only when it is set, and getSlot
     * returns null while it is set.
     */
    boolean modified = false;

    /**
     * Slot names, index-matched to slotData0..slotData4; clearSlots sets every entry to "".
     */
    String keys[] = new String[5];

    byte[] slotData0 = null;
    byte[] slotData1 = null;
    byte[] slotData2 = null;
    byte[] slotData3 = null;
    byte[] slotData4 = null;

    /**
     * 0 means no session, 1 get and 2 set, as assigned by start.
     */
    int mode;
    /**
     * Default folder for the clipboard file; load and save use the SDK temp directory instead when
     * PortingUtil asks for it.
     */
    protected String directory;


    public BrClipboard(String dir) {
        modified = false;
        loaded = false;
        mode = 0;
        directory = dir;
    }


    /**
     * Resets the five slots and the loaded header text, but not value, mode or the flags, so
     * callers set those themselves.
     */
    private void clearSlots() {
        slotData4 = null;
        keys[4]="";
        slotData3 = null;
        keys[3]="";
        slotData2 = null;
        keys[2]="";
        slotData1 = null;
        keys[1]="";
        slotData0 = null;
        keys[0]="";

        headerText = "";
    }


    /*
     * File layout: 16-byte header text, then up to 5 entries of
     * 10-byte name, 10-byte decimal length, data and the separator FF FE FD FC.
     */
    private boolean load() {

        // Only get mode reads stored data; slots are cleared first so entries from an earlier load
        // never remain.
        if(this.mode != 1)
            return false;

        clearSlots();

        String dir = directory;
        if(PortingUtil.useSdkTempDirectory())
        {
            dir = SdkManager.getInstance().config.environment.tempDirectory;
        }
        dir = dir + "/";
        String fileName = dir + "_brclipboard.dat";

        InputStream inputStream = null;
        int fileSize = 0;
        ListableFile file = new ListableFile(fileName);

        // With external clipboard storage, the size comes from the storage and no file is opened.
        if(PortingUtil.useExternalClipboard())
        {
            if(!SdkManager.getInstance().config.clipboardStorage.hasData())
                return false;

            inputStream = SdkManager.getInstance().config.clipboardStorage.openInputStream();
            fileSize = SdkManager.getInstance().config.clipboardStorage.getSize();
        }
        else
        {
            if(!file.exists()) {
                return false;
            }

            try {
                inputStream = new ThrottledInputStream(file);
            } catch (IOException e1) {
                e1.getStackTrace();         DebugGuards.guardStart();
            }

            // A failed open leaves the stream null, which is reported as no data.
            if(inputStream==null) {
                return false;
            }

            fileSize = (int) file.length();
        }

        // The stream is closed here because the finally block below does not cover this return.
        if(fileSize < 16) {     // 적어도 16바이트 이상이어야 함
            try {
                inputStream.close();
            } catch (IOException e) {        e.getStackTrace();         DebugGuards.guardStart(); }
            return false;
        }

        int len = 0;
        int count = 0;
        int offset = 16;
        byte[] data = null;
        byte[] hdr = new byte[16];
        byte[] slotName = new byte[10];

        byte[] sep = new byte[4];

        try {
            readFully(inputStream, hdr);

            headerText = null;
            // Decoding stops at the first zero byte, so the zero padding written by save is
            // dropped.
            headerText = decodeCString(hdr);

            // offset counts the bytes consumed out of fileSize, and the loop needs room for a
            // 10-byte name field. For one entry named "a" with 3 data bytes, fileSize is
            // 16+10+10+3+4 = 43: offset goes 16, 26, 36, 39, 43, and then 43 <= 33 fails, ending
            // the loop.
            while(offset <= (fileSize - 10)) {
                readFully(inputStream, slotName);

                String name = decodeCString(slotName);

                offset += 10;
                // No room is left for the 10-byte length field after the name.
                if(offset > (fileSize - 10)) {
                    break;
                }

                // on a parse failure the previous length is kept
                try {
                    readFully(inputStream, slotName);
                    String tem = decodeCString(slotName);
                    len = Integer.parseInt(tem);
                } catch (Exception e1) {
                    e1.getStackTrace();         DebugGuards.guardStart();
                }

                offset += 10;
                // A zero or negative length ends parsing; since len starts at 0, an unparsable
                // first length field also ends it here.
                if(len <= 0)    break;

                offset += len;
                if(offset > fileSize) {     // data가 fileSize 범위 넘어서면
                    break;
                }

                data = new byte[len];
                readFully(inputStream, data);

                if(offset > (fileSize - 4)) {       // 구분자가 fileSize 범위 넘어서면
                    break;
                }

                readFully(inputStream, sep);
                offset += 4;

                // The separator is compared as signed bytes, so -1, -2, -3, -4 are FF FE FD FC; a
                // mismatch drops this entry and all that follow.
                if((sep[0] != -1) || (sep[1] != -2) || (sep[2] != -3) || (sep[3] != -4)) {
                    break;
                }
                else {
                    // Entries fill slots in file order, so count is also the slot index.
                    switch(count){
                        case 0:
                            keys[0] = name;
                            slotData0 = data.clone();
                            break;
                        case 1:
                            keys[1] = name;
                            slotData1 = data.clone();
                            break;
                        case 2:
                            keys[2] = name;
                            slotData2 = data.clone();
                            break;
                        case 3:
                            keys[3] = name;
                            slotData3 = data.clone();
                            break;
                        case 4:
                            keys[4] = name;
                            slotData4 = data.clone();
                            break;
                    }

                    count++;
                    // At most five entries are taken, and any further data in the file is ignored.
                    if(count==5)
                        break;
                }
            }

        } catch (IOException e1) {
            e1.getStackTrace();         DebugGuards.guardStart();
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.getStackTrace();         DebugGuards.guardStart();
                }
            }
        }

        // Also reached after a read error inside the loop, so the slots parsed before the error
        // stay and count as a finished load.
        loaded = true;

        return true;
    }

    /**
     * Writes value padded to 16 bytes with zeros, then each filled slot as zero-padded name and
     * decimal length fields, its bytes and the FF FE FD FC separator. Returns true once a stream
     * was opened, even if a later write fails.
     */
    private boolean save() {
        int len = 0;
        int count = 0;
        byte[] data = null;
        // zero bytes used for padding the fixed-size fields
        byte[] hdr = new byte[16];

        // Writing only happens in set mode.
        if(this.mode != 2)
            return false;

        String dir = directory;
        if(PortingUtil.useSdkTempDirectory())
        {
            dir = SdkManager.getInstance().config.environment.tempDirectory;
        }
        dir = dir + "/";
        String fileName = dir + "_brclipboard.dat";

        OutputStream outputStream = null;

        if(PortingUtil.useExternalClipboard())
        {
            SdkManager.getInstance();
            outputStream = SdkManager.getInstance().config.clipboardStorage.openOutputStream();
        }
        else
        {
            ListableFile file = new ListableFile(fileName);
            if(!file.exists()) {
                try {
                    // The file is created first so that its permissions can be set before it is
                    // opened for writing.
                    file.createNewFile();
                } catch (IOException e) {        e.getStackTrace();         DebugGuards.guardStart();
                    return false;
                }
            }

            FileUtils.setPermissions(file, true, true, true, false);
            try {
                outputStream = new ThrottledOutputStream(file);

            } catch (FileNotFoundException e) {        e.getStackTrace();         DebugGuards.guardStart();
                return false;
            }
        }
        len = value.length();

        /* save header text */

        try {
            if(len > 0)
            {
                byte[] bytes = value.getBytes();
                len = bytes.length;

                outputStream.write(bytes);
            }

            // hdr is all zeros, so this pads the header to exactly 16 bytes; start keeps value
            // within 16 bytes.
            if(len < 16)
                outputStream.write(hdr, 0, 16-len);

            // Slots are written in index order up to the first empty one, matching the order in
            // which load reads them back.
            for(count =0; count < 5; count++)
            {
                data=null;
                switch(count){
                    case 0:
                        data = slotData0;
                        break;
                    case 1:
                        data = slotData1;
                        break;
                    case 2:
                        data = slotData2;
                        break;
                    case 3:
                        data = slotData3;
                        break;
                    case 4:
                        data = slotData4;
                        break;
                }

                if(data != null)
                {
                    // putSlot already cut the name to at most 10 bytes, so only padding is needed
                    // here.
                    len = keys[count].length();
                    byte[] bytes = keys[count].getBytes();
                    len = bytes.length;

                    outputStream.write(bytes);
                    if(len < 10)
                        outputStream.write(hdr, 0, 10-len);

                    // The length is stored as decimal text; for example, 1234 bytes become "1234"
                    // followed by six zero bytes.
                    bytes = Integer.toString(data.length).getBytes();
                    len = bytes.length;
                    outputStream.write(bytes);
                    if(len < 10)
                        outputStream.write(hdr, 0, 10-len);

                    outputStream.write(data);
                    // write(int) writes only the low eight bits, so each cast value produces one
                    // separator byte.
                    int i = (byte)0xff;
                    outputStream.write(i);
                    i = (byte)0xfe;
                    outputStream.write(i);
                    i = (byte)0xfd;
                    outputStream.write(i);
                    i = (byte)0xfc;
                    outputStream.write(i);
                }
                else
                {
                    break;
                }
            }

        } catch (IOException e1) {
            e1.getStackTrace();         DebugGuards.guardStart();
        } finally {
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {        e.getStackTrace();         DebugGuards.guardStart(); }
            }
        }

        return true;
    }

    /**
     * Opens a session: kind "get" selects mode 1, "set" selects mode 2, and anything else selects
     * mode 0. Both arguments must be non-null, and any previous slots and flags are discarded
     * without saving.
     */
    public final void start(String kind, String text) {
        int len;
        byte[] textBuffer;

        clearSlots();

        // set text
        len = text.length();
        if(len == 0) {
            this.value = "";
        } else {
            textBuffer = text.getBytes();

            // Text longer than 16 encoded bytes is cut on a character boundary by truncateToBytes.
            if(textBuffer.length > 16) {
                this.value = truncateToBytes(textBuffer, 16);
            } else {
                this.value = text;
            }
        }

        this.mode = 0;

        if(kind.compareTo("get") == 0) {
            this.mode = 1;
        } else if(kind.compareTo("set") == 0) {
            this.mode = 2;
        }

        loaded = false;
        modified = false;
    }

    /**
     * In get mode, returns the header read from storage, loading it on first use; in any other
     * mode, returns the text passed to start.
     */
    final String getText() {
        if(this.mode == 1) {
            if(!loaded) {
                load();
            }
            return headerText;
        }
        else {
            return this.value;
        }
    }

    /**
     * Stores a copy of data under name and returns true. Returns false outside set mode, for an
     * empty name or empty data, or when all five slots hold other names. A name already present
     * has its data replaced in place; otherwise the first empty slot is used.
     */
    final boolean putSlot(String name, byte[] data) {
        byte[] temp = null;
        byte[] keyBuffer;

        if(this.mode != 2) {
            return false;
        }
        if(name.length() == 0 || data == null || data.length == 0){
            return false;
        }

        // The first put of a session starts from empty slots rather than keeping anything from
        // before.
        if(modified == false) {
            clearSlots();
            modified = true;
        }

        // Names are limited to the 10-byte name field, and matching uses the cut name, so two long
        // names with the same first 10 bytes share a slot.
        keyBuffer = name.getBytes();
        if(keyBuffer.length > 10) {
            name = truncateToBytes(keyBuffer, 10);
        }

        int index = 0;
        boolean end = false;
        while(index < 5)
        {
            switch(index) {
                case 0:
                    temp = slotData0;
                    break;
                case 1:
                    temp = slotData1;
                    break;
                case 2:
                    temp = slotData2;
                    break;
                case 3:
                    temp = slotData3;
                    break;
                case 4:
                    temp = slotData4;
                    break;
            }

            // Filled slots are contiguous, so the first empty one means the name is absent, and it
            // marks where to append.
            if(temp==null)
            {
                end = true;
                break;
            }

            int t = index;
            index++;

            int comp = keys[t].compareTo(name);
            if(comp == 0)        // same
            {
                switch(t){
                case 0:
                    slotData0 = null;
                    slotData0 = data.clone();
                    break;
                case 1:
                    slotData1 = null;
                    slotData1 = data.clone();
                    break;
                case 2:
                    slotData2 = null;
                    slotData2 = data.clone();
                    break;
                case 3:
                    slotData3 = null;
                    slotData3 = data.clone();
                    break;
                case 4:
                    slotData4 = null;
                    slotData4 = data.clone();
                    break;
                }

                keys[t] = name;
                return true;
            }
        }

        // new slot
        if(end == true)
        {
            keys[index] = name;
            switch(index) {
                case 0:
                    slotData0 = data.clone();
                    break;
                case 1:
                    slotData1 = data.clone();
                    break;
                case 2:
                    slotData2 = data.clone();
                    break;
                case 3:
                    slotData3 = data.clone();
                    break;
                case 4:
                    slotData4 = data.clone();
                    break;
            }
            return true;
        }

        // All five slots are taken by other names.
        return false;
    }

    /**
     * Starts from empty slots and marks them modified, so a commit in set mode writes only the
     * header, and getSlot returns null until commit.
     */
    final void beginUpdate(){
        clearSlots();
        modified = true;
    }

    /**
     * In set mode with changes, writes the data; then resets everything to mode 0. Returns true
     * whatever save returned.
     */
    public final boolean commit() {

        if(mode == 2) {
            if(modified) {
                save();
            }
        }
        clearSlots();

        value = "";
        loaded = false;
        modified = false;
        mode = 0;

        return true;
    }

    /**
     * Returns the data stored under name in get mode, or null when it is absent, when the mode is
     * not get, or after beginUpdate. The stored array itself is returned, not a copy. The first
     * load runs before the empty-name check.
     */
    final byte[] getSlot(String name) {

        if(this.mode != 1)
            return null;
        if(modified)
            return null;

        if(loaded == false) {
            load();
        }

        if(name.length() == 0){
            return null;
        }

        byte[] keyBuffer = name.getBytes();
        if(keyBuffer.length > 10) {
            // The name is cut to 10 bytes the same way putSlot does, so long names still match.
            name = truncateToBytes(keyBuffer, 10);
        }

        for(int i=0;i<5;i++)
        {
            boolean end = false;
            switch(i) {
                case 0:
                    end = (slotData0 == null ? true:false);
                    break;
                case 1:
                    end = (slotData1 == null ? true:false);
                    break;
                case 2:
                    end = (slotData2 == null ? true:false);
                    break;
                case 3:
                    end = (slotData3 == null ? true:false);
                    break;
                case 4:
                    end = (slotData4 == null ? true:false);
                    break;
            }
            // No slot past the first empty one is filled, so the search stops there.
            if(end == true)
                break;

            int compare = keys[i].compareTo(name);
            if(compare == 0)    // same
            {
                switch(i) {
                case 0:
                    return slotData0;
                case 1:
                    return slotData1;
                case 2:
                    return slotData2;
                case 3:
                    return slotData3;
                case 4:
                    return slotData4;
                }
            }
        }

        return null;
    }

    /**
     * A single read may return fewer bytes than asked, so this loops until the buffer is full. An
     * early end of stream becomes an IOException, which load catches.
     */
    private static void readFully(InputStream in, byte[] b) throws IOException {
        int off = 0;
        while (off < b.length) {
            int n = in.read(b, off, b.length - off);
            if (n < 0)
                throw new IOException("unexpected end of stream");
            off += n;
        }
    }

    /**
     * Decodes the first max bytes with the platform default charset, then drops trailing
     * characters until the re-encoded form fits. With UTF-8 and four three-byte characters, the
     * first 10 bytes decode to three characters plus a replacement for the split one. That
     * re-encodes to 12 bytes, so one character is dropped, leaving 9 bytes.
     */
    private static String truncateToBytes(byte[] buffer, int max) {
        String s = new String(buffer, 0, max);
        while (s.length() > 0 && s.getBytes().length > max)
            s = s.substring(0, s.length() - 1);
        return s;
    }

    /**
     * Decodes the bytes before the first zero byte, or the whole array when there is none, with
     * the platform default charset; an empty array or a leading zero gives "".
     */
    private static String decodeCString(byte[] data) {
        int count = 0;
        String s = "";
        if(data.length == 0)
        {
            return "";
        }
        count = data.length;
        for(int i=0;i<count;i++){
            if(data[i] == 0)
            {
                if(i!=0)
                    s = new String(data, 0, i);
                return s;
            }
        }
        s = new String(data);

        return s;
    }
}
