/*
 * Stores a device's private key and three certificate kinds (.dev, .app, .ca) as files in the key
 * storage directory. Each file is named from a root domain or a hex subject key id and told apart
 * by its extension. New files carry the recent prefix; changeRecentToOld renames them without it,
 * and backup and restore copy a domain's files to and from a per-id folder under app data. Lookups
 * scan the directory with KeyFileFilter and succeed only on exactly one match, so the loaders
 * return null when a file is missing or duplicated. checkUpdate reads the three recent
 * certificates and reports whether any of them is expired or due for update, recording the check
 * time only when all pass.
 */
package com.dalrinex.m.keystore;

import android.util.Log;

import com.dalrinex.m.Native;
import com.dalrinex.m.crypto.certificate.CertificateExpiredException;
import com.dalrinex.m.crypto.certificate.CertificateInUpdateTimeException;
import com.dalrinex.m.crypto.certificate.CertificateNotYetValidException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;
import com.dalrinex.m.util.FmgLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;

public class KeyStoreManager {

	/**
	 * Supplies the key storage path, the app data path, the root domain and the last check time;
	 * every file operation finds its directory through it.
	 */
	private PropertyManager mProp= null;

	/**
	 * Placed at the start of a file name, not the end, to mark the recent copy; changeRecentToOld
	 * strips it to form the old name.
	 */
	private final static String RECENT_POSTFIX = "n.";
	private final static String DEV_PRIKEY_EXTENSION = ".prk";
	private final static String DEV_CERT_EXTENSION = ".dev";
	private final static String APP_CERT_EXTENSION = ".app";
	private final static String CA_CERT_EXTENSION = ".ca";
	
	private final static int CHECK_DURATION = -1627869184;
	/**
	 * 864,000,000 ms, which fits in an int, passed to checkValidity in checkUpdate.
	 */
	private final static int UPDATE_DURATION = 3600 * 24 * 10 * 1000; // 10 days

	/**
	 * Passed as isRev or isRecent to select the prefixed file names.
	 */
	private  static final boolean RECENT    = true;
	
	public KeyStoreManager(PropertyManager prop) {
		mProp = prop;
	}
	
	/**
	 * True only when the root domain has exactly one recent file of each of the four kinds; a
	 * missing or duplicated file of any kind gives false.
	 */
	public boolean exist() {
		String devPriKeyFileName = getDevPriKeyFileNameByDomainId(mProp.getRootDomain(), RECENT);
		if(devPriKeyFileName == null || devPriKeyFileName.length()==0) {
			return false;
		}
		String appCertFileName = getAppCertFileNameByDomainId(mProp.getRootDomain(), RECENT);
		if(appCertFileName == null || appCertFileName.length()==0) {
			return false;
		}
		String caCertFileName = getCaCertFileNameByDomainId(mProp.getRootDomain(), RECENT);
		if(caCertFileName == null || caCertFileName.length()==0) {
			return false;
		}
		String devCertFileName = getDevCertFileNameByDomainId(mProp.getRootDomain(), RECENT);
		if(devCertFileName == null || devCertFileName.length()==0) {
			return false;
		}
		return true;
	}

