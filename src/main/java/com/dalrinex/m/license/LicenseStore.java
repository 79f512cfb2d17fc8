/*
 * Keeps each license as one file in a single repository directory read from PropertyManager,
 * naming it from the user ID, an optional message digest and the content ID. Each single-license
 * method builds that name with makeLicenseFileName and checks it with isInRepository before
 * reading, writing or deleting. Bulk search and delete list the directory through FileTypeFilter,
 * a prefix/suffix matcher. The validity checks load a license with getLicense and compare its
 * dates with the current time.
 */
package com.dalrinex.m.license;

import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;
import com.dalrinex.m.util.FmgLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;

public class LicenseStore {
	/**
	 * Used in built names and in the suffix for searchByContentId; deleteAllLicense matches ".xml"
	 * through its own constant.
	 */
	private final String LIC_FILE_EXT = ".xml";
	private final int BUF_SIZE = 2048;
	private String licRepositoryPath;

	public LicenseStore(PropertyManager prop) {
		// The path is read once here, so every method works on the directory that was configured
		// when this store was created.
		this.licRepositoryPath = prop.getLicenseStorageAbsolutePath();
	}

	/**
	 * Example: userId "u1" and contentId "c9" give "u1_c9.xml" without a digest and "u1_<converted
	 * digest>_c9.xml" with one, so the same content with and without a digest is stored in two
	 * separate files.
	 */
	private String makeLicenseFileName(String contentId, byte[] msgDigest, String userId) {

		if (msgDigest == null) {
			return userId + "_" + contentId + this.LIC_FILE_EXT;
		}

		return userId + "_" + DataConvert.byteToHexString(msgDigest) + "_"	+ contentId + this.LIC_FILE_EXT;
	}

	private boolean isInRepository(File file) {
		try {
			// Appending "." and resolving canonically gives the repository's real path, which is
			// compared with the file's resolved parent.
			File base = new File(this.licRepositoryPath, ".").getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			// True only for a file directly inside the repository; a name part holding a separator
			// or ".." resolves elsewhere and is refused, and an IOException while resolving also
			// counts as outside.
			return parent != null && parent.equals(base);
		} catch (IOException e) {
			return false;
		}
	}

	public License getLicense(String contentId, String userId) throws LicenseXmlException, IOException {
		return getLicense(contentId, null, userId);
	}

	/**
	 * Returns null when the file is absent or the name is refused, so callers must test for null;
	 * the whole file is read into memory before the License constructor parses it.
	 */
	public License getLicense(String contentId, byte[] msgDigest, String userId) throws LicenseXmlException, IOException {
		String fileName = makeLicenseFileName(contentId, msgDigest, userId);
		byte[] buf = new byte[BUF_SIZE];
		int nLength = 0;

		File file = new File(this.licRepositoryPath, fileName);

		if (isInRepository(file) && file.exists()) {
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			while ((nLength = in.read(buf)) != -1) {
				out.write(buf, 0, nLength);
			}
			in.close();
			byte[] result = out.toByteArray();
			out.close();

			return new License(result);
		}

		return null;
	}

	public void setLicense(byte[] bytesOfLicense, String contentId, String userId) throws IOException {
		setLicense(bytesOfLicense, contentId, null, userId);
	}

	public void setLicense(byte[] bytesOfLicense, String contentId, byte[] msgDigest, String userId) throws IOException {
		String fileName = makeLicenseFileName(contentId, msgDigest, userId);
		byte[] buf = new byte[BUF_SIZE];
		int nLength = 0;

		File dirs = new File(this.licRepositoryPath);
		// Creates the repository on first write; the mkdirs result is not checked, so a failure
		// would surface only when the file is created.
		if (dirs.exists() == false) {
			dirs.mkdirs();
		}

		File file = new File(this.licRepositoryPath, fileName);
		// A refused name throws here, unlike deleteLicense, which ignores it.
		if (!isInRepository(file)) {
			throw new IOException("Invalid license file name.");
		}
		// An existing license under the same name is replaced by the new bytes.
		if (file.exists()) {
			file.delete();
		}

		file.createNewFile();

		BufferedInputStream in = new BufferedInputStream( new ByteArrayInputStream(bytesOfLicense) );
		BufferedOutputStream out = new BufferedOutputStream( new FileOutputStream(file) );
		while ((nLength = in.read(buf)) != -1) {
			out.write(buf, 0, nLength);
		}

		in.close();
		out.close();
	}

	public File[] searchAllLicense() {
		File targetPath = new File(this.licRepositoryPath);
		// The pattern "*" yields an empty suffix, which every name ends with, so all directory
		// entries are returned, not only ".xml" ones; a missing directory gives null.
		return targetPath.listFiles(new LicenseStore.FileTypeFilter("*"));
	}

