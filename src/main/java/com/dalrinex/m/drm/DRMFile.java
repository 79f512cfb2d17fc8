/*
 * Wraps a File and judges its DRM status by parsing a DRMHeader from the file's absolute path.
 */
package com.dalrinex.m.drm;

import com.dalrinex.m.dcf.NotDRMFileException;

import java.io.File;
import java.io.IOException;

public class DRMFile {
	private File mFile = null;
	public DRMFile(File file) {
		mFile = file;
	}
	public DRMFile(String pathname) {
		mFile = new File(pathname);
	}
	public String getFileName() {
		return mFile.getName();
	}
	public String getAbsoluteFileName() {
		return mFile.getAbsolutePath();
	}
	/**
	 * Builds a new header on every call; nothing is cached.
	 */
	public final DRMHeader getDRMHeader() throws NotDRMFileException, DRMFileInitializeException, NotSupportedFED5HeaderVersionException, RevokedDRMFileException, IOException {
		return new DRMHeader(mFile.getAbsolutePath());
	}
	/**
	 * Returns false only when the header constructor throws NotDRMFileException. Initialize and
	 * revoked failures still return true, while header-version and IO errors propagate.
	 */
	public boolean isDRMFormat() throws NotSupportedFED5HeaderVersionException, IOException {
		try {
			DRMHeader result = new DRMHeader(mFile.getAbsolutePath());		
		} catch (NotDRMFileException e) {
			return false;
		} catch (DRMFileInitializeException e) {
			
		} catch (RevokedDRMFileException e) {
			
		}
		return true;
	}
}
