/*
 * Keeps per-user policy XML and watermark images as files in the license storage directory.
 * hasPolicy, deletePolicy, getPolicy and setPolicy each rebuild the same policy file name.
 * Watermark files are named from the image digest. Every write goes through saveFile, which
 * accepts only plain file names and overwrites existing content.
 */
package com.dalrinex.m.policy;

import com.dalrinex.m.Native;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PolicyStore {
	private final int BUF_SIZE = 2048;
	private final String POL_FILE_EXT = ".policy.xml";
	private String policyRepositoryPath = null;
	private String rootDomainCode = null;
	private String mUserId = null;
	
	public PolicyStore(PropertyManager prop, String userId) {
		policyRepositoryPath = prop.getLicenseStorageAbsolutePath();
		rootDomainCode = prop.getRootDomain();
		mUserId = userId;
	}
	
	public boolean hasPolicy() {
		// User "u1" and root domain "D" give "u1_D.policy.xml".
		String polFileName = mUserId + "_"
				             + rootDomainCode 
				             + POL_FILE_EXT;
		
		File polFile = new File(policyRepositoryPath, polFileName);
		return polFile.exists();
	}
	
	public void deletePolicy() {
		String polFileName = mUserId + "_"
				             + rootDomainCode 
				             + POL_FILE_EXT;
		
		File polFile = new File(policyRepositoryPath, polFileName);
		// The delete result is ignored, so a missing file is not an error.
		polFile.delete();
	}

	public Policy getPolicy() throws PolicyXmlException, IOException {
		String polFileName = mUserId + "_"
				             + rootDomainCode 
				             + POL_FILE_EXT;
		InputStream in = null;
		ByteArrayOutputStream baos = null;
		byte[] buf = new byte[BUF_SIZE];
		int readCnt = 0;
		byte[] polBytes = null;
		Policy policy = null;
	
		File polFile = new File(policyRepositoryPath, polFileName);
		// A missing file yields null, and the Policy constructor may throw PolicyXmlException on
		// bad bytes.
		if (polFile.exists()) {
			in = new BufferedInputStream(new FileInputStream(polFile));
			baos = new ByteArrayOutputStream();
		
			
			// Copies the whole file in 2048-byte chunks until read returns -1.
			while(true){
				readCnt = in.read(buf);
				if(readCnt == -1) break;
					baos.write(buf, 0, readCnt);
			}
		
			in.close();
		
			polBytes = baos.toByteArray();
			baos.close();	
			
			policy = new Policy(polBytes);
		}
		
        return policy;
	}
	
	public void setPolicy(byte[] response) 
	throws IOException {
		saveFile(mUserId + "_" + rootDomainCode + POL_FILE_EXT, response);
	}
	
	// 1.0 에서 처리하는 로직
	public void setWatermarkImageFile(Policy policy) throws IOException {
		Watermark wm = policy.getImageWatermark();
		// A policy without an image watermark writes nothing.
		if (wm == null)
			return;
		saveFile(mUserId + "_" + DataConvert.byteToHexString(wm.getDigestValue()) + "." + wm.getImageType(), Native.encodeObfuscate(wm.getImageData()));
	}
	
	public boolean existWatermarkImageFile(Policy policy) {
		Watermark wm = policy.getImageWatermark();
		
		// No watermark counts as no file, which the one-argument doProcess treats as needing a
		// download.
		if (wm == null)
			return false;
		
		String wmFilename = mUserId + "_" + DataConvert.byteToHexString(wm.getDigestValue()) + "." + wm.getImageType();
		File tgtFile = new File(policyRepositoryPath, wmFilename);
		
		return tgtFile.exists();
	}
	
	public String getWatermarkImageFilePath(Policy policy) {
		Watermark wm = policy.getImageWatermark();
		// Joins the repository path and file name directly, with no separator added between them.
		return (policyRepositoryPath
					+ mUserId + "_" + DataConvert.byteToHexString(wm.getDigestValue()) + "." + wm.getImageType());
	}

	/**
	 * "u1_D.policy.xml" passes, while "../x", "." or an empty name fail, so saveFile writes only
	 * directly inside the repository directory.
	 */
	private static boolean isPlainFileName(String name) {
		return name.length() > 0
				&& name.indexOf('/') < 0
				&& name.indexOf(File.separatorChar) < 0
				&& !name.equals(".")
				&& !name.equals("..");
	}

	private void saveFile(String fileName, byte[] data) throws IOException {	
		if (fileName == null || !isPlainFileName(fileName))
			throw new IOException("Invalid file name.");
		
		InputStream in = null;
		OutputStream out = null;
		byte[] buf = new byte[BUF_SIZE];
		
		int readCnt = 0;
		File policyRepositoryDir = new File(policyRepositoryPath);
		// The mkdirs result is not checked, so a failure shows up later as an IOException from the
		// file stream.
		if (!policyRepositoryDir.exists())
			policyRepositoryDir.mkdirs();
		
		File polFile = new File(policyRepositoryPath, fileName);
		if (!polFile.exists()) {
			polFile.createNewFile();
		}
			
		in = new BufferedInputStream(new ByteArrayInputStream(data));
		// FileOutputStream truncates any existing file, so a stored policy or image is fully
		// replaced.
		out = new BufferedOutputStream(new FileOutputStream(polFile));
			
		while(true){
			readCnt = in.read(buf);
			if(readCnt == -1) break;
				out.write(buf, 0, readCnt);
			}
			
		in.close();
		out.close();
	}	
}
