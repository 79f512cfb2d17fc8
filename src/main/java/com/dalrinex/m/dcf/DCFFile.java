/*
 * Reads and validates a header block at the start of a file or stream, and writes an encoded
 * header back over the start of the file. The instance reader checks the first ten bytes (a
 * four-byte signature, a version byte that must be 2 and a length field). It then reads the rest
 * of the header into one buffer, parses it as a DCFHeader and records its length as the offset
 * where content starts. setDCFHeader uses that recorded length to refuse a header of a different
 * size once a header has been read. The static reader runs the same checks on any InputStream and
 * leaves instance state alone.
 */
package com.dalrinex.m.dcf;

import com.dalrinex.m.util.DataConvert;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class DCFFile {
	/**
	 * These are the first four bytes every accepted header must have; they are compared with
	 * Arrays.equals.
	 */
	private static final byte[] SIGNATURE_TYPE = { 0x66, 0x6d, 0x64, 0x72 };

	private File mFile = null;
    private DCFHeader mDcfHeader = null;
    /**
     * This stays zero until getDCFHeader succeeds, then holds the header length, which is also
     * where content begins.
     */
    private int mContentStartPos = 0;

    public DCFFile(File dcfFile) {
        mFile = dcfFile;
    }

	public DCFFile(String dcfFileName) {
        mFile = new File(dcfFileName);
    }

	public String getFileName() {
		return mFile.getName();
	}

	public String getAbsoluteFileName() {
		return mFile.getAbsolutePath();
	}

	public final DCFHeader getDCFHeader() throws FileInitializeException, FileNotExistsException,
            NotDRMFileException, IOException {
		byte[] headerBuffer = new byte[10];
		byte[] sigTypeBuffer = new byte[4];
		
		if (mFile == null)
			throw (new FileInitializeException("Not initialize file handle"));

		if (mFile.exists() == false) 
			throw (new FileNotExistsException("Not found"));

		FileInputStream fis = new FileInputStream(mFile);
		BufferedInputStream bis = new BufferedInputStream(fis);
		
		int readLen = bis.read(headerBuffer);
		if (readLen != 10) { 
			bis.close();
			throw (new NotDRMFileException("This file is not DRM file"));
		} else {
			System.arraycopy(headerBuffer, 0, sigTypeBuffer, 0, 4);
			if (!Arrays.equals(SIGNATURE_TYPE, sigTypeBuffer)) {
				bis.close();
				throw (new NotDRMFileException("This file is not DRM file"));
			}
		}

		if (headerBuffer[4] != 2) {
			bis.close();
			throw (new NotDRMFileException("This is unsupported version"));
		}
		
		// The length counts the ten prefix bytes too, so only headerLength - 10 more bytes are
		// read below.
		int headerLength = DataConvert.byteToInt(headerBuffer, 5, 32);
		
		byte[] bDcfHeader = new byte[headerLength];
		
		// The prefix is copied in so the buffer handed to DCFHeader holds the whole header from
		// offset 0.
		System.arraycopy(headerBuffer, 0, bDcfHeader, 0, 10);

		readLen = bis.read(bDcfHeader, 10, headerLength - 10);

		if (readLen <= 0) {
			bis.close();
			throw (new NotDRMFileException("This file is not DRM file"));
        }

        mDcfHeader = new DCFHeader(bDcfHeader);
        mContentStartPos = headerLength;
		bis.close();

        return mDcfHeader;
    }

	public final static DCFHeader getDCFHeader(InputStream is)
			        throws NotDRMFileException, IOException {
		byte[] headerBuffer = new byte[10];
		byte[] sigTypeBuffer = new byte[4];
		
		int readLen = is.read(headerBuffer);
		if (readLen != 10) { 
			throw (new NotDRMFileException("This file is not DRM file"));
		} else {
			System.arraycopy(headerBuffer, 0, sigTypeBuffer, 0, 4);
			if (!Arrays.equals(SIGNATURE_TYPE, sigTypeBuffer)) {
				throw (new NotDRMFileException("This file is not DRM file"));
			}
		}

		if (headerBuffer[4] != 2) {
			throw (new NotDRMFileException("This is unsupported version"));
		}
		
		int headerLength = DataConvert.byteToInt(headerBuffer, 5, 32);
		
		byte[] bDcfHeader = new byte[headerLength];
		
		System.arraycopy(headerBuffer, 0, bDcfHeader, 0, 10);

		// This loops because one read may return fewer bytes than asked for; it stops when read
		// returns -1 at end of stream, or 0.
		int total = 0;
		while (total < headerLength - 10) {
			readLen = is.read(bDcfHeader, 10 + total, headerLength - 10 - total);
			if (readLen <= 0)
				break;
			total += readLen;
		}
		readLen = total;

		// If the stream ended before the whole header arrived, the input is rejected as a DRM
		// file.
		if (readLen <= 0 || readLen < headerLength - 10) {
			throw (new NotDRMFileException("This file is not DRM file"));
        }

        return new DCFHeader(bDcfHeader);
    }

	public final void setDCFHeader(DCFHeader dcfHeader)
			throws FileInitializeException, HeaderLenMissmatchException, IOException {
        // The check is skipped when no header has been read yet, because the position is still 0,
        // so a header of any size is written then.
        if (mContentStartPos != 0 && dcfHeader.getHeaderLength() != mContentStartPos) {
            throw (new HeaderLenMissmatchException("Header length mismatched"));
        }

        if (mFile == null) {
            throw (new FileInitializeException("Not initialize file handle"));
        }

        // In "rw" mode writing starts at offset 0 without truncating, so a header of the same
        // length replaces only the old header bytes.
        RandomAccessFile raf = new RandomAccessFile(mFile, "rw");

        raf.write(dcfHeader.encode());
        raf.close();

        mDcfHeader = dcfHeader;
    }
	
	public final void moveContent(int diffPos) {
	}
}
