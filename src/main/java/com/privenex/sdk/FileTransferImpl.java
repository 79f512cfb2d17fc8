/*
 * Transfers one file at a time. prepareFileTransfer opens a read or write stream on the path
 * passed as data, readFileData and saveFileData move bytes through that stream, and
 * endFileTransfer closes whichever stream is open. The stream fields are shared across these
 * calls, so prepare must come first; a read or save without it fails inside its catch and returns
 * null or writes nothing. onError and IsExportPdf do nothing.
 */
package com.privenex.sdk;

import com.privenex.porting.ListableFile;
import com.privenex.porting.ThrottledInputStream;
import com.privenex.porting.ThrottledOutputStream;

public final class FileTransferImpl implements FileTransferHandler {

    private ThrottledInputStream inputStream;
    private ThrottledOutputStream outputStream;
    /**
     * Every read reuses this one 65536-byte buffer.
     */
    private byte[] buffer = new byte[1024 * 64];

    @Override
    public final int prepareFileTransfer(FileTransferHandler.Mode mode, String data)
    {
        int result = 0;

        try {
            ListableFile file = new ListableFile(data);

            if (mode == FileTransferHandler.Mode.READ) {
                inputStream = new ThrottledInputStream(file);
                // Only read mode reports a size; save mode and any failure return 0.
                result = (int)file.length();
            } else if (mode == FileTransferHandler.Mode.SAVE) {
                outputStream = new ThrottledOutputStream(file);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    @Override
    public final byte[] readFileData(String data) {
        byte[] result = null;

        try {
            int ret = inputStream.read(buffer);
            if (ret > 0) {
                // A full read returns the shared buffer itself, which the next read overwrites, so
                // callers must use the data before reading again.
                if (ret == buffer.length) {
                    result = buffer;
                } else {
                    // A short read, such as 34464 bytes, is copied into an array of exactly that
                    // length, while end of stream gives null.
                    result = new byte[ret];
                    System.arraycopy(buffer, 0, result, 0, ret);
                }
            }
        } catch (Exception ex) {}

        return result;
    }

    @Override
    public final void saveFileData(String data, byte[] fileData, boolean hasClipImage) {
        try {
            outputStream.write(fileData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void endFileTransfer(FileTransferHandler.Mode mode, String data) {
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }

            if (outputStream != null) {
                // Flushing before close writes out any buffered bytes.
                outputStream.flush();
                outputStream.close();
                outputStream = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onError(String errorMessage) {}

    @Override
    public final void IsExportPdf(boolean b) {
    }
}
