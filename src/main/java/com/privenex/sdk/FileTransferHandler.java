/*
 * Contract for moving file bytes in chunks: prepare in a mode, read or save data, then end the
 * transfer, with onError taking error messages.
 */
package com.privenex.sdk;

public interface FileTransferHandler
{
    int prepareFileTransfer(Mode mode, String data);

    byte[] readFileData(String data);

    void saveFileData(String data, byte[] fileData, boolean hasClipImage);

    void endFileTransfer(Mode mode, String data);

    void IsExportPdf(boolean b);

    void onError(String errorMessage);

    public enum Mode {
        READ, SAVE
    }
}