	public void deleteAllLicense() {
		final String CERTSTORE_FILE_EXTENTION = ".xml";
		File path = new File(this.licRepositoryPath);
		// Removes every ".xml" file, whatever its user or content ID.
		String[] files = path.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.endsWith(CERTSTORE_FILE_EXTENTION)) {
					return true;
				}
				return false;
			}
		});

		for (String file : files) {
			if (file == null || file.length() == 0)
				continue;
			File f = new File(path, file);
			boolean result = f.delete();

			FmgLog.d("removeAllCertificates", f + ", sucess: " + result);
		}
	}

	public void deleteLicense(String contentId, String userId)
	{
		deleteLicense( contentId, null, userId );
	}

	public void deleteLicense(String contentId, byte[] msgDigest, String userId) {

		String fileName = makeLicenseFileName(contentId, msgDigest, userId);

		File file = new File(this.licRepositoryPath, fileName);
		// A refused name or a missing file is ignored without error.
		if (isInRepository(file)) {
			file.delete();
		}
	}

	public boolean hasLicense(String contentId, String userId) {
		return hasLicense(contentId, null, userId);
	}

	public boolean hasLicense(String contentId, byte[] msgDigest, String userId) {
		String fileName = makeLicenseFileName(contentId, msgDigest, userId);

		File file = new File(licRepositoryPath, fileName);
		return isInRepository(file) && file.exists();
	}

	@Deprecated
	public boolean checkLicense(String contentId, String userId)
			throws ExpiredLicenseException, LicenseXmlException, NotStartedLicenseException, IOException {
		return checkLicense(contentId, null, userId);
	}

	@Deprecated
	public boolean checkLicense(String contentId, byte[] msgDigest, String userId)
			throws ExpiredLicenseException, LicenseXmlException,
			NotStartedLicenseException, IOException {

		License lic = getLicense(contentId, msgDigest, userId);
		Date curDate = new Date();

		// An on-line license past its on-line end time returns false before the rights period is
		// looked at.
		if (lic.getLicenseType().equals("on-line")) {
			if (curDate.after(lic.getOnlineLicenseEndTime()))
				return false;
		}

		Date licStart = lic.getRightStartTime();
		Date licExpired = lic.getRightEndTime();

		// null이면 무제한
		if (licStart == null || licExpired == null) {
			return true;
		}

		// A period that has ended throws ExpiredLicenseException; one that has not begun throws
		// NotStartedLicenseException.
		if (curDate.after(licExpired))
			throw new ExpiredLicenseException("Authenticated access period of the license is expired.");
		else if (curDate.before(licStart)) {
			throw new NotStartedLicenseException("Authenticated access period of the license is not start.");
		}

		return true;
	}

	/**
	 * 사용자 ID로 시작하는 라이센스 파일 목록을 돌려줌
	 * 
	 * @param userId
	 *            사용자 ID
	 */
	public File[] searchByUserId(String userId) {
		// "u1" becomes "u1*", which sets prefix "u1", so files of a user "u10" also match.
		String regex = userId + "*";
		File dir = new File(this.licRepositoryPath);
		File[] targetFiles = dir.listFiles(new LicenseStore.FileTypeFilter(regex));
		return targetFiles;
	}

	public void deleteByUserId(String userId) {
		File[] files = searchByUserId(userId);
		if (files != null && files.length != 0) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}
	
	public File[] searchByContentId(byte[] contentId) {
		// The bytes are decoded with the platform charset; "c9" gives "*c9.xml", suffix "c9.xml",
		// which also matches a content ID "ac9".
		String regex = "*" + new String(contentId) + LIC_FILE_EXT;

		File dir = new File(this.licRepositoryPath);
		File[] targetFiles = dir.listFiles(new LicenseStore.FileTypeFilter(regex));
		return targetFiles;
	}

	public void deleteByContentId(byte[] contentId) {
		File[] files = searchByContentId(contentId);
		if (files != null && files.length != 0) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	public boolean checkValidityOfOnlineLicense(String contentId, String userId) throws LicenseXmlException, IOException {
		return checkValidityOfOnlineLicense(contentId, null, userId);
	}

	public boolean checkValidityOfOnlineLicense(String contentId, byte[] msgDigest, String userId)
			throws LicenseXmlException, IOException {

		// Only the on-line end time is checked; the rights start and end times play no part here.
		License lic = getLicense(contentId, msgDigest, userId);
		Date curDate = new Date();

		if (lic.getLicenseType().equals("on-line")) {
			if (curDate.after(lic.getOnlineLicenseEndTime())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Splits a pattern at its "*" into a required prefix and/or suffix; a field left null adds no
	 * condition.
	 */
	public class FileTypeFilter implements FilenameFilter {
		String mStrStart = null;
		String mStrEnd = null;

		/**
		 * Examples: "*x" sets suffix "x", "ab*" sets prefix "ab", a pattern without "*" becomes a
		 * suffix, and null leaves both fields null, so every name is accepted.
		 */
		public FileTypeFilter(String filename) {
			if (filename == null) {
				mStrEnd = null;
				mStrStart = null;
			} else if (filename.indexOf("*") == 0)
				mStrEnd = filename.substring(1);
			else if (filename.indexOf("*") == filename.length() - 1)
				mStrStart = filename.substring(0, filename.length() - 1);

			else if (filename.indexOf("*") != -1) {
				int index = filename.indexOf("*");
				mStrStart = filename.substring(0, index);
				mStrEnd = filename.substring(index) + "1";
			} else
				mStrEnd = filename;
		}

		/**
		 * @see java.io.FilenameFilter#accept(File, String)
		 */
		public boolean accept(File dir, String name) {
			// A name must pass both the prefix and the suffix test to be accepted.
			if (mStrStart != null) {
				if (!name.startsWith(mStrStart))
					return false;
			}
			if (mStrEnd != null) {
				if (!name.endsWith(mStrEnd))
					return false;
			}
			return true;

		} // end accept()

	} // end class FileTypeFilter()
}