	/**
	 * Deletes every file with any of the four extensions, across all domains and both recent and
	 * old names; a failed delete is only logged.
	 */
	public void removeAllCertificates() {
		String path = mProp.getKeyStorageAbsolutePath();
		
		File dir = new File(path);
		String[] list = dir.list(new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				if(filename.endsWith(DEV_PRIKEY_EXTENSION)) return true;
				if(filename.endsWith(DEV_CERT_EXTENSION)) return true;
				if(filename.endsWith(APP_CERT_EXTENSION)) return true;
				if(filename.endsWith(CA_CERT_EXTENSION)) return true;
				return false;
			}
		});
		
		// list returns null when the path is not a readable directory.
		if(list == null)	return;
		boolean success;
		for(String name : list) {
			if(name == null || name.length()==0) continue;
			File targetFile = new File(dir, name);

			success = targetFile.delete();
			FmgLog.d("removeAllCertificates", targetFile + ", sucess: " + success);
		}
	}
	
	/**
	 * Counts the same set of files that removeAllCertificates would delete, and returns 0 when the
	 * directory cannot be listed.
	 */
	public int getCountCerts(){
		String path = mProp.getKeyStorageAbsolutePath();
		File dir = new File(path);
		
		String[] list = dir.list(new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				if(filename.endsWith(DEV_PRIKEY_EXTENSION)) return true;
				if(filename.endsWith(DEV_CERT_EXTENSION)) return true;
				if(filename.endsWith(APP_CERT_EXTENSION)) return true;
				if(filename.endsWith(CA_CERT_EXTENSION)) return true;
				return false;
			}
		});
		
		return (list!=null)?list.length:0;
	}
	
	/**
	 * Deletes the recent and the old file of each kind for the domain, up to eight files; the
	 * lookups return full paths, so new File needs no parent.
	 */
	public void removeCertificates(String domain) {
		ArrayList<String> files = new ArrayList<String>();
		
		files.add(getDevPriKeyFileNameByDomainId(domain, true));
		files.add(getDevPriKeyFileNameByDomainId(domain, false));
		files.add(getAppCertFileNameByDomainId(domain, true));
		files.add(getAppCertFileNameByDomainId(domain, false));
		files.add(getCaCertFileNameByDomainId(domain, true));
		files.add(getCaCertFileNameByDomainId(domain, false));
		files.add(getDevCertFileNameByDomainId(domain, true));
		files.add(getDevCertFileNameByDomainId(domain, false));
		for(String filename : files) {
			// A lookup returns null when zero or several files match, so that kind is left in
			// place.
			if(filename == null || filename.length()==0) {
				continue;
			}
			File file = new File(filename);
			file.delete();
		}
	} 
	
	/**
	 * Replaces the domain's key files with every file in app data /backup/<id>/, copying each one
	 * by its own name into key storage.
	 */
	public void restoreKeys(String domain, String id) {
				
        String srcPath = mProp.getAppDataAbsolutePath();
		srcPath = srcPath + "/backup/"+id+"/";
		FmgLog.i("key util", "restorekeys: "+srcPath);
        File srcDir = new File(srcPath);
        
        String srcCertFileName;
        String dstCertFileName;
        
        /* remove domain certificates */
        removeCertificates(domain);
        
        /* restore domain certificates from backup */
        String[] list = srcDir.list();
        
        // Removal has already run, so a missing or empty backup folder leaves the domain with no
        // key files.
        if(list == null || list.length == 0){
       		return;
        }
        
        for(String name : list) {
        	FmgLog.i("key util", name);
        	if(name == null || name.length()==0) {
        		continue;
        	}
   			srcCertFileName = srcPath + name;
   			// Every entry is copied, whatever its extension or domain.
   			dstCertFileName = mProp.getKeyStorageAbsolutePath() + name;
   			FmgLog.i("key util", String.format("%s saved %s", srcCertFileName, dstCertFileName));
   			copy(new File(srcCertFileName), new File(dstCertFileName));
        }
        
	}
	
	/**
	 * Copies the domain's recent and old files into app data /backup/<id>/, the layout that
	 * restoreKeys reads back.
	 */
	public void backupKeys(String domain, String id) {
		
		String dstPath = mProp.getAppDataAbsolutePath();
		dstPath = dstPath + "/backup/"+id+"/";
        File dstDir = new File(dstPath);
        
        /* mk backup directory */
        if(!dstDir.exists()) {
        	dstDir.mkdirs();
        }
        
        ArrayList<String> files = new ArrayList<String>();
		files.add(getDevPriKeyFileNameByDomainId(domain, true));
		files.add(getDevPriKeyFileNameByDomainId(domain, false));
		files.add(getAppCertFileNameByDomainId(domain, true));
		files.add(getAppCertFileNameByDomainId(domain, false));
		files.add(getCaCertFileNameByDomainId(domain, true));
		files.add(getCaCertFileNameByDomainId(domain, false));
		files.add(getDevCertFileNameByDomainId(domain, true));
		files.add(getDevCertFileNameByDomainId(domain, false));

        for(String filename : files) {
        	if(filename == null || filename.length()==0) {
        		continue;
        	}
        	Log.i("File", String.format("%s to %s", filename, filename.replace(mProp.getKeyStorageAbsolutePath(), dstPath)));
        	// The destination is the source path with the key storage prefix swapped for the
        	// backup folder, e.g. <storage>n.root.ab12.prk becomes
        	// <appdata>/backup/<id>/n.root.ab12.prk.
        	copy(new File(filename), new File(filename.replace(mProp.getKeyStorageAbsolutePath(), dstPath)));
        }
	}
	
	/**
	 * Copies src over dst through file channels; errors are printed, not thrown, and the method
	 * returns normally either way.
	 */
	public static void copy(File src, File dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        FileInputStream is = null;
        FileOutputStream os = null;
        
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dst);
            inChannel = is.getChannel();
            outChannel = os.getChannel();
            
            // Transfers from offset 0 for the source size as measured at this point.
            inChannel.transferTo(0, inChannel.size(), outChannel);   
        } catch (Exception e) {
        	e.printStackTrace();
		} finally {
			// Each close gets its own try block so that one failure does not skip the rest; the
			// channels close before their streams.
			if(outChannel != null) {
				try {
					outChannel.close();
				} catch(IOException e) {
				} 
			}
			if(inChannel != null) {
				try {
					inChannel.close();
				} catch(IOException e) {
				}
			}
			if(os != null) {
				try {
					os.close();
				} catch(IOException e) {
				}
			}
			if(is != null) {
				try {
					is.close();
				} catch(IOException e) {
				}
			}
        }        
    }
	
	/**
	 * Looks only for private key files, through a leading-star suffix filter on .prk, whether
	 * recent or old and from any domain.
	 */
	public boolean hasAnyCertificates() {
		boolean hasCert = true;
		
		String path = mProp.getKeyStorageAbsolutePath();
		File dir = new File(path);
		String[] list = dir.list(new KeyFileFilter("*" + DEV_PRIKEY_EXTENSION));
		
		hasCert = (list != null && list.length > 0);
		
		return hasCert;
	}
	
	/**
	 * Returns true when any of the root domain's three recent certificates is expired or inside
	 * its update window; a not-yet-valid certificate surfaces as an exception.
	 */
	public boolean checkUpdate(String licenseName) {
		Long now = new Date().getTime();
		Long prev = mProp.getChecktime().getTime();
		byte[] certBytes;
		
		// The checks are skipped until the current time passes the stored check time plus
		// CHECK_DURATION; now == 0 forces them.
		if (now == 0 || now > prev + CHECK_DURATION) {

			X509Certificate caCert;
	
			certBytes = loadCACertificate();
			// The license name bytes are passed to each certificate object along with its encoded
			// bytes.
			byte[] rootDomain = licenseName.getBytes();
			caCert = new X509Certificate(certBytes, rootDomain);
			
			X509Certificate licenseCert;
			X509Certificate devCert;
			
			certBytes = loadLicenseCertificate();
			licenseCert = new X509Certificate(certBytes, rootDomain);
			
			certBytes = loadDevCertificate();
			devCert = new X509Certificate(certBytes, rootDomain);
			
			// The first failing certificate ends the checks, so the ones after it are not
			// examined.
			try {
				caCert.checkValidity(UPDATE_DURATION);
				licenseCert.checkValidity(UPDATE_DURATION);
				devCert.checkValidity(UPDATE_DURATION);
			} catch (CertificateExpiredException e) {
				return true;
			} catch (CertificateInUpdateTimeException e) {
				return true;
			} catch (CertificateNotYetValidException e) {
				// Rethrown with no throws clause, so this exception type must be unchecked.
				throw e;
			} finally {
				// Runs on every exit, including the early returns above.
				caCert.release();
				licenseCert.release();
				devCert.release();
			}
			// Reached only when all three certificates pass, so a certificate that needs an update
			// is checked again on the next call, whatever CHECK_DURATION says.
			mProp.setChecktime();
		}
	
	    return false;
	}

	/**
	 * Writes the key, as protected by Native.protectPrivateKey with skpass and password, to the
	 * recent .prk name for skid; any file of that name is overwritten.
	 */
	public void addPrivateKey(byte[] key, String password, byte[] skid, byte[] skpass) throws IOException {
		FileOutputStream fos = new FileOutputStream(makeDevPriKeyFileName(skid, RECENT));
		// Fixed bytes passed as the old-password argument of protectPrivateKey.
		String oldPassword = "DO NOT USE";
		fos.write(Native.protectPrivateKey(key, skpass, oldPassword.getBytes(), password));
		fos.close();
	}
	
	public void addMyCertificate(byte[] cert, byte[] skid, byte[] skpass) throws IOException {
		addCertificate(makeDevCertFileName(skid, RECENT), cert, skpass);
	}
	
	public void addCACertificate(byte[] cert, byte[] skid, byte[] skpass) throws IOException {
		addCertificate(makeCaCertFileName(skid, RECENT), cert, skpass);
	}
	
	public void addLicenseCertificate(byte[] cert, byte[] skid, byte[] skpass) throws IOException {
		addCertificate(makeAppCertFileName(skid, RECENT), cert, skpass);
	}

	/**
	 * Shared writer for the three certificate kinds; only the target file name differs.
	 */
	private void addCertificate(String filename, byte[] certBytes, byte[] skpass) throws IOException {
		FileOutputStream fos = new FileOutputStream(filename);
		fos.write(Native.protectCertificate(certBytes, skpass));
		fos.close();
	}

	/**
	 * The existRecent checks build the exact name from skid instead of scanning, so they match
	 * only the recent, prefixed form.
	 */
	public boolean existRecentPrivateKey(byte[] skid) {
		return new File(makeDevPriKeyFileName(skid, RECENT)).exists();
	}

	public boolean existRecentMyCertificate(byte[] skid) {
		return new File(makeDevCertFileName(skid, RECENT)).exists();
	}

	public boolean existRecentCACertificate(byte[] skid) {
		return new File(makeCaCertFileName(skid, RECENT)).exists();
	}

	public boolean existRecentLicenseCertificate(byte[] skid) {
		return new File(makeAppCertFileName(skid, RECENT)).exists();
	}	

	/**
	 * Each changeRecent...ToOld method resolves the root domain's single recent file of one kind
	 * and strips its prefix; it returns false when no single file matches or the rename fails.
	 */
	public boolean changeRecentPrivateKeyToOld() {
		return changeRecentToOld(getDevPriKeyFileNameByDomainId(mProp.getRootDomain(), RECENT));
	}

	public boolean changeRecentMyCertificateToOld() {
		return changeRecentToOld(getDevCertFileNameByDomainId(mProp.getRootDomain(), RECENT));
	}

	public boolean changeRecentCACertificateToOld() {
		return changeRecentToOld(getCaCertFileNameByDomainId(mProp.getRootDomain(), RECENT));
	}

	public boolean changeRecentLicenseCertificateToOld() {
		return changeRecentToOld(getAppCertFileNameByDomainId(mProp.getRootDomain(), RECENT));
	}
	
	protected boolean changeRecentToOld(String filename) {
		if (filename == null || filename.length() == 0) {
			return false;
		}
		File recentFile = new File(filename);
		// name keeps its leading slash, e.g. '/n.root.ab12.prk'; replaceFirst treats
		// RECENT_POSTFIX as a regular expression, removes its first match to give
		// '/root.ab12.prk', and that result replaces name in the full path.
		String name = filename.substring(filename.lastIndexOf("/"));
		filename = filename.replaceAll(name, name.replaceFirst(RECENT_POSTFIX, ""));
		File oldFile = new File(filename);
		return recentFile.renameTo(oldFile);
	}
	
	/**
	 * Each no-argument loader reads the root domain's single recent file of one kind and returns
	 * null when that file is missing, duplicated or empty.
	 */
	public byte[] loadPrivateKey() {
		String filename = getDevPriKeyFileNameByDomainId(mProp.getRootDomain(), RECENT);
		if (filename == null || filename.length() == 0) {
			return null;
		}
		return loadFile(filename);
	}
	
	public byte[] loadDevCertificate() {
		String filename = getDevCertFileNameByDomainId(mProp.getRootDomain(), RECENT);
		if (filename == null || filename.length() == 0) {
			return null;
		}
				
		return loadFile(filename);
	}
	
	public byte[] loadCACertificate() {
		String filename = getCaCertFileNameByDomainId(mProp.getRootDomain(), RECENT);
		if (filename == null || filename.length() == 0) {
			return null;
		}
		return loadFile(filename);
	}
	
	public byte[] loadLicenseCertificate() {
		String filename = getAppCertFileNameByDomainId(mProp.getRootDomain(), RECENT);
		if (filename == null || filename.length() == 0) {
			return null;
		}
		return loadFile(filename);
	}
	
	/**
	 * Each skid loader matches any file that ends in the skid's hex plus the extension, so if both
	 * the recent and the old file for one skid exist, the match is not unique and null is
	 * returned.
	 */
	public byte[] loadPrivateKey(byte[] skid) {
		String filename = getDevPriKeyFileNameBySubjectKeyId(skid);
		if (filename == null || filename.length() == 0) {
			return null;
		}
		return loadFile(filename);
	}
	
	public byte[] loadDevCertificate(byte[] skid) {
		String filename = getDevCertFileNameBySubjectKeyId(skid);
		if (filename == null || filename.length() == 0) {
			return null;
		}
		return loadFile(filename);
	}
	
	public byte[] loadCACertificate(byte[] skid) {
		String filename = getCaCertFileNameBySubjectKeyId(skid);
		if (filename == null || filename.length() == 0) {
			return null;
		}
		return loadFile(filename);
	}
	
	public byte[] loadLicenseCertificate(byte[] skid) {
		String filename = getAppCertFileNameBySubjectKeyId(skid);
		if (filename == null || filename.length() == 0) {
			return null;
		}
		return loadFile(filename);
	}
	
	public static byte[] loadFile(String filename) {
		return loadFile(new File(filename));
	}
	
	/**
	 * Reads the whole file into one array sized by its length; returns null for a missing or empty
	 * file or on any read error.
	 */
	private static byte[] loadFile(File file) {
		if (file == null || !file.exists() || file.length() <= 0) {
			return null;
		}
		// The cast to int limits the file size to the int range.
		byte[] key = new byte[(int) file.length()];
		try {
			FileInputStream fis = new FileInputStream(file);
			fis.read(key);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return key;
	}
	
	protected String getDevPriKeyFileNameByDomainId(String domainId, boolean isRev) {
		return getFileNameByDomainId(domainId, DEV_PRIKEY_EXTENSION, isRev);
	}
	
	protected String getDevCertFileNameByDomainId(String domainId, boolean isRev) {
		return getFileNameByDomainId(domainId, DEV_CERT_EXTENSION, isRev);
	}

	protected String getAppCertFileNameByDomainId(String domainId, boolean isRev) {
		return getFileNameByDomainId(domainId, APP_CERT_EXTENSION, isRev);
	}

	protected String getCaCertFileNameByDomainId(String domainId, boolean isRev) {
		return getFileNameByDomainId(domainId, CA_CERT_EXTENSION, isRev);
	}
	
	/**
	 * The recent pattern is 'n.' + domain + '.*' + extension, e.g. 'n.root.*.prk', which
	 * KeyFileFilter splits into prefix 'n.root.' and suffix '.prk'; the old pattern 'root.*.prk'
	 * cannot match recent files, because those start with 'n.'.
	 */
	protected String getFileNameByDomainId(String domainId, final String extension, boolean isRev) {
		final String path = mProp.getKeyStorageAbsolutePath();
		final String tmpId = isRev ? RECENT_POSTFIX+domainId+".*"+extension : domainId+".*"+extension;

		File dir = new File(path);
		String[] list = dir.list(new KeyFileFilter(tmpId));
		// Zero matches and several matches both give null, so callers treat duplicates the same as
		// absence.
		if (list == null || list.length != 1)	{
			return null;
		}
		
		// The path and the name are joined directly, with no separator added here.
		return path + list[0];
	}
	
	public String getDevPriKeyFileNameBySubjectKeyId(byte[] skid) {
		return getFileNameBySubjectKeyId(skid, DEV_PRIKEY_EXTENSION);
	}
	
	public String getDevCertFileNameBySubjectKeyId(byte[] skid) {
		return getFileNameBySubjectKeyId(skid, DEV_CERT_EXTENSION);
	}

	public String getAppCertFileNameBySubjectKeyId(byte[] skid) {
		return getFileNameBySubjectKeyId(skid, APP_CERT_EXTENSION);
	}

	public String getCaCertFileNameBySubjectKeyId(byte[] skid) {
		return getFileNameBySubjectKeyId(skid, CA_CERT_EXTENSION);
	}
	
	/**
	 * The leading star makes this a pure suffix match on hex(skid) plus extension, ignoring the
	 * domain and the recent prefix.
	 */
	protected String getFileNameBySubjectKeyId(byte[] skid, final String extension) {
		final String path = mProp.getKeyStorageAbsolutePath();
		final String tmpId = "*" + DataConvert.byteToHexString(skid) + extension;
		
		File dir = new File(path);
		String[] list = dir.list(new KeyFileFilter(tmpId));
		if (list == null || list.length != 1)	{
			return null;
		}
		
		return path + list[0];
	}
	
	protected String makeDevPriKeyFileName(byte[] skid, boolean isRecent) {
		return makeKeyFileName(skid, DEV_PRIKEY_EXTENSION, isRecent);
	}
	
	protected String makeDevCertFileName(byte[] skid, boolean isRecent) {
		return makeKeyFileName(skid, DEV_CERT_EXTENSION, isRecent);
	}

	protected String makeCaCertFileName(byte[] skid, boolean isRecent) {
		return makeKeyFileName(skid, CA_CERT_EXTENSION, isRecent);
	}

	protected String makeAppCertFileName(byte[] skid, boolean isRecent) {
		return makeKeyFileName(skid, APP_CERT_EXTENSION, isRecent);
	}
	
	/**
	 * Recent names are 'n.' + root + '.' + hex + extension, and the other form is root + hex +
	 * extension with no dot. A null storage path falls back to './', and a separator is appended
	 * when one is missing.
	 */
	protected String makeKeyFileName(byte[] skid, String extension, boolean isRecent) {
		final String path = mProp.getKeyStorageAbsolutePath();
		String filename = isRecent ? RECENT_POSTFIX+mProp.getRootDomain() + "." + DataConvert.byteToHexString(skid) + extension
										: mProp.getRootDomain() + DataConvert.byteToHexString(skid) + extension;
		
		String p = (path == null ? new String("." + File.separator) : path);
		if (!p.endsWith(File.separator)) {
			p += File.separator;
		}  
		if ( filename != null ) {
			filename = p + filename;
		}  

		return filename;
	}
	
	/**
	 * Turns a pattern into a prefix test, a suffix test or both, using only the first '*'; a null
	 * pattern accepts every name.
	 */
	protected class KeyFileFilter implements FilenameFilter {
		String starts;
		String ends;
		
		public KeyFileFilter(String fileFilter) {
			if(fileFilter == null) {
				starts = ends = null;
			} else if (fileFilter.indexOf('*') == 0) {
				// A star in first place gives a suffix-only filter, e.g. '*.prk' sets ends to
				// '.prk', and a lone '*' accepts everything.
				ends = fileFilter.substring(1);
			} else if (fileFilter.indexOf('*') == fileFilter.length()-1) {
				// A star in last place gives a prefix-only filter.
				starts = fileFilter.substring(0, fileFilter.length()-1);
			} else if (fileFilter.indexOf('*') != -1) {
				int pos = fileFilter.indexOf('*');
				starts = fileFilter.substring(0, pos);
				ends = fileFilter.substring(pos+1);
			} else {
				// With no star, the whole pattern is a prefix and not an exact name.
				starts = fileFilter;
			}
		}
		
		@Override
		public boolean accept(File dir, String filename) {
			// Accepts a name when every bound that is set holds; a null bound places no condition.
			return !(starts != null && !filename.startsWith(starts))
					&& !(ends != null && !filename.endsWith(ends));
		}
	}
}
