/*
 * Builds decrypting readers for protected content: input streams from a DRMFile, a byte array or a
 * pair of long values, a random-access file, and a byte-array cipher from a header alone. Every
 * builder follows the same path. It gets a License from a LicenseManager, either by running
 * doProcess or by reading a stored license. It then Base64-decodes the license's crypto and
 * signature key ids and loads the matching private key and license certificate through
 * KeyStoreManager. Finally it passes these, with the user id, the device secret and an optional
 * offline password, to the reader's constructor. The client type and content title are only picked
 * up by builder calls made after they are set.
 */
package com.dalrinex.m.drm;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.content.ContentManager;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.io.DCFByteArrayCipher;
import com.dalrinex.m.io.DCFFileInitializeException;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.io.DCFRandomAccessFile;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.license.EmailEmptyException;
import com.dalrinex.m.license.ExpiredLicenseException;
import com.dalrinex.m.license.InvalidLicenseException;
import com.dalrinex.m.license.License;
import com.dalrinex.m.license.LicenseManager;
import com.dalrinex.m.license.LicenseXmlException;
import com.dalrinex.m.license.NotStartedLicenseException;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.PropertyManager;
import net.iharder.Base64;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class DRMManager extends ContentManager {
	private int mPurpose = 0;
	/**
	 * Optional client type; when it is non-null, the getDCFInputStream and
	 * getDCFInputStreamForSave builders copy it onto their LicenseManager before a license is
	 * fetched.
	 */
	private String mClientType;
	/**
	 * Optional title that the two buffer-based getDCFInputStream overloads pass to
	 * DRMHeader.decodeAvailable; while it is null they call the form without a title.
	 */
	private String mContentTitle;
	
	/**
	 * Hands every collaborator to ContentManager; the builders read them back through the
	 * inherited fields mProp, mAuthToken, mDeviceInfo and mExtData.
	 */
	public DRMManager(PropertyManager prop, AuthenticatedToken authToken, Device deviceInfo, String extData) {
		super(prop, authToken, deviceInfo, extData);		
	}
	
	/**
	 * Fixes the purpose at 2, so a true flag always runs doProcess(2), and the purpose-3 offline
	 * rejection in the overload below can never be reached from here.
	 */
	public DCFInputStream getDCFInputStream(DRMFile drmFile, boolean processingLicense) throws NotDRMFileException, DRMFileInitializeException, NotDecryptAtOfflineException, NotSupportedFED5Exception, NotSupportedFED5HeaderVersionException, RevokedDRMFileException, HttpRequestFailException, HttpResponseFailException, NullQueryValueException, DCFFileInitializeException, EmailEmptyException, ExpiredLicenseException, InvalidLicenseException, LicenseXmlException, NotStartedLicenseException, NoDomainMapException, IOException, NoSuchAlgorithmException {
		return getDCFInputStream(drmFile, processingLicense, 2);
	}

	
	/**
	 * Builds the LicenseManager from the whole DRMFile, not from its header, then picks the
	 * license source from processingLicense and wraps the file in a DCFInputStream keyed by that
	 * license.
	 */
	public DCFInputStream getDCFInputStream(DRMFile drmFile, boolean processingLicense, int purpose) throws NotDRMFileException, DRMFileInitializeException, NotDecryptAtOfflineException, NotSupportedFED5Exception, NotSupportedFED5HeaderVersionException, RevokedDRMFileException, HttpRequestFailException, HttpResponseFailException, NullQueryValueException, DCFFileInitializeException, EmailEmptyException, ExpiredLicenseException, InvalidLicenseException, LicenseXmlException, NotStartedLicenseException, NoDomainMapException, IOException, NoSuchAlgorithmException {	    		
		LicenseManager licenseManager = new LicenseManager(drmFile, mProp, mAuthToken, mDeviceInfo, mExtData);	
		// Applied before any license call so that doProcess or getLicense sees the client type.
		if(mClientType != null) {
			licenseManager.setClientType(mClientType);
		}
		// Purpose 3 is only allowed when the license process runs; asking for it with a stored
		// license fails here, before any license is fetched or any key is loaded.
		if(purpose == 3 && !processingLicense) {
			throw new NotDecryptAtOfflineException();
		}
		
		License license;
		// True runs the license process for the given purpose; false only reads the license that
		// LicenseManager already holds, through getLicense.
		if(processingLicense) {
			license = licenseManager.doProcess(purpose);
		} else {			
			license = licenseManager.getLicense();
		}
		
		// Both key ids arrive Base64-encoded in the license; the decoded bytes select the private
		// key and the license certificate in the key store below.
		byte [] cryptoKeyId = Base64.decode(license.getCryptoSubjectKeyId(), 4);
		byte [] signatureKeyId = Base64.decode(license.getSignatureSubjectKeyId(), 4);
		KeyStoreManager keyStoreManager = new KeyStoreManager(mProp);
		// The offline password is optional; when the token has none, null rather than an empty
		// array is handed to the reader.
		String offlinePasswordString = mAuthToken.getOfflinePassword();
		byte [] offLinePassword = null;
		if(offlinePasswordString != null)
			offLinePassword = offlinePasswordString.getBytes();
		// String.getBytes here uses the platform default charset for both the device secret and
		// the password; the reader receives the license's encoded data, its TBS part, the loaded
		// key and certificate, and the caller's identity.
		DCFInputStream inputStream = new DCFInputStream(drmFile, license.getEncodedData(), license.getTbsLicense().getBytes(), keyStoreManager.loadPrivateKey(cryptoKeyId), keyStoreManager.loadLicenseCertificate(signatureKeyId), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), offLinePassword);
		
		return inputStream;
	}
	
	/**
	 * Unlike getDCFInputStream, this builds the LicenseManager from the file's header, has no
	 * purpose argument (so it calls doProcess with no argument) and does not apply the client
	 * type.
	 */
	public DCFRandomAccessFile getDCFRandomAccessFile(DRMFile drmFile, boolean processingLicense) throws NotDRMFileException, DRMFileInitializeException, NotSupportedFED5Exception, NotSupportedFED5HeaderVersionException, RevokedDRMFileException, HttpRequestFailException, HttpResponseFailException, NullQueryValueException, DCFFileInitializeException, EmailEmptyException, ExpiredLicenseException, InvalidLicenseException, LicenseXmlException, NotStartedLicenseException, NoDomainMapException, IOException, NoSuchAlgorithmException {
		DRMHeader drmHeader = drmFile.getDRMHeader();
		LicenseManager licenseManager = new LicenseManager(drmHeader, mProp, mAuthToken, mDeviceInfo, mExtData);	
		License license;
		if(processingLicense) {
			license = licenseManager.doProcess();
		} else {
			license = licenseManager.getLicense();
		}
		
		byte [] cryptoKeyId = Base64.decode(license.getCryptoSubjectKeyId(), 4);
		byte [] signatureKeyId = Base64.decode(license.getSignatureSubjectKeyId(), 4);
		KeyStoreManager keyStoreManager = new KeyStoreManager(mProp);
		String offlinePasswordString = mAuthToken.getOfflinePassword();
		byte [] offLinePassword = null;
		if(offlinePasswordString != null)
			offLinePassword = offlinePasswordString.getBytes();
		// The mode string rb+ is passed to DCFRandomAccessFile as given, next to the same key
		// material that the stream builders use.
		DCFRandomAccessFile raf = new DCFRandomAccessFile(drmFile, license.getEncodedData(), license.getTbsLicense().getBytes(), keyStoreManager.loadPrivateKey(cryptoKeyId), keyStoreManager.loadLicenseCertificate(signatureKeyId), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), offLinePassword, "rb+");
		return raf;
	}
	/**
	 * Works from a DRMHeader alone, with no file or buffer; as in getDCFRandomAccessFile, there is
	 * no purpose argument and the client type is not applied.
	 */
	public DCFByteArrayCipher getDCFByteArraryCipher(DRMHeader drmHeader, boolean processingLicense) throws NotSupportedFED5Exception, HttpRequestFailException, HttpResponseFailException, NullQueryValueException, DCFFileInitializeException, EmailEmptyException, ExpiredLicenseException, InvalidLicenseException, LicenseXmlException, NotStartedLicenseException, NoDomainMapException, IOException, NoSuchAlgorithmException{
		LicenseManager licenseManager = new LicenseManager(drmHeader, mProp, mAuthToken, mDeviceInfo, mExtData);	
		License license;
		if(processingLicense) {
			license = licenseManager.doProcess();
		} else {
			license = licenseManager.getLicense();
		}
		
		byte [] cryptoKeyId = Base64.decode(license.getCryptoSubjectKeyId(), 4);
		byte [] signatureKeyId = Base64.decode(license.getSignatureSubjectKeyId(), 4);
		KeyStoreManager keyStoreManager = new KeyStoreManager(mProp);
		String offlinePasswordString = mAuthToken.getOfflinePassword();
		byte [] offLinePassword = null;
		if(offlinePasswordString != null)
			offLinePassword = offlinePasswordString.getBytes();
		
		// The resulting cipher gets the header rather than content bytes, together with the same
		// license data, keys and identity values as the other builders.
		DCFByteArrayCipher bac = 
			new DCFByteArrayCipher(drmHeader, license.getEncodedData(), license.getTbsLicense().getBytes(), 
					keyStoreManager.loadPrivateKey(cryptoKeyId), keyStoreManager.loadLicenseCertificate(signatureKeyId), 
					mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), offLinePassword);
		return bac;
	}
	
	/**
	 * set clientType
	 * @param clientType
	 */
	public void setClientType(String clientType) {
		mClientType = clientType;
	}
	/**
	 * DRM 모듈이 처리해야하는 purpose를 선언 함 (기본값 0)
	 * */
	public void setPurpose(int purpose) {
		mPurpose = purpose;
	}
	
	/**
	 * Decodes a DRMHeader from the in-memory bytes first, then follows the same license and key
	 * steps as the DRMFile overload, wrapping the original array.
	 */
	public DCFInputStream getDCFInputStream(byte[] drmBuffer,
			boolean processingLicense, int purpose) throws NotDRMFileException,
			DRMFileInitializeException, NotDecryptAtOfflineException,
			NotSupportedFED5Exception, NotSupportedFED5HeaderVersionException,
			RevokedDRMFileException, HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			DCFFileInitializeException, EmailEmptyException,
			ExpiredLicenseException, InvalidLicenseException,
			LicenseXmlException, NotStartedLicenseException,
			NoDomainMapException, IOException, NoSuchAlgorithmException { 
		long errorCode = 0;
		DRMHeader drmHeader = new DRMHeader();
		if(mContentTitle != null) {		
			// The whole array is decoded from offset 0, so drmBuffer must start with the header; a
			// null array fails here on drmBuffer.length.
			errorCode = drmHeader.decodeAvailable(drmBuffer, 0, drmBuffer.length, mContentTitle);
		} else {
			errorCode = drmHeader.decodeAvailable(drmBuffer, 0, drmBuffer.length);
		}		
		// Any nonzero result from decodeAvailable stops the call before a LicenseManager is
		// created; the exception carries neither a message nor the code.
		if(errorCode != 0) {
            throw new DRMFileInitializeException();
        }
		
		LicenseManager licenseManager = new LicenseManager(drmHeader, mProp, mAuthToken, mDeviceInfo, mExtData);	
		if(mClientType != null) {
			licenseManager.setClientType(mClientType);
		}
		
		// Checked after header decoding, so a malformed buffer reports DRMFileInitializeException
		// even when purpose is 3 and processingLicense is false.
		if(purpose == 3 && !processingLicense) {
			throw new NotDecryptAtOfflineException();
		}
		
		License license;
		if(processingLicense) {
			license = licenseManager.doProcess(purpose);
		} else {			
			license = licenseManager.getLicense();			
		}
		
		byte [] cryptoKeyId = Base64.decode(license.getCryptoSubjectKeyId(), 4);
		byte [] signatureKeyId = Base64.decode(license.getSignatureSubjectKeyId(), 4);
		KeyStoreManager keyStoreManager = new KeyStoreManager(mProp);
		String offlinePasswordString = mAuthToken.getOfflinePassword();
		byte [] offLinePassword = null;
		if(offlinePasswordString != null)
			offLinePassword = offlinePasswordString.getBytes();

		// The reader gets the raw buffer, not the decoded header, and decrypts the same bytes that
		// were decoded above.
		DCFInputStream inputStream = new DCFInputStream(drmBuffer, license.getEncodedData(), license.getTbsLicense().getBytes(), keyStoreManager.loadPrivateKey(cryptoKeyId), keyStoreManager.loadLicenseCertificate(signatureKeyId), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), offLinePassword);

		return inputStream;
	}
	
	/**
	 * Same flow as the byte-array overload, but the content is given as the two long values
	 * drmBuffer and length, which are handed to DRMHeader and DCFInputStream unchanged.
	 */
	public DCFInputStream getDCFInputStream(long drmBuffer, long length,
			boolean processingLicense, int purpose) throws NotDRMFileException,
			DRMFileInitializeException, NotDecryptAtOfflineException,
			NotSupportedFED5Exception, NotSupportedFED5HeaderVersionException,
			RevokedDRMFileException, HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			DCFFileInitializeException, EmailEmptyException,
			ExpiredLicenseException, InvalidLicenseException,
			LicenseXmlException, NotStartedLicenseException,
			NoDomainMapException, IOException, NoSuchAlgorithmException {
		long errorCode = 0;
		DRMHeader drmHeader = new DRMHeader();
		if(mContentTitle != null) {			
			// Length is narrowed to int only for header decoding; a length of 2^31 becomes
			// -2147483648 here.
			errorCode = drmHeader.decodeAvailable(drmBuffer, 0, (int)length, mContentTitle);
		} else {
			errorCode = drmHeader.decodeAvailable(drmBuffer, 0, (int)length);
		}
		if(errorCode != 0) {
            throw new DRMFileInitializeException();
        }
		
		LicenseManager licenseManager = new LicenseManager(drmHeader, mProp, mAuthToken, mDeviceInfo, mExtData);	
		if(mClientType != null) {
			licenseManager.setClientType(mClientType);
		}
		
		if(purpose == 3 && !processingLicense) {
			throw new NotDecryptAtOfflineException();
		}
		
		License license;
		if(processingLicense) {
			license = licenseManager.doProcess(purpose);
		} else {			
			license = licenseManager.getLicense();			
		}
		
		byte [] cryptoKeyId = Base64.decode(license.getCryptoSubjectKeyId(), 4);
		byte [] signatureKeyId = Base64.decode(license.getSignatureSubjectKeyId(), 4);
		KeyStoreManager keyStoreManager = new KeyStoreManager(mProp);
		String offlinePasswordString = mAuthToken.getOfflinePassword();
		byte [] offLinePassword = null;
		if(offlinePasswordString != null)
			offLinePassword = offlinePasswordString.getBytes();

		// The full long length goes to the reader, unlike the int cast used above for decoding.
		DCFInputStream inputStream = new DCFInputStream(drmBuffer, length, license.getEncodedData(), license.getTbsLicense().getBytes(), keyStoreManager.loadPrivateKey(cryptoKeyId), keyStoreManager.loadLicenseCertificate(signatureKeyId), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), offLinePassword);

		return inputStream;
	}
	/**
	 * Same as the three-argument DRMFile overload, except that the stored-license path uses
	 * getLicenseForSave. ExpiredLicenseException and NotStartedLicenseException are not declared
	 * here.
	 */
	public DCFInputStream getDCFInputStreamForSave(DRMFile drmFile,
			boolean processingLicense, int purpose) throws NotDRMFileException,
			DRMFileInitializeException, NotDecryptAtOfflineException,
			NotSupportedFED5Exception, NotSupportedFED5HeaderVersionException,
			RevokedDRMFileException, HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException,
			DCFFileInitializeException, EmailEmptyException,
			InvalidLicenseException, LicenseXmlException,
			NoDomainMapException, IOException, NoSuchAlgorithmException {

		LicenseManager licenseManager = new LicenseManager(drmFile, mProp, mAuthToken, mDeviceInfo, mExtData);	
		if(mClientType != null) {
			licenseManager.setClientType(mClientType);
		}
		
		if(purpose == 3 && !processingLicense) {
			throw new NotDecryptAtOfflineException();
		}
		
		License license;
		if(processingLicense) {
			license = licenseManager.doProcess(purpose);
		} else {			
			// With processingLicense false, the license comes from getLicenseForSave instead of
			// getLicense.
			license = licenseManager.getLicenseForSave();
		}
		
		byte [] cryptoKeyId = Base64.decode(license.getCryptoSubjectKeyId(), 4);
		byte [] signatureKeyId = Base64.decode(license.getSignatureSubjectKeyId(), 4);
		KeyStoreManager keyStoreManager = new KeyStoreManager(mProp);
		String offlinePasswordString = mAuthToken.getOfflinePassword();
		byte [] offLinePassword = null;
		if(offlinePasswordString != null)
			offLinePassword = offlinePasswordString.getBytes();

		// The trailing true selects a DCFInputStream constructor that the other builders do not
		// use.
		DCFInputStream inputStream = new DCFInputStream(drmFile, license.getEncodedData(), license.getTbsLicense().getBytes(), keyStoreManager.loadPrivateKey(cryptoKeyId), keyStoreManager.loadLicenseCertificate(signatureKeyId), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), offLinePassword, true);

		return inputStream;
	}
	/**
	 * Affects only later calls to the buffer-based getDCFInputStream overloads; setting null
	 * returns them to decoding without a title.
	 */
	public void setContentTitle(String title) {
		mContentTitle = title;
	}
}
