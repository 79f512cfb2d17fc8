package com.privenex.sdk;

public interface FileTransferHandler
{
    int prepareFileTransfer(TransferMode mode, String data);

    byte[] readFileData(String data);

    void saveFileData(String data, byte[] fileData, boolean hasClipImage);

    void endFileTransfer(TransferMode mode, String data);

    void IsExportPdf(boolean b);

    void onError(String errorMessage);

    public enum TransferMode {
        READ, SAVE
    }
}
